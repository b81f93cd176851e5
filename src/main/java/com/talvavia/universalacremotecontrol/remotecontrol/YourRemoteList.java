/*
 * Lists saved remotes read from the fragment_menu_name table and opens the chosen one in its
 * target screen, passing its list position as the "STRING_I_NEED" extra. onCreate creates
 * remoteItems, fills it from the database and then builds the ListView adapter over it. When rows
 * exist, the empty-state text and add button are hidden. A banner is loaded through AdLauncher
 * into the getView view.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.talvavia.universalacremotecontrol.R;

import java.util.ArrayList;

import database.DatabaseHelper;

public class YourRemoteList extends AppCompatActivity implements MaxAdViewAdListener {

    RemoteListAdapter remoteAdapter;
    AdLauncher adHelper;
    ArrayList remoteItems;
    Intent selectedIntent;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Boolean isAdLoaded = false;
    Boolean itemClicked = false;
    ArrayList pendingItems = new ArrayList();
    ArrayList pendingNames = new ArrayList();
    Boolean isLoading = false;


    /**
     * Walks the cursor from the last row back to the first, so rows come out in reverse of query
     * order: rows A, B, C become list items C, B, A. Each item names its remote_fragment value and
     * targets FragmentLoadACTempleteActivity. With zero rows nothing is added and the empty-state
     * views stay visible.
     */
    private void loadRemotesFromDb() {
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        String[] projection = {"_id", "remote_fragment", "device"};
        Cursor cursor = database.query("fragment_menu_name", projection, "_ID", null, null, null, null);
        if (cursor.getCount() > 0) {
            findViewById(R.id.text).setVisibility(View.GONE);
            findViewById(R.id.add).setVisibility(View.GONE);
            cursor.moveToLast();
            String remoteName = cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment"));
            remoteItems.add(new RemoteItem(remoteName, FragmentLoadACTempleteActivity.class));
            while (cursor.moveToPrevious()) {
                remoteName = cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment"));
                remoteItems.add(new RemoteItem(remoteName, FragmentLoadACTempleteActivity.class));
            }
        }
        // The cursor and database are closed here, so later code reads only the names already
        // copied into remoteItems.
        cursor.close();
        database.close();
    }

    private void setupRemoteList() {
        remoteAdapter = new RemoteListAdapter(this, remoteItems, R.layout.remote_list_item);
        ListView listView = findViewById(R.id.list_product);
        listView.setAdapter(remoteAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemClicked = true;
                // The extra carries the list position, not a row id: with items C, B, A, tapping B
                // sends "1".
                selectedIntent = new Intent(YourRemoteList.this, ((RemoteItem) remoteItems.get(i)).getTarget());
                selectedIntent.putExtra("STRING_I_NEED", "" + i);
                startActivity(selectedIntent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs and MainActivity is then started.
        super.onBackPressed();
        startActivity(new Intent(this,MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_save);
        // Must exist before loadRemotesFromDb, which appends to it.
        remoteItems = new ArrayList<>();
        adHelper = new AdLauncher(this);
        View view = findViewById(R.id.getView);
        adHelper.loadBanner(view);
        loadRemotesFromDb();
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIntent = new Intent(YourRemoteList.this, MainActivity.class);
                startActivity(selectedIntent);
            }
        });
        // Runs after loading, so the adapter and click handler see the filled list.
        setupRemoteList();

    }

    /**
     * The MaxAdViewAdListener callbacks have empty bodies, so ad events change nothing on this
     * screen.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
