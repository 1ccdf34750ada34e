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
 * Subclass of ActivityCouponList whose only extra is the isFromH5Pay flag.
 */
public final class ActivityCouponList_
  extends ActivityCouponList
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static CouponListIntentBuilder builder(Context paramContext)
  {
    return new CouponListIntentBuilder(paramContext);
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
    // Back key (code 4) on its first press, with SdkVersionHelper.getSdkInt() under 5, calls
    // onBackPressed. The event is then still passed to super.onKeyDown.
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
    // isFromH5Pay is set before the superclass onCreate runs.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localInjector);
    setContentView(R.layout.fragment_coupon_list);
  }
  
  private void readIntentExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    // Without the key, isFromH5Pay keeps its current value. A non-boolean value under the key
    // reads as false.
    if ((localBundle != null) && (localBundle.containsKey("h5_pay_coupon_in"))) {
      this.isFromH5Pay = localBundle.getBoolean("h5_pay_coupon_in");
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
    // A new intent updates isFromH5Pay only if it carries the key.
    readIntentExtras();
  }
  
  public static class CouponListIntentBuilder
    extends ActivityIntentBuilder<CouponListIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public CouponListIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityCouponList_.class);
    }
    
    @Override
    public void startForResult(int paramInt)
    {
      // A fragment, when present, receives the result instead of the context.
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
    
    public CouponListIntentBuilder setH5PayCouponIn(boolean paramBoolean)
    {
      return super.extra("h5_pay_coupon_in", paramBoolean);
    }
  }
}
