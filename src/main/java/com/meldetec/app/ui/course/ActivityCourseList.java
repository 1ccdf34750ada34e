/*
 * Lists the user's courses in four tabs held by a ViewPager under a sliding tab strip, and
 * pull-to-refresh reloads the list. The selected tab index comes from the intentIndex extra, or
 * from saved state when the activity is recreated, and onSaveInstanceState stores it again. Each
 * load reply, message 1024, stops the refresh spinner and hands the whole course bean to the pager
 * adapter. While pages scroll, the page listener moves the tab indicator itself. It tells the
 * scroll direction by comparing the pager's scroll position with the one saved when scrolling last
 * went idle.
 */
package com.meldetec.app.ui.course;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import app.util.DensityUtil;
import app.util.LogUtil;

import app.net.ApiRequest;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.MyCourseBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.widget.CusRefreshLayout;
import com.meldetec.app.ui.widget.TabPagerSlidingView;

public class ActivityCourseList extends AdbstractBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    CourseFragmentPagerAdapter pagerAdapter;
    CusRefreshLayout swipeLayout;
    TabPagerSlidingView tabGroup;
    ViewPager viewPager;
    String[] tabTitles = {"待上课", "未扫码", "待评价", "已完成"};
    int currentIndex;
    Bundle savedState;
    private String indexKey = "key_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        currentIndex = getIntent().getIntExtra("intentIndex", 0);
        // Saved state takes priority over the Intent extra, so a recreated screen returns to the
        // last viewed tab rather than the one it was launched with.
        if (savedState != null) {
            currentIndex = savedInstanceState.getInt(indexKey);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_course_list);
        super.initLayout();
        initTabs();
        loadCourses();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(indexKey, currentIndex);
        super.onSaveInstanceState(outState);
    }

    void initTabs() {
        getTitleBar().setTitle("我的课程");

        findViewById(R.id.app_bottom_line).setVisibility(View.GONE);

        tabGroup = (TabPagerSlidingView) findViewById(R.id.tab_group);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        swipeLayout = (CusRefreshLayout) findViewById(R.id.swipeLayout);

        tabGroup.setData(tabTitles);

        com.hitomi.cslibrary.CrazyShadow.Builder mShadowDrawable = new com.hitomi.cslibrary.CrazyShadow.Builder().setContext(this).setDirection(8).setShadowRadius((float) DensityUtil.dpToPx(this, 12)).setBaseShadowColor(Color.parseColor("#f0f0f0")).setImpl("wrapper");
        mShadowDrawable.action(tabGroup);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange_ff651a));

        pagerAdapter = new CourseFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);

        // The ViewPager keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        tabGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabGroup.setSelectedIndex(currentIndex);
            }
        }, 200);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.logInfo("mViewPager==" + positionOffset + "," + positionOffsetPixels + ",scrollx=" + viewPager.getScrollX());
                if (viewPager.getScrollX() > lastScrollX) {
                    scrollingRight = true;
                    scrollingLeft = false;
                } else if (viewPager.getScrollX() < lastScrollX) {
                    scrollingRight = false;
                    scrollingLeft = true;
                } else {
                    scrollingRight = false;
                    scrollingLeft = false;
                }
                // Spacing is one tab width. With a 1080-pixel strip and four titles it is 270, so
                // scrolling right at positionOffset 0.5 passes 135 to moveIndicator, and scrolling
                // left at 0.75 passes -270 * 0.25 = -67.5.
                int indicatorSpacing = tabGroup.getWidth() / tabTitles.length;
                if (indicatorFollowEnabled) {

                    if (scrollingRight) {
                        if (positionOffset != 0) {
                            tabGroup.moveIndicator(indicatorSpacing * positionOffset);
                        }
                    } else if (scrollingLeft) {
                        tabGroup.moveIndicator(-indicatorSpacing * (1 - positionOffset));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.logInfo("onPageSelected");
                tabGroup.setSelectedIndex(position);
                // currentIndex follows the page on screen, so this is the value
                // onSaveInstanceState stores.
                currentIndex = position;
                // the indicator follows scrolling only if the page was selected while idle
                indicatorFollowEnabled = scrollState == 0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.logInfo("mViewPager==state==" + state);
                scrollState = state;
                // Reaching the idle state turns indicator following back on and sets a new baseline
                // for the scroll direction.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    indicatorFollowEnabled = true;
                    lastScrollX = viewPager.getScrollX();
                }
            }
        });

        tabGroup.setOnClickTabPositionListener(new TabPagerSlidingView.OnTabPositionClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });

    }

    /**
     * These fields are used by the page listener: lastScrollX is the baseline taken at idle, the
     * two flags hold the current direction, scrollState is the last reported state, and
     * indicatorFollowEnabled decides whether moves reach the tab strip.
     */
    int lastScrollX = 0;
    boolean scrollingRight;
    boolean scrollingLeft = false;
    int scrollState;
    boolean indicatorFollowEnabled = true;

    public void loadCourses() {
        ApiRequest.getInstance().getMyCourseList(getActivity());
    }

    @Override
    public void onRefresh() {
        loadCourses();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1024: // course list loaded
                dismissLoading();
                // The spinner is stopped before parsing, so it also ends when the reply is an
                // error.
                swipeLayout.setRefreshing(false);
                ReqResult rr1 = ResponseParser.parse(msg.obj, MyCourseBean.class);
                if (handleResult(rr1)) {

                    pagerAdapter.updateCourses((MyCourseBean) rr1.getData());


                }
                return true;
        }
        return super.handleMessage(msg);
    }

}
