package com.meldetec.app.ui.lesson;

import android.content.Context;
import android.content.Intent;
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
 * Concrete ActivityLessonList: reads the "ids" extra, sets activity_lesson_list as content, then
 * binds its view and calls initViews.
 */
public final class ActivityLessonList_
  extends ActivityLessonList
  implements HasViews, ViewChangeListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The delegate is swapped in only around field injection and super.onCreate, and the previous
    // injector is put back afterwards.
    Injector previousInjector = Injector.replace(this.delegate);
    // Extras are loaded before super.onCreate, so the base class already sees ids during its own
    // onCreate.
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    Injector.replace(previousInjector);
    // Content is set only after super.onCreate returns, so no view lookup can succeed before this
    // point.
    setContentView(com.meldetec.app.R.layout.activity_lesson_list);
  }

  private void injectFields(Bundle savedInstanceState)
  {
    Injector.register(this);
    loadIdsFromIntent();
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

  public static ActivityLessonList_.LessonListBuilder createBuilder(Context context)
  {
    return new ActivityLessonList_.LessonListBuilder(context);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // very old platforms don't route the back key to onBackPressed themselves
    if ((SdkVersion.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    // The event still goes to super after onBackPressed, so default key handling also runs.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void bindViews(HasViews hasViews)
  {
    this.viewPager = (com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager) hasViews.findViewById(com.meldetec.app.R.id.viewPager);
    // initViews runs after the lookup, so it sees viewPager, which is null if the layout lacks
    // that id.
    initViews();
  }

  public static class LessonListBuilder
    extends ActivityIntentBuilder<ActivityLessonList_.LessonListBuilder>
  {
    private android.app.Fragment activityFragment;
    private android.support.v4.app.Fragment supportFragment;

    public LessonListBuilder(Context context)
    {
      super(context, ActivityLessonList_.class);
    }

    @Override
    public void startForResult(int requestCode)
    {
      // A supplied fragment receives the result in its own onActivityResult, with the support
      // fragment taking precedence; otherwise the builder's context starts the activity.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.activityFragment != null) {
        this.activityFragment.startActivityForResult(this.intent, requestCode);
      } else {
        super.startForResult(requestCode);
      }
    }

    public ActivityLessonList_.LessonListBuilder ids(String ids) {
      // The key must match the one read in loadIdsFromIntent.
      return super.extra("ids", ids);
    }
  }

  private void loadIdsFromIntent()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("ids")) {
        // When a later intent lacks "ids", the field keeps its earlier value.
        this.ids = extras_.getString("ids");
      }
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Re-reads extras so ids follows the replacement intent.
    loadIdsFromIntent();
  }
}
