package com.meldetec.app.ui.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import compat.ActivityCounter;
import inject.ViewChangedListener;
import inject.InjectionHelper;

/**
 * Concrete activity to launch. It takes no extras and only sets its layout.
 */
public final class ActivityConfirmGroupApply_
    extends ActivityConfirmGroupApply
    implements ViewChangedListener
{

    private final InjectionHelper viewHelper = new InjectionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is swapped in only around super.onCreate and then restored.
        InjectionHelper previousInjectionHelper = InjectionHelper.replaceCurrent(viewHelper);
        initBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.replaceCurrent(previousInjectionHelper);
        // setContentView notifies the helper. This class has no views-injected hook, so nothing
        // more runs after it.
        setContentView(R.layout.fragment_confirmm_group_apply);
    }

    private void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewsInjected(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewsInjected(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewsInjected(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the back key is routed to onBackPressed here. From level 5 on,
        // the platform does it.
        if (ActivityCounter.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

}
