/*
 * Shows a route as a list of strings passed in the launching intent. onCreate swaps in
 * viewNotifier, registers this activity and loads extras, calls the superclass, restores the
 * previous notifier and then sets the layout, which notifies viewNotifier and leads to
 * onViewChanged. That callback binds recyclerView and calls initViews, so routeItems has already
 * been read by then. The builder writes the list under "mStringList", the key loadExtras reads.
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

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityViewRoute_ extends ActivityViewRoute
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Holds the earlier notifier so it can be restored; registration in between goes to
        // viewNotifier.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
        setContentView(R.layout.activity_view_route);
    }

    private void initInjections(Bundle savedInstanceState)
    {
        // Registration must happen while viewNotifier is installed; loadExtras then sets
        // routeItems before super.onCreate runs.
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

    public static ViewRouteIntentBuilder createIntentBuilder(Context context)
    {
        return new ViewRouteIntentBuilder(context);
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
        // Null if the layout lacks R.id.recyclerview; bound before initViews so it can fill the
        // list.
        recyclerView = (RecyclerView)viewfinder.findViewById(R.id.recyclerview);
        initViews();
    }

    private void loadExtras()
    {
        // getExtras gives null for an intent without extras; a missing "mStringList" leaves
        // routeItems as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("mStringList"))
            {
                // Cast to a raw ArrayList, so a list of another class fails here.
                routeItems = (java.util.ArrayList)extras_.getSerializable("mStringList");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Rereads routeItems for the new intent; the list view is not rebuilt.
        loadExtras();
    }

    public static class ViewRouteIntentBuilder extends ActivityIntentBuilder<ViewRouteIntentBuilder>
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
                    // options; any other context starts plainly and the request code is lost.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ViewRouteIntentBuilder withStringList(List<String> stringList)
        {
            // The Serializable cast throws ClassCastException at this call if the list does not
            // implement it. Example: a three-item ArrayList stored here comes back as routeItems
            // with three entries.
            return super.extra("mStringList", (Serializable)stringList);
        }

        public ViewRouteIntentBuilder(Context context)
        {
            super(context, ActivityViewRoute_.class);
        }
    }

}
