// Stand-in for the AppLovin ad SDK: the names of its mediation providers.
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
