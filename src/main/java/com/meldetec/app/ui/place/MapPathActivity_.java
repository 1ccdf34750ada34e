/*
 * Subclass of MapPathActivity that fills its lat, lng and routeId fields from intent extras before
 * the parent onCreate runs, and calls initMap whenever a content view is set. The nested
 * IntentBuilder writes the same extra keys, so a caller chains setLat, setLng and setBusRouteId
 * and then starts this class. onCreate swaps in this instance's notifier so the listener
 * registration in initialize attaches to it.
 */
package com.meldetec.app.ui.place;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads intent extras into MapPathActivity's fields and calls initMap once the
 * content view is set.
 */
public final class MapPathActivity_
        extends com.meldetec.app.ui.place.MapPathActivity
        implements HasViews, OnViewChangedListener{


    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so registerOnViewChangedListener attaches to it.
        // The previous notifier is restored after super.onCreate returns.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Runs before super.onCreate, so the extras are already in the fields when the parent's
        // code runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void initialize(Bundle savedInstanceState) {
        readIntentExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so initMap runs after the views exist, once for
        // each call.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static IntentBuilder newIntentBuilder(Context context) {
        return new MapPathActivity_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 is a first, non-repeated back press routed to onBackPressed before the
        // default handling.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only keys that are present overwrite a field. Missing keys leave the earlier value in place.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("lat")) {
                lat = extras_.getString("lat");
            }
            if (extras_.containsKey("bus_route_id")) {
                routeId = extras_.getString("bus_route_id");
            }
            if (extras_.containsKey("lng")) {
                lng = extras_.getString("lng");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replacement intent's values take effect.
        readIntentExtras();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs each time a content view is set.
        initMap();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<MapPathActivity_.IntentBuilder> {

        private Fragment fragment;

        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MapPathActivity_.class);
        }

        /**
         * Starts from the support fragment if one is set, otherwise from the framework fragment,
         * otherwise from the activity with lastOptions. A plain non-activity context starts the
         * activity without any result.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        /**
         * The extra keys here must match those in readIntentExtras.
         */
        public MapPathActivity_.IntentBuilder setLat(String lat) {
            return super.extra("lat", lat);
        }

        public MapPathActivity_.IntentBuilder setBusRouteId(String busRouteId) {
            return super.extra("bus_route_id", busRouteId);
        }

        public MapPathActivity_.IntentBuilder setLng(String lng) {
            return super.extra("lng", lng);
        }

    }

}
