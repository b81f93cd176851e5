/*
 * Shows an AppLovin MAX interstitial before starting a chosen activity, and loads a banner into a
 * given view. loadInterstitial creates and starts loading the interstitial. launchOrShowAd then
 * builds the target intent with the model and device extras and either shows the ad or starts the
 * activity directly. When the ad is shown, the deferred start happens in onAdHidden or
 * onAdDisplayFailed. One instance listens to both the interstitial and the banner, so both sets of
 * callbacks share the stored intent field.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.talvavia.universalacremotecontrol.R;

public class AdLauncher extends Intent implements MaxAdListener, MaxAdViewAdListener {
    private Boolean skipAd = false;
    private MaxInterstitialAd interstitialAd;
    private Context context;
    /**
     * The pending target intent: set only by launchOrShowAd and read by the hidden and
     * display-failed callbacks, so it stays null while only a banner is in use.
     */
    private Intent intent;
    private MaxAdView bannerAd;

    public AdLauncher(Context context) {
        this.context=context;

    }

    /**
     * The activity passed here hosts the interstitial; this object is registered as its listener
     * before loading so that the load and display callbacks reach it.
     */
    public void loadInterstitial(Activity activity){
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", activity);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }
    /**
     * loadInterstitial must run first, or interstitialAd is null here. When no ad is ready, the
     * target activity starts at once with both extras; else it starts once the ad is closed or
     * fails to show.
     */
    public void launchOrShowAd(Class c, Boolean test, String model,String device) {
        skipAd = test;
        // Stored in the field rather than a local so the ad callbacks can start the same intent
        // after the ad closes.
        intent = new Intent(context, c);
        intent.putExtra("STRING_I_NEED", model);
        intent.putExtra("STRING_I_NEED_FOR_DEVICES", device);
        if(interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            context.startActivity(intent);
        }
    }

    public void loadBanner(View view){
        // The view must contain a MaxAdView with id banner_ad_view, or the listener call below
        // throws on null.
        bannerAd = view.findViewById(R.id.banner_ad_view);
        bannerAd.setListener(this);
        bannerAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A banner's callbacks come here too, with no target activity.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.v(">>>>>>","onAdHidden");
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

}
