/*
 * Runs ActivityMessageList with its list and pull-to-refresh views bound from
 * activity_message_list. Inside onCreate the activity registers as a view-change listener on its
 * own notifier. The setContentView that follows triggers onViewChanged, which binds recyclerView
 * and swipeRefresh and then calls initViews. MessageListBuilder starts the screen either from a
 * Context or from a support Fragment, and in the fragment case a result request goes through the
 * fragment.
 */
package com.meldetec.app.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;

public final class ActivityMessageList_
  extends ActivityMessageList
  implements HasViews, OnViewChangedListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // No extras are read for this screen, so injectFields only registers the listener before
    // super.onCreate.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.delegate);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    setContentView(com.meldetec.app.R.layout.activity_message_list);
  }

  private void injectFields(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each content change re-binds both views and calls initViews again.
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

  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  public static ActivityMessageList_.MessageListBuilder createBuilder(Context context)
  {
    return new ActivityMessageList_.MessageListBuilder(context);
  }

  /**
   * Use this form when the caller is a support Fragment that needs the result in its own
   * onActivityResult.
   */
  public static ActivityMessageList_.MessageListBuilder createBuilder(android.support.v4.app.Fragment fragment)
  {
    return new ActivityMessageList_.MessageListBuilder(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // very old platforms don't route the back key to onBackPressed themselves
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.recyclerView = ((android.support.v7.widget.RecyclerView) hasViews.findViewById(com.meldetec.app.R.id.recyclerview));
    // Either field is null if the layout lacks recyclerview or swipeLayout, and initViews receives
    // them as found.
    this.swipeRefresh = ((android.support.v4.widget.SwipeRefreshLayout) hasViews.findViewById(com.meldetec.app.R.id.swipeLayout));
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

    public MessageListBuilder(android.support.v4.app.Fragment fragment)
    {
      // The fragment must be attached when the builder is made, since its activity becomes the
      // builder's context.
      super(fragment.getActivity(), ActivityMessageList_.class);
      this.supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode)
    {
      // A recorded support fragment wins over the other two paths. With the Context constructor it
      // stays null, and the context branch below decides.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.activityFragment != null) {
        this.activityFragment.startActivityForResult(this.intent, requestCode);
      } else {
        if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
      }
    }
  }

}
