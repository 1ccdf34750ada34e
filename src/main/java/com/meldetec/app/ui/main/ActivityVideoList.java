/*
 * Shows a list of video beans in a two-column grid. It keeps that list across state restores by
 * writing it to the saved bundle under "videoList" and reading it back in setupList.
 */
package com.meldetec.app.ui.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.core.AbstractActivity;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import com.meldetec.app.ui.adapter.AdapterVideoList;

@EActivity
public class ActivityVideoList extends AbstractActivity {

    @ViewById
    RecyclerView videoRecyclerView;

    @Extra
    List<HomeSignupDeatilBean.DataBean.VideoListBean> videoList;

    private AdapterVideoList videoAdapter;
    private Bundle savedBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that setupList, which runs later once the views are bound, can prefer the saved
        // list over the one from the intent.
        savedBundle = savedInstanceState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The list must implement Serializable for this cast to succeed.
        outState.putSerializable("videoList", (Serializable) videoList);
        super.onSaveInstanceState(outState);
    }

    @AfterViews
    void initViews() {
        setupTitle();
        setupList();
    }


    private void setupTitle() {

        setTitleText("全部视频");
    }

    private void setupList() {
        if (savedBundle != null) {
            videoList = (List<HomeSignupDeatilBean.DataBean.VideoListBean>) savedBundle.getSerializable("videoList");
        }
        videoAdapter = new AdapterVideoList(videoList);

        // Two spans per row: five videos fill three rows, the last holding one item.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        videoRecyclerView.setLayoutManager(layoutManager);

        videoRecyclerView.setAdapter(videoAdapter);
    }
}
