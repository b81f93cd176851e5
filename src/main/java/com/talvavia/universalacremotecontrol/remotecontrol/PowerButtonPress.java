package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

/**
 * Sends a code set's test frame, given as microsecond timings, through IrTransmitter, which then
 * shows the page's working and notworking buttons, or hides them when there is no emitter.
 */
public class PowerButtonPress {

    private final IrTransmitter transmitter;

    PowerButtonPress(int carrierFrequency, int[] timings, View view, Activity activity) {
        // "[8840, 4420]" becomes "8840, 4420", the comma-separated form IrTransmitter parses.
        String pattern = Arrays.toString(timings).replace("[", "").replace("]", "");
        transmitter = new IrTransmitter(activity, carrierFrequency, pattern, view);
    }

    void transmit() {
        transmitter.transmitWithFeedback();
    }
}
