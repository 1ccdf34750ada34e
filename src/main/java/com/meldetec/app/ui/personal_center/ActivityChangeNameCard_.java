/*
 * Subclass of ActivityChangeNameCard that sets the activity_change_name_card layout, binds the
 * card number and name inputs, and sends taps on the confirm view to submitChange before running
 * initViews. onCreate makes its own notifier current, registers itself as the listener, runs the
 * base onCreate and then restores the previous notifier; the setContentView call that follows
 * fires onViewChanged. A nested builder starts the screen from a context.
 */
package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActivityChangeNameCard_
    extends ActivityChangeNameCard
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by each setContentView overload, which makes the views bind
     * again whenever the content is set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier has to be current while the listener registers; the previous notifier is
        // restored after the base onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout here triggers onViewChanged, so the inputs are bound only after the
        // base onCreate.
        setContentView(com.meldetec.app.R.layout.activity_change_name_card);
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ActivityChangeNameCard_.IntentBuilder intentBuilder(Context context) {
        return new ActivityChangeNameCard_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the first back press calls onBackPressed; the base handler still receives
        // the key.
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
        // Both inputs are cast to EditText; a view of another type under these ids would throw
        // ClassCastException.
        this.et_card_num = ((EditText) holder.findViewById(com.meldetec.app.R.id.et_card_num));
        this.et_name = ((EditText) holder.findViewById(com.meldetec.app.R.id.et_name));
        TextView confirmTv = ((TextView) holder.findViewById(com.meldetec.app.R.id.tv_confirm));
        if (confirmTv!= null) {
            confirmTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The confirm tap hands off to submitChange in the base class, which reads the
                    // bound inputs.
                    ActivityChangeNameCard_.this.submitChange();
                }

            });
        }
        // initViews runs after both inputs and the confirm view are assigned. Any of them is null if
        // its id is missing from the layout.
        this.initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityChangeNameCard_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityChangeNameCard_.class);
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

    }

}
