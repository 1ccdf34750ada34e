/*
 * Launch wrapper around ActivityInvite. Before the parent's onCreate runs, it copies the
 * combo_price, city_code and invite_code intent extras into the inherited usePrice, cityCode and
 * inviteCode fields, then sets the fragment_invite layout. Each setContentView overload passes
 * this to the notifier field's a method, and the a(es.a_2) callback runs the parent's init(). The
 * nested builder writes the same three extra keys, so submitInviteCode reads back an intent built
 * with it.
 */
package com.meldetec.app.ui.mine;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meldetec.app.R;

public final class ActivityInvite_ extends ActivityInvite implements es.a_2, es.b_2 {

    /**
     * This activity's own instance, handed to es.c_2.a during onCreate and used by all three
     * setContentView overloads.
     */
    private final es.c_2 notifier = new es.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to es.c_2.a right after super.onCreate, so the
        // swap covers only init_ and the parent's onCreate.
        es.c_2 previousNotifier = es.c_2.a(this.notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        es.c_2.a(previousNotifier);
        // The layout is set only after super.onCreate has returned.
        setContentView(R.layout.fragment_invite);
    }

    private void init_(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so usePrice, cityCode and inviteCode are already
        // set when the parent's onCreate runs.
        submitInviteCode();
        es.c_2.a((es.b_2) this);
    }

    @Override
    public void setContentView(
            int layoutResID) {
        super.setContentView(layoutResID);
        notifier.a((es.a_2) this);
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

    public static ActivityInviteBuilder createBuilder(Context context) {
        return new ActivityInviteBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed runs only for a first back press (repeat count 0) while eq.a_2.a() is
        // below 5. The event is passed to super in every case.
        if ((eq.a_2.a() < 5) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submitInviteCode() {
        final Bundle extras_ = this.getIntent().getExtras();
        // A missing key leaves its field at its current value, so a later intent without that key
        // does not clear an earlier one.
        if (extras_ != null) {
            if (extras_.containsKey("combo_price")) {
                usePrice = ((String) extras_.getString("combo_price"));
            }

            if (extras_.containsKey("city_code")) {
                cityCode = ((String) extras_.getString("city_code"));
            }
            if (extras_.containsKey("invite_code")) {
                inviteCode = ((String) extras_.getString("invite_code"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the three fields follow the replacement intent.
        submitInviteCode();
    }

    @Override
    public void a(es.a_2 viewChangedNotifier) {
        // Ignores its argument and runs the parent's init().
        init();
    }

    public static class ActivityInviteBuilder extends er.a_2<ActivityInviteBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public ActivityInviteBuilder(Context context) {
            super(context, ActivityInvite_.class);
        }

        @Override
        public void a(int requestCode) {
            // Start order is the support fragment first, then the platform fragment, and otherwise
            // the base builder's own a(requestCode). b is the inherited intent.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else
                if (fragment!= null) {
                fragment.startActivityForResult(b, requestCode);
            } else {
                super.a(requestCode);
            }
        }

        public ActivityInviteBuilder comboPrice(String comboPrice) {
            // Uses the key that submitInviteCode copies into usePrice, so the names differ:
            // comboPrice here, usePrice on the activity.
            return super.a("combo_price", comboPrice);
        }

        public ActivityInviteBuilder cityCode(String cityCode) {
            return super.a("city_code", cityCode);
        }

        public ActivityInviteBuilder inviteCode(String inviteCode) {
            return super.a("invite_code", inviteCode);
        }
    }
}
