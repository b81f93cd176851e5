package com.talvavia.universalacremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per entry in titles. titles, keys and devices are parallel lists read at the same
 * position, so keys and devices must be at least as long as titles.
 */
public class RemotePagerAdapter extends FragmentPagerAdapter {
    private ArrayList titles;
    private ArrayList keys;
    private ArrayList devices;
    private String deviceType;
    private String remoteType;

    RemotePagerAdapter(FragmentManager fm, ArrayList titles, ArrayList keys, ArrayList devices, String deviceType, String remoteType) {
        super(fm);
        this.titles = titles;
        this.keys = keys;
        this.devices = devices;
        this.deviceType = deviceType;
        this.remoteType = remoteType;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment gets its own position and entries, the two shared type strings, and the
        // total page count.
        return RemoteFragment2.newInstance(position, (String) titles.get(position), (String) keys.get(position), (String) devices.get(position), deviceType, remoteType, titles.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles entries are cast to CharSequence. Any other type fails here.
        return (CharSequence) titles.get(position);
    }
}
