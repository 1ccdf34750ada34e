package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import builder.ActivityIntentBuilder;
import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

import com.meldetec.app.R;

public final class ActivityPersonWallet_
    extends ActivityPersonWallet
    implements viewchange.ViewFinder, ExtrasInjectable
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations during the base onCreate go to this instance's injector; the previous one
        // is restored before the layout is set.
        Injector previousInjector = Injector.replace(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replace(previousInjector);
        setContentView(R.layout.fragment_personal_wallet);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        Injector.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Before API level 5 the platform doesn't call onBackPressed, so the first, non-repeated
        // back press is routed there.
        if ((BackPressCounter.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        tvWallet = ((TextView) finder.findViewById(R.id.tv_wallet));
        // Kept as a local because only its click is needed; if the layout lacks it, no listener is
        // set and extractMoney can't be triggered.
        View view_tv_extract_money = finder.findViewById(R.id.tv_extract_money);
        if (view_tv_extract_money!= null) {
            view_tv_extract_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    extractMoney();
                }

            }
            );
        }
        // Same pattern: showRules is reachable only when this id exists in the layout.
        View view_tv_rules = finder.findViewById(R.id.tv_rules);
        if (view_tv_rules!= null) {
            view_tv_rules.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showRules();
                }

            }
            );
        }
        // Runs after tvWallet is assigned and listeners attached.
        afterViews();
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
            // Fragment first so its onActivityResult receives the result, otherwise the builder's
            // own start.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
