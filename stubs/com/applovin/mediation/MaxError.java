// Stand-in for the AppLovin ad SDK: why an ad failed.
package com.applovin.mediation;

public interface MaxError {
}
