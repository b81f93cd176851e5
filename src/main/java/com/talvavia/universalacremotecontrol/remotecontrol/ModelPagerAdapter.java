/*
 * Feeds a ViewPager one RemoteFragment per title. getItem hands each fragment the frequency,
 * pattern and device stored at the same index, plus the one shared model. The four lists are
 * parallel, and titles alone sets the page count. frequencies, patterns and devices must therefore
 * hold Strings and be at least as long as titles, or getItem fails with a cast or index error.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ModelPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList frequencies;
    private ArrayList patterns;
    private String model;
    private ArrayList devices;

    ModelPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList frequencies,ArrayList patterns,String model,ArrayList devices) {
        super(fm);
        this.titles = titles;
        this.frequencies=frequencies;
        this.patterns=patterns;
        this.model=model;
        this.devices=devices;

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position doubles as the index into every parallel list and is also passed to the
        // fragment.
        return RemoteFragment.newInstance(position, titles.get(position),(String) frequencies.get(position),(String) patterns.get(position),model,(String) devices.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
