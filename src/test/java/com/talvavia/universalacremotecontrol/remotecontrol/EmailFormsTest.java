/*
 * Drives the no-IR screen NonIR, the model-request screen SendDeviceModelName and the
 * getDeviceName of both under Robolectric, checking the dialogs, toasts and email intents they
 * produce. Every email check first calls AppFlow.emailApp, because before that the click ends in a
 * toast and starts nothing. Launched intents are read back one at a time with started(), and a
 * null from it afterwards shows that no further activity was started.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.app;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.codeSets;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.dialogText;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.follow;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.idle;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.open;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.talvavia.universalacremotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailFormsTest {

    @Test
    public void noIrExplainsIrBlastersAndEmailsThePhoneEvenWithAnEmptyModel() {
        NonIR noIr = open(new Intent(app(), NonIR.class));
        noIr.findViewById(R.id.whatisirblaster).performClick();
        assertTrue(dialogText().startsWith("What is IR Blaster"));
        noIr.findViewById(R.id.externalir).performClick();
        assertTrue(dialogText().startsWith("External IR Blaster"));

        // With no email app registered, the click must fall back to the toast, and the null from
        // started() proves nothing was launched.
        noIr.findViewById(R.id.email).performClick();
        assertEquals("You do not have any Email Configured", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        AppFlow.emailApp();
        noIr.findViewById(R.id.email).performClick();
        // The started intent carries the email itself in its EXTRA_INTENT extra, so the address
        // and body are read from that inner intent; the address is the scheme-specific part of its
        // data.
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(noIr.getString(R.string.noiremail), email.getData().getSchemeSpecificPart());
        // This screen has no model field, so the body ends right after "Device Model : ".
        assertEquals("Device Name : " + NonIR.getDeviceName() + "\n\nDevice Model : ", email.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(started());
    }

    @Test
    public void leavingNoIrShowsTheRatingPromptWhoseFeedbackShowsThenGoesHome() {
        NonIR noIr = open(new Intent(app(), NonIR.class));
        noIr.onBackPressed();
        // Running the posted work makes the rating prompt the latest dialog; no activity has
        // started, so leaving waits on the prompt.
        idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How do you like our App", shadowOf(prompt).getTitle().toString());
        assertNull(started());

        ((RatingBar) shadowOf(prompt).getView()).setRating(2);
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(feedback).getView()).setText("The buttons are too small");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The submitted feedback comes back as the text of a toast.
        assertEquals("The buttons are too small", ShadowToast.getTextOfLatestToast());

        // Once the prompt has been handled, another back press goes straight to MainActivity.
        noIr.onBackPressed();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void modelRequestEmailsTheTypedModelAndThePhonesName() {
        AppFlow.emailApp();
        codeSets("Voltas");
        // Choosing the Voltas code sets must lead to SendDeviceModelName, or this assignment fails
        // on the cast.
        SendDeviceModelName ask = follow();
        ((EditText) ask.findViewById(R.id.modelNo)).setText("FTKM35");
        ask.findViewById(R.id.email).performClick();
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ask.getString(R.string.email), email.getData().getSchemeSpecificPart());
        assertEquals("Device Name : " + SendDeviceModelName.getDeviceName() + "\n\nDevice Model : FTKM35",
                email.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(started());

        ask.onBackPressed();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void deviceNameIsTitleCasedAndNamesTheManufacturerOnce() {
        // The model does not begin with the manufacturer, so the name is manufacturer then model,
        // capitalized: "samsung" and "SM-G991B" give "Samsung SM-G991B".
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        assertEquals("Samsung SM-G991B", NonIR.getDeviceName());
        assertEquals("Samsung SM-G991B", SendDeviceModelName.getDeviceName());

        // The model already begins with "Google", so the manufacturer is not added again; each
        // word's first letter is uppercased and the rest kept, which turns "2nd" into "2Nd".
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Google pixel 2nd gen");
        assertEquals("Google Pixel 2Nd Gen", NonIR.getDeviceName());
        assertEquals("Google Pixel 2Nd Gen", SendDeviceModelName.getDeviceName());
    }
}
