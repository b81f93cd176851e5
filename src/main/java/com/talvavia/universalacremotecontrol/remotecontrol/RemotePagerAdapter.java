package com.talvavia.universalacremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per entry in titles. titles, frequencies and patterns are parallel lists read at the
 * same position, so frequencies and patterns must be at least as long as titles.
 */
public class RemotePagerAdapter extends FragmentPagerAdapter {
    private ArrayList titles;
    private ArrayList frequencies;
    private ArrayList patterns;
    private String model;
    private String device;

    RemotePagerAdapter(FragmentManager fm, ArrayList titles, ArrayList frequencies, ArrayList patterns, String model, String device) {
        super(fm);
        this.titles = titles;
        this.frequencies = frequencies;
        this.patterns = patterns;
        this.model = model;
        this.device = device;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment gets its own position and entries, the shared model and device, and the
        // total page count.
        return RemoteFragment2.newInstance(position, (String) titles.get(position), (String) frequencies.get(position), (String) patterns.get(position), model, device, titles.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles entries are cast to CharSequence. Any other type fails here.
        return (CharSequence) titles.get(position);
    }
}
