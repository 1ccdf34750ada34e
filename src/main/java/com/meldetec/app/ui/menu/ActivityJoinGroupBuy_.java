package com.meldetec.app.ui.menu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import util.BackPressCounter;
import launch.ActivityLauncher;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Subclass that fills orderCode from the launching intent before ActivityJoinGroupBuy runs.
 */
public final class ActivityJoinGroupBuy_
    extends ActivityJoinGroupBuy
    implements ViewFinder, ExtrasInjectable
{

    private final Injector delegate = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delegate is swapped in around injection and super.onCreate only, then the earlier
        // injector is restored.
        Injector previousInjector  = Injector.swap(delegate);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.swap(previousInjector);
        // Layout is attached after super.onCreate, so setupViews runs only once binding follows
        // this call.
        setContentView(R.layout.fragment_join_groupbuy);
    }

    private void inject(Bundle savedInstanceState) {
        // orderCode is read before injection, so it is available during super.onCreate.
        readIntentExtras();
        Injector.inject(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after each setContentView keeps lookups on the current content.
        delegate.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.bind(this);
    }

    public static ActivityJoinGroupBuy_.JoinGroupBuyBuilder intentBuilder(Context context) {
        return new ActivityJoinGroupBuy_.JoinGroupBuyBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed for the first non-repeated back press only while
        // BackPressCounter.count() is under 5, then still defers to super.
        if ((BackPressCounter.count() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "order_code" key, orderCode keeps its value. A present null value
        // clears it.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("order_code")) {
            orderCode = (extras_.getString("order_code"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent without "order_code" leaves the old orderCode in place.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onViewsBound(ViewFinder finder){
        setupViews();
    }

    public static class JoinGroupBuyBuilder
        extends ActivityLauncher<ActivityJoinGroupBuy_.JoinGroupBuyBuilder>
    {

        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public JoinGroupBuyBuilder(Context context) {
            super(context, ActivityJoinGroupBuy_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, platform fragment second, plain launch last.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, (requestCode));
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, (requestCode));
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public ActivityJoinGroupBuy_.JoinGroupBuyBuilder orderCode(String orderCode) {
            // Same key that readIntentExtras reads.
            return super.extra("order_code", orderCode);
        }

    }

}
