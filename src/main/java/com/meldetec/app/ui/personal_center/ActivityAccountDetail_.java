/*
 * Subclass of ActivityAccountDetail that reads an intentType extra, sets the
 * activity_account_detail layout and binds the list, refresh, wallet, empty and content views
 * before initViews runs. onCreate makes its own notifier current, registers itself as listener and
 * loads the extras, all before the base onCreate, then restores the previous notifier and sets the
 * layout, which triggers onViewChanged. setIntent reloads the extras so intentType follows a
 * replaced intent. The nested builder launches the screen and can attach the intentType extra.
 */
package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityAccountDetail_
    extends ActivityAccountDetail
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the setContentView overloads fire it so onViewChanged
     * rebinds the views.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration below attaches to whichever notifier is current, so this one is swapped in
        // first and swapped back after the base onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(com.meldetec.app.R.layout.activity_account_detail);
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the base onCreate runs, so intentType already holds the caller's
        // value there.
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

    public static ActivityAccountDetail_.IntentBuilder intentBuilder(Context context) {
        return new ActivityAccountDetail_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 only, the first back press calls onBackPressed; the key still goes on to the
        // base handler.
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
        // Each view is cast to its field's type; a view of another type under that id would throw
        // ClassCastException.
        this.emptyView = ((RelativeLayout) holder.findViewById(com.meldetec.app.R.id.ll_empty_view));
        this.recyclerView = ((RecyclerView) holder.findViewById(com.meldetec.app.R.id.recyclerview));
        this.walletView = (TextView) holder.findViewById(com.meldetec.app.R.id.tv_my_wallet);
        this.refreshLayout = ((SwipeRefreshLayout) holder.findViewById(com.meldetec.app.R.id.swiperefreshlayout));
        this.contentLayout = ((LinearLayout) holder.findViewById(com.meldetec.app.R.id.ll_content));
        // initViews runs last, once the recycler, refresh layout, empty view and content container
        // are assigned. Any of them may be null if missing from the layout.
        this.initViews();
    }

    /**
     * With no extras bundle or no intentType key the field keeps its current value; for example an
     * intent without extras leaves intentType unchanged.
     */
    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("intentType")) {
                this.intentType = bundle.getInt("intentType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloading after super.setIntent makes getIntent inside loadIntentExtras return the new
        // intent.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityAccountDetail_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityAccountDetail_.class);
        }

        /**
         * Starts through whichever fragment is set, otherwise through the context, using
         * startActivityForResult with the stored options only when the context is an Activity.
         */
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
         * Writes under the same key loadIntentExtras reads; for example setIntentType(2) gives the
         * started activity intentType 2.
         */
        public ActivityAccountDetail_.IntentBuilder setIntentType(int intentType) {
            return super.extra("intentType", intentType);
        }

    }

}
