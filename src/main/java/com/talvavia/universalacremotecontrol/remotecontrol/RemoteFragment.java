/*
 * Builds the page of one saved remote. newInstance stores only the title in the arguments.
 * onCreateView queries the remote table for rows whose fragment equals that title and adds one
 * Button per row, labelled with button_fragment. Each button's click listener is an IrTransmitter
 * built from that row's main_frame and parsed frequency.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.talvavia.universalacremotecontrol.R;

import database.DatabaseHelper;

/**
 * The page of one saved remote: a button for each of its rows in the remote table, which sends
 * that row's frame at its frequency.
 */
public class RemoteFragment extends Fragment {

    /**
     * The page reads back only the title, which must equal the fragment column of the rows it
     * should show.
     */
    public static RemoteFragment newInstance(int position, String title, String frequency, String pattern, String model, String device) {
        RemoteFragment remoteFragment = new RemoteFragment();
        Bundle args = new Bundle();
        args.putString("someTitle", title);
        remoteFragment.setArguments(args);
        return remoteFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_remote, container, false);
        SQLiteDatabase database = new DatabaseHelper(getActivity()).getReadableDatabase();
        // The column array fixes the cursor indexes used below: 0 is the label, 1 the frame and 2
        // the frequency. Ordering by _id keeps the buttons in the order their rows were inserted.
        Cursor cursor = database.query("remote", new String[] {"button_fragment", "main_frame", "frequency"},
                "fragment = ?", new String[] {getArguments().getString("someTitle")}, null, null, "_id");
        while (cursor.moveToNext()) {
            Button button = new Button(getActivity());
            button.setText(cursor.getString(0));
            int carrierFrequency;
            try {
                // A stored text of "36000" becomes 36000 here.
                carrierFrequency = Integer.parseInt(cursor.getString(2));
            } catch (NumberFormatException e) {
                // An empty, null or unparseable frequency falls back to 38000 Hz, as on a code-set page.
                carrierFrequency = 38000;
            }
            // The frame and frequency are read from the cursor now, so each listener keeps its own
            // values after the cursor is closed.
            button.setOnClickListener(new IrTransmitter(getActivity(), carrierFrequency, cursor.getString(1), rootView));
            rootView.addView(button);
        }
        // Both cursor and database are closed before returning, because the buttons no longer read
        // from them.
        cursor.close();
        database.close();
        return rootView;
    }
}
