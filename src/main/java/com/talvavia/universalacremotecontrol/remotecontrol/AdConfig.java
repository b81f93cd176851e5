package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * The app's ad set-up over the AppLovin SDK: the interstitial of the current activity.
 */
public class AdConfig {

    private static AdConfig instance;
    private Activity activity;
    private MaxInterstitialAd interstitialAd;

    public static AdConfig getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdConfig();
        }
        instance.activity = activity;
        return instance;
    }

    public void setup() {
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", activity);
    }

    public void loadAds() {
        interstitialAd.loadAd();
    }
}
