/*
 * Backs a fragment pager with the caller's list: position n returns the list's n-th fragment, and
 * the page count is the list size.
 */
package com.meldetec.app.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds the caller's list reference rather than a copy.
     */
    private List<Fragment> fragments;



    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
