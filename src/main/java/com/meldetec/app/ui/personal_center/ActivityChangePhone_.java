/*
 * Binds the phone-change screen's views and click handling, and adds a builder to start it.
 * onCreate holds this activity's notifier as the current one while it registers itself and runs
 * the base onCreate, then restores the earlier notifier. When any setContentView overload runs,
 * the notifier calls onViewChanged. That method looks up the phone field, the code field and two
 * text buttons, routes both buttons to the shared onClick, then calls initEvent.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

import com.meldetec.app.R;

public final class ActivityChangePhone_
    extends ActivityChangePhone
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        // Adds this activity to the notifier that is current right now, which onCreate has set to
        // injector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means the lookups in onViewChanged see the new layout; a
        // second setContentView binds the fields and listeners again.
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

    public static ActivityChangePhone_.IntentBuilder intentBuilder(Context context) {
        return new ActivityChangePhone_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 a first back press is turned into onBackPressed here; on newer levels the
        // condition is false and only the base handler acts.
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
        // The casts assume these ids are an EditText and a TextView in the layout; a view of
        // another type would throw ClassCastException here.
        phone_item = ((EditText) finder.findViewById(R.id.item_phone));
        send_code = ((TextView) finder.findViewById(R.id.item_send_code));
        code_item = ((EditText) finder.findViewById(R.id.item_code));
        commit_phone = ((TextView) finder.findViewById(R.id.item_commit));
        // A view missing from the layout stays null and gets no listener, so onClick
        // can't be triggered.
        if (send_code!= null) {
            send_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityChangePhone_.this.onClick(view);
                }

            }
            );
        }
        if (commit_phone!= null) {
            commit_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityChangePhone_.this.onClick(view);
                }

            }
            );
        }
        // Runs last, after every field above is assigned and both listeners are set.
        initEvent();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityChangePhone_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityChangePhone_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // This builder never assigns either fragment field, so the context decides: an
            // Activity starts for result with lastOptions, and any other context starts plainly,
            // dropping the request code.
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
