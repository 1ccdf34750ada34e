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
 * Subclass of ActivityEventList whose only extra is fromPage.
 */
public final class ActivityEventList_
  extends ActivityEventList
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static EventListIntentBuilder builder(Context paramContext)
  {
    return new EventListIntentBuilder(paramContext);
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
    // Back key (4), first press only, while SdkVersionHelper.getSdkInt() is under 5, calls
    // onBackPressed. The event still reaches super.onKeyDown.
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
    // fromPage is set before the superclass onCreate runs.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localInjector);
    // This call notifies injectionHelper, which runs initViews.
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
    extends ActivityIntentBuilder<EventListIntentBuilder>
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
      if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, paramInt, lastOptions); else context.startActivity(intent);
    }
    
    public EventListIntentBuilder setFromPage(String paramString)
    {
      return super.extra("from_page", paramString);
    }
  }
}
