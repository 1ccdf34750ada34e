/*
 * Hosts four subject pages in a ViewPager under a custom tab strip, keeps the selected page index
 * across recreation, and moves the tab indicator while the pager scrolls. The constructor builds
 * the four child fragments once. onInit sets the layout, then initPager binds the views, fills the
 * tabs and adapter, links pager callbacks to the tab strip and links tab clicks back to the pager.
 * currentIndex is shared by onCreate (restored from the bundle), initPager, the page listener,
 * selectPage and onSaveInstanceState. The getters return the same child instances held in the
 * list, some after resetting their load flags.
 */
package com.meldetec.app.ui.main.fragment.practice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import app.mvp.BasePresenter;
import app.util.LogUtil;

import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseFragment2;
import com.meldetec.app.ui.main.MainPagerAdapter;
import com.meldetec.app.ui.main.fragment.practice.subject.SubjectFourFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.SubjectOneFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.three.SubjectThreeFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.two.SubjectTwoFragment;
import com.meldetec.app.ui.widget.TabPagerSlidingCustomView;

import java.util.ArrayList;
import java.util.List;

// 科目页面
public class PracticeFragment extends UIBaseFragment2<PracticePresenter> {

    ViewPager     viewPager;
    MainPagerAdapter pagerAdapter;//viewPager的adapter

    private TabPagerSlidingCustomView tabs;

    private String indexKey = "key_index";

    private int currentIndex = 0;
    /**
     * Last state reported by onPageScrollStateChanged; onPageSelected compares it with
     * SCROLL_STATE_IDLE to decide whether indicator syncing continues.
     */
    int scrollState;
    boolean       scrollingRight;
    /**
     * Pager scrollX recorded when scrolling last went idle; onPageScrolled compares the live
     * scrollX against it to tell the scroll direction.
     */
    int idleScrollX = 0;
    boolean       scrollingLeft = false;
    /**
     * Gates indicator movement in onPageScrolled: it is cleared when a page is selected while the
     * pager is not idle, and set again when the pager returns to idle.
     */
    boolean       syncIndicator = true;

    /**
     * List order is the pager position and tab index (0 to 3); onHiddenChanged and the getters
     * cast items by these positions.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public PracticeFragment() {
        Fragment fragment1 = new SubjectOneFragment();

        Fragment fragment2 = new SubjectTwoFragment();
        Fragment fragment3 = new SubjectThreeFragment();
        Fragment fragment4 = new SubjectFourFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
    }


    public static PracticeFragment newInstance() {
        PracticeFragment fragment = new PracticeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On recreation the saved page is restored; on a fresh start the index stays 0.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(indexKey);
        }
    }


    @Override
    protected void onInit() {
        // The layout is set before initPager runs, because initPager looks up the tab strip and
        // pager in it.
        setContentLayout(R.layout.fragment_subject);
        super.onInit();


        initPager();
    }


    public void initPager() {

        tabs = (TabPagerSlidingCustomView) findViewById(R.id.tab_group);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The tab strip starts at currentIndex, so a restored index selects the same tab that the
        // pager is set to below.
        tabs.setData(tabTitles, currentIndex);
        LogUtil.logInfo("xxxinitViews");

        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);


        // With four pages the farthest neighbour is 3 away, so a limit of 4 keeps every page alive
        // once created.
        viewPager.setOffscreenPageLimit(4);//预加载
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float
                    positionOffset, int positionOffsetPixels) {

                LogUtil.logInfo("mViewPager==" + positionOffset + "," + positionOffsetPixels + ",scrollx=" + viewPager.getScrollX());

                // Direction comes from comparing scrollX with the idle baseline, not from the
                // callback's position; an equal value means no direction, and the indicator is
                // left alone.
                if (viewPager.getScrollX() > idleScrollX) {
                    scrollingRight = true;
                    scrollingLeft = false;
                } else if (viewPager.getScrollX() < idleScrollX) {
                    scrollingRight = false;
                    scrollingLeft = true;
                } else {
                    scrollingRight = false;
                    scrollingLeft = false;
                }

                // Width of one tab slot, e.g. a 1080 px strip over 4 titles gives 270 px.
                int singleTabWidth = tabs.getWidth() / tabTitles.length;

                if (syncIndicator) {
                    if (scrollingRight) {

                        if (positionOffset == 0) {//偏移为0时不移动指示条

                        } else {
                            // Rightward, an offset of 0.5 passes 0.5 × 270 = 135 px to
                            // moveIndicator.
                            tabs.moveIndicator(positionOffset * singleTabWidth);
                        }
                    } else if (scrollingLeft) {
                        // Leftward, the offset falls from 1 toward 0; at 0.75 this passes -270 ×
                        // 0.25 = -67.5 px.
                        tabs.moveIndicator(-singleTabWidth * (1 - positionOffset));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.logInfo("onPageSelected");
                tabs.setSelectedIndex(position);
                currentIndex = position;
                // A selection made while dragging or settling turns syncing off until the next
                // idle state.
                syncIndicator = scrollState == ViewPager.SCROLL_STATE_IDLE;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                LogUtil.logInfo("mViewPager==state==" + state);

                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    syncIndicator = true;

                    // Recorded at idle so the next scroll's direction is measured from the page
                    // where it came to rest.
                    idleScrollX = viewPager.getScrollX();
                }
            }
        });
        tabs.setOnClickTabPositionListener(new TabPagerSlidingCustomView.OnTabPositionClickListener() {

            @Override
            public void onTabClick(int i) {
                // Tab clicks only move the pager; onPageSelected then updates the tab selection
                // and currentIndex.
                viewPager.setCurrentItem(i);
            }
        });


    }

    private String[] subTypeKeys = {"sub_type_one", "sub_type_two", "sub_type_three", "sub_type_four"};

    /**
     * Order must match the fragments list; the length also divides the strip width in
     * onPageScrolled.
     */
    private String[] tabTitles = new String[]{"科目一", "科目二", "科目三", "科目四"};


