/*
 * Subclass of ActivitySeeBigImage that receives a list of image paths and a clicked index through
 * intent extras, loads fragment_see_place_image, and runs initViews once the layout is set. During
 * onCreate it makes its own OnViewChangedNotifier current, reads the extras and registers, then
 * sets the layout. The overridden setContentView methods fire onViewChanged.
 * SeeBigImageIntentBuilder writes "images" and "clickPosition", the keys readExtras expects.
 */
package com.meldetec.app.ui.common;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivitySeeBigImage_ extends ActivitySeeBigImage
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. Each setContentView overload notifies it, and it calls
     * onViewChanged on listeners registered while it was current.
     */
    private final OnViewChangedNotifier injector;

    public ActivitySeeBigImage_()
    {
        injector = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier injector1 = OnViewChangedNotifier.replaceNotifier(injector);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before onCreate, so this activity's notifier
        // stays active only for the parent's onCreate.
        OnViewChangedNotifier.replaceNotifier(injector1);
        // Because setContentView is overridden, this line triggers initViews with imagePaths and
        // clickPosition already set from the extras.
        setContentView(R.layout.fragment_see_place_image);
    }

    private void injectState(Bundle savedInstanceState)
    {
        // Extras are read before registering with OnViewChangedNotifier, so images and clickPosition are
        // already set.
        readExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Fires after the parent installs the layout, so initViews finds its views. Another
        // setContentView call repeats initViews.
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

    public static SeeBigImageIntentBuilder createIntentBuilder(Context context)
    {
        return new SeeBigImageIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event (repeat count 0) calls onBackPressed, and only while
        // SdkVersionHelper is below 5. The parent still gets the event.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readExtras()
    {
        // Only keys that are present overwrite fields. With a null bundle or missing keys,
        // imagePaths and clickPosition keep their earlier values. Note that "images" maps to
        // imagePaths.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("images"))
            {
                imagePaths = extras_.getStringArrayList("images");
            }
            if (extras_.containsKey("clickPosition"))
            {
                clickPosition = extras_.getInt("clickPosition");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Refreshes the fields from the new intent. Keys the new intent lacks keep their old
        // values.
        readExtras();
    }

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews source)
    {
        // No views are bound here. initViews does all the work once the layout exists.
        initViews();
    }

    public static class SeeBigImageIntentBuilder extends ActivityIntentBuilder<SeeBigImageIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SeeBigImageIntentBuilder(Context context)
        {
            super(context, ActivitySeeBigImage_.class);
        }

        @Override
        public void startForResult(int requestCode)
        {
            // Tries a support fragment, then a platform fragment, then the context. Only the
            // context is set by this constructor.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode);
            } else
            {
                // Only an Activity context gets a result back, using lastOptions as options. Any
                // other context starts the activity plainly and ignores requestCode.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        /**
         * The key "images" must match readExtras, which copies the list into imagePaths.
         */
        public SeeBigImageIntentBuilder setImages(ArrayList<String> arraylist)
        {
            return super.stringArrayListExtra("images", arraylist);
        }

        public SeeBigImageIntentBuilder setClickPosition(int pair)
        {
            // The key "clickPosition" is read back with getInt into clickPosition.
            return super.extra("clickPosition", pair);
        }
    }

}
