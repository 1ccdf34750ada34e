/*
 * Wraps the coach-detail activity: it reads the coachId extra into the base field, binds a
 * swipe-refresh layout and a recycler view each time a content view is set, and then runs
 * initViews. The builder's withCoachId writes the same "coachId" key that readExtras reads. Extras
 * are read in registerListener, before the base onCreate, and again whenever setIntent replaces
 * the intent. Each setContentView overload notifies this instance's notifier, which calls
 * onViewChanged.
 */
package com.meldetec.app.ui.place;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

public final class ActivityCoachDetail_
    extends ActivityCoachDetail
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read inside registerOnViewChangedListener, before the base onCreate, so coachId is already
        // set when it runs. The layout comes last, so view binding follows the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerListener(Bundle savedInstanceState) {
        // The listener is registered first and the extras are read next. Both happen before
        // super.onCreate, so their relative order doesn't matter to the base class.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read here rather than in onViewChanged, so coachId is set even when no
        // content view is ever set.
        readExtras();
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

    public static ActivityCoachDetail_ .CoachDetailIntentBuilder intent(Context context) {
        return new ActivityCoachDetail_ .CoachDetailIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Both lookups use the current layout. An id missing from it gives null, and a view of
        // another type under that id throws ClassCastException at the cast.
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swiperefreshlayout));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        // Runs after both fields are assigned, so initViews sees the views of the layout just set.
        initViews();
    }

    /**
     * Only a key that is present overwrites coachId. For example, an intent built with
     * withCoachId("c1") sets it to "c1", and one without the key leaves the previous value. A null
     * extras bundle changes nothing.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("coachId")) {
                // Bundle.getString gives null if the key holds a value of another type.
                coachId = extras_.getString("coachId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are reread after the base call stores the new intent, so coachId follows it. An
        // intent without "coachId" keeps the old value.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class CoachDetailIntentBuilder
        extends ActivityIntentBuilder<ActivityCoachDetail_ .CoachDetailIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public CoachDetailIntentBuilder(Context context) {
            super(context, ActivityCoachDetail_ .class);
        }

        @Override
        public void startForResult(int flags) {
            // The first non-null holder wins: support fragment, then platform fragment, then an
            // Activity context with lastOptions, else startActivity with no request code.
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

        /**
         * The key has to stay "coachId" to match readExtras. The returned builder allows chaining
         * before start.
         */
        public ActivityCoachDetail_ .CoachDetailIntentBuilder withCoachId(String coachId) {
            return super.extra("coachId", coachId);
        }

    }

}
