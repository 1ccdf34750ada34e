package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import builder.ActivityIntentBuilder;
import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

import com.meldetec.app.R;

/**
 * Besides binding views, reads the "isPhPOpenCurriSend" extra into a field both at creation and
 * whenever the intent is replaced.
 */
public final class ActivityPersonalCenter_
    extends ActivityPersonalCenter
    implements viewchange.ViewFinder, ExtrasInjectable
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is current only for the base onCreate; restoring the previous one keeps
        // registrations confined to this instance.
        Injector previousInjector = Injector.replace(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replace(previousInjector);
        setContentView(R.layout.fragment_personal_info);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        Injector.register(this);
        // Extras are read before the base onCreate, so isPhPOpenCurriSend is already set when that
        // code runs.
        readExtras();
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

    public static ActivityPersonalCenter_.IntentBuilder intentBuilder(Context context) {
        return new ActivityPersonalCenter_.IntentBuilder(context);
    }

    public static ActivityPersonalCenter_.IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new ActivityPersonalCenter_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the first back press (repeat count 0) is sent to onBackPressed by
        // hand; super still gets the key.
        if ((BackPressCounter.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder finder) { 
        // Casts throw ClassCastException if an id maps to another widget type; missing ids leave
        // fields null.
        tvUserImg = ((TextView) finder.findViewById(R.id.tv_user_img));
        llPersonalPassword = ((LinearLayout) finder.findViewById(R.id.ll_personal_password));
        tvLoginOut = ((TextView) finder.findViewById(R.id.tv_login_out));
        tvRealname = ((TextView) finder.findViewById(R.id.tv_realname));
        notificationIsOpen = ((TextView) finder.findViewById(R.id.notification_is_open));
        itemPhone = ((TextView) finder.findViewById(R.id.item_phone));
        llChangePhone = ((LinearLayout) finder.findViewById(R.id.ll_change_phone));
        tvCardNo = ((TextView) finder.findViewById(R.id.tv_card_no));
        llPersonHeadImg = ((LinearLayout) finder.findViewById(R.id.ll_person_head_img));
        llPersonalCourseNotification = ((LinearLayout) finder.findViewById(R.id.ll_personal_course_notification));
        llNameCard = ((LinearLayout) finder.findViewById(R.id.ll_name_card));
        tvPassword = ((TextView) finder.findViewById(R.id.tv_password));
        ivPersonHeadImg1 = ((ImageView) finder.findViewById(R.id.iv_person_head_img1));
        tvRelogin1 = ((TextView) finder.findViewById(R.id.tv_relogin1));
        // Each listener is attached only when its view was found; a null view leaves that action
        // unreachable.
        if (llPersonHeadImg!= null) {
            llPersonHeadImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHeadImgClick();
                }

            }
            );
        }
        if (llPersonalPassword!= null) {
            llPersonalPassword.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPasswordClick();
                }

            }
            );
        }
        if (llChangePhone!= null) {
            llChangePhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onChangePhoneClick();
                }

            }
            );
        }
        if (tvLoginOut!= null) {
            tvLoginOut.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLoginOutClick();
                }

            }
            );
        }
        if (tvRelogin1!= null) {
            tvRelogin1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onReloginClick();
                }

            }
            );
        }
        if (llNameCard!= null) {
            llNameCard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNameCardClick();
                }

            }
            );
        }
        // Runs last, after all fields and listeners are in place.
        afterViews();
    }

    private void readExtras() {
        // getExtras() returns null when the intent carries no extras.
        Bundle args_ = this.getIntent().getExtras();
        if (args_!= null) {
            // The field is overwritten only when the key is present; otherwise it keeps its
            // current value, so an intent without the key leaves it unchanged.
            if (args_.containsKey("isPhPOpenCurriSend")) {
                isPhPOpenCurriSend = args_.getBoolean("isPhPOpenCurriSend");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads extras for the replacing intent, so the flag follows the latest intent rather
        // than the one at creation.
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

        /**
         * The fragment should be attached so getActivity() returns its host; it is kept so
         * startForResult launches from it.
         */
        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityPersonalCenter_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting from the fragment delivers the result to its onActivityResult; otherwise
            // the builder's context starts it.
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

        /**
         * The key must match the one readExtras looks up; e.g. openCurriSend(true) makes
         * isPhPOpenCurriSend true in the launched activity.
         */
        public ActivityPersonalCenter_.IntentBuilder openCurriSend(boolean openCurriSend) {
            return super.extra("isPhPOpenCurriSend", openCurriSend);
        }

    }

}
