package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shares the app's store link through the share sheet, which opens over a new home screen.
 */
public class ShareUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(new Intent(this, MainActivity.class));
        startActivity(Intent.createChooser(share, "Share via"));
        finish();
    }
}
