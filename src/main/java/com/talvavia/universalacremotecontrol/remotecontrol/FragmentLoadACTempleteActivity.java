/*
 * Shows the user's saved remotes as tabs read from the local fragment_menu_name table, and asks
 * the user to rate the app. onCreate loads a banner, starts a Play review request and reads the
 * start page from the intent or saved state. If the table has rows, it builds the pager, marks
 * this screen in the "Activity" preferences and starts a ten-second timer that shows the rating
 * dialog unless the user opted out; with no rows it opens MainActivity instead. Tab taps keep the
 * "Activity" entry set to the current page, and the back, up and add-remote paths clear it before
 * opening MainActivity.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.talvavia.universalacremotecontrol.R;
import database.DatabaseHelper;

import java.util.ArrayList;

public class FragmentLoadACTempleteActivity extends AppCompatActivity {

    ModelPagerAdapter adapter ;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Four raw lists filled in step by setupPager, one entry per saved remote, and passed together
     * to ModelPagerAdapter.
     */
    ArrayList fragmentNames = new ArrayList();
    ArrayList frequencies = new ArrayList();
    ArrayList mainFrames = new ArrayList();
    ArrayList devices = new ArrayList();
    public DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Start page as text from the intent or saved state; getSavedPosition turns it into an index.
     */
    String savedPosition = "0";
    int currentPosition = 0;
    int pagerPosition;
    Intent launchIntent;

    /**
     * Read once in onCreate. The rating timer checks this snapshot, not the live preference.
     */
    Boolean hasRated;

    FallbackRater fallbackRater;

    /**
     * Assigned in onCreate right after setupPager returns. The tab listener writes through it, so
     * it has to exist before any tab callback fires.
     */
    SharedPreferences.Editor prefsEditor;

    AdLauncher bannerHelper;

    ReviewManager reviewManager;
    /**
     * Stays null until the review request succeeds; launchReview falls back to FallbackRater while
     * it is null.
     */
    private ReviewInfo reviewInfo;

    private void setupPager(){
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // Reads the saved remotes, each giving a tab name and a device.
        Cursor cursor = database.query("fragment_menu_name", new String[] {"_id", "remote_fragment", "device"}, "_ID", null, null, null, null);
        if(cursor.getCount() > 0){
            // Starts at the last row and walks backwards, so tabs appear in the reverse of the
            // cursor's order.
            cursor.moveToLast();
            fragmentNames.add(cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment")));
            // Every page gets the same fixed frequency and frame; only the tab name and device
            // come from the table.
            frequencies.add("34000");
            mainFrames.add("127 63 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 48 16 2714");
            devices.add(cursor.getString(cursor.getColumnIndexOrThrow("device")));
            // moveToPrevious returns false once it steps before the first row, which ends the
            // loop.
            while(cursor.moveToPrevious()){
                fragmentNames.add(cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment")));
                frequencies.add("34000");
                mainFrames.add("127 63 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 48 16 2714");
                devices.add(cursor.getString(cursor.getColumnIndexOrThrow("device")));
            }
            cursor.close();
        }
        viewPager = findViewById(R.id.vpPager);
        // Keeps up to ten pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(10);
        tabLayout =  findViewById(R.id.pager_header);
        pagerPosition = viewPager.getCurrentItem();
        adapter = new ModelPagerAdapter(getSupportFragmentManager(),fragmentNames, frequencies, mainFrames, "test", devices);
        // This call runs before any adapter is attached. The call after setupWithViewPager applies
        // the position once pages exist.
        viewPager.setCurrentItem(getSavedPosition());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getSavedPosition());

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the selected tab index in the "Activity" entry, replacing the "0" written
                // by onCreate.
                prefsEditor.putString("", "" + tab.getPosition());
                prefsEditor.apply();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab writes the same index again and logs it.
                prefsEditor.putString("", "" + tab.getPosition());
                prefsEditor.apply();
                Log.v("tessssst", ">>>>>>" + tab.getPosition());
            }
        });
    }
    /**
     * Set by the first back press and reset by a delayed task 20 seconds later.
     */
    boolean backPressedOnce = false;

    private void onReviewInfoReady(@NonNull Task<ReviewInfo> request) {
        // On success the ReviewInfo is kept for launchReview; on failure it stays null.
        if (request.isSuccessful()) {
            Log.v(">>>>>>myTag", "Review can be requested");
            reviewInfo = request.getResult();
        } else {
            Log.v(">>>>>>myTag", "error");
        }
    }

    private static void onReviewFlowComplete(@NonNull Task<Void> task) {
        Log.v(">>>>>>myTag", "Review process completed");
    }

    public void clearCurrentActivity(){
        SharedPreferences sharedPref;
        sharedPref = getSharedPreferences(
                "Activity", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Writing null removes this key, so MainActivity then logs null for it.
        editor.putString("",null);
        editor.apply();
    }
    /**
     * Returns the number of saved remotes; onCreate builds the pager only when this is above zero.
     */
    public int countFragments(){
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("fragment_menu_name", new String[] {"_id", "remote_fragment", "device"}, "_ID", null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    /**
     * Falls back to 0 on any parse failure. "3" gives 3, while null or "abc" throws and gives 0.
     */
    public int getSavedPosition(){
        try{
            currentPosition = Integer.parseInt(savedPosition);
        } catch (Exception e){
            currentPosition = 0;
        }
        return currentPosition;
    }

    public void launchReview(){
        // Uses the Play in-app review flow when both the manager and the review info are ready;
        // otherwise it shows FallbackRater.
        if(reviewManager != null && reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                onReviewFlowComplete(task);
            });
        } else {
            fallbackRater.show(this);
        }
    }

    /**
     * Builds a custom dialog with two text buttons instead of the builder's own buttons.
     */
    public void showRatingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rating, viewGroup, false);
        builder.setView(dialogView);
        builder.setTitle("Is It Working ?");
        final AlertDialog dialog = builder.create();

        TextView buttonRateLater = dialogView.findViewById(R.id.dialog_rating_button_rate_later);
        buttonRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a feedback email through NonIR and closes the dialog. No flag is stored,
                // so the dialog can appear again on a later launch.
                new NonIR().sendFeedbackEmail("", FragmentLoadACTempleteActivity.this);
                dialog.dismiss();
            }
        });

        TextView buttonNeverRate = dialogView.findViewById(R.id.dialog_rating_button_never_rate);
        buttonNeverRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the opt-out flag, so later onCreate calls read hasRated as true and the
                // timer skips the dialog. It then starts the review flow.
                SharedPreferences.Editor editor = getSharedPreferences("haverate",MODE_PRIVATE).edit();
                editor.putBoolean("buffer1", true);
                editor.apply();
                launchReview();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    @Override
    public void onBackPressed() {
        // A second press within the window exits to MainActivity and removes the "Activity" entry.
        if (backPressedOnce) {
            super.onBackPressed();
            launchIntent = new Intent(this, MainActivity.class);
            clearCurrentActivity();
            startActivity(launchIntent);
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit",
                Toast.LENGTH_SHORT).show();
        // Opens a 20-second window for the second press by clearing the flag afterwards.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 20000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_activity_fragment);

        fallbackRater = new FallbackRater(this);

        bannerHelper=new AdLauncher(FragmentLoadACTempleteActivity.this);
        View adView = findViewById(R.id.getView);
        bannerHelper.loadBanner(adView);

        // The review request starts at creation, and reviewInfo stays null until it completes
        // successfully.
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewInfoReady(task));
        request.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("Review", "Review flow failed", e);
            }
        });

        hasRated = getSharedPreferences("haverate",MODE_PRIVATE).getBoolean("buffer1", false);

        // A fresh launch reads the intent extra, and a recreation reads the saved bundle. A
        // missing value leaves null, which getSavedPosition maps to 0.
        if(savedInstanceState == null) {
            Bundle extras =getIntent().getExtras();
            if(extras==null){
                savedPosition = "0";
            }else {
                savedPosition = extras.getString("STRING_I_NEED");
            }
        } else {
            savedPosition=(String)savedInstanceState.getSerializable("STRING_I_NEED");
        }
        // With no saved remotes there is nothing to page through, so MainActivity is opened
        // instead.
        if(countFragments() > 0){
            setupPager();
            //this shared preference stores the current activity of the user
            SharedPreferences sharedPref;
            sharedPref = getSharedPreferences(
                    "Activity", MODE_PRIVATE);
            prefsEditor = sharedPref.edit();
            // Marks this activity as current with page 0. MainActivity logs this entry, and
            // clearCurrentActivity clears it.
            prefsEditor.putString("","0");
            prefsEditor.apply();

            // onFinish fires ten seconds after start. The 20-second tick interval is longer than
            // the whole countdown.
            CountDownTimer countDownTimer = new CountDownTimer(10000,20000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Skips the dialog if the activity is already finishing, and also when the
                    // user has opted out.
                    if(!isFinishing()) {
                        if (!hasRated) {
                            showRatingDialog();
                        }
                    }
                }
            };
            countDownTimer.start();
        } else {
            startActivity(new Intent(FragmentLoadACTempleteActivity.this, MainActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chekable_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.Add_new_remote) {
            Intent intent = new Intent(FragmentLoadACTempleteActivity.this,MainActivity.class);
            clearCurrentActivity();
            startActivity(intent);
        }

        if (id == R.id.Vibration) {
            // Flips the checkbox and saves the new state under "checkbox" in the "Vibration"
            // preferences.
            item.setChecked(!item.isChecked());
            SharedPreferences.Editor editor = getSharedPreferences("Vibration",MODE_PRIVATE).edit();
            editor.putBoolean("checkbox",item.isChecked());
            editor.apply();
            return true;
        }

        // Items not matched above, and Add_new_remote after it opens MainActivity, fall through to
        // the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation exits the same way as the add-remote item and reports the event as
        // handled.
        launchIntent = new Intent(FragmentLoadACTempleteActivity.this, MainActivity.class);
        clearCurrentActivity();
        startActivity(launchIntent);
        return true;
    }
}
