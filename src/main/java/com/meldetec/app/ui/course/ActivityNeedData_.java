package com.meldetec.app.ui.course;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.R;

import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Binds descView to R.id.text and starts the material request once the layout is set.
 */
public final class ActivityNeedData_
    extends ActivityNeedData
    implements ViewFinder, ExtrasInjectable
{

    private final Injector viewHelper = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only through the parent onCreate. This activity reads no extras.
        Injector previousViewHelper = Injector.replace(viewHelper);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replace(previousViewHelper);
        setContentView(R.layout.activity_need_data);
    }

    private void bindInjector(Bundle savedInstanceState) {
        Injector.register(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewHelper.notifyViews(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViews(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // When getSdkVersion() is below 5, the first press of key code 4 calls onBackPressed; the
        // event still reaches super.
        if (BackPressCounter.getSdkVersion() < 5 && i == 4 && keyevent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        descView = ((TextView) viewFinder.findViewById(R.id.text));
        // The request is sent on every bindViews, so each setContentView call issues a new one.
        initData();
    }

}
