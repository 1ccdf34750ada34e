/*
 * Shows the exam process steps as a vertical list: during initLayout the screen sets up a
 * RecyclerView with ReservationPathAdapter and fills it once with the items that
 * ReservationPathPresenter builds.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination.flowPath;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseActivity2;

import app.mvp.BaseActivityPresenter;

public class ReservationPathActivity extends UIBaseActivity2<ReservationPathPresenter> {


    private RecyclerView pathRecycler;
    private ReservationPathAdapter pathAdapter;

    @Override
    public BaseActivityPresenter<Activity> createPresenter() {
        return new ReservationPathPresenter();
    }

    @Override
    protected void initLayout() {
        // The layout must be set before super.initLayout() and before findViewById, because the view
        // lookups below depend on it.
        setContentView(R.layout.vip_card_reservation_examination_path_activity_layout);
        super.initLayout();
        getTitleBar().setTitle(getString(R.string.vip_card_examination_process));
        setTitleColor(R.color.black_737373);
        pathRecycler = findViewById(R.id.reservation_path_recycleview);
        pathRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and gets its items through setNewData below, after it is
        // attached to the RecyclerView.
        pathAdapter = new ReservationPathAdapter(null);
        pathRecycler.setAdapter(pathAdapter);

        // Items are built once here; nothing else in this activity refreshes them.
        pathAdapter.setNewData(getPresenter().buildPathItems());
    }
}