    @Override
    public BasePresenter<Fragment> createPresenter() {
        PracticePresenter presenter = new PracticePresenter();
        return presenter;
    }


    /**
     * Takes a 1-based page number, e.g. page 3 selects index 2. The views are updated only while
     * attached, but currentIndex is always stored, so it can apply when the pager is built.
     */
    public void selectPage(int page) {
        currentIndex = page - 1;
        if (getActivity() != null) {
            tabs.setSelectedIndex(currentIndex);
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Read back in onCreate under the same key.
        outState.putInt(indexKey, currentIndex);
        super.onSaveInstanceState(outState);
    }


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int cmd = msg.what;

        }
    };


    /**
     * When this fragment is shown again, each child that reports itself visible has onResume
     * called directly, so it reloads its data. This relies on adapter position i holding the
     * list's i-th fragment; the casts depend on that order.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (pagerAdapter != null) {

                SubjectOneFragment subjectOneFragment = (SubjectOneFragment) pagerAdapter.getItem(0);
                if (subjectOneFragment != null && subjectOneFragment.isVisible()) {
                    LogUtil.logInfo("===subjectone===refresh");
                    subjectOneFragment.onResume();
                }
                SubjectTwoFragment subjectTwoFragment = (SubjectTwoFragment) pagerAdapter.getItem(1);
                if (subjectTwoFragment != null && subjectTwoFragment.isVisible()) {
                    subjectTwoFragment.onResume();
                }

                SubjectThreeFragment subjectThreeFragment = (SubjectThreeFragment) pagerAdapter.getItem(2);
                if (subjectThreeFragment != null && subjectThreeFragment.isVisible()) {
                    subjectThreeFragment.onResume();
                }
                SubjectFourFragment subjectFourFragment = (SubjectFourFragment) pagerAdapter.getItem(3);
                if (subjectFourFragment != null && subjectFourFragment.isVisible()) {
                    LogUtil.logInfo("===subjectfour===refresh");
                    subjectFourFragment.onResume();
                }
            }
        }


    }

    /**
     * Clears the child's loaded flag and sets isLoading before calling setUserVisibleHint(true),
     * so the child's visibility hook runs with the reset flags; the list instance itself is
     * returned.
     */
    public SubjectThreeFragment getSubjectThree() {
        SubjectThreeFragment fragment = (SubjectThreeFragment) fragments.get(2);
        fragment.dataLoaded = false;
        fragment.isLoading = true;
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    public SubjectTwoFragment getSubjectTwo() {
        SubjectTwoFragment fragment = (SubjectTwoFragment) fragments.get(1);
        fragment.isInitialized = false;
        fragment.isLoading = true;
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /**
     * Returned as is, with no flag reset, unlike the subject two and three getters.
     */
    public SubjectOneFragment getSubjectOne() {
        SubjectOneFragment fragment = (SubjectOneFragment) fragments.get(0);
        return fragment;
    }

    public SubjectFourFragment getSubjectFour() {
        SubjectFourFragment fragment = (SubjectFourFragment) fragments.get(3);
        return fragment;
    }
}
