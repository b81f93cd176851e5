package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Where the in-app review can't be had: opens the app's page in the store for the user to rate.
 */
public class FallbackRater {

    private final Context context;

    public FallbackRater(Context context) {
        this.context = context;
    }

    public void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
