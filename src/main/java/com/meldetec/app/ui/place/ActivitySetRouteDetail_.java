/*
 * Runs the route and station setup screen: it reads a route name, an integer intent type and a
 * route id from the launching intent, binds ten views and sends clicks from four of them to one
 * onClick handler. onCreate swaps in viewNotifier, registers this activity and loads extras, calls
 * the superclass, restores the previous notifier and then sets the layout, which triggers
 * onViewChanged. The builder can start from a Context or from a support Fragment, and with a
 * fragment the result returns to it.
 */
package com.meldetec.app.ui.place;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivitySetRouteDetail_ extends ActivitySetRouteDetail
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Keeps the notifier that was current so it can be restored once super.onCreate returns.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
        setContentView(R.layout.activity_set_route_detail);
    }

    private void initInjections(Bundle savedInstanceState)
    {
        // Registration goes to viewNotifier because it is installed at this point, and extras are
        // read before the superclass runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so the lookups and listener setup in
        // onViewChanged see the new views.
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

    public static SetRouteDetailIntentBuilder createIntentBuilder(Context context)
    {
        return new SetRouteDetailIntentBuilder(context);
    }

    public static SetRouteDetailIntentBuilder createIntentBuilder(Fragment fragment)
    {
        // Takes a support-library Fragment; the builder keeps it so startForResult can deliver
        // results to that fragment.
        return new SetRouteDetailIntentBuilder(fragment);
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

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Views come from the layout just set; an id the layout lacks yields null, and a view of
        // another type makes the cast throw.
        tvYes = (TextView)viewfinder.findViewById(R.id.tv_yes);
        routeStationLayout = (LinearLayout)viewfinder.findViewById(R.id.ll_route_staion);
        needPickLayout = (LinearLayout)viewfinder.findViewById(R.id.ll_need_pick);
        tvStationName = (TextView)viewfinder.findViewById(R.id.tv_station_name);
        tvSelectStation = (TextView)viewfinder.findViewById(R.id.tv_select_station);
        setRouteLayout = (RelativeLayout)viewfinder.findViewById(R.id.rl_set_route);
        tvSelectRoute = (TextView)viewfinder.findViewById(R.id.tv_select_route);
        setStationLayout = (RelativeLayout)viewfinder.findViewById(R.id.rl_set_station);
        tvNo = (TextView)viewfinder.findViewById(R.id.tv_no);
        tvRouteName = (TextView)viewfinder.findViewById(R.id.tv_route_name);
        // All four listeners forward to the same onClick(View), so that method must tell clicks
        // apart by the view it gets; a view that was not found gets no listener.
        if (setRouteLayout != null)
        {
            setRouteLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    ActivitySetRouteDetail_.this.onClick(view);
                }
            });
        }
        if (tvYes != null)
        {
            tvYes.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    ActivitySetRouteDetail_.this.onClick(view);
                }
            });
        }
        if (tvNo != null)
        {
            tvNo.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    ActivitySetRouteDetail_.this.onClick(view);
                }
            });
        }
        if (setStationLayout != null)
        {
            setStationLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    ActivitySetRouteDetail_.this.onClick(view);
                }
            });
        }
        // initViews runs after the listeners are attached, with all ten fields bound.
        initViews();
    }

    private void loadExtras()
    {
        // With no extras nothing changes; each of the three keys is read on its own, so a missing
        // one leaves only its field as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("mRouteName"))
            {
                routeName = extras_.getString("mRouteName");
            }
            if (extras_.containsKey("intentType"))
            {
                // getInt reads an int value stored under "intentType".
                intentType = extras_.getInt("intentType");
            }
            if (extras_.containsKey("intentRouteId"))
            {
                intentRouteId = extras_.getString("intentRouteId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Reloads the three fields for a new intent; views and listeners are left as they are.
        loadExtras();
    }

    public static class SetRouteDetailIntentBuilder extends ActivityIntentBuilder<SetRouteDetailIntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        // Starts through the fragment when one was given, else through the context
        @Override
        public void startForResult(int requestCode)
        {
            // A fragment stored by the Fragment constructor takes priority, so its
            // onActivityResult receives the request code.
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
                    // options; any other context starts plainly and the request code is lost.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public SetRouteDetailIntentBuilder withRouteName(String routeName)
        {
            // Example: withRouteName("A") puts "A" under "mRouteName", which loadExtras copies
            // into routeName.
            return super.extra("mRouteName", routeName);
        }

        public SetRouteDetailIntentBuilder withIntentType(int intentType)
        {
            return super.extra("intentType", intentType);
        }

        public SetRouteDetailIntentBuilder withIntentRouteId(String intentRouteId)
        {
            // Written under "intentRouteId", the key loadExtras reads into intentRouteId.
            return super.extra("intentRouteId", intentRouteId);
        }

        public SetRouteDetailIntentBuilder(Context context)
        {
            super(context, ActivitySetRouteDetail_.class);
        }

        public SetRouteDetailIntentBuilder(Fragment fragment)
        {
            // fragment.getActivity() serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ActivitySetRouteDetail_.class);
            // Stored so startForResult launches through the fragment.
            supportFragment = fragment;
        }
    }

}
