/*
 * Starts the order confirmation screen with four ID strings carried as intent extras and runs
 * initViews on its layout. ConfirmOrderIntentBuilder puts each ID under a snake_case key.
 * readIntentExtras copies the keys that are present into inherited fields, before super.onCreate
 * and again on setIntent. onCreate briefly makes injectionHelper the current notifier so this
 * activity registers with it, and every later setContentView reaches onViewChanged and initViews.
 */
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
  /**
   * Fired by each setContentView override below; it holds this activity as its listener once
   * injectOnCreate has run.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  /**
   * The extras are read before super.onCreate, so drivingId, comboId, actId and actGroupId are set
   * by then. Registration works because onCreate has just made injectionHelper the current
   * notifier.
   */
  private void injectOnCreate(Bundle savedInstanceState)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static ConfirmOrderIntentBuilder builder(Context context)
  {
    // Only a Context entry point is offered here, so no fragment is stored and a result goes to
    // the context when it is an Activity.
    return new ConfirmOrderIntentBuilder(context);
  }
  
  @Override
  public View findViewById(int id)
  {
    // HasViews requires this method; it forwards to the activity unchanged.
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Reached through the notifier after every content-view change, so initViews can run more than
    // once if the layout is replaced.
    initViews();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only a first, non-repeated back key press triggers onBackPressed, and only while
    // SdkVersionHelper.getSdkInt() is under 5. super.onKeyDown still receives the event.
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
    // Setting the layout notifies injectionHelper, which calls initViews after the superclass is
    // created.
    setContentView(com.meldetec.app.R.layout.activity_confirm_order);
  }
  
  /**
   * Each key is copied only when present; an absent key or a null Bundle leaves the field as it
   * was. For example, extras holding only "combo_id" and "act_id" set comboId and actId and leave
   * drivingId and actGroupId untouched.
   */
  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("driving_id")) {
        this.drivingId = extras.getString("driving_id");
      }
      if (extras.containsKey("combo_id")) {
        this.comboId = extras.getString("combo_id");
      }
      if (extras.containsKey("act_id")) {
        this.actId = extras.getString("act_id");
      }
      if (extras.containsKey("act_group_id")) {
        this.actGroupId = extras.getString("act_group_id");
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
    // Re-reads extras from the new intent, so values it lacks keep what the earlier intent
    // supplied.
    readIntentExtras();
  }
  
  /**
   * The setters write the same four keys that readIntentExtras reads, and each returns the builder
   * so calls can be chained before start.
   */
  public static class ConfirmOrderIntentBuilder
    extends ActivityIntentBuilder<ConfirmOrderIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public ConfirmOrderIntentBuilder(Context context)
    {
      super(context, ActivityConfirmOrder_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Order of preference: support fragment, then native fragment, then the context. A
      // non-Activity context uses startActivity, so requestCode and lastOptions are not applied.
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
    
    public ConfirmOrderIntentBuilder setActGroupId(String actGroupId)
    {
      return super.extra("act_group_id", actGroupId);
    }
    
    public ConfirmOrderIntentBuilder setActId(String actId)
    {
      return super.extra("act_id", actId);
    }
    
    public ConfirmOrderIntentBuilder setComboId(String comboId)
    {
      return super.extra("combo_id", comboId);
    }
    
    public ConfirmOrderIntentBuilder setDrivingId(String drivingId)
    {
      return super.extra("driving_id", drivingId);
    }
  }
}
