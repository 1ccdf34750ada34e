/*
 * Binds the personal-center screen's fourteen views, routes six of them to one onClick handler and
 * reads a notification flag from the launch intent. onCreate makes this activity's notifier
 * current, registers itself, reads the extras, runs the base onCreate and restores the earlier
 * notifier. Every setContentView overload then notifies, so onViewChanged assigns the fields,
 * attaches the listeners and calls initView. The builder can start the activity from a context or
 * a support fragment. It can also carry the flag under the key that readExtras looks for.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

import com.meldetec.app.R;

public final class ActivityPersonalCenter_
    extends ActivityPersonalCenter
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    /**
     * A notifier per instance that holds the registration, so later content changes still reach
     * onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is saved and put back after the base onCreate, so this activity's
        // listener is tied only to its own notifier.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the base onCreate, so isNotificationOpen is already set when that
        // code runs.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies once the base call has set the layout, so the lookups find the new views.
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

    public static ActivityPersonalCenter_.IntentBuilder intentBuilder(Context context) {
        return new ActivityPersonalCenter_.IntentBuilder(context);
    }

    /**
     * Starts through a support fragment; the builder remembers it, so a result goes to that
     * fragment.
     */
    public static ActivityPersonalCenter_.IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new ActivityPersonalCenter_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 is a first back press routed to onBackPressed; the base handler still
        // gets the key.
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
        // Each field is null for any id the layout lacks; the casts throw ClassCastException if an
        // id belongs to a view of another type.
        userImgText = ((TextView) finder.findViewById(R.id.tv_user_img));
        passwordLayout = ((LinearLayout) finder.findViewById(R.id.ll_personal_password));
        logoutText = ((TextView) finder.findViewById(R.id.tv_login_out));
        realNameText = ((TextView) finder.findViewById(R.id.tv_realname));
        notificationStatusText = ((TextView) finder.findViewById(R.id.notification_is_open));
        phoneText = ((TextView) finder.findViewById(R.id.item_phone));
        changePhoneLayout = ((LinearLayout) finder.findViewById(R.id.ll_change_phone));
        cardNoText = ((TextView) finder.findViewById(R.id.tv_card_no));
        headImageLayout = ((LinearLayout) finder.findViewById(R.id.ll_person_head_img));
        notificationLayout = ((LinearLayout) finder.findViewById(R.id.ll_personal_course_notification));
        nameCardLayout = ((LinearLayout) finder.findViewById(R.id.ll_name_card));
        passwordText = ((TextView) finder.findViewById(R.id.tv_password));
        headImageView = ((ImageView) finder.findViewById(R.id.iv_person_head_img1));
        reloginText = ((TextView) finder.findViewById(R.id.tv_relogin1));
        // Each of the six listeners forwards the clicked view to the single onClick, and each is
        // attached only if its view was found.
        if (headImageLayout!= null) {
            headImageLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPersonalCenter_.this.onClick(view);
                }

            }
            );
        }
        if (passwordLayout!= null) {
            passwordLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPersonalCenter_.this.onClick(view);
                }

            }
            );
        }
        if (changePhoneLayout!= null) {
            changePhoneLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPersonalCenter_.this.onClick(view);
                }

            }
            );
        }
        if (logoutText!= null) {
            logoutText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPersonalCenter_.this.onClick(view);
                }

            }
            );
        }
        if (reloginText!= null) {
            reloginText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPersonalCenter_.this.onClick(view);
                }

            }
            );
        }
        if (nameCardLayout!= null) {
            nameCardLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityPersonalCenter_.this.onClick(view);
                }

            }
            );
        }
        // Runs last, after every field is assigned and all listeners are set.
        initView();
    }

    /**
     * Reads the flag from the current intent and sets the field only when the key is present. For
     * example, an intent without extras, or with extras that lack the key, leaves
     * isNotificationOpen at whatever it held before.
     */
    private void readExtras() {
        Bundle args_ = this.getIntent().getExtras();
        if (args_!= null) {
            // containsKey is checked first because getBoolean on a missing key returns false and
            // would overwrite the field.
            if (args_.containsKey("isPhPOpenCurriSend")) {
                isNotificationOpen = args_.getBoolean("isPhPOpenCurriSend");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again after the swap keeps isNotificationOpen in step with the newest
        // intent whenever setIntent is called.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityPersonalCenter_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityPersonalCenter_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context for the intent.
            super(fragment.getActivity(), ActivityPersonalCenter_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // supportFragment is set only by the fragment constructor, and appFragment never is.
            // Without a fragment, an Activity context starts for result with lastOptions and any
            // other context starts plainly, dropping the request code.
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
         * The key must match the one readExtras looks up; e.g. openCurriSend(true) makes
         * isNotificationOpen true in the launched activity.
         */
        public ActivityPersonalCenter_.IntentBuilder openCurriSend(boolean openCurriSend) {
            return super.extra("isPhPOpenCurriSend", openCurriSend);
        }

    }

}
