/*
 * Binds the success screen's views and extras at runtime and offers an intent builder to open the
 * screen. onCreate installs its own OnViewChangedNotifier, registers this activity on it and reads
 * the "msg" extra into message, then calls super.onCreate and restores the previous notifier. The
 * setContentView call that follows fires notifyViewChanged, which reaches onViewChanged. That
 * method looks up the four views, hooks the back and confirm clicks to the parent's handlers and
 * finally runs showMessage. Because the extra is read before the layout is set, message is already
 * filled in when showMessage puts it on screen.
 */
package com.meldetec.app.ui.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityTeasingSuccess_
    extends ActivityTeasingSuccess
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ goes to whichever notifier is current, so this one
        // must be installed first and the previous one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier swap; like every setContentView overload here, it ends in
        // notifyViewChanged and so in onViewChanged.
        setContentView(R.layout.activity_teasing_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readMessage();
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

    public static ActivityTeasingSuccess_.IntentBuilder intentBuilder(Context context) {
        return new ActivityTeasingSuccess_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK versions below 5 is a first, non-repeated back key press turned into
        // onBackPressed; on any other version the key goes straight to the parent.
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
        this.faceImage = ((ImageView) hasViews.findViewById(R.id.img_face));
        this.confirmButton = ((TextView) hasViews.findViewById(R.id.bt_true));
        this.successText = ((TextView) hasViews.findViewById(R.id.tv_success));
        this.teasingSuccessText = ((TextView) hasViews.findViewById(R.id.te_teasing_success));
        View view_back_btn = hasViews.findViewById(R.id.back_btn);
        // Listeners are set only when the view exists in the loaded layout, so a layout without
        // back_btn gets no back handler.
        if (view_back_btn!= null) {
            view_back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityTeasingSuccess_.this.onBackClicked();
                }
            });
        }
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityTeasingSuccess_.this.onConfirmClicked();
                }
            });
        }
        showMessage();
    }

    private void readMessage() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("msg")) {
                message = extras_.getString("msg");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading keeps message in step with the new intent; the text on screen changes only
        // when onViewChanged runs again.
        readMessage();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityTeasingSuccess_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityTeasingSuccess_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // fragment and supportFragment are private and never assigned here, so this builder
            // always takes the last branch: startActivityForResult from an Activity context,
            // otherwise a plain startActivity with no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        public ActivityTeasingSuccess_.IntentBuilder withMessage(String message) {
            return super.extra("msg", message);
        }

    }

}
