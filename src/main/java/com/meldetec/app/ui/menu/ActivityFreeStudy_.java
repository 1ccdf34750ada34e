package com.meldetec.app.ui.menu;

import android.app.Fragment;
import android.content.Context;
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
 * Subclass of ActivityFreeStudy that reads no extras. It does not override setIntent, so a new
 * intent changes no field here.
 */
public final class ActivityFreeStudy_
  extends ActivityFreeStudy
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    // Unlike the other activities, there are no extras to read, so only registration happens
    // before super.onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static FreeStudyIntentBuilder builder(Context paramContext)
  {
    return new FreeStudyIntentBuilder(paramContext);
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
    // Only a first, non-repeated back key press (code 4), while SdkVersionHelper.getSdkInt() is below 5,
    // calls onBackPressed. super.onKeyDown still runs.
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
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localInjector);
    // Setting the layout notifies injectionHelper, which calls initViews.
    setContentView(R.layout.fragment_free_study);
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
  
  /**
   * Has no extra setters, because the activity reads none.
   */
  public static class FreeStudyIntentBuilder
    extends ActivityIntentBuilder<FreeStudyIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public FreeStudyIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityFreeStudy_.class);
    }
    
    @Override
    public void startForResult(int paramInt)
    {
      // The result goes to the fragment if one is set, otherwise to the launcher context.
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
  }
}
