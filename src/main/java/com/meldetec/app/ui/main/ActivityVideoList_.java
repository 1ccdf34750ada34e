/*
 * Binds the video list screen at runtime and builds its launch intent with the list as a
 * Serializable extra. onCreate swaps in its own notifier, registers the activity and reads
 * "beanVideoList" into videoList. It then calls super.onCreate, restores the notifier and sets
 * activity_videolist. That setContentView triggers onViewChanged, which binds the recycler view
 * and calls initViews. At that point both videoList from the intent and the parent's saved bundle
 * are in place.
 */
package com.meldetec.app.ui.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import com.meldetec.app.bean.HomeSignupDeatilBean;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityVideoList_
    extends ActivityVideoList
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the listener on whatever notifier is current, hence the swap before it
        // and the restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate stores the saved bundle here, before setContentView below runs
        // initViews and its setupList.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_videolist);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readVideoList();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityVideoList_.IntentBuilder intentBuilder(Context context) {
        return new ActivityVideoList_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions under 5 only, a first back key press calls onBackPressed; the key is
        // passed to the parent either way.
        if (SdkVersionHelper.getSdkInt() <5&&keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The recycler view has to be assigned before initViews, which sets its layout manager and
        // adapter.
        this.videoRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerview));
        initViews();
    }

    private void readVideoList() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("beanVideoList")) {
                // The cast is unchecked: the stored list's element type is not verified here.
                videoList = ((List<HomeSignupDeatilBean.DataBean.VideoListBean> ) extras_.getSerializable("beanVideoList"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readVideoList();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityVideoList_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityVideoList_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // No code here sets either fragment field, so the intent always starts from the
            // context, with a result only when that context is an Activity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        public ActivityVideoList_.IntentBuilder withVideoList(List<HomeSignupDeatilBean.DataBean.VideoListBean> videoList) {
            // The list must be Serializable, or this cast throws ClassCastException; the key
            // matches the one readVideoList reads.
            return super.extra("beanVideoList", (Serializable) videoList);
        }

    }

}
