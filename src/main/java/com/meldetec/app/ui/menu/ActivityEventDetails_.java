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
 * Subclass of ActivityEventDetails that fills actGroupId and activityId from the intent and calls
 * initViews once the layout is set.
 */
public final class ActivityEventDetails_
  extends ActivityEventDetails
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static EventDetailsIntentBuilder builder(Context paramContext)
  {
    return new EventDetailsIntentBuilder(paramContext);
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
    // Only the first back key press (code 4, repeat count 0) triggers onBackPressed, and only
    // while SdkVersionHelper.getSdkInt() is less than 5. The event continues to super.onKeyDown.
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
    // actGroupId and activityId are already set when the superclass onCreate runs.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localInjector);
    setContentView(R.layout.fragment_activities_detail);
  }
  
  private void readIntentExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("act_group_id")) {
        this.actGroupId = localBundle.getString("act_group_id");
      }
      // The key literal "activtyid" differs from the field name activityId. setActivityId writes
      // the same literal, so changing one requires changing the other.
      if (localBundle.containsKey("activtyid")) {
        this.activityId = localBundle.getString("activtyid");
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
    // A new intent overwrites only the ids it contains.
    readIntentExtras();
  }
  
  public static class EventDetailsIntentBuilder
    extends ActivityIntentBuilder<EventDetailsIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public EventDetailsIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityEventDetails_.class);
    }
    
    @Override
    public void startForResult(int paramInt)
    {
      // The result goes to a fragment if one is set, otherwise to the launcher context.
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
    
    public EventDetailsIntentBuilder setActGroupId(String paramString)
    {
      return super.extra("act_group_id", paramString);
    }
    
    public EventDetailsIntentBuilder setActivityId(String paramString)
    {
      // Same "activtyid" literal as in readIntentExtras.
      return super.extra("activtyid", paramString);
    }
  }
}
