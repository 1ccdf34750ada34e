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
  
  private void injectOnCreate(Bundle savedInstanceState)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static CouponListIntentBuilder builder(Context context)
  {
    return new CouponListIntentBuilder(context);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    initViews();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back key on its first press, with SdkVersionHelper.getSdkInt() under 5, calls
    // onBackPressed. The event is then still passed to super.onKeyDown.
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
    // isFromH5Pay is set before the superclass onCreate runs.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.fragment_coupon_list);
  }
  
  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    // Without the key, isFromH5Pay keeps its current value. A non-boolean value under the key
    // reads as false.
    if ((extras != null) && (extras.containsKey("h5_pay_coupon_in"))) {
      this.isFromH5Pay = extras.getBoolean("h5_pay_coupon_in");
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
    // A new intent updates isFromH5Pay only if it carries the key.
    readIntentExtras();
  }
  
  public static class CouponListIntentBuilder
    extends ActivityIntentBuilder<CouponListIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public CouponListIntentBuilder(Context context)
    {
      super(context, ActivityCouponList_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // A fragment, when present, receives the result instead of the context.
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
    
    public CouponListIntentBuilder setH5PayCouponIn(boolean h5PayCouponIn)
    {
      return super.extra("h5_pay_coupon_in", h5PayCouponIn);
    }
  }
}
