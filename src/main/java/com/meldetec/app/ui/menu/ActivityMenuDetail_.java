/*
 * Subclass of ActivityMenuDetail that fills comboId, actGroupId, actId and comboName from the
 * intent extras and calls the parent's initViews after each content change. onCreate makes this
 * activity's notifier current, reads the extras, registers for view changes, runs the parent's
 * onCreate and then restores the earlier notifier. The three setContentView overloads fire the
 * notifier, which calls onViewChanged. setIntent reads the extras again from a new intent.
 * MenuDetailBuilder has one setter per extra, using the same keys.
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

public final class ActivityMenuDetail_
    extends ActivityMenuDetail
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the registration made in inject; fired by every setContentView overload.
     */
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector  = OnViewChangedNotifier.replaceNotifier(delegate);
        inject(savedInstanceState);
        // The parent's onCreate runs with all four fields already read from the intent.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void inject(Bundle savedInstanceState) {
        // Reading before registering means the fields are set before initViews can be reached
        // through setContentView.
        readIntentExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super.setContentView must come first so the views exist when initViews looks them up.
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

    public static MenuDetailBuilder intentBuilder(Context context) {
        return new MenuDetailBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first non-repeated back press while SdkVersionHelper.getSdkInt() is under 5 calls
        // onBackPressed. super.onKeyDown is always called.
        if ((SdkVersionHelper.getSdkInt() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, none of the four fields is touched.
        if (extras_ == null) {
            return ;
        }
        // Each key is read on its own, so an intent with only combo_id changes comboId and leaves
        // the other three as they were.
        if (extras_.containsKey("combo_id")) {
            comboId = (extras_.getString("combo_id"));
        }
        if (extras_.containsKey("act_group_id")) {
            actGroupId = (extras_.getString("act_group_id"));
        }
        if (extras_.containsKey("act_id")) {
            actId = (extras_.getString("act_id"));
        }
        if (extras_.containsKey("combo_name")) {
            comboName = (extras_.getString("combo_name"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // getIntent now returns the new intent, so the present keys overwrite their fields and
        // absent keys keep the old values.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder){
        // Delegates to the parent's initViews; the finder argument is not used.
        initViews();
    }

    /**
     * Builds an intent for ActivityMenuDetail_ from a context; nothing stops a caller from leaving
     * out any of the four extras.
     */
    public static class MenuDetailBuilder
        extends ActivityIntentBuilder<ActivityMenuDetail_.MenuDetailBuilder>
    {

        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public MenuDetailBuilder(Context context) {
            super(context, ActivityMenuDetail_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment, then platform fragment, then context are tried in that order; a
            // non-Activity context starts the intent with no result and ignores requestCode and
            // lastOptions.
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

        /**
         * The setters use the keys readIntentExtras checks, so each value reaches the field of the
         * same name, and each returns the builder for chaining.
         */
        public ActivityMenuDetail_.MenuDetailBuilder comboId(String comboId) {
            return super.extra("combo_id", comboId);
        }

        public ActivityMenuDetail_.MenuDetailBuilder actGroupId(String actGroupId) {
            return super.extra("act_group_id", actGroupId);
        }

        public ActivityMenuDetail_.MenuDetailBuilder actId(String actId) {
            return super.extra("act_id", actId);
        }

        public ActivityMenuDetail_.MenuDetailBuilder comboName(String comboName) {
            return super.extra("combo_name", comboName);
        }

    }

}
