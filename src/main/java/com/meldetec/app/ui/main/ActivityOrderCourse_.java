/*
 * Runs ActivityOrderCourse on the activity_check_free layout, wiring its list and two action
 * texts. The activity registers itself on its own notifier during onCreate, and setting the layout
 * then fires onViewChanged. That binds recyclerView, sends clicks on tv_rechoose and
 * tv_cancel_course to the single base onClick handler, and finally calls initViews. It is launched
 * only through OrderCourseBuilder, which is built from a support Fragment, so a screen started for
 * a result reports back to that fragment.
 */
package com.meldetec.app.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;

public final class ActivityOrderCourse_
  extends ActivityOrderCourse
  implements HasViews, OnViewChangedListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Restored after super.onCreate, so only the registration made in injectFields goes to
    // delegate.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.delegate);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // This is the layout the ids in onViewChanged are looked up in; views stay null until this call.
    setContentView(com.meldetec.app.R.layout.activity_check_free);
  }

  private void injectFields(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each content change re-runs onViewChanged, which re-attaches both listeners and calls
    // initViews again.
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

  public static ActivityOrderCourse_.OrderCourseBuilder createBuilder(android.support.v4.app.Fragment fragment)
  {
    return new ActivityOrderCourse_.OrderCourseBuilder(fragment);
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
    // Kept in a local, unlike recyclerView, because only its click is needed; a null lookup simply
    // skips the listener.
    android.widget.TextView tvRechoose = ((android.widget.TextView) hasViews.findViewById(com.meldetec.app.R.id.tv_rechoose));
    if (tvRechoose != null) {
      tvRechoose.setOnClickListener(new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View view) {
          ActivityOrderCourse_.this.onClick(view);
        }
      });
    }
    {
      // Same pattern for the cancel text, scoped in its own block; both views feed the same
      // onClick with the clicked view as its argument.
      android.view.View view_tv_cancel_course = hasViews.findViewById(com.meldetec.app.R.id.tv_cancel_course);
      if (view_tv_cancel_course != null) {
        view_tv_cancel_course.setOnClickListener(new android.view.View.OnClickListener() {

          @Override
          public void onClick(android.view.View view) {
            ActivityOrderCourse_.this.onClick(view);
          }
        });
      }
    }
    // Runs after the list is bound and both listeners are set.
    initViews();
  }

  public static class OrderCourseBuilder
    extends ActivityIntentBuilder<ActivityOrderCourse_.OrderCourseBuilder>
  {
    private android.app.Fragment activityFragment;
    private android.support.v4.app.Fragment supportFragment;

    public OrderCourseBuilder(android.support.v4.app.Fragment fragment)
    {
      // Requires an attached fragment, because its activity is taken as the launching context.
      super(fragment.getActivity(), ActivityOrderCourse_.class);
      this.supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode)
    {
      // The only constructor sets supportFragment, so a non-null fragment sends the request
      // through it. The other branches apply only if it were null.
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
