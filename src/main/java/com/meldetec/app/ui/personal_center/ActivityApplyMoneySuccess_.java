/*
 * Subclass of ActivityApplyMoneySuccess that reads an isBank extra, sets the
 * fragment_apply_money_success layout, binds the content text and a back control that finishes the
 * activity, and then calls showContent. onCreate makes its own notifier current, registers itself
 * and loads the extras before the base onCreate, then restores the notifier and sets the layout,
 * which triggers onViewChanged. setIntent reloads isBank from a replaced intent, and the nested
 * builder can attach that extra when starting the screen.
 */
package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityApplyMoneySuccess_
    extends ActivityApplyMoneySuccess
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance; each setContentView overload fires it so onViewChanged runs
     * after content changes.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration only reaches this notifier while it is current, so it is swapped in around
        // injectExtras and the base onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(com.meldetec.app.R.layout.fragment_apply_money_success);
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // isBank is loaded before the base onCreate and before showContent, so both see the
        // caller's value.
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActivityApplyMoneySuccess_.IntentBuilder intentBuilder(Context context) {
        return new ActivityApplyMoneySuccess_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 a first back press calls onBackPressed; the base handler still gets the
        // event.
        if ((SdkVersionHelper.getSdkInt() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews holder) {
        this.contentView = ((TextView) holder.findViewById(com.meldetec.app.R.id.content));
        // Kept as a plain View since only a click is needed; with no tv_back in the layout the
        // listener is not set.
        View view_TvBack = holder.findViewById(com.meldetec.app.R.id.tv_back);
        if (view_TvBack!= null) {
            view_TvBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Tapping back simply finishes this activity, with no result set here.
                    ActivityApplyMoneySuccess_.this.finish();
                }

            });
        }
        // showContent runs after contentView and the click handler are bound.
        this.showContent();
    }

    /**
     * Without a bundle or an isBank key the field keeps its current value, so an intent with no
     * extras leaves isBank unchanged.
     */
    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("isBank")) {
                this.isBank = bundle.getBoolean("isBank");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloading after super.setIntent means getIntent returns the new intent when the extras
        // are read.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityApplyMoneySuccess_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityApplyMoneySuccess_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        /**
         * Uses the isBank key that loadIntentExtras reads; for example setBank(true) gives the
         * started activity isBank true.
         */
        public ActivityApplyMoneySuccess_.IntentBuilder setBank(boolean bank) {
            return super.extra("isBank", bank);
        }

    }

}
