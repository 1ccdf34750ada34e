package com.meldetec.app.ui.menu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

/**
 * Subclass of ActivityInputMoneyValue that binds four views from its layout and reads totalPrice
 * and defaultPrice from the intent.
 */
public final class ActivityInputMoneyValue_
  extends ActivityInputMoneyValue
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle paramBundle)
  {
    // Registration happens before the extras are read here, the reverse of the other activities.
    // Both steps still precede super.onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }
  
  public static InputMoneyValueIntentBuilder builder(Context paramContext)
  {
    return new InputMoneyValueIntentBuilder(paramContext);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews paramViewFinder)
  {
    // These ids must exist in activity_input_money_value with these view types. A wrong type
    // throws ClassCastException, and a missing id leaves the field null.
    this.symbolText = ((TextView)paramViewFinder.findViewById(R.id.sybmol));
    this.tipsText = ((TextView)paramViewFinder.findViewById(R.id.tips));
    this.commitButton = ((TextView)paramViewFinder.findViewById(R.id.commit));
    this.valueInput = ((EditText)paramViewFinder.findViewById(R.id.value));
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back key (code 4), first press, while SdkVersionHelper.getSdkInt() is under 5, calls
    // onBackPressed. The event also reaches super.onKeyDown.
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
    setContentView(R.layout.activity_input_money_value);
  }
  
  private void readIntentExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("total_price")) {
        // getDouble returns 0.0 when the key holds a non-double. For example, an int extra of 50
        // reads as 0.0, not 50.0.
        this.totalPrice = localBundle.getDouble("total_price");
      }
      if (localBundle.containsKey("default_price")) {
        this.defaultPrice = localBundle.getDouble("default_price");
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
    // A new intent overwrites only the prices it contains.
    readIntentExtras();
  }
  
  public static class InputMoneyValueIntentBuilder
    extends ActivityIntentBuilder<InputMoneyValueIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public InputMoneyValueIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityInputMoneyValue_.class);
    }
    
    @Override
    public void startForResult(int paramInt)
    {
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
     * These setters put doubles, which match the getDouble reads in readIntentExtras.
     */
    public InputMoneyValueIntentBuilder setDefaultPrice(double paramDouble)
    {
      return super.extra("default_price", paramDouble);
    }
    
    public InputMoneyValueIntentBuilder setTotalPrice(double paramDouble)
    {
      return super.extra("total_price", paramDouble);
    }
  }
}
