/*
 * Splash screen that counts a percentage from 0 to 100 and then opens MainActivity, and meanwhile
 * checks for an IR emitter until one has been recorded. A Timer thread advances progress every 30
 * ms and posts the label text to the UI thread. progressTimer is shared by startProgress, the
 * failure branch of onCreate and onDestroy, and each of them cancels it. The check's result is
 * kept under the key "nmmber" in the "IrC" preferences. A value under the same key in "Ads" is
 * written only while it is still 0.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.universalacremotecontrol.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    static Boolean scrollUp = false;
    static Boolean scroll = false;
     SharedPreferences adsPreferences;
    ConsumerIrManager irManager;
    int delaySeconds;
    /**
     * Inclusive bounds for the random delaySeconds value picked when no emitter is found.
     */
    int minDelay = 2;
    int maxDelay = 3;
    private Timer progressTimer;
    private ProgressBar progressBar;
    private int progress = 0;
    /**
     * Milliseconds between timer ticks; 100 ticks of 30 ms put the hand-off to MainActivity at
     * about 3 seconds.
     */
    final long tickPeriod = 30;
    TextView percentText;

    public void startProgress() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Values 0 to 99 are shown and then incremented. The tick that finds 100 stops the
                // timer, so MainActivity is started once.
                if (progress < 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                    progressBar.setProgress(progress);
                    progress++;
                } else {
                    progressTimer.cancel();
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 0, tickPeriod);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        percentText = findViewById(R.id.textView);
        percentText.setText("");
        startProgress();
        SharedPreferences pmSharedPreferences = getSharedPreferences("IrC", MODE_PRIVATE);
        // True once an emitter was found on an earlier launch; then the check below is skipped and
        // nothing is written.
        Boolean emitterFound = pmSharedPreferences.getBoolean("nmmber", false);
        try {
            SharedPreferences.Editor editor;
            // AppInitializer is prepared and then started on each launch, before the IR check.
            AppInitializer appInitializer = AppInitializer.getInstance(this);
            appInitializer.prepare();
            appInitializer.start();
            adsPreferences = getSharedPreferences("Ads", MODE_PRIVATE);
            int adCount = adsPreferences.getInt("nmmber", 0);
                irManager = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
                // Three outcomes: an emitter present writes true and Ads value 1, while an absent
                // emitter or a missing IR service writes false and Ads value 2. Ads is written
                // only when its stored count is still 0, so the first recorded value is kept.
                if (!emitterFound) {
                    if (irManager!=null) {
                        if (irManager.hasIrEmitter()) {
                        editor = getSharedPreferences("IrC", MODE_PRIVATE).edit();
                        editor.putBoolean("nmmber", true);
                        editor.apply();
                        if (adCount == 0) {
                            SharedPreferences.Editor edit = getSharedPreferences("Ads", MODE_PRIVATE).edit();
                            edit.putInt("nmmber", 1);
                            edit.apply();
                        }
                    } else {
                        editor = getSharedPreferences("IrC", MODE_PRIVATE).edit();
                        editor.putBoolean("nmmber", false);
                        editor.apply();

                        Random r = new Random();
                        // nextInt(2) yields 0 or 1, so delaySeconds is 2 or 3.
                        delaySeconds = r.nextInt((maxDelay - minDelay) + 1) + minDelay;
                        if (adCount == 0) {
                            SharedPreferences.Editor edit = getSharedPreferences("Ads", MODE_PRIVATE).edit();
                            edit.putInt("nmmber", 2);
                            edit.apply();
                        }
                    }
                    }else{
                        editor = getSharedPreferences("IrC", MODE_PRIVATE).edit();
                        editor.putBoolean("nmmber", false);
                        editor.apply();

                        Random r = new Random();
                        delaySeconds = r.nextInt((maxDelay - minDelay) + 1) + minDelay;
                        if (adCount == 0) {
                            SharedPreferences.Editor edit = getSharedPreferences("Ads", MODE_PRIVATE).edit();
                            edit.putInt("nmmber", 2);
                            edit.apply();
                        }
                    }
                }

        } catch (Exception e) {

            // On failure the IR flag is cleared, the progress timer stops and MainActivity is
            // opened at once in its place.
            SharedPreferences.Editor editor = getSharedPreferences("IrC", MODE_PRIVATE).edit();
            editor.putBoolean("nmmber", false);
            editor.apply();
            progressTimer.cancel();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped along with the activity, so it does not keep ticking or start
        // MainActivity after destruction.
        progressTimer.cancel();
    }

}
