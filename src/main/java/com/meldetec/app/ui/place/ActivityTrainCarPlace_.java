/*
 * Hosts the train car place screen, which takes no intent extras and is started only from a
 * support Fragment. onCreate swaps in viewNotifier, registers this activity, runs the superclass
 * and restores the earlier notifier, then sets the layout if the content frame is still empty. Any
 * setContentView overload then notifies viewNotifier, whose callback runs initList.
 */
package com.meldetec.app.ui.place;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityTrainCarPlace_ extends ActivityTrainCarPlace
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier that was current is kept so it can be put back once super.onCreate returns.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
        // This call goes through the override below and leads to initList. It is skipped when
        // super.onCreate has already set the content.
        android.view.ViewGroup content = (android.view.ViewGroup) findViewById(android.R.id.content);
        // A null content frame counts as empty, so the layout is set in that case too.
        if (content == null || content.getChildCount() == 0)
        {
            setContentView(R.layout.fragment_train_car_place);
        }
    }

    private void initInjections(Bundle savedInstanceState)
    {
        // Only registration happens here; with no extras to read, fields keep the values the
        // superclass gives them.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies, so initList runs again after any content change.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static TrainCarPlaceIntentBuilder createIntentBuilder(Fragment fragment)
    {
        // There is no Context overload, so callers must pass an attached support Fragment.
        return new TrainCarPlaceIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On very old platform versions the back key is handled here
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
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
    public void onViewChanged(HasViews viewfinder)
    {
        // No views are bound here; initList does the setup against the current layout.
        initList();
    }

    public static class TrainCarPlaceIntentBuilder extends ActivityIntentBuilder<TrainCarPlaceIntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        // Starts through the fragment when one was given, else through the context
        @Override
        public void startForResult(int requestCode)
        {
            // The only constructor stores the fragment, so a start from this builder goes through
            // it and the result returns to that fragment.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            {
                if (nativeFragment != null)
                {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else
                {
                    // With no fragment, an Activity context starts for a result with the saved
                    // options; any other context starts plainly and drops the request code.
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
                }
            }
        }

        public TrainCarPlaceIntentBuilder(Fragment fragment)
        {
            // getActivity() supplies the context, so the fragment must be attached; a null
            // fragment throws here.
            super(fragment.getActivity(), ActivityTrainCarPlace_.class);
            supportFragment = fragment;
        }
    }

}
