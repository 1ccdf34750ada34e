/*
 * Adds view binding and a launch builder to ActivityOpenAliPayAfterSuccess. For the span of
 * onCreate this instance's notifier is the current one, so the activity registers itself with it,
 * and the prior notifier is restored afterwards. Whenever a layout is set through any
 * setContentView overload, the notifier calls onViewChanged, which looks up the commit, message
 * and image views into btnCommit, tvMessage and ivImage.
 */
package com.meldetec.app.ui.after_pay;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityOpenAliPayAfterSuccess_
    extends ActivityOpenAliPayAfterSuccess
    implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier viewChangeHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier receives registrations, so it must point at viewChangeHelper
        // before registerViewHelper runs.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangeHelper);
        registerViewHelper(savedInstanceState);
        // If the parent's onCreate sets a layout, the three view fields are filled before it
        // returns.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void registerViewHelper(Bundle mHelperSavedInstance) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This fires after super has attached the layout, so the lookups in onViewChanged can find
        // the views.
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeHelper.notifyViewChanged((HasViews) this);
    }

    public static OpenAliPayAfterSuccessIntentBuilder createIntentBuilder(Context context) {
        return new OpenAliPayAfterSuccessIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // API levels below 5 have no platform onBackPressed dispatch, so an initial back press
        // (repeat count 0) is forwarded here and then still passed to super.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Only delegates; HasViews needs it, and onViewChanged looks views up through it.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // btnCommit is typed as TextView, so the commit view must be a TextView or a subclass of
        // it, or the cast throws.
        btnCommit = ((TextView) finder.findViewById(R.id.commit));
        tvMessage = ((TextView) finder.findViewById(R.id.message));
        ivImage = ((ImageView) finder.findViewById(R.id.image));
    }

    public static class OpenAliPayAfterSuccessIntentBuilder
        extends ActivityIntentBuilder<OpenAliPayAfterSuccessIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public OpenAliPayAfterSuccessIntentBuilder(Context context) {
            super(context, ActivityOpenAliPayAfterSuccess_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    // A non-Activity context has nowhere to return a result, so the intent is
                    // started without requestCode or lastOptions.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
