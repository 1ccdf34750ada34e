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
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static CheckOutIntentBuilder builder(Context paramContext)
  {
    return new CheckOutIntentBuilder(paramContext);
  }
  
  public static CheckOutIntentBuilder builder(Fragment paramFragment)
  {
    return new CheckOutIntentBuilder(paramFragment);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews paramViewFinder)
  {
    findViews();
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Only the first Back press (repeat count 0) triggers onBackPressed,
    // and only while SdkVersionHelper.getSdkInt() is below 5. The event still goes to super.onKeyDown
    // afterwards.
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
    // Extras are read before super.onCreate, so the superclass already sees insComboIds, userId
    // and the other fields.
    injectOnCreate(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localInjector);
    // Runs after the previous injector is restored. setContentView notifies this activity's own
    // injectionHelper, and that leads to findViews.
    setContentView(R.layout.fragment_pay_order);
  }
  
  private void readIntentExtras()
  {
    // An absent key leaves its field unchanged. A key mapped to a value of another type yields
    // null, or false for h5CouponIn.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("ins_combo_ids")) {
        this.insComboIds = localBundle.getString("ins_combo_ids");
      }
      if (localBundle.containsKey("userName")) {
        this.userName = localBundle.getString("userName");
      }
      if (localBundle.containsKey("real_price")) {
        this.realPrice = localBundle.getString("real_price");
      }
      if (localBundle.containsKey("userId")) {
        this.userId = localBundle.getString("userId");
      }
      if (localBundle.containsKey("h5_coupon_in")) {
        this.h5CouponIn = localBundle.getBoolean("h5_coupon_in");
      }
      if (localBundle.containsKey("userPhone")) {
        this.userPhone = localBundle.getString("userPhone");
      }
      if (localBundle.containsKey("pay_enter")) {
        this.payEnter = localBundle.getString("pay_enter");
      }
      if (localBundle.containsKey("order_code")) {
        this.orderCode = localBundle.getString("order_code");
      }
    }
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Every setContentView overload notifies the injector, so findViews runs again each time the
    // content view is replaced.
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
    // Re-reads the extras of the new intent. Fields whose keys that intent lacks keep their
    // earlier values.
    readIntentExtras();
  }
  
  public static class CheckOutIntentBuilder
    extends ActivityIntentBuilder<CheckOutIntentBuilder>
  {
    private android.app.Fragment nativeFragment;
    private Fragment supportFragment;
    
    public CheckOutIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityCheckOut_.class);
    }
    
    public CheckOutIntentBuilder(Fragment paramFragment)
    {
      // The fragment must be attached here, or getActivity() returns null and the launcher gets no
      // context.
      super(paramFragment.getActivity(), ActivityCheckOut_.class);
      this.supportFragment = paramFragment;
    }
    
    @Override
    public void startForResult(int paramInt)
    {
      // A fragment wins over the context, so the result is delivered to that fragment's
      // onActivityResult instead of the host activity's.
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
     * The key literals in these setters must stay identical to those in readIntentExtras, or the
     * values are silently dropped.
     */
    public CheckOutIntentBuilder setH5CouponIn(boolean paramBoolean)
    {
      return super.extra("h5_coupon_in", paramBoolean);
    }
    
    public CheckOutIntentBuilder setInsComboIds(String paramString)
    {
      return super.extra("ins_combo_ids", paramString);
    }
    
    public CheckOutIntentBuilder setOrderCode(String paramString)
    {
      return super.extra("order_code", paramString);
    }
    
    public CheckOutIntentBuilder setPayEnter(String paramString)
    {
      return super.extra("pay_enter", paramString);
    }
    
    public CheckOutIntentBuilder setRealPrice(String paramString)
    {
      return super.extra("real_price", paramString);
    }
    
    public CheckOutIntentBuilder setUserId(String paramString)
    {
      return super.extra("userId", paramString);
    }
    
    public CheckOutIntentBuilder setUserName(String paramString)
    {
      return super.extra("userName", paramString);
    }
    
    public CheckOutIntentBuilder setUserPhone(String paramString)
    {
      return super.extra("userPhone", paramString);
    }
  }
}
