/*
 * Runs ActivityApplyAllMoney with its views and extras wired in through an AndroidAnnotations
 * view-change notifier. During onCreate the activity registers itself as the listener, so setting
 * the layout afterwards calls onViewChanged, which looks up the form fields, attaches the commit
 * click and then runs initViews. The price extra is read from the launching intent before the base
 * onCreate, and read again whenever setIntent replaces the intent. ApplyAllMoneyBuilder is the
 * launching side and writes the same price key that the reader expects.
 */
package com.meldetec.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Concrete ActivityApplyAllMoney: reads the "price" extra, sets activity_apply_all_money as
 * content, binds the form fields and the commitButton click, then calls initViews.
 */
public final class ActivityApplyAllMoney_
  extends ActivityApplyAllMoney
  implements HasViews, OnViewChangedListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this activity's own notifier so the registration inside injectFields lands on
    // delegate, then restores the previous one once super.onCreate returns.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.delegate);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Setting the layout last means onViewChanged, and with it initViews, runs only after both the
    // price extra and the base onCreate are done.
    setContentView(com.meldetec.app.R.layout.activity_apply_all_money);
  }

  private void injectFields(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadPriceFromIntent();
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every content change, through any of the three overloads, fires onViewChanged again, so
    // fields are re-read from the new view tree and initViews runs once per call.
    this.delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.delegate.notifyViewChanged(this);
  }

  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  public static ActivityApplyAllMoney_.ApplyAllMoneyBuilder createBuilder(Context context)
  {
    return new ActivityApplyAllMoney_.ApplyAllMoneyBuilder(context);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // very old platforms don't route the back key to onBackPressed themselves
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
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
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup yields null when the current layout lacks that id, and the casts assume the
    // layout's view types match.
    this.bankTruePhone = ((android.widget.EditText) hasViews.findViewById(com.meldetec.app.R.id.bank_true_phone));
    this.bankTrueName = ((android.widget.EditText) hasViews.findViewById(com.meldetec.app.R.id.bank_true_name));
    this.commitButton = ((android.widget.TextView) hasViews.findViewById(com.meldetec.app.R.id.commit));
    this.alipayLayout = ((android.widget.LinearLayout) hasViews.findViewById(com.meldetec.app.R.id.ll_zhifubao));
    this.bankTrueCard = ((android.widget.EditText) hasViews.findViewById(com.meldetec.app.R.id.bank_true_card));
    this.alipayName = ((android.widget.EditText) hasViews.findViewById(com.meldetec.app.R.id.zhifu_true_name));
    this.bankTrueId = ((android.widget.EditText) hasViews.findViewById(com.meldetec.app.R.id.bank_true_id));
    this.alipayAccount = ((android.widget.EditText) hasViews.findViewById(com.meldetec.app.R.id.zhifu_true_num));
    this.bankLayout = ((android.widget.LinearLayout) hasViews.findViewById(com.meldetec.app.R.id.ll_bank));
    // The listener is attached only when the view exists; without it onClick never fires for it.
    if (this.commitButton != null) {
      this.commitButton.setOnClickListener(new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View view) {
          // Forwards to the base class handler, passing the clicked view.
          ActivityApplyAllMoney_.this.onClick(view);
        }
      });
    }
    // Called last so that initViews sees every field above already bound.
    initViews();
  }

  public static class ApplyAllMoneyBuilder
    extends ActivityIntentBuilder<ActivityApplyAllMoney_.ApplyAllMoneyBuilder>
  {
    private android.app.Fragment activityFragment;
    private android.support.v4.app.Fragment supportFragment;

    public ApplyAllMoneyBuilder(Context context)
    {
      super(context, ActivityApplyAllMoney_.class);
    }

    @Override
    public void startForResult(int requestCode)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.activityFragment != null) {
        this.activityFragment.startActivityForResult(this.intent, requestCode);
      } else {
        // Without a fragment, an Activity context starts for a result with any options set on the
        // builder. Any other context falls back to a plain start, so the request code is dropped
        // and no result comes back.
        if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
      }
    }

    public ActivityApplyAllMoney_.ApplyAllMoneyBuilder price(String price) {
      // The key must match the one loadPriceFromIntent reads, or the value never reaches the price
      // field.
      return super.extra("price", price);
    }
  }

  private void loadPriceFromIntent()
  {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, or no price key, price keeps whatever value it already had.
    if (extras_!= null) {
      if (extras_.containsKey("price")) {
        this.price = extras_.getString("price");
      }
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Keeps price in step with the new intent, but views are not rebound here, so initViews is not
    // run again for it.
    loadPriceFromIntent();
  }
}
