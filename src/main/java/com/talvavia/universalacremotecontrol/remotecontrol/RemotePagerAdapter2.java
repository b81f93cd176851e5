/*
 * Feeds a ViewPager one RemoteFragment2 per title, taking each page's frequency and pattern from
 * the same index of parallel lists. One model and one device are shared by every page. Each page
 * is also given the total page count, so the last one can tell it is last. frequencies and
 * patterns must hold Strings and match titles in length.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class RemotePagerAdapter2 extends FragmentPagerAdapter {

    ArrayList<String> titles;
    private ArrayList frequencies;
    private ArrayList patterns;
    private String model;
    private String device;


    RemotePagerAdapter2(FragmentManager fm, ArrayList<String> titles, ArrayList frequencies,ArrayList patterns,String model,String device) {
        super(fm);
        this.titles = titles;
        this.frequencies=frequencies;
        this.patterns=patterns;
        this.model=model;
        this.device=device;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Passing titles.size() lets a page at position n know it is last when n equals size minus
        // one.
        return RemoteFragment2.newInstance(position, titles.get(position),(String) frequencies.get(position),(String) patterns.get(position),model,device,titles.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
