/*
 * Starts the event list screen with an optional source-page string as its only intent extra, and
 * runs initViews on its layout. EventListIntentBuilder stores the string under "from_page".
 * readIntentExtras copies it into fromPage before super.onCreate and again when setIntent replaces
 * the intent. onCreate registers this activity with injectionHelper, so each later setContentView
 * reaches initViews.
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

public final class ActivityEventList_
  extends ActivityEventList
  implements HasViews, OnViewChangedListener
{
  /**
   * The notifier the setContentView overrides fire; it holds this activity as its listener.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  /**
   * fromPage is set before super.onCreate runs, and registration uses the notifier onCreate has
   * just made current.
   */
  private void injectOnCreate(Bundle savedInstanceState)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static EventListIntentBuilder builder(Context context)
  {
    return new EventListIntentBuilder(context);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  /**
   * Runs after every content-view change, so initViews tracks the current layout.
   */
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    initViews();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back key, first press only, while SdkVersionHelper.getSdkInt() is under 5, calls
    // onBackPressed. The event still reaches super.onKeyDown.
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
    // This call notifies injectionHelper, which runs initViews.
    setContentView(R.layout.fragment_group_buy_special);
  }
  
  /**
   * Without "from_page", or with no extras at all, fromPage keeps its previous value. A stored
   * null String makes it null.
   */
  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("from_page"))) {
      this.fromPage = extras.getString("from_page");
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
    // A new intent updates fromPage only if it carries "from_page".
    readIntentExtras();
  }
  
  /**
   * Launches ActivityEventList_ so the extras read above apply, with one chainable setter for
   * "from_page".
   */
  public static class EventListIntentBuilder
    extends ActivityIntentBuilder<EventListIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public EventListIntentBuilder(Context context)
    {
      super(context, ActivityEventList_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Starts through a stored support fragment, then a native fragment, then the context. A
      // non-Activity context uses startActivity, which ignores requestCode and lastOptions.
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
    
    public EventListIntentBuilder setFromPage(String fromPage)
    {
      // Writes the key that readIntentExtras reads into fromPage.
      return super.extra("from_page", fromPage);
    }
  }
}
