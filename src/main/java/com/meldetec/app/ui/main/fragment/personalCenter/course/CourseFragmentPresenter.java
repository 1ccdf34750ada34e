/*
 * Presenter that sends the course fragment's two course requests, each with the fragment's
 * activity and course type, and only while a view is attached.
 */
package com.meldetec.app.ui.main.fragment.personalCenter.course;

import android.support.v4.app.Fragment;

import app.mvp.BasePresenter;
import app.net.ApiRequest;

public class CourseFragmentPresenter extends BasePresenter<Fragment> {

    public void startCourseAction(int type,String id){
        if (isAttached()){
            CourseFragment courseFragment = (CourseFragment)getView();
            ApiRequest.getInstance().submitPreorderOrder(courseFragment.getActivity(),type,id, "2");
        }
    }

    /**
     * The scanned code travels with the course id.
     */
    public void startCourseActionWithExtra(int type,String code,String id){
        if (isAttached()){
            CourseFragment courseFragment = (CourseFragment)getView();
            ApiRequest.getInstance().startEndLesson(courseFragment.getActivity(),type,code, id);
        }
    }
}
