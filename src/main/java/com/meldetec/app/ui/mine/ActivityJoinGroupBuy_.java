/*
 * Launch wrapper around ActivityJoinGroupBuy. Before the parent's onCreate runs, it copies the
 * order_code intent extra into the inherited orderCode field, then sets the fragment_join_groupbuy
 * layout. Each setContentView overload passes this to the notifier field's a method, and the
 * a(es.a_2) callback runs initViews, which binds the views and sends both requests.
 * ActivityJoinGroupBuy.relaunch and the nested builder both write the order_code key that
 * injectExtras reads.
 */
package com.meldetec.app.ui.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meldetec.app.R;

public final class ActivityJoinGroupBuy_ extends ActivityJoinGroupBuy implements es.a_2, es.b_2 {

    private final es.c_2 notifier = new es.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to es.c_2.a after super.onCreate, so the swap
        // spans only init_ and the parent's onCreate.
        es.c_2 previousNotifier = es.c_2.a(this.notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        es.c_2.a(previousNotifier);
        setContentView(R.layout.fragment_join_groupbuy);
    }

    private void init_(Bundle savedInstanceState) {
        // orderCode is set before super.onCreate, so buildDetailParams later sends the value from
        // the launching intent. Without the extra it stays null.
        injectExtras();
        es.c_2.a((es.b_2) this);
    }

    @Override
    public void setContentView(
            int layoutResID) {
        super.setContentView(layoutResID);
        this.notifier.a((es.a_2) this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.a((es.a_2) this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        notifier.a((es.a_2) this);
    }

    public static ActivityJoinGroupBuyBuilder createBuilder(Context context) {
        return new ActivityJoinGroupBuyBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed runs only for a first back press while eq.a_2.a() is below 5. The event
        // still reaches super.
        if ((eq.a_2.a() < 5) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras() {
        final Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // A missing key keeps the previous orderCode.
            if (extras_.containsKey("order_code")) {
                orderCode = ((String) extras_.getString("order_code"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads order_code so orderCode follows the replacement intent. This alone sends no new
        // request.
        injectExtras();
    }

    @Override
    public void a(es.a_2 viewChangedNotifier) {
        // Runs initViews, ignoring the argument.
        initViews();
    }

    public static class ActivityJoinGroupBuyBuilder extends er.a_2<ActivityJoinGroupBuyBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public ActivityJoinGroupBuyBuilder(Context context) {
            super(context, ActivityJoinGroupBuy_.class);
        }

        @Override
        public void a(int requestCode) {
            // Prefers the support fragment, then the platform fragment, and otherwise falls back
            // to the base builder.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else
                if (fragment!= null) {
                fragment.startActivityForResult(b, requestCode);
            } else {
                super.a(requestCode);
            }
        }

        public ActivityJoinGroupBuyBuilder orderCode(String orderCode) {
            return super.a("order_code", orderCode);
        }
    }
}
