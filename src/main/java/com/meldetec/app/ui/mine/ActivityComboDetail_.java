/*
 * AndroidAnnotations subclass of ActivityComboDetail that reads the act_id, combo_id and
 * combo_name extras, sets the fragment_combo_detail layout and runs initViews when the content
 * view changes. onCreate swaps in its own OnViewChangedNotifier while init_ and super.onCreate
 * run, so the listener registered in init_ lands on it. The layout is set afterwards, and each
 * setContentView override notifies that notifier. ComboDetailBuilder writes the three extras under
 * the keys that loadExtras reads.
 */
package com.meldetec.app.ui.mine;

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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityComboDetail_
        extends ActivityComboDetail
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was in place before; it is put back after
        // super.onCreate, so registrations made later do not land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, so the extras are already loaded when initViews reads comboName, actId and
        // comboId.
        setContentView(R.layout.fragment_combo_detail);
    }

    private void init_(Bundle savedInstanceState) {
        loadExtras();
        // Registers this activity with the static notifier now in place, as the listener called on
        // each view change.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // notifyViewChanged calls onViewChanged on this activity, which runs initViews; all three
        // overloads do the same, so every setContentView call reruns initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityComboDetail_.ComboDetailBuilder builder(Context context) {
        return new ActivityComboDetail_.ComboDetailBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Only the first down event calls onBackPressed, and the
            // event still reaches super.
            case 4:
                // The manual onBackPressed call is limited to SDK levels below 5.
                if ((event.getRepeatCount() == 0)&&(SdkVersionHelper.getSdkInt()<5)) {
                    this.onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The keys are snake_case here, not the field names, so intents for this screen must
            // use act_id, combo_id and combo_name, as the builder below does.
            if (extras_.containsKey("act_id")) {
                actId = extras_.getString("act_id");
            }
            if (extras_.containsKey("combo_id")) {
                comboId = extras_.getString("combo_id");
            }
            if (extras_.containsKey("combo_name")) {
                comboName = extras_.getString("combo_name");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras into the fields; views and data already loaded are not refreshed.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class ComboDetailBuilder
            extends ActivityIntentBuilder<ComboDetailBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ComboDetailBuilder(Context context) {
            super(context, ActivityComboDetail_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launches through the support fragment first, then the platform fragment, and
            // otherwise through the context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(this.intent, requestCode);
                } else {
                    // Only an Activity context can get a result, and it also passes lastOptions;
                    // any other context starts the screen plainly and requestCode is dropped.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ComboDetailBuilder actId(String actId) {
            return super.extra("act_id", actId);
        }

        public ComboDetailBuilder comboId(String comboId) {
            return super.extra("combo_id", comboId);
        }

        public ComboDetailBuilder comboName(String comboName) {
            return super.extra("combo_name", comboName);
        }

    }

}
