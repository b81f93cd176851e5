/*
 * Screen where the user types a model number and emails it, together with the phone's name, to the
 * address in R.string.email. The name helpers repeat the ones in NonIR: toTitleCase capitalises
 * the first letter of each word, and getDeviceName drops the maker when the model already starts
 * with it.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.universalacremotecontrol.R;

public class SendDeviceModelName extends AppCompatActivity {

    private static String toTitleCase(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        char[] chars = string.toCharArray();
        boolean isEachWordFirstLetter = true;
        StringBuilder builder = new StringBuilder();
        for (char aChar : chars) {
            if (isEachWordFirstLetter && Character.isLetter(aChar)) {
                builder.append(Character.toUpperCase(aChar));
                isEachWordFirstLetter = false;
                continue;
            }
            if (Character.isWhitespace(aChar)) {
                isEachWordFirstLetter = true;
            }
            builder.append(aChar);
        }
        return builder.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return toTitleCase(model);
        } else {
            return toTitleCase(manufacturer) + " " + model;
        }
    }



    @Override
    public void onBackPressed() {
        // Starts MainActivity without calling super, so the press does not finish this screen; it
        // stays below MainActivity in the task.
        startActivity(new Intent(this,MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emaildevice);

        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The field is read when the button is tapped; an empty field still sends, with an
                // empty model line.
                EditText modelNo = findViewById(R.id.modelNo);
                String message = modelNo.getText().toString();
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
                intent.putExtra(Intent.EXTRA_TEXT, "Device Name : " + getDeviceName() + "\n\n" + "Device Model : " + message);
                // When no app can handle mailto, a toast is shown rather than the chooser.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Send email..."));
                } else {
                    Toast.makeText(SendDeviceModelName.this, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
