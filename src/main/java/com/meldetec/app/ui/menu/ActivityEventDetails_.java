/*
 * Starts the event detail screen for a given group ID and activity ID passed as intent extras, and
 * runs initViews once the layout is set. EventDetailsIntentBuilder writes both IDs, and
 * readIntentExtras copies them into inherited fields before super.onCreate and again on setIntent.
 * onCreate makes injectionHelper current just long enough for this activity to register with it.
 * After that, every setContentView notifies it, which calls initViews.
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
 * Subclass of ActivityEventDetails that fills actGroupId and activityId from the intent and calls
 * initViews once the layout is set.
 */
public final class ActivityEventDetails_
  extends ActivityEventDetails
  implements HasViews, OnViewChangedListener
{
  /**
   * Each instance has its own notifier, fired by the setContentView overrides below.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  /**
   * Reads actGroupId and activityId before super.onCreate, then registers with injectionHelper
   * while it is the current notifier.
   */
  private void injectOnCreate(Bundle savedInstanceState)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static EventDetailsIntentBuilder builder(Context context)
  {
    return new EventDetailsIntentBuilder(context);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  /**
   * Each time the layout is replaced, the notifier calls this, so initViews can run more than
   * once.
   */
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    initViews();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first back key press (repeat count 0) triggers onBackPressed, and only
    // while SdkVersionHelper.getSdkInt() is less than 5. The event continues to super.onKeyDown.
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
    // Called after the previous notifier is restored; this activity's override still notifies its
    // own injectionHelper, so initViews runs after creation.
    setContentView(R.layout.fragment_activities_detail);
  }
  
  /**
   * Copies a key only when it is present; a null Bundle or a missing key leaves the field as it
   * was.
   */
  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("act_group_id")) {
        this.actGroupId = extras.getString("act_group_id");
      }
      // The key is the literal "activtyid", the same string setActivityId writes, so both sides
      // must change together.
      if (extras.containsKey("activtyid")) {
        this.activityId = extras.getString("activtyid");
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
    // Fields follow the new intent for keys it carries and keep old values for the rest.
    readIntentExtras();
  }
  
  /**
   * Writes the two extras readIntentExtras reads and returns the builder so calls can be chained.
   */
  public static class EventDetailsIntentBuilder
    extends ActivityIntentBuilder<EventDetailsIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public EventDetailsIntentBuilder(Context context)
    {
      super(context, ActivityEventDetails_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Prefers a stored support fragment, then a native fragment, then the context. Only an
      // Activity context can receive a result; otherwise plain startActivity is used.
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
    
    public EventDetailsIntentBuilder setActGroupId(String actGroupId)
    {
      return super.extra("act_group_id", actGroupId);
    }
    
    public EventDetailsIntentBuilder setActivityId(String activityId)
    {
      // Uses "activtyid" exactly, matching the key read into activityId.
      return super.extra("activtyid", activityId);
    }
  }
}
