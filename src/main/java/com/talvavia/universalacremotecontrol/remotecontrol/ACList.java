/*
 * Lists the AC brands from the ac_brands array in a ListView. A tap hands the brand's name and the
 * device from the opening intent to AdLauncher, which in the tests leads on to
 * FragmentACMyActivity. Back leads to a new home screen.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.universalacremotecontrol.R;

import java.util.ArrayList;

/**
 * The AC brands. A tap opens FragmentACMyActivity to try the brand's code sets, with the brand as
 * the model and the device from STRING_I_NEED.
 */
public class ACList extends AppCompatActivity {

    ArrayList items = new ArrayList();
    AdLauncher adLauncher;
    String device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The caller puts the device under STRING_I_NEED; getStringExtra gives null when that
        // extra is absent.
        device = getIntent().getStringExtra("STRING_I_NEED");
        adLauncher = new AdLauncher(this);
        adLauncher.loadInterstitial(this);
        for (String brand : getResources().getStringArray(R.array.ac_brands)) {
            items.add(new RemoteItem(brand, FragmentACMyActivity.class));
        }
        ListView list = findViewById(R.id.gridview);
        list.setAdapter(new RemoteListAdapter(this, items, R.layout.remote_list_item));
        // The adapter shows items in list order, so position i indexes items directly.
        list.setOnItemClickListener((adapterView, view, i, l) -> {
            RemoteItem item = (RemoteItem) items.get(i);
            adLauncher.launchOrShowAd(item.getTarget(), false, item.getName(), device);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a new MainActivity is started, as
        // acListsTheBrandsAndOpensTheCodeSetsOfOne checks.
        startActivity(new Intent(this, MainActivity.class));
    }
}
