/*
 * Builds one equal-width text tab per page of a ViewPager's adapter and keeps the tabs' selected
 * state in step with the pager. setViewPager must be called after the pager has its adapter, since
 * the tabs come from the adapter's count and titles at that moment; later adapter changes need
 * another call. Taps move the pager, and the page listener then marks the tab.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page title; a tap shows its page, the shown page's tab is selected.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching the listener from a previously set pager stops that pager's page changes from
        // selecting tabs in the rebuilt strip.
        if (this.pager != null && pageChangeListener != null) {
            this.pager.removeOnPageChangeListener(pageChangeListener);
        }
        this.pager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click handler keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the strip's width evenly, e.g. four tabs each take a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // The listener fires only on later changes, so the current page is marked here.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // At most one tab ends up selected, and none if position has no tab.
            getChildAt(i).setSelected(i == position);
        }
    }
}
