package com.talvavia.universalacremotecontrol.remotecontrol;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * The same record as FireBaseDataBaseACInformation, where the frequency is a number.
 */
@IgnoreExtraProperties
public class FireBaseDataBaseACInformationInt {

    private String fragment;
    private int frequency;
    private String main_frame;

    public String getFragment() {
        return fragment;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getMain_frame() {
        return main_frame;
    }
}
