/*
 * Wraps the place-map activity: it copies four extras, a single-place flag, a name and two
 * coordinates, into base fields before the base onCreate runs and again whenever setIntent
 * replaces the intent. The activity is registered on its own notifier, and each setContentView
 * overload notifies it, but onViewChanged binds nothing. The builder offers one with-method per
 * extra, and each uses the same key readExtras reads, so a launch through it delivers all four
 * values.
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
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityPlaceMap_
    extends ActivityPlaceMap
    implements HasViews, OnViewChangedListener
{

    /**
     * The activity stays registered here for its lifetime, even though onViewChanged does nothing.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers registration and the base onCreate only. The base onCreate
        // sets fragment_place_map and runs initMap in initLayout.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        // Runs while viewChangeNotifier is current, so the registration inside lands on this
        // instance's notifier.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerListener(Bundle savedInstanceState) {
        // Here extras are read before OnViewChangedNotifier.registerOnViewChangedListener, still ahead of the base onCreate,
        // so isSingle, placeName and both coordinates are available to it.
        readExtras();
        // Registration must still precede super.onCreate so that a content view set there goes
        // through a notifier this activity listens to.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification reaches an empty onViewChanged, so here it only keeps the same call
        // pattern as the other overloads.
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static ActivityPlaceMap_ .PlaceMapIntentBuilder intent(Context context) {
        return new ActivityPlaceMap_ .PlaceMapIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below 5, and only for a first back press, is onBackPressed called
        // here. super.onKeyDown then runs in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The fields change only for keys that are present, and a null extras bundle changes nothing.
     * Defaults therefore come from the base field initialisers or from earlier reads.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isSingle")) {
                // getBoolean returns false if the key holds a value of another type.
                isSingle = extras_.getBoolean("isSingle");
            }
            if (extras_.containsKey("place_name")) {
                placeName = extras_.getString("place_name");
            }
            if (extras_.containsKey("place_lng")) {
                // getDouble returns 0.0 if the key holds a value of another type. For example,
                // withPlaceLng(120.5).withPlaceLat(30.25) stores both as doubles, and these two
                // reads copy 120.5 and 30.25 into the fields.
                placeLng = extras_.getDouble("place_lng");
            }
            if (extras_.containsKey("place_lat")) {
                placeLat = extras_.getDouble("place_lat");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereading after the base call makes the fields follow the new intent, though keys it
        // lacks leave the old values in place.
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are looked up here. The base initLayout sets fragment_place_map before it
        // assigns mapView, and calls initMap itself once the map view is created.
    }

    public static class PlaceMapIntentBuilder
        extends ActivityIntentBuilder<ActivityPlaceMap_ .PlaceMapIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public PlaceMapIntentBuilder(Context context) {
            super(context, ActivityPlaceMap_ .class);
        }

        @Override
        public void startForResult(int flags) {
            // The int is used as the request code. Support fragment, platform fragment and
            // Activity context are tried in turn, and any other context gets startActivity with no
            // result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, flags);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, flags);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, flags, lastOptions); else context.startActivity(intent);
                }
            }
        }

        /**
         * The key "isSingle" must match readExtras. Each with-method returns the builder so the
         * four can be chained before start.
         */
        public ActivityPlaceMap_ .PlaceMapIntentBuilder withIsSingle(boolean isSingle) {
            return super.extra("isSingle", isSingle);
        }

        public ActivityPlaceMap_ .PlaceMapIntentBuilder withPlaceName(String placeName) {
            return super.extra("place_name", placeName);
        }

        /**
         * Longitude and latitude are stored as separate double extras under "place_lng" and
         * "place_lat". Passing them in swapped order gives swapped fields.
         */
        public ActivityPlaceMap_ .PlaceMapIntentBuilder withPlaceLng(double placeLng) {
            return super.extra("place_lng", placeLng);
        }

        public ActivityPlaceMap_ .PlaceMapIntentBuilder withPlaceLat(double placeLat) {
            return super.extra("place_lat", placeLat);
        }

    }

}
