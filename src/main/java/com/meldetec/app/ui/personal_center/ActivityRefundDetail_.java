package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/**
 * Adds layout binding, back-key handling and a typed intent builder on top of
 * ActivityRefundDetail.
 */
public final class ActivityRefundDetail_
    extends ActivityRefundDetail
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier. It is the current one only while registerOnViewChangedListener and
     * the base onCreate run.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored before the layout is set, so nested creations don't
        // leak this one. Setting the layout last means recyclerView and initView are bound only
        // after the base onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ActivityRefundDetail_ .RefundDetailIntentBuilder intent(Context context) {
        return new ActivityRefundDetail_ .RefundDetailIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the platform has no onBackPressed, so the first back-key press is
        // routed to it here. The key is still passed to super.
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
        // Looked up before initView so initView can use it. It is null if the current layout has
        // no view with this id.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerview));
        initView();
    }

    public static class RefundDetailIntentBuilder
        extends ActivityIntentBuilder<ActivityRefundDetail_ .RefundDetailIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public RefundDetailIntentBuilder(Context context) {
            super(context, ActivityRefundDetail_ .class);
        }

        /**
         * A support fragment takes precedence over a platform fragment, so the result comes back
         * to the fragment that asked.
         */
        @Override
        public void startForResult(int flags) {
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

    }

}
