/*
 * Home screen that starts the AppLovin SDK and the app's ad configuration, then lists four
 * entries: AC, Share Us, Contact Us and the user's saved remotes with their count. Tapping an
 * entry opens its target activity and finishes this one. The options menu shows the usage text and
 * the privacy policy in dialogs.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.talvavia.universalacremotecontrol.R;
import database.DatabaseHelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Raw list of RemoteItem rows. The order fixes the click positions: index 0 is AC and index 3
     * is the saved-remote count.
     */
    ArrayList items = new ArrayList();

    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    private boolean backPressedOnce = false;
    int remoteCount = 0;

    public void loadRemotes(){
        // Logs the "Activity" entry written by the remote screens; it reads null once they have
        // removed it.
        String s = getSharedPreferences("Activity", MODE_PRIVATE).getString("",null);
        Log.v("MainActivity", "This is the Activity "+s);
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("remote", new String[] {"_id", "frequency", "main_frame"}, "_ID", null, null, null, null);
        database.close();
        cursor.close();
    }

    /**
     * Counts the rows in fragment_menu_name and returns the count as text: 3 rows give "3", shown
     * as "(3) Your Remotes".
     */
    public String countRemotes(){
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        cursor = database.query("fragment_menu_name", new String[] {"_id", "remote_fragment", "device"}, "_ID", null, null, null, null);
        remoteCount = cursor.getCount();
        database.close();
        cursor.close();
        return ""+ remoteCount;
    }

    @Override
    public void onBackPressed() {
        // Every back press sends the task to the background. The flag is never reset, so from the
        // second press on the activity also finishes.
        moveTaskToBack(true);
        if (backPressedOnce) {
            this.finish();
        }
        backPressedOnce = true;
    }
    Intent launchIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String sdkKey = "YOUR_APPLOVIN_SDK_KEY";

        // Configures the SDK with MAX as the mediation provider.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build();

        AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized
            }
        });
        // Hides the status bar for this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The ad configuration is set up before ads are loaded.
        AdConfig adConfig = AdConfig.getInstance(this);
        adConfig.setup();
        adConfig.loadAds();
        loadRemotes();
        // The adapter is built before the rows are added, and notifyDataSetChanged runs after
        // setAdapter so the list shows all four rows.
        BaseAdapter adp = new RemoteListAdapter(MainActivity.this, items, R.layout.grade_dvd);
        ListView grid = findViewById(R.id.gridview);
        items.add(new RemoteItem("AC  ", R.drawable.ic_ac, ACList.class));
        items.add(new RemoteItem("Share Us      ", R.drawable.ic_people_black_24dp, ShareUs.class));
        items.add(new RemoteItem("Contact Us   ", R.drawable.ic_email_black_24dp, ReachUs.class));
        // The count is read only while this screen is created, so the label shows the number of
        // rows at that moment.
        items.add(new RemoteItem("(" + countRemotes() + ") Your Remotes",R.drawable.ic_favorite_black_24dp,YourRemoteList.class));
        grid.setAdapter(adp);
        adp.notifyDataSetChanged();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes straight into items, and each row's target class
                // becomes the intent's destination.
                launchIntent = new Intent(MainActivity.this,((RemoteItem)items.get(i)).getTarget());
                // The AC row is recognised by its icon and receives "AC" under STRING_I_NEED.
                if(((RemoteItem)items.get(i)).getIcon() == R.drawable.ic_ac){
                    launchIntent.putExtra("STRING_I_NEED", "AC");
                }
                startActivity(launchIntent);
                // The home screen finishes; the remote screens start MainActivity again when the
                // user leaves them.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Shows the how_to_use text in a plain dialog with 114-pixel padding on each side.
        if (id == R.id.Rate_us) {
            Dialog dialog = new Dialog(MainActivity.this);
            LinearLayout ly = new LinearLayout(MainActivity.this);
            ly.setOrientation(LinearLayout.VERTICAL);
            TextView tv = new TextView(MainActivity.this);
            tv.setText(this.getString(R.string.how_to_use));
            tv.setPadding(114,114,114,114);
            ly.addView(tv);
            dialog.setContentView(ly);
            dialog.show();
        }
        if (id == R.id.Privacy) {
            LayoutInflater li = LayoutInflater.from(MainActivity.this);
            View privacyContent = li.inflate(R.layout.privacy_policy, null);
            TextView text = privacyContent.findViewById(R.id.textmsg);
            // The inflated text view is emptied, and the dialog's own title and message carry the
            // privacy strings.
            text.setText("");
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(this.getString(R.string.privacy_policy));
            builder.setMessage(this.getString(R.string.privacy_subject));
            text.setPadding(114,114,114,114);
            builder.setView(privacyContent);
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Returns the default result even after one of the items above has been handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
