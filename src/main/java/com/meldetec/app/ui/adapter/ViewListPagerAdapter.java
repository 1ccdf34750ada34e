/*
 * Pages through a caller-supplied list of views that are already built. Each page's key object is
 * the view itself, so isViewFromObject compares identity.
 */
package com.meldetec.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public ViewListPagerAdapter(List<View> mViews) {
        // Keeps the caller's list rather than a copy, replacing the empty default list.
        this.views = mViews;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(views.get(position));
    }

    /**
     * Casts the container to ViewPager, so this adapter only works when hosted by a ViewPager.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
