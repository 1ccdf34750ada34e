/*
 * Subclass of ActivityChooseCity that shows the fragment_choose_city layout and runs initViews
 * once the layout is set. It reads no extras. onCreate makes its own OnViewChangedNotifier current
 * while the parent onCreate runs, then sets the layout, and the overridden setContentView methods
 * fire onViewChanged. ChooseCityIntentBuilder is built from a support fragment, so a result comes
 * back to that fragment.
 */
package com.meldetec.app.ui.city;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityChooseCity_ extends ActivityChooseCity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. It is notified by each setContentView overload and delivers
     * onViewChanged to listeners registered while it was current.
     */
    private final OnViewChangedNotifier injector;

    public ActivityChooseCity_()
    {
        injector = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier injector1 = OnViewChangedNotifier.replaceNotifier(injector);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so later activities do not register with
        // this one.
        OnViewChangedNotifier.replaceNotifier(injector1);
        // Setting the layout after the swap still reaches injector, because the overrides notify
        // the field directly.
        setContentView(R.layout.fragment_choose_city);
    }

    private void injectState(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * The only factory takes a support fragment, so results go to that fragment's
     * onActivityResult.
     */
    public static ChooseCityIntentBuilder createIntentBuilder(Fragment fragment)
    {
        return new ChooseCityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event (repeat count 0) calls onBackPressed, and only while
        // SdkVersionHelper is below 5. The parent still receives the event.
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
    public void onViewChanged(HasViews source)
    {
        // No views or listeners are bound here; initViews is the only step.
        initViews();
    }

    public static class ChooseCityIntentBuilder extends ActivityIntentBuilder<ChooseCityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ChooseCityIntentBuilder(Fragment fragment)
        {
            // The fragment's activity serves as the context. getActivity returns null when the
            // fragment is not attached, so create the builder while it is attached.
            super(fragment.getActivity(), ActivityChooseCity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode)
        {
            // The constructor always sets supportFragment, so this first branch is the one taken.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode);
            } else
            {
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }
    }

}
