/*
 * Opens the route error feedback screen, takes a routeId from the launching intent and wires its
 * views through the AndroidAnnotations notifier. onCreate installs viewNotifier as the current
 * notifier, reads extras and registers this activity, runs the superclass onCreate, puts the
 * earlier notifier back, and only then sets the layout. Each setContentView overload fires
 * viewNotifier, which calls onViewChanged and so initViews. RouteErrorIntentBuilder writes the
 * same "routeId" key that loadExtras reads, so a caller's value reaches the field.
 */
package com.meldetec.app.ui.place;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityRouteError_ extends ActivityRouteError
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is installed during onCreate are the ones told of
     * every later content change.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier that was current; it is kept in injector so it can
        // be restored once super.onCreate returns.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Extras are read before super.onCreate, so routeId is already set when the superclass
        // runs.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
        setContentView(R.layout.activity_route_error_feedback);
    }

    private void initInjections(Bundle savedInstanceState)
    {
        loadExtras();
        // Registration attaches to whichever notifier is current, which is viewNotifier here, so
        // this must stay between the two replaceNotifier calls in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies only after the superclass has attached the layout, so onViewChanged works on
        // the new view tree.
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

    public static RouteErrorIntentBuilder createIntentBuilder(Context context)
    {
        return new RouteErrorIntentBuilder(context);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On very old platform versions the back key is handled here
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        // After any back handling the key event still goes to the superclass, and its result is
        // returned.
        return super.onKeyDown(keyCode, event);
    }

    private void loadExtras()
    {
        // getExtras gives null when the intent carries no extras, hence the check; if "routeId" is
        // missing, routeId keeps its earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("routeId"))
            {
                routeId = extras_.getString("routeId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Rereads extras so routeId follows the new intent; the views are not rebuilt here.
        loadExtras();
    }

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // No views are looked up for this screen; the callback only runs initViews once a layout
        // is set.
        initViews();
    }

    public static class RouteErrorIntentBuilder extends ActivityIntentBuilder<RouteErrorIntentBuilder>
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
                    // With no fragment, an Activity context starts for a result with any options
                    // kept by the base builder, while any other context just starts the activity
                    // and the request code is dropped.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public RouteErrorIntentBuilder withRouteId(String routeId)
        {
            // Example: withRouteId("r12") stores "r12" under "routeId", and loadExtras copies it
            // into routeId when the activity starts.
            return super.extra("routeId", routeId);
        }

        public RouteErrorIntentBuilder(Context context)
        {
            super(context, ActivityRouteError_.class);
        }
    }

}
