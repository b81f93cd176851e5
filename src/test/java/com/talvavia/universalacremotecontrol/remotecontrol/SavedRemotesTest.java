/*
 * Covers the saved-remotes pager FragmentLoadACTempleteActivity and the list of saved remotes.
 * savedRemotes() opens the pager over two remotes, "Daikin 2" and "Daikin 1", whose buttons are
 * rows of the SQLite table remote. emitter() installs an IrEmitter whose lastCarrier and
 * lastPattern record what a tap sent. The tests check tabs and buttons, the vibration toggle,
 * leaving on a second back press, the rating dialog after ten seconds, the list order and how the
 * saved position extra is parsed.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.app;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.column;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.emitter;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.homeEntry;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.idle;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.idleFor;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.open;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.page;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.savedRemotes;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.started;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvavia.universalacremotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import database.DatabaseHelper;
import device.IrEmitter;

@RunWith(RobolectricTestRunner.class)
public class SavedRemotesTest {

    private static Intent savedRemotesIntent() {
        // The pager's position arrives as text under STRING_I_NEED, so "0" opens it on the first
        // remote.
        return new Intent(app(), FragmentLoadACTempleteActivity.class).putExtra("STRING_I_NEED", "0");
    }

    @Test
    public void savedRemotesShowATabEachWhoseButtonsSendTheStoredFrames() {
        IrEmitter emitter = emitter();
        FragmentLoadACTempleteActivity remotes = savedRemotes();
        TabLayout tabs = remotes.findViewById(R.id.pager_header);
        // The newer remote comes first: "Daikin 2" is tab 0 and "Daikin 1" is tab 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Daikin 2", tabs.getTabAt(0).getText().toString());
        assertEquals("Daikin 1", tabs.getTabAt(1).getText().toString());

        ViewGroup page = (ViewGroup) page(remotes, 0);
        // Page 0 holds four buttons, and Mode is at index 3.
        assertEquals(4, page.getChildCount());
        Button mode = (Button) page.getChildAt(3);
        assertEquals("Mode", mode.getText().toString());
        mode.performClick();
        // The stored frame is text of numbers split by ", ", so "7800, 3900" becomes {7800, 3900};
        // the emitted pattern must equal it number for number, sent at a carrier of 36000.
        String stored = column("remote", "main_frame", "fragment = ? and button_fragment = ?", "Daikin 2", "Mode").get(0);
        assertEquals(36000, emitter.lastCarrier);
        assertArrayEquals(Arrays.stream(stored.split(", ")).mapToInt(Integer::parseInt).toArray(), emitter.lastPattern);

        tabs.getTabAt(1).select();
        // Selecting tab 1 saves its index as the text "1" under the empty key of the "Activity"
        // preferences.
        assertEquals("1", remotes.getSharedPreferences("Activity", Context.MODE_PRIVATE).getString("", null));

        // An "On" button with an empty frequency is added to "Daikin 2"; a freshly opened pager
        // shows it as the fifth child, and a tap sends it at 38000.
        SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
        db.execSQL("insert into remote (fragment, button_fragment, main_frame, frequency) values (?, ?, ?, ?)",
                new Object[] {"Daikin 2", "On", "7800, 3900", ""});
        db.close();
        ((ViewGroup) page(open(savedRemotesIntent()), 0)).getChildAt(4).performClick();
        assertEquals(38000, emitter.lastCarrier);
        assertArrayEquals(new int[] {7800, 3900}, emitter.lastPattern);
    }

    @Test
    public void vibrationTurnsOffAndOnAddNewRemoteGoesHomeAndBackTwiceLeaves() {
        emitter();
        FragmentLoadACTempleteActivity remotes = savedRemotes();
        Vibrator vibrator = (Vibrator) remotes.getSystemService(Context.VIBRATOR_SERVICE);
        View power = ((ViewGroup) page(remotes, 0)).getChildAt(0);
        MenuBuilder menu = new MenuBuilder(remotes);
        remotes.onCreateOptionsMenu(menu);
        MenuItem vibration = menu.findItem(R.id.Vibration);
        // On each pass, time moves one second, power is tapped and the buzz checked, and then
        // vibration is toggled, so the expected state goes on, off, on.
        for (boolean buzz : new boolean[] {true, false, true}) {
            idleFor(1);
            power.performClick();
            assertEquals(buzz, shadowOf(vibrator).isVibrating());
            remotes.onOptionsItemSelected(vibration);
        }

        // Add new remote leads back to MainActivity.
        remotes.onOptionsItemSelected(menu.findItem(R.id.Add_new_remote));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        // The first back press only warns and starts nothing; the second starts MainActivity and
        // finishes the pager.
        remotes.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        remotes.onBackPressed();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(remotes.isFinishing());
    }

    @Test
    public void afterTenSecondsItAsksIsItWorkingUntilNeverRateIsChosen() {
        AppFlow.emailApp();
        savedRemotes();
        // Ten seconds after opening, the "Is It Working ?" dialog appears; rate later there emails
        // the app's address, starts nothing more and closes the dialog.
        idleFor(10);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals("Is It Working ?", ((TextView) asked.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        asked.findViewById(R.id.dialog_rating_button_rate_later).performClick();
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.email), email.getData().getSchemeSpecificPart());
        assertNull(started());
        assertFalse(asked.isShowing());

        // A second visit shows a new dialog; never rate sets buffer1 in "haverate" to true and
        // opens the store page.
        open(savedRemotesIntent());
        idleFor(10);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(asked, again);
        again.findViewById(R.id.dialog_rating_button_never_rate).performClick();
        assertTrue(app().getSharedPreferences("haverate", Context.MODE_PRIVATE).getBoolean("buffer1", false));
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talvavia.universalacremotecontrol", store.getDataString());

        // With buffer1 set, a third visit shows no dialog, so the latest dialog is still the
        // earlier one.
        open(savedRemotesIntent());
        idleFor(10);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void yourRemotesListsTheSavedRemotesNewestFirstOrAnEmptyState() {
        // With nothing saved, the empty-state text is visible, the list is empty and the add
        // button goes home.
        YourRemoteList empty = open(homeEntry(3));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.text).getVisibility());
        assertEquals(0, ((ListView) empty.findViewById(R.id.list_product)).getAdapter().getCount());
        empty.findViewById(R.id.add).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        savedRemotes();
        MainActivity home = open(new Intent(app(), MainActivity.class));
        // Once two remotes are saved, the fourth home row counts them: "(2) Your Remotes".
        assertEquals("(2) Your Remotes", ((RemoteItem) ((ListView) home.findViewById(R.id.gridview)).getAdapter().getItem(3)).getName());
        YourRemoteList saved = open(tapRow(home, R.id.gridview, 3));
        ListView list = saved.findViewById(R.id.list_product);
        assertEquals(View.GONE, saved.findViewById(R.id.add).getVisibility());
        assertEquals("Daikin 2", ((RemoteItem) list.getAdapter().getItem(0)).getName());
        assertEquals("Daikin 1", ((RemoteItem) list.getAdapter().getItem(1)).getName());

        // Tapping the second row passes its index as "1", and the pager then opens on page 1.
        Intent second = tapRow(saved, R.id.list_product, 1);
        assertEquals("1", second.getStringExtra("STRING_I_NEED"));
        FragmentLoadACTempleteActivity remotes = open(second);
        assertEquals(1, ((ViewPager) remotes.findViewById(R.id.vpPager)).getCurrentItem());
    }

    @Test
    public void savedPositionFallsBackToZeroWhenMissingOrNotANumber() {
        // "3" gives 3, while text that is not a number and a missing extra both give 0.
        String[] given = {"3", "abc", null};
        int[] expected = {3, 0, 0};
        for (int i = 0; i < given.length; i++) {
            Intent intent = new Intent(app(), FragmentLoadACTempleteActivity.class).putExtra("STRING_I_NEED", given[i]);
            assertEquals(expected[i], AppFlow.<FragmentLoadACTempleteActivity>open(intent).getSavedPosition());
        }
    }
}
