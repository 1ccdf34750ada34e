package com.meldetec.app.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Concrete ActivityLessonList: reads the "ids" extra, sets activity_lesson_list as content, then
 * binds its view and calls initPager.
 */
public final class ActivityLessonList_
  extends ActivityLessonList
  implements HasViews, OnViewChangedListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The delegate is swapped in only around field injection and super.onCreate, and the previous
    // injector is put back afterwards.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.delegate);
    // Extras are loaded before super.onCreate, so the base class already sees lessonIds during its own
    // onCreate.
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Content is set only after super.onCreate returns, so no view lookup can succeed before this
    // point.
    setContentView(com.meldetec.app.R.layout.activity_lesson_list);
  }

  private void injectFields(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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

  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  public static ActivityLessonList_.LessonListBuilder createBuilder(Context context)
  {
    return new ActivityLessonList_.LessonListBuilder(context);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // very old platforms don't route the back key to onBackPressed themselves
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    // The event still goes to super after onBackPressed, so default key handling also runs.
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
    this.viewPager = (com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager) hasViews.findViewById(com.meldetec.app.R.id.viewPager);
    // initPager runs after the lookup, so it sees viewPager, which is null if the layout lacks
    // that id. The layout set again after super.onCreate brings a new pager, which takes the
    // adapter that initLayout made.
    initPager();
    this.viewPager.setAdapter(adapter);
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
        if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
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
        this.lessonIds = extras_.getString("ids");
      }
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Re-reads extras so lessonIds follows the replacement intent.
    loadIdsFromIntent();
  }
}
