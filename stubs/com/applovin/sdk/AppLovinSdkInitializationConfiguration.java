// Stand-in for the AppLovin ad SDK: the settings to initialize with, which a stand-in that has no
// ads to give does not need to keep.
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {

    public static Builder builder(String sdkKey) {
        return new Builder();
    }

    public static class Builder {

        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
