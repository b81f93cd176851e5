package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens an email to the app's address, over a new home screen.
 */
public class ReachUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        new NonIR().sendFeedbackEmail("", this);
        finish();
    }
}
