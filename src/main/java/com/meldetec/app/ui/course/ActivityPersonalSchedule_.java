/*
 * Binds ActivityPersonalSchedule's recyclerView and provides a builder for launching it. onCreate
 * swaps in this instance's notifier, registers itself as listener, runs super.onCreate and then
 * restores the previous notifier. A later setContentView call notifies the listener, and
 * onViewChanged assigns recyclerView before calling initViews. No intent extras are read, and the
 * builder has only a Context entry point.
 */
package com.meldetec.app.ui.course;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityPersonalSchedule_
    extends ActivityPersonalSchedule
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It is the current static notifier only while onCreate runs, so the
     * registration lands on this activity.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved and restored around super.onCreate so the global notifier slot is unchanged
        // afterwards.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    private void bindInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // The content must be set before notifying, because onViewChanged looks up views in it.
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

    /**
     * Targets this subclass, so the recyclerView binding runs in the launched activity.
     */
    public static ActivityPersonalSchedule_ .PersonalScheduleBuilder builderFor(Context context) {
        return new ActivityPersonalSchedule_ .PersonalScheduleBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SdkVersionHelper.getSdkInt() is below 5, only the first press of the back key calls onBackPressed;
        // the event still goes to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Delegates only. It fulfils HasViews for the lookup in onViewChanged.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Yields null when the layout has no R.id.recyclerView; nothing here checks for that.
        // initViews comes after the assignment so it sees the bound view.
        recyclerView = ((RecyclerView) viewFinder.findViewById(R.id.recyclerView));
        initViews();
    }

    public static class PersonalScheduleBuilder
        extends ActivityIntentBuilder<ActivityPersonalSchedule_ .PersonalScheduleBuilder>
    {

        private Fragment nativeFragment;
        /**
         * The only constructor takes a Context, so both fragment fields are null when
         * startForResult reads them.
         */
        private android.support.v4.app.Fragment supportFragment;

        public PersonalScheduleBuilder(Context context) {
            super(context, ActivityPersonalSchedule_ .class);
        }

        @Override
        public void startForResult(int requestCode) {
            // With both fragments null, the Activity branch runs and passes lastOptions. A
            // non-Activity context falls back to startActivity, and the request code is lost.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
