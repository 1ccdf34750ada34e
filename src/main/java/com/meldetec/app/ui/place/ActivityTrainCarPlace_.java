package com.meldetec.app.ui.place;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.meldetec.app.R;

import compat.BackPressCounter;
import intentbuilder.ActivityIntentBuilder;
import viewinject.ExtrasInjectable;
import viewinject.Injector;
import viewinject.ViewFinder;

/**
 * Subclass that reads no extras and does no view lookups. It can only be started through a support
 * fragment.
 */
public final class ActivityTrainCarPlace_ extends ActivityTrainCarPlace
    implements ViewFinder, ExtrasInjectable
{

    private final Injector viewNotifier = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is saved and restored after super.onCreate, so viewNotifier is
        // installed only for the injection setup.
        Injector injector = Injector.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceNotifier(injector);
        // This call goes through the override below and leads to initViews.
        setContentView(R.layout.fragment_train_car_place);
    }

    private void initInjections(Bundle savedInstanceState)
    {
        // There is no loadExtras here, because this screen takes no extras.
        Injector.registerListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies, so initViews runs again after any content change.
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
        return new TrainCarPlaceIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On very old platform versions the back key is handled here
        if (BackPressCounter.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(ViewFinder viewfinder)
    {
        initViews();
    }

    public static class TrainCarPlaceIntentBuilder extends ActivityIntentBuilder<TrainCarPlaceIntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        // Starts through the fragment when one was given, else through the context
        @Override
        public void startForResult(int requestCode)
        {
            if (supportFragment != null)
            {
                // Results go to the fragment passed to the constructor.
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            {
                if (nativeFragment != null)
                {
                    nativeFragment.startActivityForResult(intent, requestCode);
                } else
                {
                    super.startForResult(requestCode);
                }
            }
        }

        public TrainCarPlaceIntentBuilder(Fragment fragment)
        {
            // The fragment must be attached, so that getActivity returns a usable context.
            super(fragment.getActivity(), ActivityTrainCarPlace_.class);
            supportFragment = fragment;
        }
    }

}
