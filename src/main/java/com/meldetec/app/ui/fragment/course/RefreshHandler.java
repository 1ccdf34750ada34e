package com.meldetec.app.ui.fragment.course;

import android.view.View;

import com.meldetec.app.bean.ScheduleInfo;
import com.meldetec.app.config.ApiConfig;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh on the study-progress page: while its list is at the top, a pull (or the page's
 * auto refresh) asks for the progress again (tag "scheduleTag", which the page's onResponse reads).
 */
class RefreshHandler extends PtrDefaultHandler {

    private final PersonalScheduleFragment fragment;

    RefreshHandler(PersonalScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.postRequestWithClass("scheduleTag", ApiConfig.getApiUrl(), fragment.buildParams(), ScheduleInfo.class);
    }
}
