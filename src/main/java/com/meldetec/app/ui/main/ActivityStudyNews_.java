/*
 * Runs ActivityStudyNews on the activity_study_news layout. During onCreate the activity registers
 * on its own notifier, and the setContentView that follows triggers onViewChanged. That binds
 * recyclerView and refreshLayout and calls initViews, whose setup uses both. StudyNewsBuilder,
 * made from a Context, launches the screen.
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

public final class ActivityStudyNews_
  extends ActivityStudyNews
  implements HasViews, OnViewChangedListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The previous notifier comes back after super.onCreate, so only the registration in
    // injectFields goes to delegate.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.delegate);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    setContentView(com.meldetec.app.R.layout.activity_study_news);
  }

  private void injectFields(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every content change calls initViews again, which adds another divider, builds another
    // adapter and sends a new page-1 request.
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

  public static ActivityStudyNews_.StudyNewsBuilder createBuilder(Context context)
  {
    return new ActivityStudyNews_.StudyNewsBuilder(context);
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
    // initViews dereferences both fields, so the layout must contain recyclerview and
    // swiperefreshlayout, or setup fails on a null reference.
    this.recyclerView = ((android.support.v7.widget.RecyclerView) hasViews.findViewById(com.meldetec.app.R.id.recyclerview));
    this.refreshLayout = ((android.support.v4.widget.SwipeRefreshLayout) hasViews.findViewById(com.meldetec.app.R.id.swiperefreshlayout));
    initViews();
  }

  public static class StudyNewsBuilder
    extends ActivityIntentBuilder<ActivityStudyNews_.StudyNewsBuilder>
  {
    private android.app.Fragment activityFragment;
    private android.support.v4.app.Fragment supportFragment;

    public StudyNewsBuilder(Context context)
    {
      super(context, ActivityStudyNews_.class);
    }

    @Override
    public void startForResult(int requestCode)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.activityFragment != null) {
        this.activityFragment.startActivityForResult(this.intent, requestCode);
      } else {
        // Only the Context constructor exists, so this branch decides, and a non-Activity context
        // starts the screen without a result.
        if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
      }
    }
  }

}
