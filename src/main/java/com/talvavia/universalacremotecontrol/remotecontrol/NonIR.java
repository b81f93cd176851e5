/*
 * Screen that explains IR blasters in pop-up dialogs and lets the user email a typed model number
 * together with the phone's name. Clicks on three views drive it: two build a text dialog on the
 * fly, and the third builds a mailto intent. Leaving takes two back presses within 20 seconds, and
 * the first press also shows a rating prompt. doubleBackPressed is the state shared between
 * onBackPressed and the delayed task that resets it.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.universalacremotecontrol.R;

import rating.RatingListener;
import rating.RatingPrompt;

public class NonIR extends AppCompatActivity {

    Intent mainIntent;
    /**
     * True from the first back press until the 20-second reset runs; a second press while it is
     * true leaves the screen.
     */
    boolean doubleBackPressed = false;

    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character as it is. Non-letters before that letter don't use it up, so "3d phone" gives "3D
     * Phone" and "ab CD" gives "Ab CD". Null or empty input is returned unchanged.
     */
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

    /**
     * Builds a readable phone name from Build.MANUFACTURER and Build.MODEL. When the model already
     * begins with the maker, only the title-cased model is returned, so maker "maker" and model
     * "maker m1" give "Maker M1". Otherwise the title-cased maker is joined to the raw model, so
     * "maker" and "m1 pro" give "Maker m1 pro". The prefix test is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return toTitleCase(model);
        } else {
            return toTitleCase(manufacturer) + " " + model;
        }
    }

    public void showRatingDialog() {

        RatingPrompt ratingPrompt = RatingPrompt.with(this);
        ratingPrompt
                .setInitialCount(0)
                .setLaunchCount(0)
                .setRemindInterval(2);

        ratingPrompt
                .setEnabled(true);

        ratingPrompt
                .show();

        // Any message string the prompt reports is shown to the user as a short toast.
        ratingPrompt
                .setListener(new RatingListener() {
                    @Override
                    public void onMessage(String s) {
                        Toast.makeText(NonIR.this, s, Toast.LENGTH_SHORT).show();
                    }
                });


        // Texts of the first prompt
        RatingPrompt.with(this)
                .setPromptTitle("How do you like our App")
                .setPromptLaterText("LATER_TEXT")
                .setPromptNeverText("NEVER_TEXT")
                .setPromptCancelable(false);

        // Texts of the review prompt
        RatingPrompt.with(this)
                .setReviewTitle("Thanks You!")
                .setReviewMessage("Do you like to post the review.")
                .setReviewPositiveText("Sure")
                .setReviewNegativeText("No Thanks!")
                .setReviewCancelable(false);

        // Texts of the feedback prompt
        RatingPrompt.with(this)
                .setFeedbackTitle("We're Really Sorry")
                .setFeedbackMessage("Could You tell us what problem did you face. It will Help us improve.")
                .setFeedbackPositiveText("Submit")
                .setFeedbackNegativeText("No Thanks!")
                .setFeedbackCancelable(false);
    }


    /**
     * Offers the user's mail apps with the recipient from R.string.email, the subject from
     * R.string.email_title and the message as body. When resolveActivity returns null, no app
     * handles mailto, so a toast is shown in place of the chooser.
     */
    public void sendFeedbackEmail(String message, Context mContext) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mContext.getString(R.string.email), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.email_title));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(Intent.createChooser(intent, "Send email..."));
        } else {
            Toast.makeText(mContext, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Second press within the window: the default back handling runs and MainActivity is
        // started.
        if (doubleBackPressed) {
            super.onBackPressed();
            mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            return;
        }
        // A first press only arms the flag, warns the user and shows the rating prompt.
        this.doubleBackPressed = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        showRatingDialog();

        // Handler() binds to this thread's looper, so the reset runs on the UI thread 20000 ms (20
        // s) later. A press after that counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackPressed = false;
            }
        }, 20000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ir_activity);
        findViewById(R.id.parent);

        // Each tap builds a fresh Dialog holding a vertical LinearLayout with one TextView of
        // explanatory text.
        findViewById(R.id.whatisirblaster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(NonIR.this);
                LinearLayout ll = new LinearLayout(NonIR.this);
                ll.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(NonIR.this);
                tv.setText("What is IR Blaster:\n\n----------------------\n\n" +
                        "IR Blaster known as Infrared Blaster is a built in component in Phone.\n\n" +
                        "This Component is used to control devices having Infrared Receiver. \n\n" +
                        "IR Blaster is Installed in Traditional Remotes as well\n\n" +
                        "There are Multiple Supported Phones having IR Blaster you can check online\n\n" +
                        "We have option of External IR Blaster as well, check out second option\n\n" +
                        "For any enquiry feel free to Contact Us." );
                // setPadding takes pixels, so the 114 inset is not scaled by screen density.
                tv.setPadding(114,114,114,114);
                ll.addView(tv);
                dialog.setContentView(ll);
                dialog.show();
            }
        });

        // The model number is read at tap time, so the latest typed text is sent. The recipient is
        // R.string.noiremail, and the body starts with the phone name from getDeviceName, then the
        // R.string.device label and the typed text.
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditText modelNo = findViewById(R.id.modelNo);
                String message = modelNo.getText().toString();
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.noiremail), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
                intent.putExtra(Intent.EXTRA_TEXT, "Device Name : " + getDeviceName() + "\n\n" + getString(R.string.device) + message);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Send email..."));
                } else {
                    Toast.makeText(NonIR.this, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Same dialog construction as the IR blaster explanation, with text about external
        // blasters.
        findViewById(R.id.externalir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(NonIR.this);
                LinearLayout ll = new LinearLayout(NonIR.this);
                ll.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(NonIR.this);
                tv.setText("External IR Blaster:\n\n----------------------\n\n" +
                        "External IR Blaster is a small component which is easily Installed on phone. \n\n" +
                        "Easily available in market.\n\n" +
                        "After you have bought and connected.\n\n" +
                        "Please contact us and we will guide you further.\n\n");
                tv.setPadding(114,114,114,114);
                ll.addView(tv);
                dialog.setContentView(ll);
                dialog.show();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
