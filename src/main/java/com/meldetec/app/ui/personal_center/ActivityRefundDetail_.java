package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import compat.BackPressCounter;
import builder.ActivityIntentBuilder;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Adds layout binding, back-key handling and a typed intent builder on top of
 * ActivityRefundDetail.
 */
public final class ActivityRefundDetail_
    extends ActivityRefundDetail
    implements ViewFinder, ExtrasInjectable
{

    /**
     * Each instance has its own notifier. It is the current one only while registerListener and
     * the base onCreate run.
     */
    private final Injector viewChangeNotifier = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored before the layout is set, so nested creations don't
        // leak this one. Setting the layout last means recyclerView and initViews are bound only
        // after the base onCreate has finished.
        Injector previousNotifier = Injector.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_refund_progress);
    }

    private void registerListener(Bundle savedInstanceState) {
        Injector.registerListener(this);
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
        if (BackPressCounter.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(ViewFinder hasViews) {
        // Looked up before initViews so initViews can use it. It is null if the current layout has
        // no view with this id.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerview));
        initViews();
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
                    super.startForResult(flags);
                }
            }
        }

    }

}
