/*
 * Connects the wallet screen's balance text and two tappable labels to this activity, and adds a
 * builder to start it. onCreate makes this activity's notifier current while it registers itself
 * and runs the base onCreate, then restores the earlier notifier. Whenever a setContentView
 * overload runs, the notifier calls onViewChanged. That method assigns walletText, routes the two
 * labels to extractMoney and openWithdrawRules, and ends with initViews.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

import com.meldetec.app.R;

public final class ActivityPersonWallet_
    extends ActivityPersonWallet
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    /**
     * Kept per instance, so setContentView calls made after onCreate still reach the registered
     * listener.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        // The listener is already registered at this point, so content set by the base onCreate
        // triggers onViewChanged at once.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The base call puts the layout in place first, and only then are the views looked up.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static ActivityPersonWallet_.IntentBuilder intentBuilder(Context context) {
        return new ActivityPersonWallet_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first back press calls onBackPressed; the base handler runs
        // either way.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        walletText = ((TextView) finder.findViewById(R.id.tv_wallet));
        // This label is not kept in a field; it only gets a listener, and only if its id is in the
        // layout.
        View view_tv_extract_money = finder.findViewById(R.id.tv_extract_money);
        if (view_tv_extract_money!= null) {
            view_tv_extract_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The clicked view is not passed on, because extractMoney takes no argument.
                    extractMoney();
                }

            }
            );
        }
        // Same pattern: openWithdrawRules is reachable only when this id exists in the layout.
        View view_tv_rules = finder.findViewById(R.id.tv_rules);
        if (view_tv_rules!= null) {
            view_tv_rules.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openWithdrawRules();
                }

            }
            );
        }
        // Runs after walletText is assigned and listeners attached.
        initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityPersonWallet_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityPersonWallet_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Neither fragment field is assigned in this builder, so an Activity context starts
            // for result with lastOptions and any other context starts plainly, dropping the
            // request code.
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

    }

}
