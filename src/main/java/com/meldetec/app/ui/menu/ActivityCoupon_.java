/*
 * Starts the coupon screen with a city code, driving ID, coupon codes, activity ID and combo ID
 * passed as intent extras, then runs initViews on the layout. CouponIntentBuilder writes each
 * value under a snake_case key. readIntentExtras copies the keys that are present into inherited
 * fields, once before super.onCreate and again when setIntent replaces the intent. The notifier
 * swap in onCreate registers this activity with injectionHelper, and each setContentView then
 * calls onViewChanged and initViews.
 */
package com.meldetec.app.ui.menu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * Subclass of ActivityCoupon that fills cityCode, drivingId, couponCodes, actId and comboId from
 * the intent and calls initViews once the layout is set.
 */
public final class ActivityCoupon_
  extends ActivityCoupon
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity as its listener after creation; the setContentView overrides are the only
   * calls here that fire it.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  /**
   * Copying extras before registering and before super.onCreate means the five fields are already
   * filled when the superclass creation code runs.
   */
  private void injectOnCreate(Bundle savedInstanceState)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static CouponIntentBuilder builder(Context context)
  {
    // Builds the launch Intent for ActivityCoupon_, so the extras are read by readIntentExtras
    // below.
    return new CouponIntentBuilder(context);
  }
  
  @Override
  public View findViewById(int id)
  {
    // HasViews requires this method; the lookup is passed straight to the activity.
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Runs after each content-view change, so initViews always sees the current layout.
    initViews();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // KEYCODE_BACK with repeat count 0 and SdkVersionHelper.getSdkInt() below 5 triggers
    // onBackPressed. Held-key repeats are ignored, and super.onKeyDown always runs.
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
    // Because this setContentView call notifies injectionHelper, initViews runs after creation,
    // not before.
    setContentView(R.layout.fragment_coupon);
  }
  
  /**
   * Each of the five keys is optional. A missing key keeps the field's earlier value, and a null
   * Bundle skips all of them. For example, extras with only "city_code" set cityCode and nothing
   * else.
   */
  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("city_code")) {
        this.cityCode = extras.getString("city_code");
      }
      if (extras.containsKey("driving_id")) {
        this.drivingId = extras.getString("driving_id");
      }
      // couponCodes is read as one String, exactly as setCouponCodes stored it; any splitting of
      // it is left to other code.
      if (extras.containsKey("coupon_codes")) {
        this.couponCodes = extras.getString("coupon_codes");
      }
      if (extras.containsKey("act_id")) {
        this.actId = extras.getString("act_id");
      }
      if (extras.containsKey("combo_id")) {
        this.comboId = extras.getString("combo_id");
      }
    }
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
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
    // Repeats the extras copy for the new intent, overwriting only the fields whose keys it
    // carries.
    readIntentExtras();
  }
  
  /**
   * One setter per extra, each writing the key readIntentExtras expects and returning the builder
   * for chaining.
   */
  public static class CouponIntentBuilder
    extends ActivityIntentBuilder<CouponIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public CouponIntentBuilder(Context context)
    {
      super(context, ActivityCoupon_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Result delivery prefers a stored support fragment, then a native fragment, then an
      // Activity context. A plain Context gets startActivity, and the request code is lost.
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
    
    public CouponIntentBuilder setActId(String actId)
    {
      return super.extra("act_id", actId);
    }
    
    public CouponIntentBuilder setCityCode(String cityCode)
    {
      return super.extra("city_code", cityCode);
    }
    
    public CouponIntentBuilder setComboId(String comboId)
    {
      return super.extra("combo_id", comboId);
    }
    
    public CouponIntentBuilder setCouponCodes(String couponCodes)
    {
      // Stored under "coupon_codes", the key readIntentExtras reads into couponCodes.
      return super.extra("coupon_codes", couponCodes);
    }
    
    public CouponIntentBuilder setDrivingId(String drivingId)
    {
      return super.extra("driving_id", drivingId);
    }
  }
}
