/*
 * Starts the checkout screen with eight order and user values carried as intent extras, and binds
 * its views once a layout is set. CheckOutIntentBuilder writes each value under a fixed string
 * key. readIntentExtras copies those keys back into inherited fields, first in onCreate before the
 * superclass runs and again whenever setIntent swaps the intent. While onCreate holds
 * injectionHelper as the current notifier, this activity registers as its listener. After that,
 * each setContentView fires injectionHelper, which calls onViewChanged and then findViews.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/**
 * Subclass of ActivityCheckOut that copies launch-intent extras into its fields and calls
 * findViews once a content view is set. Start it through builder() so the extras carry the keys
 * that readIntentExtras looks for.
 */
public final class ActivityCheckOut_
  extends ActivityCheckOut
  implements HasViews, OnViewChangedListener
{
  /**
   * Each instance has its own notifier. The listener registered in injectOnCreate is attached
   * here, and the three setContentView overrides are what fire it.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  /**
   * Called while injectionHelper is the current notifier, so registerOnViewChangedListener
   * attaches this activity to it. Extras are copied first, so the fields already hold intent
   * values when super.onCreate runs.
   */
  private void injectOnCreate(Bundle savedInstanceState)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static CheckOutIntentBuilder builder(Context context)
  {
    return new CheckOutIntentBuilder(context);
  }
  
  /**
   * The fragment must be attached, because its getActivity() supplies the context for the Intent.
   * The fragment is kept so that startForResult sends the result back to it.
   */
  public static CheckOutIntentBuilder builder(Fragment fragment)
  {
    return new CheckOutIntentBuilder(fragment);
  }
  
  @Override
  public View findViewById(int id)
  {
    // HasViews requires this method; it only forwards to the activity's own lookup.
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // The notifier calls this after every setContentView, so findViews runs again against
    // whichever layout is current.
    findViews();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first Back press (repeat count 0) triggers onBackPressed,
    // and only while SdkVersionHelper.getSdkInt() is below 5. The event still goes to super.onKeyDown
    // afterwards.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Make this activity's injector current while the superclass is created, then restore the previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    injectOnCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the previous injector is restored. setContentView notifies this activity's own
    // injectionHelper, and that leads to findViews.
    setContentView(R.layout.fragment_pay_order);
  }
  
  /**
   * A key is copied only when present, so a missing key keeps the field's previous value instead
   * of clearing it; a null extras Bundle changes nothing. Keys must match the builder setters
   * exactly: setRealPrice writes "real_price", and this reads "real_price" into realPrice.
   * getString gives null when the stored value is not a String.
   */
  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("ins_combo_ids")) {
        this.insComboIds = extras.getString("ins_combo_ids");
      }
      if (extras.containsKey("userName")) {
        this.userName = extras.getString("userName");
      }
      if (extras.containsKey("real_price")) {
        this.realPrice = extras.getString("real_price");
      }
      if (extras.containsKey("userId")) {
        this.userId = extras.getString("userId");
      }
      if (extras.containsKey("h5_coupon_in")) {
        // getBoolean reads false if the key holds something other than a boolean.
        this.h5CouponIn = extras.getBoolean("h5_coupon_in");
      }
      if (extras.containsKey("userPhone")) {
        this.userPhone = extras.getString("userPhone");
      }
      if (extras.containsKey("pay_enter")) {
        this.payEnter = extras.getString("pay_enter");
      }
      if (extras.containsKey("order_code")) {
        this.orderCode = extras.getString("order_code");
      }
    }
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies the injector, so findViews runs again each time the
    // content view is replaced.
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // The replacement intent is re-read. Keys it carries overwrite the fields, and keys it lacks
    // leave the old values in place.
    readIntentExtras();
  }
  
  /**
   * Each setter stores one extra under the key that readIntentExtras checks and returns the
   * builder for chaining. The Intent targets ActivityCheckOut_, so the injection code above runs
   * on launch.
   */
  public static class CheckOutIntentBuilder
    extends ActivityIntentBuilder<CheckOutIntentBuilder>
  {
    private android.app.Fragment nativeFragment;
    private Fragment supportFragment;
    
    public CheckOutIntentBuilder(Context context)
    {
      super(context, ActivityCheckOut_.class);
    }
    
    public CheckOutIntentBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), ActivityCheckOut_.class);
      this.supportFragment = fragment;
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // The starter is chosen in order: stored support fragment, then native fragment, then the
      // context. Only an Activity context can get a result back; any other Context falls back to
      // startActivity, which ignores requestCode and lastOptions.
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
        return;
      }
      if (this.nativeFragment != null)
      {
        this.nativeFragment.startActivityForResult(this.intent, requestCode);
        return;
      }
      if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
    }
    
    public CheckOutIntentBuilder setH5CouponIn(boolean h5CouponIn)
    {
      // Stored as a boolean extra to match the getBoolean read; the other setters store Strings.
      return super.extra("h5_coupon_in", h5CouponIn);
    }
    
    public CheckOutIntentBuilder setInsComboIds(String insComboIds)
    {
      return super.extra("ins_combo_ids", insComboIds);
    }
    
    public CheckOutIntentBuilder setOrderCode(String orderCode)
    {
      return super.extra("order_code", orderCode);
    }
    
    public CheckOutIntentBuilder setPayEnter(String payEnter)
    {
      return super.extra("pay_enter", payEnter);
    }
    
    public CheckOutIntentBuilder setRealPrice(String realPrice)
    {
      return super.extra("real_price", realPrice);
    }
    
    public CheckOutIntentBuilder setUserId(String userId)
    {
      return super.extra("userId", userId);
    }
    
    public CheckOutIntentBuilder setUserName(String userName)
    {
      return super.extra("userName", userName);
    }
    
    public CheckOutIntentBuilder setUserPhone(String userPhone)
    {
      return super.extra("userPhone", userPhone);
    }
  }
}
