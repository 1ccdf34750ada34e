/*
 * Subclass that binds descView for ActivityNeedData and triggers its request. Unlike the other
 * wrappers, onCreate calls setContentView(R.layout.activity_need_data) itself, after the notifier
 * swap. That reaches notifyViewChanged on this instance's viewHelper, which calls onViewChanged;
 * there descView is bound to R.id.text and initData runs.
 */
package com.meldetec.app.ui.course;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityNeedData_
    extends ActivityNeedData
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that onCreate swaps in, so bindInjector registers this activity on it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The prior notifier is saved and restored around super.onCreate, leaving the global slot
        // as it was.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // This runs after the restore, but notifyViewChanged is called on the viewHelper field,
        // which already holds this listener, so binding still happens.
        setContentView(R.layout.activity_need_data);
    }

    private void bindInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // super.setContentView must come first so the views exist when onViewChanged looks them
        // up.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SdkVersionHelper.getSdkInt() is below 5, the first press of the back key calls onBackPressed; the
        // event still reaches super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Plain delegation that implements HasViews for the lookups in onViewChanged.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // The field is bound to R.id.text. It must be set before initData, whose callback writes
        // to descView.
        descView = ((TextView) viewFinder.findViewById(R.id.text));
        // The request is sent on every onViewChanged, so each setContentView call issues a new one.
        initData();
    }

}
