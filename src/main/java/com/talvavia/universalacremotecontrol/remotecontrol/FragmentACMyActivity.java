/*
 * Loads the power-button data for one device and model from Firebase and shows it as swipeable
 * tabs. onCreate takes the model, device and last page from the launching intent or from saved
 * state, then checkFirebaseDatabase either shows a network dialog or attaches a value listener.
 * Each snapshot refills three index-aligned lists and hands them to a new RemotePagerAdapter2. The
 * first load after creation also jumps to the remembered page. onDestroy detaches the listener,
 * and onStop empties the local power table.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ValueEventListener;
import com.talvavia.universalacremotecontrol.R;
import database.DatabaseHelper;
import util.ActivityHelper;

import java.util.ArrayList;

@IgnoreExtraProperties
@Keep
public class FragmentACMyActivity extends AppCompatActivity {

    ViewPager vpPager;
    RemotePagerAdapter2 adapterViewPager;
    public DatabaseHelper mDbHelper;
    /**
     * Page index kept as a string; it is parsed only when onetimeCheck is set, and onCreate
     * replaces null with "0" so the parse has a number to read.
     */
    String fragmentPosition = "";
    /**
     * Set by onCreate whenever extras or saved state were read. The first snapshot then jumps to
     * fragmentPosition and clears the flag, so later database updates leave the user's current
     * page alone.
     */
    Boolean onetimeCheck = false;
    TabLayout tabLayout;
    int pagerPostion;
    SQLiteDatabase db;
    //the full path is <firebase root>/<device>/<model>/Power
    String model,device;
    /**
     * The three lists grow in step: entry i of each comes from the same child node, and
     * RemotePagerAdapter2 receives all three together.
     */
    ArrayList<String> fragment = new ArrayList<>();
    ArrayList<String> frequencies = new ArrayList<>();
    ArrayList<String> mainFrame = new ArrayList<>();

    /**
     * Stays null when there was no network at creation; onDestroy checks this before detaching.
     */
    DatabaseReference myRef;
    ValueEventListener dataListener;

    private boolean isNetworkAvailable() {
        //This method is used to check if user is connected to the internet by either means mediums available on the cellphone, finally it return a variable
        //with a value of either true or false according to the conditions specified below.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and the short-circuit keeps
        // isConnected from being called on null.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void checkFirebaseDatabase() {
        // Without a network no reference or listener is created, so nothing loads until the
        // activity is created again.
        if(!isNetworkAvailable()){
            noConnectionDialog();
        }else {
            //Initiating the connection to database
            String path = getString(R.string.firebase)+"/"+device+"/"+model+"/Power";
            myRef = FirebaseDatabase.getInstance().getReference(path);

            //This is the Progress bar that shows before the app is ready to show the remote buttons
            final ProgressDialog progressDialog = new ProgressDialog(FragmentACMyActivity.this);
            progressDialog.setMessage("Loading Data...");
            progressDialog.show();

            //This is the method that accesses the database and read it's data
            dataListener = myRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This method is called once with the initial value and again whenever data at this location is updated.
                    // Each call rebuilds the lists from this snapshot.
                    fragment.clear();
                    frequencies.clear();
                    mainFrame.clear();
                    // This is the object that holds the data in the database
                    for (DataSnapshot sample : dataSnapshot.getChildren()) {
                        try {
                            // First tries the mapping whose frequency field is a string.
                            FireBaseDataBaseACInformation information = sample.getValue(FireBaseDataBaseACInformation.class);
                            fragment.add(information.getFragment());
                            frequencies.add(information.getFrequency());
                            mainFrame.add(information.getMain_frame());
                        }catch (Exception e){

                            // When the string mapping throws, the same child is read with the
                            // class whose frequency is numeric. String.valueOf keeps the list
                            // string-typed, so 38000 is stored as "38000".
                            FireBaseDataBaseACInformationInt integerInformation = sample.getValue(FireBaseDataBaseACInformationInt.class);
                            fragment.add(integerInformation.getFragment());
                            frequencies.add(String.valueOf(integerInformation.getFrequency()));
                            mainFrame.add(integerInformation.getMain_frame());
                        }
                    }
                    // With no children the user is sent to SendDeviceModelName. The code below
                    // still runs, so the dialog closes and the pager is given empty lists.
                    if(fragment.size()==0 && frequencies.size()==0 && mainFrame.size()==0){
                        Intent intent = new Intent(FragmentACMyActivity.this, SendDeviceModelName.class);
                        startActivity(intent);
                        Log.v("not found>>>>>>>>>","Data not found");
                    }
                    // The loading dialog closes as soon as any snapshot arrives, whether or not it
                    // had data.
                    progressDialog.hide();
                    progressDialog.dismiss();
                    vpPager = findViewById(R.id.vpPager);
                    tabLayout =  findViewById(R.id.pager_header);
                    pagerPostion = vpPager.getCurrentItem();
                    // A fresh adapter is built for every snapshot, so the tabs always match the
                    // latest lists.
                    adapterViewPager = new RemotePagerAdapter2(getSupportFragmentManager(), fragment, frequencies, mainFrame,model, device);
                    vpPager.setAdapter(adapterViewPager);
                    tabLayout.setupWithViewPager(vpPager);
                    // Only the first snapshot after creation jumps. With fragmentPosition "2", the
                    // pager scrolls smoothly to page 2 and the flag is cleared.
                    if(onetimeCheck) {
                        Log.v(">>>>>>>>Postion", fragmentPosition);
                        vpPager.setCurrentItem(Integer.parseInt(fragmentPosition), true);
                        onetimeCheck = false;
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // Failed to read value
                    Log.v("TAG>>>>>>>>>>", "Failed to read value.", error.toException());
                }
            });
        }
    }

    //clears the stored entry in the "Activity" preferences
    public void clearCurrentActivity(){
        SharedPreferences sharedPref;
        sharedPref = getSharedPreferences(
                "Activity", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Putting null for a key removes it from SharedPreferences, so MainActivity reads null for
        // this entry afterwards.
        editor.putString("",null);
        editor.apply();
    }

    public void noConnectionDialog(){
        AlertDialog.Builder builder =new AlertDialog.Builder(FragmentACMyActivity.this);
        builder.setTitle("Network error");
        // Not cancelable, so the dialog only closes through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage("There seems to be a connection problem. Please check your network connection and try again");
        builder.setPositiveButton("Wifi Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system Wi-Fi settings screen.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel opens MainActivity without finishing this activity.
                Intent intent = new Intent(FragmentACMyActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started and the stored "Activity" entry
        // is removed.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        clearCurrentActivity();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_activity_fragment);
        ActivityHelper.apply(this);
        // A null bundle means a fresh launch, so values come from the intent. Otherwise the
        // activity is being recreated and reads what onSaveInstanceState stored.
        if(savedInstanceState == null) {
            Bundle extras =getIntent().getExtras();
            // Without extras onetimeCheck stays false, so no page jump is attempted.
            if(extras==null){
                model=null;
            }else {
                model = extras.getString("STRING_I_NEED");
                device = extras.getString("STRING_I_NEED_FOR_DEVICES");
                fragmentPosition = extras.getString("STRING_I_NEED_FOR_LAST_FRAGMENT");
                onetimeCheck = true;
            }
        } else {
            // These values were stored with putString and are read back through getSerializable
            // with a cast to String.
            model=(String) savedInstanceState.getSerializable("STRING_I_NEED");
            device=(String)savedInstanceState.getSerializable("STRING_I_NEED_FOR_DEVICES");
            fragmentPosition = (String)savedInstanceState.getSerializable("STRING_I_NEED_FOR_LAST_FRAGMENT");
            onetimeCheck = true;
        }
        // A missing extra leaves null here; "0" keeps the later parseInt on the first page.
        if(fragmentPosition == null) {
            fragmentPosition = "0";
        }
        checkFirebaseDatabase();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("STRING_I_NEED", model);
        outState.putString("STRING_I_NEED_FOR_DEVICES", device);
        // Saves the page on screen. Before the first snapshot the pager is still null, so the
        // incoming position is carried forward unchanged.
        outState.putString("STRING_I_NEED_FOR_LAST_FRAGMENT", vpPager == null ? fragmentPosition : String.valueOf(vpPager.getCurrentItem()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is attached only when a network was up.
        if (myRef != null) {
            // Detaching stops snapshots from reaching the destroyed activity's views.
            myRef.removeEventListener(dataListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs whenever the screen leaves view, including when another activity opens, so
        // the power table is emptied each time.
        mDbHelper = new DatabaseHelper(this);
        // Gets the data repository in write mode
        db = mDbHelper.getWritableDatabase();
        //clears the stored power frames
        db.execSQL("delete from power");
        db.close();
    }

    public void setCurrentItem (int item, boolean smoothScroll) {
        // The argument is an offset, not an index. From page 2, item 1 moves to page 3 and item -1
        // moves to page 1.
        vpPager.setCurrentItem(vpPager.getCurrentItem() + item, smoothScroll);
    }
}
