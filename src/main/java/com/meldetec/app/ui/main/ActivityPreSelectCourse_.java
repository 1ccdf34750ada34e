/*
 * Runs ActivityPreSelectCourse with two string extras, coach_id and cancel_ids, copied into fields
 * before the base onCreate. Setting activity_pre_select_course then triggers onViewChanged. That
 * binds the coach name, avatar, list and the two action texts, sends change_coach clicks to the
 * base onClick with the view and tv_confirm clicks to onConfirmClick, and then calls initViews.
 * PreSelectCourseBuilder writes the same two keys the reader expects, and setIntent refreshes both
 * fields from a replacement intent.
 */
package com.meldetec.app.ui.main;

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

public final class ActivityPreSelectCourse_
  extends ActivityPreSelectCourse
  implements HasViews, OnViewChangedListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.delegate);
    // Extras are in place before super.onCreate, so coachId and cancelIds are already set when the
    // base class and initViews run.
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    setContentView(com.meldetec.app.R.layout.activity_pre_select_course);
  }

  private void injectFields(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtrasFromIntent();
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Any layout change re-binds all five views and calls initViews again.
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

  public static ActivityPreSelectCourse_.PreSelectCourseBuilder createBuilder(Context context)
  {
    return new ActivityPreSelectCourse_.PreSelectCourseBuilder(context);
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
    this.coachName = ((android.widget.TextView) hasViews.findViewById(com.meldetec.app.R.id.coach_name));
    this.changeCoachButton = ((android.widget.TextView) hasViews.findViewById(com.meldetec.app.R.id.change_coach));
    this.confirmButton = ((android.widget.TextView) hasViews.findViewById(com.meldetec.app.R.id.tv_confirm));
    this.coachAvatar = ((android.widget.ImageView) hasViews.findViewById(com.meldetec.app.R.id.coach_avatar));
    this.recyclerView = ((android.support.v7.widget.RecyclerView) hasViews.findViewById(com.meldetec.app.R.id.recyclerview));
    // A null lookup skips the listener, leaving that button with no click handling.
    if (this.changeCoachButton != null) {
      this.changeCoachButton.setOnClickListener(new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View view) {
          ActivityPreSelectCourse_.this.onClick(view);
        }
      });
    }
    if (this.confirmButton != null) {
      this.confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View view) {
          // Unlike change_coach, confirm calls a handler that takes no view.
          onConfirmClick();
        }
      });
    }
    // Runs once every field and listener above is in place.
    initViews();
  }

  public static class PreSelectCourseBuilder
    extends ActivityIntentBuilder<ActivityPreSelectCourse_.PreSelectCourseBuilder>
  {
    private android.app.Fragment activityFragment;
    private android.support.v4.app.Fragment supportFragment;

    public PreSelectCourseBuilder(Context context)
    {
      super(context, ActivityPreSelectCourse_.class);
    }

    @Override
    public void startForResult(int requestCode)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.activityFragment != null) {
        this.activityFragment.startActivityForResult(this.intent, requestCode);
      } else {
        // With the Context constructor neither fragment is set, so this branch decides: an
        // Activity gets a result request, and any other context gets a plain start without one.
        if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
      }
    }

    public ActivityPreSelectCourse_.PreSelectCourseBuilder coachId(String coachId) {
      // The key coach_id pairs with the reader below; changing one without the other leaves
      // coachId unset.
      return super.extra("coach_id", coachId);
    }

    public ActivityPreSelectCourse_.PreSelectCourseBuilder cancelIds(String cancelIds) {
      return super.extra("cancel_ids", cancelIds);
    }
  }

  private void loadExtrasFromIntent()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // Each key is checked separately, so a launch may pass either one, and a missing key leaves
      // that field at its prior value.
      if (extras_.containsKey("coach_id")) {
        this.coachId = extras_.getString("coach_id");
      }
      if (extras_.containsKey("cancel_ids")) {
        this.cancelIds = extras_.getString("cancel_ids");
      }
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Both fields follow the new intent, but views are not rebound, so initViews is not run again.
    loadExtrasFromIntent();
  }
}
