package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import builder.ActivityIntentBuilder;
import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

import com.meldetec.app.R;

public final class ActivityChangePhone_
    extends ActivityChangePhone
    implements viewchange.ViewFinder, ExtrasInjectable
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only around the base onCreate and restored right after, so registrations made
        // during creation reach this instance's injector and no other.
        Injector previousInjector = Injector.replace(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replace(previousInjector);
        // The layout is set after the base onCreate, and the override below then notifies the
        // injector.
        setContentView(R.layout.activity_change_phone);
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

    public static ActivityChangePhone_.IntentBuilder intentBuilder(Context context) {
        return new ActivityChangePhone_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 onBackPressed is invoked by hand for the first press only; key repeats
        // are ignored.
        if ((BackPressCounter.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder finder) { 
        // A cast throws ClassCastException if the id is bound to another widget type; a missing id
        // leaves the field null.
        itemPhone = ((EditText) finder.findViewById(R.id.item_phone));
        itemSendCode = ((TextView) finder.findViewById(R.id.item_send_code));
        itemCode = ((EditText) finder.findViewById(R.id.item_code));
        itemCommit = ((TextView) finder.findViewById(R.id.item_commit));
        // A view missing from the layout stays null and gets no listener, so sendCode or commit
        // can't be triggered.
        if (itemSendCode!= null) {
            itemSendCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendCode();
                }

            }
            );
        }
        if (itemCommit!= null) {
            itemCommit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    commit();
                }

            }
            );
        }
        // Called last, after all fields are assigned and listeners attached.
        afterViews();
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
            // Order of preference is support fragment, then framework fragment, then the builder's
            // context.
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
