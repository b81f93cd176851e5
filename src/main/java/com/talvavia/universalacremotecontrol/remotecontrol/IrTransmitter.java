/*
 * Sends one infrared frame through the platform ConsumerIrManager, built from a comma-separated
 * list of integer timings, with a short vibration first. The constructor only stores the activity,
 * carrier frequency, pattern text and a view holding the working and notworking buttons. Nothing
 * is touched until transmit or transmitWithFeedback runs. Both send methods read the Vibration
 * preference, parse the pattern and send the timings unscaled at the stored carrier frequency.
 * When there is no emitter, or sending throws, they open NonIR instead. Clicks on a view this is
 * registered with run the plain transmit path.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talvavia.universalacremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IrTransmitter implements View.OnClickListener {

    /**
     * Carrier frequency in hertz, handed unchanged to ConsumerIrManager.transmit.
     */
    private int carrierFrequency;
    /**
     * Comma-separated integers; each send strips its spaces and writes the stripped text back
     * here.
     */
    private String pattern;
    /**
     * Rebuilt from pattern on every send, one int per comma-separated part, in the same order.
     */
    private int[] timings;
    private Activity activity;
    private View view;
    private ConsumerIrManager irManager;

    IrTransmitter(Activity activity, int carrierFrequency, String pattern, View view){
        this.activity=activity;
        this.carrierFrequency=carrierFrequency;
        this.pattern=pattern;
        this.view=view;
    }

    /**
     * Fallback screen opened whenever the frame cannot be sent on this device.
     */
    private void openNonIr() {
        Intent intent = new Intent(activity, NonIR.class);
        activity.startActivity(intent);
    }

     void transmit() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        irManager = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);
        SharedPreferences vibrationSettings = activity.getSharedPreferences("Vibration", Context.MODE_PRIVATE);
        // An unset preference counts as enabled, so a fresh install vibrates.
        boolean vibrationStatus = vibrationSettings.getBoolean("checkbox", true);
        if ((vibrationStatus) && (vibrator != null) && (vibrator.hasVibrator())) {
            // VibrationEffect exists only from API 26; older releases use the long-duration
            // vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(20L);
            }
        }

        // For example "100, 200,300" becomes "100,200,300" so that every part parses.
        pattern = pattern.replace(" ", "");

        List<String> parts = new ArrayList(Arrays.asList(pattern.split(",")));
        timings = new int[parts.size()];

        // Parsing runs outside the try below, so an empty or non-numeric part such as the middle
        // of "100,,200" throws NumberFormatException out of this method instead of opening NonIR.
        for (int i = 0; i < parts.size(); i++) {
            int num  = Integer.parseInt(parts.get(i));
            timings[i] = num;
        }
        try {
            // Any exception from the emitter call is caught below and also leads to NonIR.
            if ((irManager != null) && irManager.hasIrEmitter()) {

                irManager.transmit(carrierFrequency, timings);

                Log.v(">>>>>", ">>>>>>Frequencu:" + Arrays.toString(timings));

            } else {
                Toast.makeText(activity, "IR Not Supported", Toast.LENGTH_SHORT).show();
                // Both feedback buttons are hidden before leaving, because this device cannot send
                // anything to confirm.
                view.findViewById(R.id.working).setVisibility(View.GONE);
                view.findViewById(R.id.notworking).setVisibility(View.GONE);
                openNonIr();
            }

        } catch (Exception e) {
            openNonIr();
        }


    }

    /**
     * Parses and sends the same way as transmit, but with a 100 ms pulse and no hasVibrator check.
     * A sent frame shows the working and notworking buttons in view.
     */
    public void transmitWithFeedback() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        SharedPreferences vibrationSettings = activity.getSharedPreferences("Vibration", Context.MODE_PRIVATE);
        boolean vibrationStatus = vibrationSettings.getBoolean("checkbox", true);

        if ((vibrationStatus) && (vibrator != null)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100L);
            }
        }

        pattern = pattern.replace(" ", "");

        List<String> parts = new ArrayList(Arrays.asList(pattern.split(",")));
        timings = new int[parts.size()];

        for (int i = 0; i < parts.size(); i++) {
            int num  = Integer.parseInt(parts.get(i));
            timings[i] = num;
        }
        try {

            // Unlike transmit, the service lookup sits inside the try, so a failure here also
            // falls through to NonIR.
            irManager = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);
            if (irManager != null) {
                if (irManager.hasIrEmitter()) {

                    irManager.transmit(carrierFrequency, timings);
                    // Both buttons appear only after a frame was actually sent, so the user can
                    // report whether the appliance responded.
                    view.findViewById(R.id.working).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.notworking).setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(activity, "IR Not Supported", Toast.LENGTH_SHORT).show();
                    view.findViewById(R.id.working).setVisibility(View.GONE);
                    view.findViewById(R.id.notworking).setVisibility(View.GONE);
                    openNonIr();

                }
            } else {
                Toast.makeText(activity, "IR Not Supported", Toast.LENGTH_SHORT).show();
                view.findViewById(R.id.working).setVisibility(View.GONE);
                view.findViewById(R.id.notworking).setVisibility(View.GONE);
                openNonIr();

            }
        } catch (Exception e) {
            openNonIr();
        }

    }

    /**
     * A click uses the short-pulse path, which never reveals the working and notworking buttons.
     */
    @Override
    public void onClick(View view) { transmit();
    }
}
