// Stand-in for the AppLovin ad SDK: an ad that was loaded (the stand-in never loads one).
package com.applovin.mediation;

public interface MaxAd {
}
