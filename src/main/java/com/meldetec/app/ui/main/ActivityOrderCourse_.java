package com.meldetec.app.ui.main;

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
 * Concrete ActivityOrderCourse: sets activity_check_free as content, binds the list and two click
 * targets, then calls initViews.
 */
public final class ActivityOrderCourse_
  extends ActivityOrderCourse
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
    // This is the layout the ids in bindViews are looked up in; views stay null until this call.
    setContentView(com.meldetec.app.R.layout.activity_check_free);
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

  /**
   * The only factory takes a support fragment, so this screen is always started from one, with the
   * fragment's activity as context.
   */
  public static ActivityOrderCourse_.OrderCourseBuilder createBuilder(android.support.v4.app.Fragment fragment)
  {
    return new ActivityOrderCourse_.OrderCourseBuilder(fragment);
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
    // tvRechoose may be null if the layout lacks the id; the listener below is attached only when
    // it is present.
    this.tvRechoose = ((android.widget.TextView) hasViews.findViewById(com.meldetec.app.R.id.tv_rechoose));
    if (this.tvRechoose != null) {
      this.tvRechoose.setOnClickListener(new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View view) {
          onRechooseClick();
        }
      });
    }
    {
      // The cancel view is kept only as a local for its click listener; no field holds it.
      android.view.View view_tv_cancel_course = hasViews.findViewById(com.meldetec.app.R.id.tv_cancel_course);
      if (view_tv_cancel_course != null) {
        view_tv_cancel_course.setOnClickListener(new android.view.View.OnClickListener() {

          @Override
          public void onClick(android.view.View view) {
            onCancelCourseClick();
          }
        });
      }
    }
    // Called after every lookup and listener, so initViews sees the final bindings.
    initViews();
  }

  public static class OrderCourseBuilder
    extends ActivityIntentBuilder<ActivityOrderCourse_.OrderCourseBuilder>
  {
    private android.app.Fragment activityFragment;
    private android.support.v4.app.Fragment supportFragment;

    public OrderCourseBuilder(android.support.v4.app.Fragment fragment)
    {
      // The fragment must be attached for getActivity() to give the context.
      super(fragment.getActivity(), ActivityOrderCourse_.class);
      this.supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode)
    {
      // Results are routed through the fragment that was passed in.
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
