/*
 * Backs a ListView with a list of RemoteItem. getCount and getItem read the held list directly,
 * and getItemId is just the position. getView reuses or inflates the given layout, whose root must
 * be a TextView, and sets the item's name and its left icon on it.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a list of RemoteItem, each in the given layout, a TextView with the item's name and, where
 * it has one, its icon.
 */
public class RemoteListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list is kept by reference, so the adapter shows the same entries as its owner.
     */
    private final ArrayList items;
    private final int layout;

    RemoteListAdapter(Context context, ArrayList items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // The layout's root is cast to TextView, so a layout with any other root fails with a
        // ClassCastException.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        RemoteItem item = (RemoteItem) items.get(i);
        view.setText(item.getName());
        // An icon of 0 sets no drawable, which also clears an icon left on a recycled view.
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        return view;
    }
}
