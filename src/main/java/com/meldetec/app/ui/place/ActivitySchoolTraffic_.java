/*
 * Shows the school traffic screen: it reads a driving id from the launching intent, inflates the
 * layout and binds eight views before initViews runs. onCreate swaps in viewNotifier, registers
 * this activity and loads extras, calls the superclass, restores the previous notifier, then sets
 * the layout, whose notify call leads to onViewChanged. The builder puts the id under
 * "driving_id", the key loadExtras reads.
 */
package com.meldetec.app.ui.place;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.nice_view.ViewPicturePage;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivitySchoolTraffic_ extends ActivitySchoolTraffic
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Keeps the notifier that was current so it can be put back; listeners registered in
        // between attach to viewNotifier.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // drivingId is loaded here, before super.onCreate, so the superclass already sees it.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
        // Setting the layout fires viewNotifier, so the eight views are bound and initViews runs
        // before onCreate returns.
        setContentView(R.layout.activity_school_traffic);
    }

    private void initInjections(Bundle savedInstanceState)
    {
        // Because registration happens before super.onCreate, a layout set by the superclass
        // already reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies after the view tree exists; onViewChanged depends on findViewById returning
        // views from this layout.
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

    public static SchoolTrafficIntentBuilder createIntentBuilder(Context context)
    {
        return new SchoolTrafficIntentBuilder(context);
    }

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // A lookup gives null if the id is absent from the layout, and the cast throws
        // ClassCastException if the view has another type.
        appBarLayout = (AppBarLayout)viewfinder.findViewById(R.id.app_bar_layout);
        marqueeView = (SimpleMarqueeView)viewfinder.findViewById(R.id.simpleMarqueeView);
        recyclerView = (RecyclerView)viewfinder.findViewById(R.id.recyclerview);
        schoolAddressView = (TextView)viewfinder.findViewById(R.id.tv_school_address_value);
        trafficInfoView = (TextView)viewfinder.findViewById(R.id.tv_traffic_info_value);
        tipLayout = (LinearLayout)viewfinder.findViewById(R.id.ll_tip);
        trafficInfoLayout = (LinearLayout)viewfinder.findViewById(R.id.ll_traffic_info);
        schoolAddressLayout = (LinearLayout)viewfinder.findViewById(R.id.ll_school_address);
        // initViews runs last, after all eight fields hold views from the current layout.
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
        // After any back handling the event still goes to the superclass, whose result is
        // returned.
        return super.onKeyDown(keyCode, event);
    }

    private void loadExtras()
    {
        // With no extras nothing changes; when "driving_id" is missing, drivingId keeps its
        // earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("driving_id"))
            {
                drivingId = extras_.getString("driving_id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Refreshes drivingId from a new intent without rebinding views or rerunning initViews.
        loadExtras();
    }

    public static class SchoolTrafficIntentBuilder extends ActivityIntentBuilder<SchoolTrafficIntentBuilder>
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
                    // With no fragment, an Activity context starts for a result with the saved
                    // options; any other context starts plainly and the request code is lost.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public SchoolTrafficIntentBuilder withDrivingId(String drivingId)
        {
            // Example: withDrivingId("7") puts "7" under "driving_id", and loadExtras then sets
            // drivingId to "7".
            return super.extra("driving_id", drivingId);
        }

        public SchoolTrafficIntentBuilder(Context context)
        {
            super(context, ActivitySchoolTraffic_.class);
        }
    }

}
