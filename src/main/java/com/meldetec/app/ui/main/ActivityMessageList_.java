package com.meldetec.app.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import builder.ActivityIntentBuilder;
import sdk.SdkVersion;
import viewchange.HasViews;
import viewchange.Injector;
import viewchange.ViewChangeListener;

/**
 * Concrete ActivityMessageList: sets activity_message_list as content, binds the list and refresh
 * layout, then calls initViews.
 */
public final class ActivityMessageList_
  extends ActivityMessageList
  implements HasViews, ViewChangeListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The delegate is swapped in only around injection and super.onCreate, then the previous
    // injector is restored.
    Injector previousInjector = Injector.replace(this.delegate);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    Injector.replace(previousInjector);
    // Views are found only after this call, so they are null during super.onCreate.
    setContentView(com.meldetec.app.R.layout.activity_message_list);
  }

  private void injectFields(Bundle savedInstanceState)
  {
    Injector.register(this);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.delegate.notifyViewChanged(this);
  }

  private final Injector delegate = new Injector();

  public static ActivityMessageList_.MessageListBuilder createBuilder(Context context)
  {
    return new ActivityMessageList_.MessageListBuilder(context);
  }

  /**
   * Use this overload when the result should come back to the fragment rather than its host
   * activity.
   */
  public static ActivityMessageList_.MessageListBuilder createBuilder(android.support.v4.app.Fragment fragment)
  {
    return new ActivityMessageList_.MessageListBuilder(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // very old platforms don't route the back key to onBackPressed themselves
    if ((SdkVersion.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    // Default key handling still runs after onBackPressed.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void bindViews(HasViews hasViews)
  {
    this.recyclerView = ((android.support.v7.widget.RecyclerView) hasViews.findViewById(com.meldetec.app.R.id.recyclerview));
    this.swipeLayout = ((android.support.v4.widget.SwipeRefreshLayout) hasViews.findViewById(com.meldetec.app.R.id.swipeLayout));
    // initViews runs after both lookups; either field is null if its id is missing from the
    // layout.
    initViews();
  }

  public static class MessageListBuilder
    extends ActivityIntentBuilder<ActivityMessageList_.MessageListBuilder>
  {
    private android.app.Fragment activityFragment;
    private android.support.v4.app.Fragment supportFragment;

    public MessageListBuilder(Context context)
    {
      super(context, ActivityMessageList_.class);
    }

    /**
     * The fragment must be attached, since its getActivity() supplies the context the intent is
     * built on.
     */
    public MessageListBuilder(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), ActivityMessageList_.class);
      // Makes startForResult route through the fragment, so the fragment's onActivityResult
      // receives the result.
      this.supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode)
    {
      // The support fragment takes precedence, then a framework fragment, else the builder's
      // context.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.activityFragment != null) {
        this.activityFragment.startActivityForResult(this.intent, requestCode);
      } else {
        super.startForResult(requestCode);
      }
    }
  }

}
