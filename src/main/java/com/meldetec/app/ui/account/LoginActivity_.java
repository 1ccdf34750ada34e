/*
 * Subclass that provides LoginActivity's AndroidAnnotations wiring: it binds views, attaches click
 * handlers and builds intents to start the screen. onCreate installs this instance's notifier and
 * registers the activity as a listener, then runs the parent onCreate. It restores the previous
 * notifier and only then inflates fragment_login. Each setContentView override then fires
 * onViewChanged, which looks up every view by id, attaches the three click listeners and calls
 * afterViews. IntentBuilder starts the screen from a context or a support fragment, asking for a
 * result where it can.
 */
package com.meldetec.app.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.meldetec.app.R;
import com.meldetec.app.ui.widget.ClearEditText;

public final class LoginActivity_
  extends LoginActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The swap makes the registration in initAnnotations go to this instance's viewHelper; the
    // previous notifier is put back right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    initAnnotations(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Because inflation happens after super.onCreate, the annotated fields are still null during
    // LoginActivity.onCreate. The notification this call triggers fills them in.
    setContentView(R.layout.fragment_login);
  }
  
  private void initAnnotations(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each content change binds the views again and reruns afterViews, which also clears the
    // inputs and rechecks the countdown.
    this.viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewHelper.notifyViewChanged(this);
  }
  
  public static IntentBuilder builder(Context context)
  {
    return new IntentBuilder(context);
  }
  
  public static IntentBuilder builder(Fragment fragment)
  {
    return new IntentBuilder(fragment);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Before API level 5 the platform does not call onBackPressed, so a first press of the back
    // key calls it directly.
    if (SdkVersionHelper.getSdkInt() < 5) {
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder)
  {
    // A view missing from the layout leaves its field null. Each lookup is cast straight to the
    // field's type.
    this.idNumberEdit = ((ClearEditText)finder.findViewById(R.id.et_id_num));
    this.codeLoginText = ((TextView)finder.findViewById(R.id.bt_code_login));
    this.phoneEdit = ((ClearEditText)finder.findViewById(R.id.et_phone_num));
    this.sendCodeButton = ((Button)finder.findViewById(R.id.bt_verification));
    this.pwdLoginText = ((TextView)finder.findViewById(R.id.tv_pwd_login));
    this.codeEdit = ((ClearEditText)finder.findViewById(R.id.et_code_num));
    this.nameEdit = ((ClearEditText)finder.findViewById(R.id.et_name));
    this.pwdLayout = ((LinearLayout)finder.findViewById(R.id.ll_show_pwd));
    // Listeners are attached only to views that were found. Each one forwards to the matching
    // annotated method in LoginActivity.
    if (this.sendCodeButton != null) {
      this.sendCodeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          LoginActivity_.this.sendCode();
        }
      });
    }
    if (this.codeLoginText != null) {
      this.codeLoginText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          LoginActivity_.this.loginWithCode();
        }
      });
    }
    if (this.pwdLoginText != null) {
      this.pwdLoginText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          LoginActivity_.this.openPasswordLogin();
        }
      });
    }
    // afterViews runs last so that the title bar and countdown code see views that are already
    // bound.
    afterViews();
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<LoginActivity_.IntentBuilder>
  {
    private android.app.Fragment fragment;
    private Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, LoginActivity_.class);
    }
    
    public IntentBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), LoginActivity_.class);
      this.supportFragment = fragment;
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // A support fragment comes first, so its onActivityResult gets the result. A plain Context
      // that is not an Activity cannot receive a result and only starts the screen.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode);
      } else {
        if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
      }
    }
  }
}
