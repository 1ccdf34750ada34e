package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import builder.ActivityIntentBuilder;
import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

import com.meldetec.app.R;

public final class ActivityOrderForRefund_
    extends ActivityOrderForRefund
    implements viewchange.ViewFinder, ExtrasInjectable
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current only for the base onCreate, so registrations during creation go to this
        // instance's injector; the previous one is restored afterwards.
        Injector previousInjector = Injector.replace(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replace(previousInjector);
        // Set after the base onCreate; the setContentView override notifies the injector with the
        // new content.
        setContentView(R.layout.activity_refund_detail);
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

    public static ActivityOrderForRefund_.IntentBuilder intentBuilder(Context context) {
        return new ActivityOrderForRefund_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the first back press (repeat count 0) is routed to onBackPressed by
        // hand; super still gets the event.
        if ((BackPressCounter.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder finder) { 
        // Each cast throws ClassCastException if the id belongs to another widget type; ids
        // missing from the layout leave their fields null.
        comboName = ((TextView) finder.findViewById(R.id.combo_name));
        seeRefundProgress = ((RelativeLayout) finder.findViewById(R.id.see_refund_progress));
        stuSchedule = ((TextView) finder.findViewById(R.id.stu_schedule));
        drivingName = ((TextView) finder.findViewById(R.id.driving_name));
        actuallyAmount = ((TextView) finder.findViewById(R.id.actually_amount));
        refundStatus = ((TextView) finder.findViewById(R.id.refund_status));
        refundDes = ((TextView) finder.findViewById(R.id.refund_des));
        comboPrice = ((TextView) finder.findViewById(R.id.combo_price));
        comboImg = ((ImageView) finder.findViewById(R.id.combo_img));
        bottomTips = ((TextView) finder.findViewById(R.id.bottom_tips));
        titleTips = ((TextView) finder.findViewById(R.id.title_tips));
        refundTitle = ((TextView) finder.findViewById(R.id.refund_title));
        refundableAmount = ((TextView) finder.findViewById(R.id.refundable_amount));
        // Only bottomTips and refundStatus are clickable; a missing view simply gets no listener.
        if (bottomTips!= null) {
            bottomTips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBottomTipsClick();
                }

            }
            );
        }
        if (refundStatus!= null) {
            refundStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRefundStatusClick();
                }

            }
            );
        }
        // Runs after every field above is assigned, so fields it reads reflect this layout,
        // possibly null.
        afterViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityOrderForRefund_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityOrderForRefund_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting from a fragment routes the result to its onActivityResult; the builder's
            // context is the fallback.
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
