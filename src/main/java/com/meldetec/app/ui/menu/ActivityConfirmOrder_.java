package com.meldetec.app.ui.menu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/**
 * Subclass of ActivityConfirmOrder that fills drivingId, comboId, actId and actGroupId from the
 * intent and calls initViews once the layout is set.
 */
public final class ActivityConfirmOrder_
  extends ActivityConfirmOrder
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static ConfirmOrderIntentBuilder builder(Context paramContext)
  {
    return new ConfirmOrderIntentBuilder(paramContext);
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
    // Only a first, non-repeated back key press (code 4) triggers onBackPressed, and only while
    // SdkVersionHelper.getSdkInt() is under 5. super.onKeyDown still receives the event.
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
    // The four ids are already assigned when the superclass onCreate runs.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localInjector);
    // Setting the layout notifies injectionHelper, which calls initViews after the superclass is
    // created.
    setContentView(com.meldetec.app.R.layout.activity_confirm_order);
  }
  
  private void readIntentExtras()
  {
    // A missing key keeps the field's prior value. A null bundle changes nothing.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("driving_id")) {
        this.drivingId = localBundle.getString("driving_id");
      }
      if (localBundle.containsKey("combo_id")) {
        this.comboId = localBundle.getString("combo_id");
      }
      if (localBundle.containsKey("act_id")) {
        this.actId = localBundle.getString("act_id");
      }
      if (localBundle.containsKey("act_group_id")) {
        this.actGroupId = localBundle.getString("act_group_id");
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
    // A replacement intent only overwrites the ids it contains.
    readIntentExtras();
  }
  
  public static class ConfirmOrderIntentBuilder
    extends ActivityIntentBuilder<ConfirmOrderIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public ConfirmOrderIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityConfirmOrder_.class);
    }
    
    @Override
    public void startForResult(int paramInt)
    {
      // Launch target precedence is support fragment, then platform fragment, then the launcher's
      // own context.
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
     * The keys written here must match the ones read in readIntentExtras.
     */
    public ConfirmOrderIntentBuilder setActGroupId(String paramString)
    {
      return super.extra("act_group_id", paramString);
    }
    
    public ConfirmOrderIntentBuilder setActId(String paramString)
    {
      return super.extra("act_id", paramString);
    }
    
    public ConfirmOrderIntentBuilder setComboId(String paramString)
    {
      return super.extra("combo_id", paramString);
    }
    
    public ConfirmOrderIntentBuilder setDrivingId(String paramString)
    {
      return super.extra("driving_id", paramString);
    }
  }
}
