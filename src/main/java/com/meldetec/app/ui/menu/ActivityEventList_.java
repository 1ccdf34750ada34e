package com.meldetec.app.ui.menu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import launcher.ActivityLauncher;
import util.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Subclass of ActivityEventList whose only extra is fromPage.
 */
public final class ActivityEventList_
  extends ActivityEventList
  implements ViewFinder, ExtrasInjectable
{
  private final Injector injectionHelper = new Injector();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    readIntentExtras();
    Injector.register(this);
  }
  
  public static EventListIntentBuilder builder(Context paramContext)
  {
    return new EventListIntentBuilder(paramContext);
  }
  
  @Override
  public void onViewChanged(ViewFinder paramViewFinder)
  {
    afterViews();
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back key (4), first press only, while BackPressCounter.get() is under 5, calls
    // onBackPressed. The event still reaches super.onKeyDown.
    if ((BackPressCounter.get() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Make this activity's injector current while the superclass is created, then restore the previous one.
    Injector localInjector = Injector.replace(this.injectionHelper);
    injectOnCreate(paramBundle);
    // fromPage is set before the superclass onCreate runs.
    super.onCreate(paramBundle);
    Injector.replace(localInjector);
    // This call notifies injectionHelper, which runs afterViews.
    setContentView(R.layout.fragment_group_buy_special);
  }
  
  private void readIntentExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    // Without the key, fromPage keeps its current value.
    if ((localBundle != null) && (localBundle.containsKey("from_page"))) {
      this.fromPage = localBundle.getString("from_page");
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
    // A new intent changes fromPage only when it carries the key.
    readIntentExtras();
  }
  
  public static class EventListIntentBuilder
    extends ActivityLauncher<EventListIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public EventListIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityEventList_.class);
    }
    
    @Override
    public void startForResult(int paramInt)
    {
      // Fragment launchers take precedence over the context for delivering the result.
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
      super.startForResult(paramInt);
    }
    
    public EventListIntentBuilder setFromPage(String paramString)
    {
      return super.putExtra("from_page", paramString);
    }
  }
}
