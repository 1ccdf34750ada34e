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
 * Concrete ActivityStudyNews: sets activity_study_news as content, binds the list and refresh
 * layout, then calls initViews.
 */
public final class ActivityStudyNews_
  extends ActivityStudyNews
  implements HasViews, ViewChangeListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The delegate is swapped in only around injection and super.onCreate, and the previous
    // injector is restored afterwards.
    Injector previousInjector = Injector.replace(this.delegate);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    Injector.replace(previousInjector);
    // Views are looked up only after this call, so they are null during super.onCreate.
    setContentView(com.meldetec.app.R.layout.activity_study_news);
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

  public static ActivityStudyNews_.StudyNewsBuilder createBuilder(Context context)
  {
    return new ActivityStudyNews_.StudyNewsBuilder(context);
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
    // The refresh layout's id is swiperefreshlayout, which differs from the field name.
    this.refreshLayout = ((android.support.v4.widget.SwipeRefreshLayout) hasViews.findViewById(com.meldetec.app.R.id.swiperefreshlayout));
    // initViews dereferences both fields, so both ids must exist in activity_study_news.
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
