package com.talvavia.universalacremotecontrol.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvavia.universalacremotecontrol.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.DatabaseHelper;
import device.IrEmitter;

/** Test helper: drives the app as it joins itself, through the intents that it sends. */
final class AppFlow {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static IrEmitter emitter() {
        IrEmitter emitter = new IrEmitter();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        ShadowServiceManager.setServiceAvailability(Context.CONSUMER_IR_SERVICE, true);
        return emitter;
    }

    /** A phone without an IR emitter: the service is missing, as Robolectric has it by itself. */
    static void noEmitter() {
        ShadowServiceManager.setServiceAvailability(Context.CONSUMER_IR_SERVICE, false);
    }

    /** An email app installed on the phone: it takes mailto: links. */
    static void emailApp() {
        ComponentName compose = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(compose);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(compose, mailto);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The activity that the app started last; null when none. */
    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the app started last. */
    static <T extends Activity> T follow() {
        return open(started());
    }

    static Intent tapRow(Activity activity, int listId, int row) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, row, row);
        return started();
    }

    /** Taps an entry of a new home screen and gives the intent that it sends. */
    static Intent homeEntry(int entry) {
        return tapRow(open(new Intent(app(), MainActivity.class)), R.id.gridview, entry);
    }

    /** Home, AC, then the brand: the code-set screen of that brand. */
    static FragmentACMyActivity codeSets(String brand) {
        Activity brands = open(homeEntry(0));
        int row = Arrays.asList(brands.getResources().getStringArray(R.array.ac_brands)).indexOf(brand);
        return open(tapRow(brands, R.id.gridview, row));
    }

    /** The view of a pager page. */
    static View page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + position).getView();
    }

    /**
     * Working on Daikin's two code sets, then through Test and Test1 to the saved remotes; the
     * activities started on the way are forgotten.
     */
    static FragmentLoadACTempleteActivity savedRemotes() {
        FragmentACMyActivity sets = codeSets("Daikin");
        page(sets, 0).findViewById(R.id.working).performClick();
        page(sets, 1).findViewById(R.id.working).performClick();
        idle();
        follow();
        idleFor(4);
        follow();
        FragmentLoadACTempleteActivity remotes = follow();
        while (started() != null) {
            continue;
        }
        return remotes;
    }

    /** The given column of a query's rows, in row order. */
    static List<String> column(String table, String column, String where, String... args) {
        SQLiteDatabase db = new DatabaseHelper(app()).getReadableDatabase();
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.query(table, new String[] {column}, where, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** The text of the latest dialog that the app builds in code, a layout holding a TextView. */
    static String dialogText() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** A frame of space-separated counts in microseconds at a carrier period. */
    static int[] times(int period, String counts) {
        return Arrays.stream(counts.split(" ")).mapToInt(count -> Integer.parseInt(count) * period).toArray();
    }
}
