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
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static CouponIntentBuilder builder(Context paramContext)
  {
    return new CouponIntentBuilder(paramContext);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews paramViewFinder)
  {
    initViews();
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // KEYCODE_BACK (4) with repeat count 0 and SdkVersionHelper.getSdkInt() below 5 triggers
    // onBackPressed. Held-key repeats are ignored, and super.onKeyDown always runs.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Make this activity's injector current while the superclass is created, then restore the previous one.
    OnViewChangedNotifier localInjector = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    injectOnCreate(paramBundle);
    // All five extras are in place before the superclass onCreate runs.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localInjector);
    // Because this setContentView call notifies injectionHelper, initViews runs after creation,
    // not before.
    setContentView(R.layout.fragment_coupon);
  }
  
  private void readIntentExtras()
  {
    // Each key is optional. An absent one leaves its field unchanged, and a non-String value under
    // a key reads as null.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("city_code")) {
        this.cityCode = localBundle.getString("city_code");
      }
      if (localBundle.containsKey("driving_id")) {
        this.drivingId = localBundle.getString("driving_id");
      }
      if (localBundle.containsKey("coupon_codes")) {
        this.couponCodes = localBundle.getString("coupon_codes");
      }
      if (localBundle.containsKey("act_id")) {
        this.actId = localBundle.getString("act_id");
      }
      if (localBundle.containsKey("combo_id")) {
        this.comboId = localBundle.getString("combo_id");
      }
    }
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Reapplies extras from the new intent. Keys that intent lacks leave the earlier values in
    // place.
    readIntentExtras();
  }
  
  public static class CouponIntentBuilder
    extends ActivityIntentBuilder<CouponIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public CouponIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityCoupon_.class);
    }
    
    @Override
    public void startForResult(int paramInt)
    {
      // Support fragment first, then platform fragment, then the launcher context decide who
      // receives the result.
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.intent, paramInt);
        return;
      }
      if (this.nativeFragment != null)
      {
        this.nativeFragment.startActivityForResult(this.intent, paramInt);
        return;
      }
      if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, paramInt, lastOptions); else context.startActivity(intent);
    }
    
    /**
     * These keys must stay identical to the literals read in readIntentExtras.
     */
    public CouponIntentBuilder setActId(String paramString)
    {
      return super.extra("act_id", paramString);
    }
    
    public CouponIntentBuilder setCityCode(String paramString)
    {
      return super.extra("city_code", paramString);
    }
    
    public CouponIntentBuilder setComboId(String paramString)
    {
      return super.extra("combo_id", paramString);
    }
    
    public CouponIntentBuilder setCouponCodes(String paramString)
    {
      return super.extra("coupon_codes", paramString);
    }
    
    public CouponIntentBuilder setDrivingId(String paramString)
    {
      return super.extra("driving_id", paramString);
    }
  }
}
