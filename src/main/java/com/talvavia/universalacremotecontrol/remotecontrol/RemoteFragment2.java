/*
 * One page of a remote-matching pager. It turns a title's space-separated pattern of
 * carrier-period counts into microsecond timings and sends them from the power button. The user
 * then reports whether the appliance reacted. "Not working" moves the pager and, on the last page,
 * opens SendDeviceModelName. "Working" records the title in the local SQLite tables
 * fragment_menu_name and remote, downloading all of the title's buttons from Firebase when it is
 * in neither table and the device is online, and then opens Test. The helpers share the dbHelper,
 * database and cursor fields, opening and closing them on each call.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvavia.universalacremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import database.DatabaseHelper;

public class RemoteFragment2 extends Fragment {
    private String title;
    private String frequency;
    private String pattern;
    private int position;
    /**
     * Derived from frequency in onCreateView: 38000 when frequency is empty, null or not an
     * integer.
     */
    private int carrierFrequency;
    private String[] patternParts;
    /**
     * Microsecond durations used by the power button, recomputed by computeTimings. onDataChange
     * reuses this field for each downloaded entry.
     */
    private int[] timings;
    String model;

    String device;
    /**
     * Number of pages in the pager, used to detect the last page.
     */
    int totalSize;
    String frameString;
    /**
     * These handles are reassigned by every database helper, so a later close acts on whatever the
     * last helper opened.
     */
    public DatabaseHelper dbHelper;
    SQLiteDatabase database;
    DatabaseReference reference;
    Cursor cursor;
    /**
     * Created in the working handler after loadRemoteFromFirebase returns; the Firebase callbacks
     * dismiss it, which relies on the read finishing after the click handler ends.
     */
    ProgressDialog settingUpDialog;


    public RemoteFragment2() {
    }

    /**
     * Writes "0" under the empty key of the Activity preferences and deletes every row of the
     * power table.
     */
    private void resetPowerState() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        SharedPreferences.Editor powers = Objects.requireNonNull(getActivity()).getSharedPreferences("Activity", Context.MODE_PRIVATE).edit();
        powers.putString("", "0");
        powers.apply();
        database.execSQL("delete from power");
        // Closes the cursor left by an earlier helper, so a query must have run first; in the
        // working handler loadRemoteFromFirebase has always set it.
        cursor.close();
        database.close();
    }

    private void saveRemoteEntry() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        // Deleting before the insert leaves one fragment_menu_name row for this title, matched
        // exactly as in existsInFragmentMenu.
        database.delete("fragment_menu_name", "remote_fragment = ?", new String[]{title});

        String[] columns = {"_id", "remote_fragment", "device"};
        cursor = database.query("fragment_menu_name",
                columns,
                "_ID",
                null, null,
                null, null);

        //Contents to add to the database
        ContentValues values = new ContentValues();
        values.put("remote_fragment", title);
        values.put("device", device);

        //Insert data into the database
        database.insert("fragment_menu_name", null, values);
        database.close();
        cursor.close();
    }

    /**
     * Adds title to fragment_menu_name, then adds one row to the remote table for each child under
     * the firebase string/device/model/title, read once. Nothing is deleted first; the working
     * handler calls this only when the title is in neither table. Once the rows are stored, the
     * progress dialogs close and Test opens.
     */
    private void loadRemoteFromFirebase() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Setting Up Your Remote...");
        progressDialog.show();

        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();

        String[] columns = {"_id", "remote_fragment", "device"};
        cursor = database.query("fragment_menu_name",
                columns,
                "_ID",
                null, null,
                null, null);

        //Contents to add to the database
        ContentValues values = new ContentValues();
        values.put("remote_fragment", title);
        values.put("device", device);

        //Insert data into the database
        database.insert("fragment_menu_name", null, values);

        // With device d, model m and title t, the path is the firebase string resource followed by
        // /d/m/t.
        String path = getString(R.string.firebase) + "/" + device + "/" + model + "/" + title;

        reference = FirebaseDatabase.getInstance().getReference(path);
        // The callback fires once, after this method has returned and closed the database below,
        // which is why onDataChange reopens it.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onCancelled(DatabaseError error) {
                Log.v("TAG>>>>>>>>>>", "Failed to read value.", error.toException());
                progressDialog.dismiss();
                settingUpDialog.dismiss();

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The default of 26 µs is 1000000 / 38000 under integer division, the same
                // fallback carrier used by onCreateView.
                int period=26;
                FireBaseDataBaseACInformation fbdbaci;

                database = dbHelper.getWritableDatabase();
                String[] columns = {
                        "_id",
                        "button_fragment",
                        "device",
                        "brand",
                        "fragment",
                        "main_frame",
                        "frequency"
                };
                cursor = database.query("remote",
                        columns,
                        "_id",
                        null,
                        null,
                        null,
                        null);

                //Contents to add to the database
                ContentValues values = new ContentValues();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    try {
                        // If mapping to the text-frequency shape throws, the outer catch retries
                        // the same child with the integer-frequency shape.
                        fbdbaci = postSnapshot.getValue(FireBaseDataBaseACInformation.class);
                            if (fbdbaci != null) {
                                try {
                                    // For example "38000" gives 26 and "40000" gives 25; a
                                    // non-numeric or zero frequency falls back to 26.
                                    period = 1000000 / Integer.parseInt(fbdbaci.getFrequency());
                                }
                                catch (Exception e){
                                    period=26;}

                            List<String> timingList = null;
                            try {
                                // A missing main_frame makes split throw, and the fixed default
                                // frame below is used instead.
                                timingList = new ArrayList(Arrays.asList(fbdbaci.getMain_frame().split(" ")));

                            } catch (Exception f) {
                                timingList = new ArrayList(Arrays.asList("340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812".split(" ")));
                            }
                            timings = new int[timingList.size()];

                            for (int i = 0; i < timingList.size(); i++) {
                                // Each count is a number of carrier periods: "340 170" at period
                                // 26 becomes 8840 and 4420 µs.
                                int count = Integer.parseInt(timingList.get(i));
                                timings[i] = count * period;

                            }

                            // For example [8840, 4420] is stored as "8840, 4420", with a comma and
                            // space between values.
                            frameString = Arrays.toString(timings);
                            frameString = frameString.replace("[", "");
                            frameString = frameString.replace("]", "");
                            frameString = frameString.replaceAll("[|?*<\">+\\[\\]/']", "");

                            Log.v(">>>>>>>>>>>", ">>>>>>>>" + title);

                            values.put("fragment", title);
                            values.put("button_fragment", fbdbaci.getFragment());
                            values.put("device", device);
                            values.put("brand", model);
                            values.put("main_frame", frameString);
                            // The raw frequency text is stored, not the derived period.
                            values.put("frequency", fbdbaci.getFrequency());

                            database.insert("remote", null, values);

                        }

                    } catch (Exception e) {
                        try {
                            // Entries that can't be read with a text frequency are read with an integer frequency
                            FireBaseDataBaseACInformationInt fbdbaci_int = postSnapshot.getValue(FireBaseDataBaseACInformationInt.class);
                            if (fbdbaci_int != null) {
                                int integerPeriod = 26;
                                try {
                                    // A zero frequency throws here, and integerPeriod keeps 26.
                                    integerPeriod = 1000000 / fbdbaci_int.getFrequency();
                                } catch (Exception ex) {
                                }

                                List<String> timingList = null;
                                try{
                                timingList = new ArrayList(Arrays.asList(fbdbaci_int.getMain_frame().split(" ")));

                            } catch (Exception f) {
                                timingList =  new ArrayList(Arrays.asList("340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812".split(" ")));
                            }
                                timings = new int[timingList.size()];

                                for (int i = 0; i < timingList.size(); i++) {
                                    int count = Integer.parseInt(timingList.get(i));
                                    timings[i] = count * integerPeriod;

                                }

                                frameString = Arrays.toString(timings);
                                frameString = frameString.replace("[", "");
                                frameString = frameString.replace("]", "");
                                frameString = frameString.replaceAll("[|?*<\">+\\[\\]/']", "");

                                // The integer frequency is stored as text so that both shapes fill
                                // the frequency column the same way.
                                String frequencyString = String.valueOf(fbdbaci_int.getFrequency());
                                values.put("fragment", title);
                                values.put("button_fragment", fbdbaci_int.getFragment());
                                values.put("device", device);
                                values.put("brand", model);
                                values.put("main_frame", frameString);
                                values.put("frequency", frequencyString);

                                database.insert("remote", null, values);

                            }
                        } catch (Exception unreadable) {
                            // An entry that neither shape can read, such as a frame holding a
                            // non-numeric token, is left out.
                        }
                    }
                }

                // The dialogs and the jump to Test come only after every child has been processed,
                // so Test opens with the downloaded rows already stored.
                cursor.close();
                database.close();
                progressDialog.dismiss();
                settingUpDialog.dismiss();
                startActivity(new Intent(getActivity(), Test.class));
            }
        });

        // This closes the menu-row insert's handles while the Firebase read is still pending.
        cursor.close();
        database.close();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The bundle keys written here are read back in onCreate; totalsize is the page count that
     * lets the notworking handler spot the last page.
     */
    public static RemoteFragment2 newInstance(int position, String title, String frequency, String pattern, String model, String device, int totalsize) {
        RemoteFragment2 remoteFragment2 = new RemoteFragment2();
        Bundle args = new Bundle();
        args.putInt("someInt", position);
        args.putString("someTitle", title);
        args.putString("someFreq", frequency);
        args.putString("somePat", pattern);
        args.putString("someModel", model);
        args.putString("someDevice", device);
        args.putInt("someTotalSize", totalsize);
        remoteFragment2.setArguments(args);
        return remoteFragment2;
    }

    /**
     * Scans every fragment_menu_name row and stops at the first remote_fragment exactly equal to
     * title, case included.
     */
    public boolean existsInFragmentMenu() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String[] fragmentColumns = {"_id", "remote_fragment", "device"};
        cursor = database.query("fragment_menu_name",
                fragmentColumns,
                "_ID",
                null, null,
                null, null);
        boolean exists = false;
        while ((cursor.moveToNext()) && (!exists)) {
            String existingTitle = cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment"));
            if (existingTitle.equals(title)) {
                exists = true;
            }
        }
        database.close();
        cursor.close();
        return exists;
    }

    /**
     * The same exact-match scan as existsInFragmentMenu, over the fragment column of the remote
     * table.
     */
    public boolean existsInRemoteTable() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String[] remoteColumns = {"fragment", "_id"};
        cursor = database.query("remote",
                remoteColumns,
                "_ID",
                null, null,
                null, null);
        boolean exists = false;
        while ((cursor.moveToNext()) && (!exists)) {
            String existingTitle = cursor.getString(cursor.getColumnIndexOrThrow("fragment"));
            if (existingTitle.equals(title)) {
                exists = true;
            }
        }
        database.close();
        cursor.close();
        return exists;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance, otherwise getArguments is null and these
        // reads throw.
        position = getArguments().getInt("someInt");
        title = getArguments().getString("someTitle");
        frequency = getArguments().getString("someFreq");
        pattern = getArguments().getString("somePat");
        model = getArguments().getString("someModel");
        device = getArguments().getString("someDevice");
        totalSize = getArguments().getInt("someTotalSize");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_power, container, false);
        final Activity activity = RemoteFragment2.this.getActivity();

        try {
            // For example "38000" gives 38000, while "" gives 38000 and "abc" gives 38000 through
            // the catch.
            if (frequency.length() > 0) {
                carrierFrequency = Integer.parseInt(frequency);
            } else {
                carrierFrequency = 38000;
            }
        } catch (Exception e) {
            carrierFrequency = 38000;
        }

        // A null pattern throws here and is replaced by the fixed default frame.
        try {
            patternParts = pattern.split(" ");
        } catch (Exception e) {

            pattern = "340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812";
            patternParts = pattern.split(" ");
        }

        // Needs carrierFrequency and patternParts set just above.
        computeTimings();
        // Only a default branch exists, so every device gets the same power handler.
        switch (device) {

            default:
                rootView.findViewById(R.id.power).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Any failure while building or sending shows the toast and opens
                            // NonIR.
                            PowerButtonPress powerButtonpress = new PowerButtonPress(carrierFrequency, timings, rootView, getActivity());
                            powerButtonpress.transmit();
                        } catch (Exception e) {
                            Toast.makeText(activity, "IR Not Supported", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), NonIR.class);
                            startActivity(intent);
                        }
                    }
                });
                break;
        }

        rootView.findViewById(R.id.notworking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must be a FragmentACMyActivity, or this cast throws
                // ClassCastException.
                FragmentACMyActivity myActivity = (FragmentACMyActivity) activity;
                myActivity.setCurrentItem(1, true);
                // With totalSize 5, only the page at position 4 opens the model-submission screen.
                if (position == (totalSize - 1)) {
                    Intent intent = new Intent(getActivity(), SendDeviceModelName.class);
                    intent.putExtra("STRING_I_NEED", model);
                    intent.putExtra("STRING_I_NEED_FOR_DEVICES", device);
                    startActivity(intent);
                }
            }
        });

        rootView.findViewById(R.id.working).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final boolean inMenu = existsInFragmentMenu();

                SharedPreferences.Editor remote = Objects.requireNonNull(getActivity()).getSharedPreferences("Activity", Context.MODE_PRIVATE).edit();
                // Downloads only when the title is in neither table and the device is online.
                // Offline always shows the network dialog, and every other case re-saves the menu
                // row and opens Test directly.
                if ((!inMenu) && isNetworkAvailable() && (!existsInRemoteTable())) {

                    // loadRemoteFromFirebase must come first: it inserts the menu row, starts the
                    // read and sets the cursor that resetPowerState closes.
                    loadRemoteFromFirebase();
                    resetPowerState();
                    remote.putString("", "0");
                    remote.apply();
                    database.close();
                    cursor.close();
                    settingUpDialog = ProgressDialog.show(getActivity(), "", "Setting Up Your Remote...", true);
                } else if (!isNetworkAvailable()) {
                    showNetworkError();

                } else {
                    remote.putString("", "0");
                    remote.apply();
                    // Re-saving deletes and reinserts this title's menu row, so there is still
                    // exactly one row after repeated clicks.
                    saveRemoteEntry();
                    Intent intent = new Intent(getActivity(), Test.class);
                    intent.putExtra("STRING_I_NEED", "0");
                    database.close();
                    cursor.close();
                    startActivity(intent);
                }
            }
        });

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Period comes from integer division, so 38000 Hz gives 26 µs and "340 170" becomes 8840 and
     * 4420. carrierFrequency must be nonzero, and a non-numeric part throws NumberFormatException.
     */
    public void computeTimings() {
        int period = 1000000 / carrierFrequency;
        List<String> parts = new ArrayList(Arrays.asList(patternParts));
        timings = new int[parts.size()];

        for (int i = 0; i < parts.size(); i++) {
            int num = Integer.parseInt(parts.get(i));
            timings[i] = num * period;

        }
    }

    public void showNetworkError() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Network error");
        alertDialog.setMessage("There seems to be a connection problem. Please check your network connection and try again");

        // The positive button opens the system Wi-Fi settings; the user must come back and press
        // working again to retry.
        alertDialog.setPositiveButton("Wifi Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(i);
                    }
                }
        );
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the matching flow for MainActivity.
                        Intent deviceModelNo = new Intent(getActivity(), MainActivity.class);
                        startActivity(deviceModelNo);
                    }
                }
        );
        alertDialog.show();
    }
}
