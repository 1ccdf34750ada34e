/*
 * Subclass of ActivityPaySuccess that fills orderCode and isActOrder from the intent and calls the
 * parent's initViews whenever content is set. onCreate makes this activity's notifier current,
 * reads the extras, registers for view changes, calls the parent's onCreate and restores the
 * previous notifier. No intent builder is declared here, so callers must put order_code and
 * is_act_order into the intent themselves.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityPaySuccess_
    extends ActivityPaySuccess
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; setContentView fires it so that onViewChanged runs.
     */
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector  = OnViewChangedNotifier.replaceNotifier(delegate);
        inject(savedInstanceState);
        // Both fields are already read when the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void inject(Bundle savedInstanceState) {
        // Extras come first so the fields are ready before any view callback.
        readIntentExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super lets initViews find the views of the new content.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first non-repeated back press while SdkVersionHelper.getSdkInt() is below 5
        // triggers onBackPressed, and super still handles the key.
        if ((SdkVersionHelper.getSdkInt() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras both fields keep their previous values.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("order_code")) {
            orderCode = (extras_.getString("order_code"));
        }
        // is_act_order is read with getString, so a boolean extra under that key gives null.
        if (extras_.containsKey("is_act_order")) {
            isActOrder = (extras_.getString("is_act_order"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // After super.setIntent the extras come from the new intent; absent keys leave the fields
        // unchanged.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder){
        initViews();
    }

}
