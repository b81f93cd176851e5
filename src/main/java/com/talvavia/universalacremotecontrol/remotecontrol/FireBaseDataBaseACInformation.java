package com.talvavia.universalacremotecontrol.remotecontrol;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * A record of the cloud database whose frequency is text: a code set or a button, its carrier in
 * Hz and its frame as space-separated counts of carrier periods.
 */
@IgnoreExtraProperties
public class FireBaseDataBaseACInformation {

    private String fragment;
    private String frequency;
    private String main_frame;

    public String getFragment() {
        return fragment;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMain_frame() {
        return main_frame;
    }
}
