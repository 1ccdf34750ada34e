/*
 * Starts a screen for entering a money amount, passing a total and a default price as double
 * extras, and binds four views by ID whenever the layout changes. InputMoneyValueIntentBuilder
 * stores both prices, and readIntentExtras copies them into inherited fields before super.onCreate
 * and again on setIntent. onCreate makes injectionHelper current so this activity registers with
 * it, then sets the layout, which fires onViewChanged. Unlike the other screens here, the view
 * fields are assigned directly in onViewChanged rather than through an init method.
 */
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

public final class ActivityInputMoneyValue_
  extends ActivityInputMoneyValue
  implements HasViews, OnViewChangedListener
{
  /**
   * Each instance has its own notifier. setContentView fires it, and it calls onViewChanged with
   * this activity as hasViews.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  private void injectOnCreate(Bundle savedInstanceState)
  {
    // Registration comes first here, but both steps finish before super.onCreate. Prices are
    // therefore set then, while the view fields stay unset until setContentView.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }
  
  public static InputMoneyValueIntentBuilder builder(Context context)
  {
    return new InputMoneyValueIntentBuilder(context);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup runs against the current layout. An ID missing from it leaves the field null,
    // and a view of another type makes the cast throw. For example, R.id.commit is stored as a
    // TextView in commitButton.
    this.symbolText = ((TextView)hasViews.findViewById(R.id.sybmol));
    this.tipsText = ((TextView)hasViews.findViewById(R.id.tips));
    this.commitButton = ((TextView)hasViews.findViewById(R.id.commit));
    this.valueInput = ((EditText)hasViews.findViewById(R.id.value));
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back key, first press, while SdkVersionHelper.getSdkInt() is under 5, calls
    // onBackPressed. The event also reaches super.onKeyDown.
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
    // Runs after creation and the notifier restore; it fires injectionHelper, so the four view
    // fields are filled only from this point.
    setContentView(R.layout.activity_input_money_value);
  }
  
  /**
   * Copies a key only when present. A missing key or null Bundle keeps the field's earlier value,
   * and a key holding a non-double reads as 0.0.
   */
  private void readIntentExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("total_price")) {
        // getDouble matches setTotalPrice, which stores a double; a price stored as a String would
        // read as 0.0.
        this.totalPrice = extras.getDouble("total_price");
      }
      if (extras.containsKey("default_price")) {
        this.defaultPrice = extras.getDouble("default_price");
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
    // The new intent's prices overwrite the fields only for the keys it carries.
    readIntentExtras();
  }
  
  /**
   * Two chainable setters store the prices as doubles under the keys readIntentExtras reads.
   */
  public static class InputMoneyValueIntentBuilder
    extends ActivityIntentBuilder<InputMoneyValueIntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public InputMoneyValueIntentBuilder(Context context)
    {
      super(context, ActivityInputMoneyValue_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Prefers a stored support fragment, then a native fragment, then an Activity context. A
      // plain Context uses startActivity, so no result returns.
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
    
    public InputMoneyValueIntentBuilder setDefaultPrice(double defaultPrice)
    {
      // Stored under "default_price", which readIntentExtras copies into defaultPrice.
      return super.extra("default_price", defaultPrice);
    }
    
    public InputMoneyValueIntentBuilder setTotalPrice(double totalPrice)
    {
      return super.extra("total_price", totalPrice);
    }
  }
}
