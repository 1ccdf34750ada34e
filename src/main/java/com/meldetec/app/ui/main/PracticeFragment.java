/*
 * Shows four subject pages in a ViewPager kept in step with a custom tab strip. initViews restores
 * the selected index, sets up the adapter and tabs, and adds a page listener whose scroll
 * callbacks move the tab indicator line, while swipe-state fields decide whether it may follow.
 * Tab clicks and selectSubject move the pager; onPageSelected updates the tab and currentIndex,
 * which onSaveInstanceState stores under indexKey. When the fragment is shown again, the first and
 * fourth pages get onResume called if visible.
 */
package com.meldetec.app.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import logging.Logger;
import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.fragment.exercise.SubjectFourFragment;
import com.meldetec.app.ui.fragment.exercise.SubjectOneFragment;
import com.meldetec.app.ui.widget.TabPagerSlidingCustomView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import eg.c_2;

/**
 * 章节练习
 * 一共4个tab
 */
public class PracticeFragment extends BaseFragment {

    private TabPagerSlidingCustomView tabGroup;
    ViewPager viewPager;
    PracticeFragmentAdapter pagerAdapter;

    private String[] tabKeys = new String[] {"sub_type_one",
            "sub_type_two", "sub_type_three",
            "sub_type_four"};

    // 保存当前tab位置的key
    private String indexKey = "key_index";
    /**
     * Zero-based page index, saved across recreation and used in initViews as the first tab and
     * page.
     */
    private int currentIndex = 0;
    private static c_2 displayOptions = new c_2.a_2()
            .b(true).c(true).a(ImageScaleType.EXACTLY).a(true)
            .e(true).a(R.mipmap.default_usericon)
            .b(R.mipmap.default_usericon).c(R.mipmap.default_usericon).a();

    private String[] tabTitles = {"科目一", "科目二", "科目三", "科目四"};
    /**
     * Read in onPageSelected to decide whether the indicator may keep following scroll offsets.
     */
    int pageScrollState;
    /**
     * Pager scrollX taken when scrolling goes idle; onPageScrolled compares the current scrollX
     * against it to pick a direction.
     */
    int lastScrollX = 0;
    boolean movingForward;
    boolean movingBackward = false;
    /**
     * While false, onPageScrolled leaves the indicator alone; onPageSelected clears it during a
     * drag or settle, and idle sets it again.
     */
    boolean syncTabIndicator = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    public static PracticeFragment newInstance() {
        PracticeFragment ic = new PracticeFragment();
        return ic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subject;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return "PracticeFragment";
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Without saved state, currentIndex keeps its field value, which is 0 unless selectSubject
        // set it before the views existed.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(indexKey);
        }
        tabGroup = (TabPagerSlidingCustomView) findView(R.id.tab_group);
        viewPager = (ViewPager) findView(R.id.viewpager);
        tabGroup.setTabs( tabTitles, currentIndex);
        Logger.log("xxxinitViews");

        pagerAdapter = new PracticeFragmentAdapter(
                getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // With a limit of 3 and four pages, every page is kept alive once created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                Logger.log("mViewPager==" + positionOffset + ","
                        + positionOffsetPixels + ",scrollx="
                        + viewPager.getScrollX());
                // Direction is measured from the scroll position at the last idle, so it flips
                // only if the swipe crosses back over that point.
                if(viewPager.getScrollX() > lastScrollX) {
                    movingForward = true;
                    movingBackward = false;
                } else if(viewPager.getScrollX() < lastScrollX) {
                    movingForward = false;
                    movingBackward = true;
                }  else {
                    movingForward = false;
                    movingBackward = false;
                }
                //用于滚动单个页面时对tab做移动
                int widthPerItem = tabGroup.getWidth() / tabTitles.length;
                if(syncTabIndicator) {
                    if (movingForward) {
                        // 不为0，才更新
                        if (positionOffset != 0) {
                            tabGroup.updateSwipeLineProgress(widthPerItem * positionOffset);
                        }
                    } else if (movingBackward) {
                        tabGroup.updateSwipeLineProgress((-widthPerItem) * (1 - positionOffset));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                Logger.log("onPageSelected");
                tabGroup.setSelectedIndex(position);
                currentIndex = position;
                // A page chosen mid-swipe has already moved the tab through setSelectedIndex, so
                // tracking stops for the rest of that swipe and comes back only at idle.
                syncTabIndicator = false;
                if(pageScrollState == 0) {
                    syncTabIndicator = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.log("mViewPager==state==" + state);
                // 0--代表空闲  1--代表正在拖动  2--代表自动滑动到目标页
                pageScrollState = state;
                if(state == 0) {
                    syncTabIndicator = true;
                    // Resetting the reference here makes the next swipe's direction count from
                    // where the pager came to rest.
                    lastScrollX = viewPager.getScrollX();
                }
            }
        });

        tabGroup.setOnClickTabPositionListener(new TabPagerSlidingCustomView.OnClickTabPositionListener() {

            @Override
            public void onClickTabPosition(int position) {
                // When the page actually changes, onPageSelected then updates the tab and
                // currentIndex.
                viewPager.setCurrentItem(position);
            }
        });
    }


    @Override
    public void initData() {

    }

    /**
     * 跳转到指定科目页
     *
     * @param type 科目序号，从1开始
     */
    public void selectSubject(int type) {
        // type 1 maps to index 0; no range check is made here, so callers must pass 1 to 4.
        currentIndex = type - 1;
        // 已附加到Activity时才切换
        if (getActivity() != null) {
            // When not attached, only currentIndex changes, and initViews later opens on that
            // index.
            tabGroup.setSelectedIndex(currentIndex);
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // initViews reads this key back; without it the pager would reopen on page 0 after
        // recreation.
        outState.putInt(indexKey, currentIndex);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when becoming visible and after initViews has made the adapter; the items at 0
        // and 3 are cast to SubjectOneFragment and SubjectFourFragment, so any other type there
        // throws.
        if (!hidden && pagerAdapter != null) {
            SubjectOneFragment fragment = (SubjectOneFragment) pagerAdapter.getItem(0);
            if (fragment != null && fragment.isVisible()) {
                Logger.log("===subjectone===refresh");
                fragment.onResume();
            }
            SubjectFourFragment fragment4 = (SubjectFourFragment) pagerAdapter.getItem(3);
            if (fragment4 != null && fragment4.isVisible()) {
                Logger.log("===subjectfour===refresh");
                fragment4.onResume();
            }
        }
    }


}
