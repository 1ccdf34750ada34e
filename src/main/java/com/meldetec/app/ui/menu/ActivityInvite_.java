/*
 * Subclass of ActivityInvite that copies the combo_price and invite_code extras into comboPrice
 * and inviteCode and calls the parent's initViews once content is set. onCreate makes this
 * activity's notifier current, reads the extras, registers for view changes, runs the parent's
 * onCreate and then puts back the earlier notifier. Each setContentView overload fires that
 * notifier, so every content change leads to one initViews call. InviteBuilder makes an intent for
 * this class with a setter for each of the two extras.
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

public final class ActivityInvite_
    extends ActivityInvite
    implements HasViews, OnViewChangedListener
{

    /**
     * It receives the registration made in inject, because onCreate makes it the current notifier
     * before inject runs.
     */
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector  = OnViewChangedNotifier.replaceNotifier(delegate);
        inject(savedInstanceState);
        // The parent's onCreate sees comboPrice and inviteCode already filled from the intent.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void inject(Bundle savedInstanceState) {
        // Extras are read before OnViewChangedNotifier.registerOnViewChangedListener, so both fields already hold intent values when
        // injection and super.onCreate run.
        readIntentExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super means initViews works on the new content; calling setContentView
        // twice runs initViews twice.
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

    public static InviteBuilder intentBuilder(Context context) {
        return new InviteBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shortcut applies only to the first non-repeated back press while
        // SdkVersionHelper.getSdkInt() is below 5. super.onKeyDown still receives the event.
        if ((SdkVersionHelper.getSdkInt() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // An intent with no extras changes neither field.
        if (extras_ == null) {
            return ;
        }
        // A key is applied only when it is present, so a later intent that lacks one keeps that
        // field's earlier value.
        if (extras_.containsKey("combo_price")) {
            comboPrice = (extras_.getString("combo_price"));
        }
        if (extras_.containsKey("invite_code")) {
            inviteCode = (extras_.getString("invite_code"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereading after super.setIntent picks up the new intent's extras, since getIntent now
        // returns it.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder){
        // The finder argument goes unused; the parent's initViews does its own lookups.
        initViews();
    }

    /**
     * Builds an intent aimed at ActivityInvite_ from any context; each setter stores its value
     * under the key that readIntentExtras reads.
     */
    public static class InviteBuilder
        extends ActivityIntentBuilder<InviteBuilder>
    {

        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public InviteBuilder(Context context) {
            super(context, ActivityInvite_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then the context. A context that is
            // not an Activity starts the intent without a result and ignores requestCode.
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

        public ActivityInvite_.InviteBuilder comboPrice(String comboPrice) {
            return super.extra("combo_price", comboPrice);
        }

        public ActivityInvite_.InviteBuilder inviteCode(String inviteCode) {
            // Returns the builder from extra, so the setters chain before start or startForResult.
            return super.extra("invite_code", inviteCode);
        }

    }

}
