/*
 * Shows the strings passed in the "items" extra as a RecyclerView list whose rows slide in from
 * the right.
 */
package com.meldetec.app.ui.place;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;

import java.util.ArrayList;

public class ActivityViewRoute extends AdbstractBaseActivity{

    ArrayList<String> routeItems;
    RecyclerView recyclerView;
    private ViewRouteListAdapter routeAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_view_route);
        super.initLayout();
        initViews();
    }

    void initViews() {

        getTitleBar().setTitle("查看路线");
        findViewById(R.id.app_bottom_line).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without the extra, routeItems stays null, and that null is what the adapter receives.
        if (getIntent().hasExtra("items")) {
            routeItems = (ArrayList<String>) getIntent().getSerializableExtra("items");
        }
        // The adapter is attached 300 ms later; isFirstOnly(false) replays the slide-in each time
        // a row comes into view, not only the first time.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                routeAdapter = new ViewRouteListAdapter(routeItems);
                routeAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
                routeAdapter.isFirstOnly(false);
                recyclerView.setAdapter(routeAdapter);
            }
        },300);
    }
}
