/*
 * Starts the free-study screen, which takes no intent extras, and runs initViews once its layout
 * is in place. onCreate makes injectionHelper current so this activity registers with it, then
 * restores the earlier notifier and sets the layout. Each setContentView override fires
 * injectionHelper, which calls onViewChanged and then initViews.
 */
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

public final class ActivityFreeStudy_
  extends ActivityFreeStudy
  implements HasViews, OnViewChangedListener
{
  /**
   * Each instance has its own notifier; the setContentView overrides below fire it.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  /**
   * Only registers the listener, because this activity reads no extras; no setIntent override
   * exists for the same reason.
   */
  private void injectOnCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static FreeStudyIntentBuilder builder(Context context)
  {
    // The builder carries no setters of its own, so the Intent holds only what the base builder
    // adds.
    return new FreeStudyIntentBuilder(context);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Called after every setContentView, so initViews runs again if the layout is replaced.
    initViews();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only a first, non-repeated back key press, while SdkVersionHelper.getSdkInt() is below 5,
    // calls onBackPressed. super.onKeyDown still runs.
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
    // Setting the layout notifies injectionHelper, which calls initViews.
    setContentView(R.layout.fragment_free_study);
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
  
  /**
   * Targets ActivityFreeStudy_ so the injection in onCreate runs when the activity is launched.
   */
  public static class FreeStudyIntentBuilder
    extends ActivityIntentBuilder<FreeStudyIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public FreeStudyIntentBuilder(Context context)
    {
      super(context, ActivityFreeStudy_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Tries a stored support fragment, then a native fragment, then the context. Only an
      // Activity context gets the request code; any other Context uses startActivity.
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
  }
}
