/*
 * Wires the teasing input screen at runtime and starts it from a support Fragment. onCreate swaps
 * in its own OnViewChangedNotifier and registers the activity before super.onCreate, restores the
 * previous notifier, then sets activity_teasing. That layout change calls onViewChanged, which
 * binds the text input, the face image and the submit button, routes submit clicks to
 * submitFeedback and finally calls initViews. No extras are read.
 */
package com.meldetec.app.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityTeasing_
    extends ActivityTeasing
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ targets the current notifier, so this swap must
        // come before it and be undone after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_teasing);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ActivityTeasing_.IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Turns a first back key press into onBackPressed only below SDK 5; the parent still
        // receives the key in every case.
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
        this.contentInput = ((EditText) hasViews.findViewById(R.id.et_teasing));
        this.icon = ((ImageView) hasViews.findViewById(R.id.img_face));
        this.submitButton = ((TextView) hasViews.findViewById(R.id.bt_teasing));
        // A layout without bt_teasing leaves submitButton null and attaches no click handler.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityTeasing_.this.submitFeedback();
                }
            });
        }
        // Runs after the views are assigned, so initViews can use them.
        initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityTeasing_.IntentBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Fragment fragment) {
            // The fragment must be attached, because its activity becomes the intent's context; a
            // null fragment cannot be passed here.
            super(fragment.getActivity(), ActivityTeasing_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The only constructor sets supportFragment, so the result comes back to that
            // fragment's onActivityResult rather than to the activity's.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

    }

}
