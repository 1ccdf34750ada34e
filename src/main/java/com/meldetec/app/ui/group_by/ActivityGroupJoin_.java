/*
 * Subclass of ActivityGroupJoin that fills its view fields and intent extras through the
 * AndroidAnnotations runtime. Before the superclass runs, onCreate installs injector as the
 * current notifier, registers this activity on it and copies the intentType and ag_id extras into
 * fields. Each setContentView overload then fires injector, so onViewChanged looks up eleven
 * layout views and calls initViews(). The nested IntentBuilder writes the same two extra keys.
 */
package com.meldetec.app.ui.group_by;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityGroupJoin_
    extends ActivityGroupJoin
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * replaceNotifier installs injector as the static current notifier and returns the old one, so
     * the registration in bindBeforeCreate lands on injector; the old notifier is restored once
     * super.onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        bindBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void bindBeforeCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so intentType and agId are already set when the
        // superclass and initViews() run.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload binds the views again and reruns initViews(), so initViews() runs
        // once per call.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Example chain: intent(context).withIntentType(1).withAgId(id).startForResult(7) puts both
     * extras into one Intent, then launches it.
     */
    public static ActivityGroupJoin_ .IntentBuilder intent(Context context) {
        return new ActivityGroupJoin_ .IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5, Back is not routed to onBackPressed, so it is
        // called here for the first press only.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plain delegation; it is the lookup that onViewChanged uses, as this activity is the HasViews
     * finder.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * A lookup returns null when the current layout lacks that id, and the field keeps that null;
     * a view of another type throws ClassCastException at its cast.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        infoLayout = ((LinearLayout) finder.findViewById(R.id.ll_group_info));
        bottomContainer = ((LinearLayout) finder.findViewById(R.id.ll_bottom_container));
        switchLayout = ((LinearLayout) finder.findViewById(R.id.ll_switch));
        topContainer = ((LinearLayout) finder.findViewById(R.id.ll_top_container));
        switchLine = finder.findViewById(R.id.view_switch_line);
        stateView = ((TextView) finder.findViewById(R.id.tv_group_state));
        mealSummary = ((ViewMealSummary) finder.findViewById(R.id.view_meal_summary));
        mealLine = finder.findViewById(R.id.view_meal_line);
        createTimeView = ((TextView) finder.findViewById(R.id.tv_group_create_time));
        infoLine = finder.findViewById(R.id.view_group_info_line);
        switchIcon = ((ImageView) finder.findViewById(R.id.iv_switch));
        // Called last so initViews() sees every field assigned.
        initViews();
    }

    /**
     * containsKey leaves a field as it is when its key is absent: an intent holding only
     * intentType=3 sets intentType and leaves groupId unchanged, and an intent with no extras
     * changes nothing.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("intentType")) {
                this.intentType = (extras_.getInt("intentType"));
            }
            if (extras_.containsKey("ag_id")) {
                this.groupId = (extras_.getString("ag_id"));
            }
        }
    }

    /**
     * Refreshes both fields from the new intent, but views are not rebound, so initViews() does
     * not run again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityGroupJoin_ .IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityGroupJoin_ .class);
        }

        /**
         * Launcher order is support fragment, framework fragment, then context; an Activity
         * context also gets lastOptions, while any other context falls back to startActivity, so
         * no result for requestCode comes back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityGroupJoin_ .IntentBuilder withIntentType(int intentType) {
            return super.extra("intentType", intentType);
        }

        /**
         * A null agId still creates the "ag_id" key, so readIntentExtras sets groupId to null.
         */
        public ActivityGroupJoin_ .IntentBuilder withAgId(String agId) {
            return super.extra("ag_id", agId);
        }

    }

}
