/*
 * Subclass of ActivityGetBankCardList that fills the order and user fields from intent extras and
 * binds the card list screen once a layout is set. onCreate makes this activity's own
 * OnViewChangedNotifier current while the parent onCreate runs, registers itself and reads extras,
 * then loads activity_bank_card_list. Each setContentView overload notifies that notifier, which
 * calls onViewChanged to look up the recycler view, attach the two click handlers and call
 * setupCardList. GetBankCardListIntentBuilder is the caller side: its setters write the same extra
 * keys that readExtras reads back.
 */
package com.meldetec.app.ui.card;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityGetBankCardList_
    extends ActivityGetBankCardList
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. Listeners registered while it is current receive
     * onViewChanged whenever any setContentView overload runs.
     */
    private final OnViewChangedNotifier injector;

    public ActivityGetBankCardList_()
    {
        injector = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // This activity's injector is current only while the parent onCreate runs, and the
        // previous one is put back afterwards, so both replaceNotifier calls must stay paired.
        OnViewChangedNotifier injector1 = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate so the extra fields are filled before the parent's onCreate
        // runs, and so registration goes to this activity's notifier rather than the previous one.
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector1);
        // Because setContentView is overridden below, loading the layout here also fires
        // onViewChanged on this activity.
        setContentView(R.layout.activity_bank_card_list);
    }

    private void injectState(Bundle savedInstanceState)
    {
        // Registers with whichever notifier is current, which is injector because onCreate swapped
        // it in just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies only after the parent has installed the layout, so the findViewById calls in
        // onViewChanged see the new views. Calling any overload again repeats the whole binding.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Entry point for other screens; the returned builder collects extras and starts this activity
     * from the given context.
     */
    public static GetBankCardListIntentBuilder createIntentBuilder(Context context)
    {
        return new GetBankCardListIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first event of a back press (repeat count 0) triggers onBackPressed, and only
        // while SdkVersionHelper reports fewer than 5. The event is still passed on to the parent.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews source)
    {
        // Assigned even when the id is absent from the layout, in which case recyclerView becomes
        // null.
        recyclerView = (RecyclerView)source.findViewById(R.id.mrecyclerview);
        TextView addNewCardView = (TextView)source.findViewById(R.id.tv_add_new_car);
        {
            View view = source.findViewById(R.id.tv_confirm_pay);
            // If the layout has no tv_confirm_pay view, no click handler is attached and nothing
            // else changes.
            if (view != null)
            {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        ActivityGetBankCardList_.this.confirmPay();
                    }
                });
            }
        }
        if (addNewCardView != null)
        {
            addNewCardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // Forwards the clicked view to the parent's onClick.
                    ActivityGetBankCardList_.this.onClick(v);
                }
            });
        }
        // Runs last so setupCardList sees recyclerView and addNewCardView already assigned, possibly
        // null.
        setupCardList();
    }

    /**
     * Each field is overwritten only when its key is present, so absent keys keep the previous
     * value, and a null extras bundle leaves every field unchanged. The key "order_code" feeds
     * orderCode, and all keys must match the builder's setters exactly.
     */
    private void readExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("money"))
            {
                money = extras_.getString("money");
            }
            if (extras_.containsKey("userName"))
            {
                userName = extras_.getString("userName");
            }
            if (extras_.containsKey("userId"))
            {
                userId = extras_.getString("userId");
            }
            if (extras_.containsKey("order_code"))
            {
                orderCode = extras_.getString("order_code");
            }
            if (extras_.containsKey("userPhone"))
            {
                userPhone = extras_.getString("userPhone");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow the new intent. Keys the new intent lacks keep
        // their old values.
        readExtras();
    }

    public static class GetBankCardListIntentBuilder extends ActivityIntentBuilder<GetBankCardListIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public GetBankCardListIntentBuilder(Context context)
        {
            super(context, ActivityGetBankCardList_.class);
        }

        @Override
        public void startForResult(int requestCode)
        {
            // Tries a support fragment, then a platform fragment, then the context. The
            // constructor here sets only the context, so neither fragment field is filled by the
            // shown code.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode);
            } else
            {
                // Only an Activity context can receive a result, and lastOptions is passed along
                // as the options bundle. Any other context starts the activity plainly, and
                // requestCode is dropped.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        /**
         * Stored under "money", which readExtras copies into money. The other setters follow the
         * same pattern, with "order_code" for the order code.
         */
        public GetBankCardListIntentBuilder setMoney(String pair)
        {
            return super.extra("money", pair);
        }

        public GetBankCardListIntentBuilder setUserName(String pair)
        {
            return super.extra("userName", pair);
        }

        public GetBankCardListIntentBuilder setUserId(String pair)
        {
            return super.extra("userId", pair);
        }

        public GetBankCardListIntentBuilder setOrderCode(String pair)
        {
            return super.extra("order_code", pair);
        }

        public GetBankCardListIntentBuilder setUserPhone(String pair)
        {
            return super.extra("userPhone", pair);
        }
    }

}
