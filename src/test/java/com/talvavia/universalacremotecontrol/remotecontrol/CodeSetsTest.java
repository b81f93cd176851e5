/*
 * Drives the AC path in Robolectric through AppFlow: the brand list, a brand's code-set pager,
 * each page's power, working and notworking buttons, and saving a working code set into the local
 * database. Cloud data is read from the JSON file named by FirebaseDatabase.DATA_FILE_PROPERTY.
 * serve swaps that file for one test, and restoreSampleData resets it afterwards. Sent IR is read
 * from the IrEmitter that emitter() installs. Expected frames are written as counts of carrier
 * periods and turned into microseconds with times: 38000 Hz gives a period of 26 and 36000 Hz a
 * period of 27.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.app;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.codeSets;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.column;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.emitter;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.follow;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.homeEntry;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.idle;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.open;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.page;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.started;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.tapRow;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.times;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.talvavia.universalacremotecontrol.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import device.IrEmitter;

@RunWith(RobolectricTestRunner.class)
public class CodeSetsTest {

    /**
     * Counts of carrier periods, as in the cloud frame text. At 38000 Hz each period is 26
     * microseconds, so the first counts, 340 and 170, become 8840 and 4420.
     */
    static final String DAIKIN_1 = "340 170 21 63 21 21 21 63 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 63 21 63 21 1560";
    /**
     * Expected on the second Daikin page, which is sent at 36000 Hz. There 1000000 / 36000 = 27.7
     * is cut to 27, so 172 becomes 4644.
     */
    static final String DAIKIN_2 = "172 86 21 21 21 43 21 21 21 43 21 43 21 43 21 43 21 21 21 21 21 21 21 21 21 21 21 43 21 21 21 21 21 43 21 1560";
    /**
     * The frame sent when a record has no main_frame, scaled by that record's carrier period: 26
     * in computeTimings and 27 for the 36000 Hz download.
     */
    static final String BUILT_IN = "340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812";
    /**
     * Read when the test instance is built, before any test changes the property, so
     * restoreSampleData can put the sample file back.
     */
    private final String sampleData = System.getProperty(FirebaseDatabase.DATA_FILE_PROPERTY);

    @After
    public void restoreSampleData() {
        System.setProperty(FirebaseDatabase.DATA_FILE_PROPERTY, sampleData);
    }

    /**
     * Writes the JSON to a temporary file that is deleted when the JVM exits, then points the
     * data-file property at it, so later cloud reads in this test see only this data.
     */
    private static void serve(String json) throws Exception {
        File file = File.createTempFile("cloud", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes());
        System.setProperty(FirebaseDatabase.DATA_FILE_PROPERTY, file.getPath());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Home entry 0 is the AC list. It has three brands with Voltas third, and tapping LG starts
     * the code-set screen with the brand under STRING_I_NEED and the device under
     * STRING_I_NEED_FOR_DEVICES.
     */
    @Test
    public void acListsTheBrandsAndOpensTheCodeSetsOfOne() {
        ACList brands = open(homeEntry(0));
        ListView list = brands.findViewById(R.id.gridview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Voltas", ((RemoteItem) list.getAdapter().getItem(2)).getName());

        Intent sets = tapRow(brands, R.id.gridview, 1);
        assertEquals(FragmentACMyActivity.class.getName(), sets.getComponent().getClassName());
        assertEquals("LG", sets.getStringExtra("STRING_I_NEED"));
        assertEquals("AC", sets.getStringExtra("STRING_I_NEED_FOR_DEVICES"));

        brands.onBackPressed();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aBrandShowsOneTabPerCodeSetOrAsksForTheModel() {
        // One tab per code set, titled with its fragment name, in order.
        TabLayout tabs = codeSets("Daikin").findViewById(R.id.pager_header);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Daikin 1", tabs.getTabAt(0).getText().toString());
        assertEquals("Daikin 2", tabs.getTabAt(1).getText().toString());

        // Voltas opens no pager; the app goes straight on to SendDeviceModelName to ask for the
        // model.
        codeSets("Voltas");
        assertEquals(SendDeviceModelName.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void offlineTheNetworkErrorDialogShowsAndCancelGoesHome() {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the phone as offline. It then shows the
        // Network error dialog and leaves the pager without an adapter.
        shadowOf(network).setActiveNetworkInfo(null);
        FragmentACMyActivity sets = codeSets("LG");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network error", shadowOf(dialog).getTitle().toString());
        assertNull(((ViewPager) sets.findViewById(R.id.vpPager)).getAdapter());

        // The negative button leads to a new home screen once the main looper has run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void unreadableCloudDataLeavesThePagerEmpty() throws Exception {
        // A data file that cannot be read gives no pages, starts no other screen and throws
        // nothing.
        System.setProperty(FirebaseDatabase.DATA_FILE_PROPERTY, "/nonexistent/cloud.json");
        FragmentACMyActivity sets = codeSets("Daikin");
        assertNull(((ViewPager) sets.findViewById(R.id.vpPager)).getAdapter());
        assertNull(started());
    }

    @Test
    public void recreatedCodeSetsKeepTheBrandAndThePage() {
        // Built with a controller so the activity can be recreated as on a rotation. The brand in
        // row 0 has two code sets.
        ActivityController<FragmentACMyActivity> sets = Robolectric.buildActivity(FragmentACMyActivity.class,
                tapRow(open(homeEntry(0)), R.id.gridview, 0)).setup();
        idle();
        ((ViewPager) sets.get().findViewById(R.id.vpPager)).setCurrentItem(1);
        // After recreation the brand must still arrive, giving the same two tabs, and the pager
        // must reopen on page 1 without starting another screen.
        sets.recreate();
        idle();
        assertEquals(2, ((TabLayout) sets.get().findViewById(R.id.pager_header)).getTabCount());
        assertEquals(1, ((ViewPager) sets.get().findViewById(R.id.vpPager)).getCurrentItem());
        assertNull(started());
    }

    @Test
    public void powerSendsThePagesFrameAtItsCarrier() {
        IrEmitter emitter = emitter();
        FragmentACMyActivity sets = codeSets("Daikin");
        // Page 0 sends DAIKIN_1 at 38000 Hz, each count times 26. Page 1 sends at 36000 Hz with a
        // period of 27.
        page(sets, 0).findViewById(R.id.power).performClick();
        assertEquals(38000, emitter.lastCarrier);
        assertArrayEquals(times(26, DAIKIN_1), emitter.lastPattern);

        page(sets, 1).findViewById(R.id.power).performClick();
        assertEquals(36000, emitter.lastCarrier);
        assertArrayEquals(times(27, DAIKIN_2), emitter.lastPattern);
    }

    @Test
    public void powerWithoutAnEmitterOpensTheNoIrScreen() {
        // Without the IR service, power shows a toast, hides both feedback buttons and opens
        // NonIR.
        AppFlow.noEmitter();
        View page = page(codeSets("Daikin"), 0);
        page.findViewById(R.id.power).performClick();
        assertEquals("IR Not Supported", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.working).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.notworking).getVisibility());
        assertEquals(NonIR.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void computeTimingsFallsBackTo38000AndTheBuiltInFrame() {
        IrEmitter emitter = emitter();
        SendDeviceModelName host = open(new Intent(app(), SendDeviceModelName.class));
        // Each pair is a frequency text and a frame of counts. 40000 parses, giving a period of
        // 25, so 10 20 becomes 250 500. Empty, non-numeric and null frequencies fall back to
        // 38000, so 10 becomes 260. A null frame sends BUILT_IN at 26.
        String[][] cases = {{"40000", "10 20"}, {"", "10"}, {"abc", "10"}, {null, "10"}, {"38000", null}};
        int[][] sent = {{250, 500}, {260}, {260}, {260}, times(26, BUILT_IN)};
        for (int i = 0; i < cases.length; i++) {
            RemoteFragment2 page = RemoteFragment2.newInstance(0, "t", cases[i][0], cases[i][1], "m", "AC", 1);
            // Each page is added to the same host with commitNow, so its view exists before the
            // click.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.getView().findViewById(R.id.power).performClick();
            // Only the first case keeps a carrier of its own.
            assertEquals(i == 0 ? 40000 : 38000, emitter.lastCarrier);
            assertArrayEquals(sent[i], emitter.lastPattern);
        }
    }

    @Test
    public void notWorkingMovesToTheNextPageAndPastTheLastAsksForTheModel() {
        FragmentACMyActivity sets = codeSets("Daikin");
        ViewPager pager = sets.findViewById(R.id.vpPager);
        // notworking on a page before the last moves the pager on and stays on this screen. On the
        // last page it asks for the model and passes the brand and device along.
        page(sets, 0).findViewById(R.id.notworking).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertNull(started());

        page(sets, 1).findViewById(R.id.notworking).performClick();
        Intent ask = started();
        assertEquals(SendDeviceModelName.class.getName(), ask.getComponent().getClassName());
        assertEquals("Daikin", ask.getStringExtra("STRING_I_NEED"));
        assertEquals("AC", ask.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
    }

    @Test
    public void workingSavesTheCodeSetAndOpensTheSavedRemotes() {
        FragmentACMyActivity sets = codeSets("Daikin");
        page(sets, 0).findViewById(R.id.working).performClick();
        // Both the save and the next screen wait for the main looper: nothing has started before
        // idle.
        assertNull(started());
        idle();
        // One menu row holds the code set's title and one remote row holds each button, all at the
        // page's 38000 Hz. Frames are stored as comma-separated microseconds, with the brackets of
        // Arrays.toString cut away.
        assertEquals(Arrays.asList("Daikin 1"), column("fragment_menu_name", "remote_fragment", null));
        assertEquals(Arrays.asList("Power", "Temp +", "Temp -", "Mode"), column("remote", "button_fragment", "fragment = ?", "Daikin 1"));
        assertEquals(Arrays.asList("38000"), column("remote", "distinct frequency", null));
        String power = Arrays.toString(times(26, DAIKIN_1));
        assertEquals(power.substring(1, power.length() - 1), column("remote", "main_frame", "button_fragment = ?", "Power").get(0));

        Intent setUp = started();
        assertEquals(com.talvavia.universalacremotecontrol.remotecontrol.Test.class.getName(), setUp.getComponent().getClassName());
        // Test starts its next screen once four seconds have run, and that screen starts
        // FragmentLoadACTempleteActivity with STRING_I_NEED set to 0.
        open(setUp);
        AppFlow.idleFor(4);
        follow();
        Intent saved = started();
        assertEquals(FragmentLoadACTempleteActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals("0", saved.getStringExtra("STRING_I_NEED"));
        // No dialog shown along the way may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void downloadReadsTextAndNumericFrequenciesAndFillsMissingFrames() throws Exception {
        // The Power entry under the brand is the code-set record titled Acme 1, and its children
        // are the buttons. Power has a numeric 36000 and no frame, Mode a non-numeric text
        // frequency, Swing a numeric 40000, and Fan a frame that is not all numbers.
        serve("{\"remotes\": {\"AC\": {\"Acme\": {"
                + "\"Power\": {\"p\": {\"fragment\": \"Acme 1\", \"frequency\": \"40000\", \"main_frame\": \"1 2\"}},"
                + "\"Acme 1\": {\"a\": {\"fragment\": \"Power\", \"frequency\": 36000},"
                + " \"b\": {\"fragment\": \"Mode\", \"frequency\": \"abc\", \"main_frame\": \"10 20\"},"
                + " \"c\": {\"fragment\": \"Swing\", \"frequency\": 40000, \"main_frame\": \"4 5\"},"
                + " \"d\": {\"fragment\": \"Fan\", \"frequency\": \"38000\", \"main_frame\": \"10 x\"}}}}}}");
        ACList brands = open(homeEntry(0));
        // Overwriting the brand extra makes the tapped row load Acme, so the served data is what
        // appears.
        Intent acme = tapRow(brands, R.id.gridview, 0).putExtra("STRING_I_NEED", "Acme");
        FragmentACMyActivity sets = open(acme);
        page(sets, 0).findViewById(R.id.working).performClick();
        idle();

        // Fan, whose frame does not parse, is not saved. Frequencies are kept as the received
        // text, while frames are computed at the parsed carrier or at 38000. Power gets BUILT_IN
        // at 27, Mode's 10 20 at 26 gives 260 520, and Swing's 4 5 at 25 gives 100 125.
        assertEquals(Arrays.asList("Power", "Mode", "Swing"), column("remote", "button_fragment", null));
        assertEquals(Arrays.asList("36000", "abc", "40000"), column("remote", "frequency", null));
        String builtIn = Arrays.toString(times(27, BUILT_IN));
        assertEquals(Arrays.asList(builtIn.substring(1, builtIn.length() - 1), "260, 520", "100, 125"),
                column("remote", "main_frame", null));
    }

    @Test
    public void workingAgainOnASavedCodeSetKeepsOneRowForItsTitle() {
        FragmentACMyActivity sets = codeSets("LG");
        View page = page(sets, 0);
        page.findViewById(R.id.working).performClick();
        idle();
        // Takes the first save's next screen off the queue, so the intent checked below comes from
        // the second save.
        started();
        page.findViewById(R.id.working).performClick();
        idle();

        // Saving the same title again leaves one menu row and the same four button rows.
        assertEquals(Arrays.asList("LG 1"), column("fragment_menu_name", "remote_fragment", null));
        assertEquals(4, column("remote", "_id", null).size());
        Intent saved = started();
        // The second save still goes on to Test with STRING_I_NEED set to 0.
        assertEquals(com.talvavia.universalacremotecontrol.remotecontrol.Test.class.getName(), saved.getComponent().getClassName());
        assertEquals("0", saved.getStringExtra("STRING_I_NEED"));
    }
}
