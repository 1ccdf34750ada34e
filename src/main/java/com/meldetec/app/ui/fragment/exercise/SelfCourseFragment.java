/*
 * Course screen that puts a tab strip over a two-page ViewPager titled "待培训" and "已完成". onCreate
 * takes an optional list of order tabs from the "ordertabs" argument, and initViews binds the
 * strip and pager and then calls setupViewPager. The page count and titles come from the fixed
 * two-item array passed to CoursePagerAdapter, so the tabs stay the same whatever the arguments
 * hold.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.bean.SubjectTwoInfo;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelfCourseFragment extends LoadNetFragment {

    private static final String TAG = SelfCourseFragment.class.getSimpleName();
    protected ViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;
    private String[] tabTitles;
    private ArrayList<SubjectTwoInfo.DataBean.OrderTabsBean> orderTabs;

    public static SelfCourseFragment newInstance() {
        return new SelfCourseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // Unchecked cast: a stored value that is not an ArrayList throws ClassCastException
            // here, while the element type is not checked at this point.
            orderTabs = (ArrayList<SubjectTwoInfo.DataBean.OrderTabsBean>) extras.getSerializable("ordertabs");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_course;
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("我的课程", 1);
        tabStrip = findView(R.id.mycourse_pager_tabs);
        viewPager = findView(R.id.mycourse_pager_view);
        setupViewPager();
    }

    private void setupViewPager() {
        List<String> list = new ArrayList<>();
        // A null or empty orderTabs leaves the list empty without error.
        if (orderTabs != null && orderTabs.size() > 0) {
            for (SubjectTwoInfo.DataBean.OrderTabsBean data : orderTabs) {
                list.add(data.getText());
            }
        }
        String[] courseTabTitles  = {"待培训", "已完成"};
        // The limit equals the tab count, 2, so with only two pages both stay created while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(courseTabTitles.length);
        // The child fragment manager ties the pages' fragments to this fragment rather than to the
        // host activity.
        CoursePagerAdapter subjectPagerAdapter = new CoursePagerAdapter(
                getChildFragmentManager(),
                courseTabTitles
        );
        viewPager.setAdapter(subjectPagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResponse(String tag, Object result) {

    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }

    /**
     * Pager adapter that takes its page count and titles from the array given to the constructor;
     * a null array means zero pages.
     */
    private class CoursePagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles;

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitleAt(position);
        }

        public CoursePagerAdapter(FragmentManager fm, String[] tabTitles) {
            super(fm);
            this.tabTitles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles == null ? 0 : tabTitles.length;
        }

        /**
         * No bounds check: the pager only asks for positions below getCount, which reads the same
         * array, so the valid indexes here are 0 and 1.
         */
        public String getTitleAt(int index) {
            return tabTitles[index];
        }

        //这个方法返回了POSITION_NONE，
        //每当数据集改变之后，ViewPager都会重新布局。
        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged every page then counts as gone and is rebuilt through
            // getItem, instead of being kept at its old position.
            return POSITION_NONE;
        }
    }
}
