/*
 * Opens a route selection list fed by a station list and an integer intent type from the launching
 * intent. onCreate installs viewNotifier, registers this activity and loads extras, runs the
 * superclass, restores the earlier notifier, and sets the layout only when the content frame is
 * still empty. Setting the layout notifies viewNotifier, whose callback binds recyclerView and
 * calls initViews. The builder's "mStationList" and "intentType" keys match the ones loadExtras
 * reads.
 */
package com.meldetec.app.ui.place;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.bean.BusRouteDetail;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivitySelectRoute_ extends ActivitySelectRoute
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The returned notifier is held so it can be restored; registration in between goes to
        // viewNotifier.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
        // This call goes through the override below, which looks up recyclerView and runs
        // initViews. It is skipped when super.onCreate has already set the content.
        android.view.ViewGroup content = (android.view.ViewGroup) findViewById(android.R.id.content);
        // A null content frame counts as empty. Example: if super.onCreate already set a layout,
        // the frame has one child, so the layout is not inflated a second time and initViews runs
        // once.
        if (content == null || content.getChildCount() == 0)
        {
            setContentView(R.layout.activity_select_route);
        }
    }

    private void initInjections(Bundle savedInstanceState)
    {
        // Registering before super.onCreate lets a layout set by the superclass reach
        // onViewChanged; loadExtras right after fills stations and intentType before the
        // superclass runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached so recyclerView can be found in it.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static SelectRouteIntentBuilder createIntentBuilder(Context context)
    {
        return new SelectRouteIntentBuilder(context);
    }

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Null if the layout lacks R.id.recyclerview; it is bound before initViews uses it.
        recyclerView = (RecyclerView)viewfinder.findViewById(R.id.recyclerview);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On very old platform versions the back key is handled here
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("mStationList"))
            {
                // The value is cast to a raw ArrayList, so a list of another class fails this
                // cast.
                stations = (java.util.ArrayList)extras_.getSerializable("mStationList");
            }
            if (extras_.containsKey("intentType"))
            {
                // getInt reads an int; the field changes only when the key is present, otherwise
                // it keeps its earlier value.
                intentType = extras_.getInt("intentType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Rereads extras for the new intent; the list views are not rebuilt.
        loadExtras();
    }

    public static class SelectRouteIntentBuilder extends ActivityIntentBuilder<SelectRouteIntentBuilder>
    {

        private Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        // Starts through the fragment when one was given, else through the context
        @Override
        public void startForResult(int requestCode)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            {
                if (nativeFragment != null)
                {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else
                {
                    // Without a fragment, an Activity context starts for a result with the saved
                    // options; any other context starts plainly and drops the request code.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public SelectRouteIntentBuilder withStationList(List<BusRouteDetail.StationBean> stationList)
        {
            // The cast to Serializable throws ClassCastException here, when the builder is filled,
            // if the given list does not implement it.
            return super.extra("mStationList", (Serializable)stationList);
        }

        public SelectRouteIntentBuilder withIntentType(int intentType)
        {
            // Example: withIntentType(2) stores 2 under "intentType", which loadExtras reads back
            // into intentType.
            return super.extra("intentType", intentType);
        }

        public SelectRouteIntentBuilder(Context context)
        {
            super(context, ActivitySelectRoute_.class);
        }
    }

}
