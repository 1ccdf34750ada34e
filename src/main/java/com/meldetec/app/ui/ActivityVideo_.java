/*
 * Extends the video screen activity to wire up its views and launch arguments. onCreate swaps in
 * this instance's notifier so that init_ registers the activity as a view-change listener and
 * reads the "path" and "title" extras before the superclass onCreate runs. After that, each
 * setContentView overload fires onViewChanged, which looks up the content layout, back button and
 * video view and hooks the back button to onBackClicked. The nested IntentBuilder writes the same
 * two extras and picks the component that starts the activity.
 */
package com.meldetec.app.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityVideo_
    extends ActivityVideo
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier is static and returns the notifier in force, so the registration in
        // init_ lands on this instance's notifier; restoring the previous one sends later
        // registrations back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Because extras are read before super.onCreate, path and title are already set when the
        // superclass runs its setup.
        readExtras();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calls back onViewChanged so the view fields are looked up again from the new content.
        notifier.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static ActivityVideo_.IntentBuilder intent(Context context) {
        return new ActivityVideo_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is routed to onBackPressed by hand
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Required by HasViews; onViewChanged finds its views through this method.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id; of these three fields only
        // backButton is checked before use.
        contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.view_content));
        backButton = ((ImageView) hasViews.findViewById(R.id.image_back));
        videoView = ((VideoView) hasViews.findViewById(R.id.videview));
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ActivityVideo_.this.onBackClicked();
                }

            });
        }
    }

    private void readExtras() {
        // A missing key leaves path or title at its previous value, so a later setIntent without
        // that key does not clear it.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("path")) {
                this.path = extras_.getString("path");
            }
            if (extras_.containsKey("title")) {
                this.title = extras_.getString("title");
            }
        }
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereading here lets a new intent's extras replace the stored path and title.
        readExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityVideo_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityVideo_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then the context; a
            // non-Activity context starts the screen without a result, so requestCode and
            // lastOptions are dropped.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public ActivityVideo_.IntentBuilder setPath(String path) {
            // The key must match the one readExtras checks, or the value is never read back.
            return super.extra("path", path);
        }

        public ActivityVideo_.IntentBuilder setTitle(String title) {
            return super.extra("title", title);
        }

    }
}
