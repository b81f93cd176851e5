// Stand-in for the AppLovin ad SDK: the configuration an initialized SDK reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
