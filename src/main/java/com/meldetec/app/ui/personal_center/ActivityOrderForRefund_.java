/*
 * Binds the refund-order screen's combo, amount, status, progress and tip views, then runs
 * initViews; it also adds a builder to start the activity. onCreate sets this activity's notifier
 * as current while it registers itself and runs the base onCreate, then restores the earlier
 * notifier. When a setContentView overload runs, the notifier calls onViewChanged. That method
 * fills thirteen fields from the layout, wires two of them to the shared onClick and then calls
 * initViews.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

import com.meldetec.app.R;

public final class ActivityOrderForRefund_
    extends ActivityOrderForRefund
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps whichever notifier was current so it can be restored, which leaves other
        // activities' notifiers untouched once onCreate ends.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Registration comes before the base onCreate, so a setContentView call inside it already
        // reaches this listener.
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void injectExtras(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the base call so all thirteen lookups in onViewChanged see the new
        // layout; a later call binds every field again.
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
        // Only below SDK 5 does a non-repeated back press call onBackPressed here, and the base
        // handler then runs too.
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
        // Each lookup yields null when the id is absent from the current layout; the casts throw
        // ClassCastException if an id names a view of another type.
        comboNameText = ((TextView) finder.findViewById(R.id.combo_name));
        refundProgressLayout = ((RelativeLayout) finder.findViewById(R.id.see_refund_progress));
        studyProgressText = ((TextView) finder.findViewById(R.id.stu_schedule));
        drivingNameText = ((TextView) finder.findViewById(R.id.driving_name));
        actualAmountText = ((TextView) finder.findViewById(R.id.actually_amount));
        refundStatusText = ((TextView) finder.findViewById(R.id.refund_status));
        refundDescText = ((TextView) finder.findViewById(R.id.refund_des));
        comboPriceText = ((TextView) finder.findViewById(R.id.combo_price));
        comboImage = ((ImageView) finder.findViewById(R.id.combo_img));
        bottomTipsText = ((TextView) finder.findViewById(R.id.bottom_tips));
        tipsText = ((TextView) finder.findViewById(R.id.title_tips));
        refundTitleText = ((TextView) finder.findViewById(R.id.refund_title));
        refundableAmountText = ((TextView) finder.findViewById(R.id.refundable_amount));
        // Only bottomTipsText and refundStatusText are clickable; a missing view simply gets no listener.
        if (bottomTipsText!= null) {
            bottomTipsText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both listeners forward the clicked view itself to the shared onClick.
                    ActivityOrderForRefund_.this.onClick(view);
                }

            }
            );
        }
        if (refundStatusText!= null) {
            refundStatusText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityOrderForRefund_.this.onClick(view);
                }

            }
            );
        }
        // Called after all fields and listeners are set, so initViews can use any of them.
        initViews();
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
            // No fragment field is assigned in this builder, so the context picks the route: an
            // Activity starts for result with lastOptions, and any other context starts the
            // activity with the request code unused.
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
