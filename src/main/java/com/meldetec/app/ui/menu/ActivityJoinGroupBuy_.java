/*
 * Subclass of ActivityJoinGroupBuy that sets orderCode from the order_code extra and runs the
 * parent's initViews after each content change. onCreate makes this activity's notifier current,
 * reads the extra, registers for view changes, calls the parent's onCreate and then restores the
 * previous notifier. The setContentView overloads fire the notifier, which calls onViewChanged.
 * setIntent reads the extra again. JoinGroupBuyBuilder makes the matching intent.
 */
package com.meldetec.app.ui.menu;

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

public final class ActivityJoinGroupBuy_
    extends ActivityJoinGroupBuy
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity's own notifier; setContentView fires it and registration reaches it while
     * onCreate keeps it current.
     */
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector  = OnViewChangedNotifier.replaceNotifier(delegate);
        inject(savedInstanceState);
        // Because injection has already run, orderCode holds the intent value throughout the
        // parent's onCreate.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void inject(Bundle savedInstanceState) {
        // The extra is read before registering, so orderCode is filled before any view callback
        // can run.
        readIntentExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notifier fires only after the content is in place, so initViews can find its views.
        super.setContentView(layoutResID);
        delegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.notifyViewChanged(this);
    }

    public static ActivityJoinGroupBuy_.JoinGroupBuyBuilder intentBuilder(Context context) {
        return new ActivityJoinGroupBuy_.JoinGroupBuyBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed for the first non-repeated back press only while
        // SdkVersionHelper.getSdkInt() is under 5, then still defers to super.
        if ((SdkVersionHelper.getSdkInt() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras leave orderCode unchanged, which may mean null.
        if (extras_ == null) {
            return ;
        }
        // The key is checked first, so an intent without order_code keeps the current value.
        if (extras_.containsKey("order_code")) {
            orderCode = (extras_.getString("order_code"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // After super.setIntent, getIntent returns the new intent, so orderCode follows it when
        // the key is present.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder){
        // initViews in the parent does the lookups; the finder argument is not used.
        initViews();
    }

    /**
     * Makes an intent for ActivityJoinGroupBuy_ from a context and starts it with or without a
     * result.
     */
    public static class JoinGroupBuyBuilder
        extends ActivityIntentBuilder<ActivityJoinGroupBuy_.JoinGroupBuyBuilder>
    {

        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public JoinGroupBuyBuilder(Context context) {
            super(context, ActivityJoinGroupBuy_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Order is support fragment, then platform fragment, then context; only an Activity
            // context can start for a result, any other context just starts the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, (requestCode));
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, (requestCode));
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityJoinGroupBuy_.JoinGroupBuyBuilder orderCode(String orderCode) {
            // Uses the same key that readIntentExtras reads, so the value arrives as orderCode.
            return super.extra("order_code", orderCode);
        }

    }

}
