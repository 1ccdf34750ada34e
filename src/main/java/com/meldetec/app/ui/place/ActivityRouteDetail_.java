/*
 * Wraps the route-detail activity: it reads a routeId extra into the base field, binds five views,
 * wires two layouts to the activity's onClick and then runs initViews, each time a content view is
 * set. readExtras runs before the base onCreate and again on setIntent. The builder's withRouteId
 * writes the "routeId" key readExtras reads. The two clickable layouts are held only in locals, so
 * the activity reaches them only through the view passed to onClick.
 */
package com.meldetec.app.ui.place;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityRouteDetail_
    extends ActivityRouteDetail
    implements HasViews, OnViewChangedListener
{

    /**
     * A notifyViewChanged on it calls back every listener registered while it was current, this
     * activity among them.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is saved so it can be restored once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading the extras ahead of super.onCreate means routeId is already set when the base
        // class starts.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActivityRouteDetail_ .RouteDetailIntentBuilder intent(Context context) {
        return new ActivityRouteDetail_ .RouteDetailIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fails with ClassCastException if the id maps to another view type, and a
        // missing id gives null.
        ivStar = ((ImageView) hasViews.findViewById(R.id.iv_star));
        tvStartTime = ((TextView) hasViews.findViewById(R.id.tv_start_time));
        // llError and llStar are local and not kept in fields, so after this method they are
        // reachable only through the view passed to onClick.
        LinearLayout llError = ((LinearLayout) hasViews.findViewById(R.id.ll_error));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        tvWholeJourney = ((TextView) hasViews.findViewById(R.id.tv_whole_jourey));
        tvRouteName = ((TextView) hasViews.findViewById(R.id.tv_route_name));
        LinearLayout llStar = ((LinearLayout) hasViews.findViewById(R.id.ll_star));
        // A listener is attached only when the view exists in the current layout. Without it, no
        // click handler is set and nothing fails.
        if (llError!= null) {
            llError.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both layouts forward to the same onClick, which gets the clicked view as its
                    // only argument.
                    ActivityRouteDetail_.this.onClick(view);
                }

            });
        }
        if (llStar!= null) {
            llStar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityRouteDetail_.this.onClick(view);
                }

            });
        }
        // Runs after all fields and listeners are set. A repeat setContentView rebinds the new
        // views and calls initViews again.
        initViews();
    }

    /**
     * routeId is overwritten only when the key exists. For example, withRouteId("r7") makes it
     * "r7". A missing key or a null extras bundle leaves it unchanged, and a non-String value
     * under the key gives null.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("routeId")) {
                routeId = extras_.getString("routeId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent is stored first, so readExtras sees it. An intent without "routeId" keeps
        // the earlier id.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class RouteDetailIntentBuilder
        extends ActivityIntentBuilder<ActivityRouteDetail_ .RouteDetailIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public RouteDetailIntentBuilder(Context context) {
            super(context, ActivityRouteDetail_ .class);
        }

        @Override
        public void startForResult(int flags) {
            // A support fragment is used first, then a platform fragment, then an Activity context
            // with lastOptions. Any other context uses startActivity without a request code.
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
         * The key must stay "routeId" to match readExtras. The builder is returned for chaining
         * before start.
         */
        public ActivityRouteDetail_ .RouteDetailIntentBuilder withRouteId(String routeId) {
            return super.extra("routeId", routeId);
        }

    }

}
