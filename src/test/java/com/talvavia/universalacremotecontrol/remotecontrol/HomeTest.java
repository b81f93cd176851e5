/*
 * Checks the home list, its options menu, and the Share Us and Contact Us entries, which act and
 * then return home. homeEntry(i) gives the intent that a tap on row i produces, so a test can
 * inspect it or open it. Both of those entry screens must start their sheet, then MainActivity,
 * and finish themselves.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.app;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.homeEntry;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.open;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.talvavia.universalacremotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeListsItsEntriesAndEachOpensItsScreen() {
        MainActivity home = open(new Intent(app(), MainActivity.class));
        ListView list = home.findViewById(R.id.gridview);
        // The last row shows a count of zero because nothing has been saved in this test.
        String[] names = {"AC", "Share Us", "Contact Us", "(0) Your Remotes"};
        Class<?>[] screens = {ACList.class, ShareUs.class, ReachUs.class, YourRemoteList.class};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            // The row text is trimmed before comparing, so whitespace around it does not matter.
            assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString().trim());
            Intent opened = homeEntry(i);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Only the AC row passes "AC" under STRING_I_NEED; the other rows carry no such extra.
            assertEquals(i == 0 ? "AC" : null, opened.getStringExtra("STRING_I_NEED"));
        }
    }

    @Test
    public void homeMenuShowsHowToUseAndThePrivacyPolicy() {
        MainActivity home = open(new Intent(app(), MainActivity.class));
        // A bare MenuBuilder lets onCreateOptionsMenu inflate the items without an action bar, so
        // they can be passed straight to onOptionsItemSelected.
        MenuBuilder menu = new MenuBuilder(home);
        home.onCreateOptionsMenu(menu);

        // The item with id Rate_us shows the how-to-use text rather than any rating prompt.
        home.onOptionsItemSelected(menu.findItem(R.id.Rate_us));
        assertEquals(home.getString(R.string.how_to_use), AppFlow.dialogText());

        home.onOptionsItemSelected(menu.findItem(R.id.Privacy));
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        assertEquals(home.getString(R.string.privacy_policy), shadowOf(privacy).getTitle().toString());
        assertEquals(home.getString(R.string.privacy_subject), shadowOf(privacy).getMessage().toString());
    }

    @Test
    public void shareUsSharesTheStoreLinkOverTheHomeScreen() {
        Activity share = open(homeEntry(1));
        // Opening the share screen starts the chooser first and MainActivity second, and started()
        // returns them in that order.
        Intent sheet = started();
        Intent sent = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Only the end of the text is checked: the store details link for this package.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.talvavia.universalacremotecontrol"));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void contactUsEmailsTheAppsAddressOverTheHomeScreen() {
        // An email app is registered before opening, because the screen sends its email as soon as
        // it is created.
        AppFlow.emailApp();
        Activity contact = open(homeEntry(2));
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(contact.getString(R.string.email), email.getData().getSchemeSpecificPart());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // The null shows that nothing was started after home.
        assertNull(started());
        assertTrue(contact.isFinishing());
    }
}
