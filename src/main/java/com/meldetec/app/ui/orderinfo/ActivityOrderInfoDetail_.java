/*
 * Binds ActivityOrderInfoDetail's views and fills its fields from the launch extras. onCreate
 * installs this activity's own view-change notifier while super.onCreate runs, after the extras
 * sTime, InfoBean and sStatus have been copied into fields. Each setContentView variant then
 * triggers onViewChanged, which looks up eight views by id. The nested IntentBuilder writes the
 * same three keys to launch the screen. Unlike ActivityOrderInfo_, onCreate sets no layout, and
 * onViewChanged calls no setup method.
 */
package com.meldetec.app.ui.orderinfo;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityOrderInfoDetail_ extends ActivityOrderInfoDetail
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is installed as the current notifier. Here that
     * is only this activity.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces. This one is installed first so that
        // the registration in initFromBundle goes to it, and the old one is restored after
        // super.onCreate so later registrations do not land here.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate, so the extra fields are already set, and the listener
        // already registered, when superclass code sets a content view.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, which re-runs onViewChanged and therefore
        // the view lookups.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen with its extras.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 a non-repeated back press calls onBackPressed explicitly. In every case the
        // key is still passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5)
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getRepeatCount() == 0))
                this.onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Delegates unchanged. The method fulfils HasViews, so onViewChanged can look views up
        // through this activity.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // An id missing from the current layout leaves its field null. A view of another type
        // throws ClassCastException.
        timeView = (TextView) viewFinder.findViewById(R.id.time);
        infoDetailView = (TextView) viewFinder.findViewById(R.id.info_detail);
        priceView = (TextView) viewFinder.findViewById(R.id.price);
        container = (LinearLayout) viewFinder.findViewById(R.id.container);
        imageView = (SFImageView) viewFinder.findViewById(R.id.image);
        descView = (TextView) viewFinder.findViewById(R.id.desc);
        titleView = (TextView) viewFinder.findViewById(R.id.title);
        statusView = (TextView) viewFinder.findViewById(R.id.status);
    }

    /**
     * Only keys that are present are copied. Absent keys leave the fields as they are, so
     * InfoBean's string goes to comboInfoJson only when it was supplied.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("sTime")) {
                this.time = extras_.getString("sTime");
            }
            if (extras_.containsKey("InfoBean")) {
                this.comboInfoJson = extras_.getString("InfoBean");
            }
            if (extras_.containsKey("sStatus")) {
                this.status = extras_.getString("sStatus");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replacement intent updates the fields, but the views are not rebound.
        readExtras();
    }

    /**
     * Builds the launch intent and its extras through ActivityIntentBuilder.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityOrderInfoDetail_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, then the context itself.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    // With a non-Activity context, requestCode is ignored and no result comes
                    // back.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        /**
         * The three setters use the same keys that readExtras looks for.
         */
        public IntentBuilder setTime(String sTime) {
            return super.extra("sTime", sTime);
        }

        public IntentBuilder setInfoBean(String infoBean) {
            return super.extra("InfoBean", infoBean);
        }

        public IntentBuilder setStatus(String sStatus) {
            return super.extra("sStatus", sStatus);
        }
    }
}
