/*
 * Shows a "Setting Up Your Remote..." progress dialog over the main layout, then after a single
 * 4-second countdown opens Test1 and closes the dialog.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.universalacremotecontrol.R;

public class Test extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The dialog reference is final so the timer callback can dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(Test.this, "", "Setting Up Your Remote...", true);
        // The interval equals the total length, so the countdown serves only for its onFinish,
        // 4000 ms after start().
        new CountDownTimer(4000, 4000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                // No launch is made when this activity is already finishing. The dialog closes as
                // the next screen opens.
                if (!isFinishing()) {
                    startActivity(new Intent(Test.this, Test1.class));
                    dialog.dismiss();

                }
            }
        }.start();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

}
