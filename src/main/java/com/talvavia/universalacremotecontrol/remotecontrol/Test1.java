/*
 * Opens FragmentLoadACTempleteActivity with "STRING_I_NEED" set to "0", the same extra
 * YourRemoteList fills with a list position, and sets no layout of its own.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Test1 extends AppCompatActivity {

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        intent = new Intent(this, FragmentLoadACTempleteActivity.class);
        intent.putExtra("STRING_I_NEED", "0");
        startActivity(intent);




    }


    @Override
    public void onResume() {
        super.onResume();

    }

}
