/*
 * Binds ActivityOrderInfo's views and starts its setup. onCreate installs this activity's notifier
 * around super.onCreate and then sets the activity_order_info layout. That call reaches
 * onViewChanged, which assigns ten views and then calls setupViews, so the order is loaded once
 * the views exist. setupViews runs after every setContentView call. The nested IntentBuilder
 * launches the screen with no extras.
 */
package com.meldetec.app.ui.orderinfo;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityOrderInfo_ extends ActivityOrderInfo
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's own registration, so notifyViewChanged reaches onViewChanged even
     * after the global notifier is restored.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this notifier is installed. Restoring the previous one
        // afterwards keeps later registrations out of it.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout after super.onCreate fires the injector, which assigns the views and
        // then calls setupViews.
        setContentView(R.layout.activity_order_info);
    }

    /**
     * Registers with whichever notifier is current, which onCreate has just made injector.
     */
    private void registerInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant re-runs the lookups and setupViews, so the order is
        // requested again.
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

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5)
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getRepeatCount() == 0))
                this.onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // An id missing from activity_order_info leaves its field null. A view of another type
        // throws ClassCastException.
        timeView = (TextView) viewFinder.findViewById(R.id.time);
        statusView = (TextView) viewFinder.findViewById(R.id.status);
        orderLayout = (LinearLayout) viewFinder.findViewById(R.id.order);
        tipsView = (TextView) viewFinder.findViewById(R.id.tips);
        tempPriceLayout = viewFinder.findViewById(R.id.temp_price_layout);
        buttonLayout = (LinearLayout) viewFinder.findViewById(R.id.button_layout);
        emptyView = viewFinder.findViewById(R.id.emptyView);
        priceLayout = (LinearLayout) viewFinder.findViewById(R.id.price_layout);
        orderIdText = (TextView) viewFinder.findViewById(R.id.order_id);
        // The id is product_layput, as named in the layout resources.
        productLayout = (LinearLayout) viewFinder.findViewById(R.id.product_layput);
        // Called only after all ten fields are assigned, because setupViews binds a listener on
        // tempPriceLayout and loads data into the layouts.
        setupViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityOrderInfo_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, then an Activity context
            // with lastOptions. Any other context starts the screen without a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }
    }
}
