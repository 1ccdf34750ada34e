/*
 * Serves the four CourseFragment pages of a ViewPager, one for each course list in MyCourseBean,
 * with type arguments 1 to 4 for positions 0 to 3. The latest data is kept in courseData so that
 * updateCourses can push it into every page, creating any page that does not exist yet.
 * instantiateItem takes the fragment the FragmentManager actually returns and pushes the data
 * again, so pages restored by the framework also receive their lists.
 */
package com.meldetec.app.ui.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meldetec.app.bean.MyCourseBean;
import com.meldetec.app.ui.main.fragment.personalCenter.course.CourseFragment;

/**
 * 课程fragment 适配器
 */
public class CourseFragmentPagerAdapter extends FragmentPagerAdapter {

    private CourseFragment waitingFragment, noCodeScanFragment, waitEvaluationFragment, finishedFragment;
    /**
     * Last data passed to updateCourses; it is null until the first call and is reused by
     * instantiateItem.
     */
    MyCourseBean courseData;

    public CourseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 更新我的课程数据
     */
    public void updateCourses(MyCourseBean data) {
        // Stored before the fragments are ensured, so pages instantiated later can be filled from
        // it.
        courseData = data;
        if (waitingFragment == null) {
            waitingFragment = new CourseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            waitingFragment.setArguments(bundle);
        }

        if (noCodeScanFragment == null) {
            noCodeScanFragment = new CourseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            noCodeScanFragment.setArguments(bundle);
        }

        if (waitEvaluationFragment == null) {
            waitEvaluationFragment = new CourseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            waitEvaluationFragment.setArguments(bundle);

        }
        if (finishedFragment == null) {
            finishedFragment = new CourseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            finishedFragment.setArguments(bundle);

        }

        // With null data the fragments are still created, but no lists are pushed into them.
        if (courseData != null) {
            // Position order is waiting, not yet scanned, waiting for evaluation, finished,
            // matching types 1 to 4.
            waitingFragment.setCourseList(courseData.getWaitcourse());
            noCodeScanFragment.setCourseList(courseData.getNocodescan());
            waitEvaluationFragment.setCourseList(courseData.getWaitevaluation());
            finishedFragment.setCourseList(courseData.getFinishcourse());
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return null; getCount keeps the pager within that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (waitingFragment == null) {
                    waitingFragment = newCourseFragment(1);
                }
                fragment = waitingFragment;

                break;
            case 1:
                if (noCodeScanFragment == null) {
                    noCodeScanFragment = newCourseFragment(2);
                }
                fragment = noCodeScanFragment;
                break;
            case 2:
                if (waitEvaluationFragment == null) {
                    waitEvaluationFragment = newCourseFragment(3);
                }
                fragment = waitEvaluationFragment;
                break;
            case 3:
                if (finishedFragment == null) {
                    finishedFragment = newCourseFragment(4);
                }
                fragment = finishedFragment;
                break;
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already attached under this position's tag and
        // only calls getItem when none exists, so after recreation the returned instance can
        // differ from the field.
        Object item = super.instantiateItem(container, position);
        switch (position) {
            case 0:
                waitingFragment = (CourseFragment) item;
                break;
            case 1:
                noCodeScanFragment = (CourseFragment) item;
                break;
            case 2:
                waitEvaluationFragment = (CourseFragment) item;
                break;
            case 3:
                finishedFragment = (CourseFragment) item;
                break;
        }
        if (courseData != null) {
            // Refills all four fragments, not only this position's, each time any page is
            // instantiated.
            updateCourses(courseData);
        }
        return item;
    }

    private CourseFragment newCourseFragment(int type) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the four cases handled in getItem and instantiateItem.
        return 4;
    }


}
