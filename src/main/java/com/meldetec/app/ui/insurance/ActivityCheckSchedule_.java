/*
 * Subclass of ActivityCheckSchedule that binds its SwipeRefreshLayout and a type extra through the
 * AndroidAnnotations runtime. Before the superclass runs, onCreate installs injector, registers
 * this activity on it and copies the type extra. Each setContentView then fires injector, so
 * onViewChanged binds the layout and calls initViews(). The nested IntentBuilder writes type under
 * the same key.
 */
package com.meldetec.app.ui.insurance;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityCheckSchedule_
    extends ActivityCheckSchedule
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from every setContentView overload; onViewChanged is its listener.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Swapping injector in first makes the registration in bindBeforeCreate attach to it; the
     * prior notifier comes back once super.onCreate is done.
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
        // type is set before super.onCreate and initViews() see it.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // initViews() reruns on every setContentView call.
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
     * Example: intent(context).withType(t).startForResult(4) puts t under the key "type".
     */
    public static ActivityCheckSchedule_ .IntentBuilder intent(Context context) {
        return new ActivityCheckSchedule_ .IntentBuilder(context);
    }

    /**
     * Pre-API-5 fallback: the first Back press, repeat count 0, goes to onBackPressed, and super
     * still handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * If R.id.swiperefreshlayout is absent from the layout, swipeRefreshLayout is null when
     * initViews() runs.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        swipeRefreshLayout = ((SwipeRefreshLayout) finder.findViewById(R.id.swiperefreshlayout));
        initViews();
    }

    /**
     * An intent lacking a "type" key leaves type unchanged; a key that is present with a null
     * value sets type to null.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                this.type = (extras_.getString("type"));
            }
        }
    }

    /**
     * type follows the newest intent passed here; views are not rebound.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityCheckSchedule_ .IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityCheckSchedule_ .class);
        }

        /**
         * Support fragment first, then framework fragment, then the context; a non-Activity
         * context uses startActivity and ignores requestCode.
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

        public ActivityCheckSchedule_ .IntentBuilder withType(String type) {
            return super.extra("type", type);
        }

    }

}
