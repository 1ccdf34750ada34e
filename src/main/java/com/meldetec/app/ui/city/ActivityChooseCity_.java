package com.meldetec.app.ui.city;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import builder.ActivityIntentBuilder;
import compat.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Subclass of ActivityChooseCity that sets its layout. It takes no extras, so injectState only
 * registers this activity.
 */
public final class ActivityChooseCity_ extends ActivityChooseCity
    implements ViewFinder, ExtrasInjectable
{

    private final Injector injector;

    public ActivityChooseCity_()
    {
        injector = new Injector();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // This activity's injector is current only during the parent onCreate, and the previous
        // one is restored right after.
        Injector injector1 = Injector.replaceCurrent(injector);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceCurrent(injector1);
        setContentView(R.layout.fragment_choose_city);
    }

    private void injectState(Bundle savedInstanceState)
    {
        Injector.register(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewsChanged(this);
    }

    public static ChooseCityIntentBuilder createIntentBuilder(Fragment fragment)
    {
        return new ChooseCityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event (repeat count 0) calls onBackPressed, and only while
        // BackPressCounter is below 5. The parent still receives the event.
        if (BackPressCounter.getCount() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder source)
    {
        // No views or listeners are bound here; afterViews is the only step.
        afterViews();
    }

    public static class ChooseCityIntentBuilder extends ActivityIntentBuilder<ChooseCityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ChooseCityIntentBuilder(Fragment fragment)
        {
            // The fragment must be non-null, and its host activity becomes the launching context.
            super(fragment.getActivity(), ActivityChooseCity_.class);
            // Kept so startForResult always goes through this fragment, which then receives the
            // result rather than its activity.
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode);
            } else
            {
                super.startForResult(requestCode);
            }
        }
    }

}
