/*
 * Subclass of ActivityChoosePhoto that takes a clicked position and a list of photo paths from
 * intent extras and runs initViews when a layout is set. Extras are read and the activity
 * registers with its own OnViewChangedNotifier during onCreate. onCreate here loads no layout, so
 * onViewChanged runs only when something calls one of the overridden setContentView methods.
 * ChoosePhotoIntentBuilder writes the two extras under the same keys that readExtras reads.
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

public final class ActivityChoosePhoto_
    extends ActivityChoosePhoto
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. It is fired by each setContentView overload and calls
     * onViewChanged on listeners registered while it was current.
     */
    private final OnViewChangedNotifier injector;

    public ActivityChoosePhoto_()
    {
        injector = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier injector1 = OnViewChangedNotifier.replaceNotifier(injector);
        injectState(savedInstanceState);
        // The parent onCreate runs while injector is current. If it sets a layout, initViews runs
        // before this method returns, with clickPosition and photoPaths already read.
        super.onCreate(savedInstanceState);
        // Restores the previously current notifier, so registrations made after this point do not
        // land on this activity.
        OnViewChangedNotifier.replaceNotifier(injector1);
    }

    private void injectState(Bundle savedInstanceState)
    {
        // Extras are read before this activity registers with OnViewChangedNotifier, so the fields are set by
        // the time registration happens.
        readExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies only after the parent has installed the view, so initViews can find it. Each
        // later call runs initViews again.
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

    public static ChoosePhotoIntentBuilder createIntentBuilder(Context context)
    {
        return new ChoosePhotoIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event (repeat count 0) calls onBackPressed, and only while
        // SdkVersionHelper is below 5. The event still reaches the parent.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fields change only for keys that are present. Absent keys, or a null bundle, keep the
     * previous values. The position key is spelled "click_postion" and must match the builder's
     * key character for character.
     */
    private void readExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("click_postion"))
            {
                clickPosition = extras_.getInt("click_postion");
            }
            if (extras_.containsKey("photoPaths"))
            {
                photoPaths = extras_.getStringArrayList("photoPaths");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Re-reads extras so the fields reflect the new intent. Keys the new intent lacks keep
        // their old values.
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
        initViews();
    }

    public static class ChoosePhotoIntentBuilder extends ActivityIntentBuilder<ChoosePhotoIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ChoosePhotoIntentBuilder(Context context)
        {
            super(context, ActivityChoosePhoto_.class);
        }

        @Override
        public void startForResult(int requestCode)
        {
            // Tries a support fragment, then a platform fragment, then the context. This
            // constructor sets only the context.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode);
            } else
            {
                // A result can come back only to an Activity context. For any other context the
                // activity starts without a result, and requestCode is not used.
                if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); else context.startActivity(intent);
            }
        }

        /**
         * Written under "click_postion", the same spelling readExtras uses. Changing one side
         * alone makes the position stop arriving.
         */
        public ChoosePhotoIntentBuilder setClickPosition(int pair)
        {
            return super.extra("click_postion", pair);
        }

        public ChoosePhotoIntentBuilder setPhotoPaths(ArrayList<String> arraylist)
        {
            // Stored as a string array list, which readExtras reads back with getStringArrayList
            // into photoPaths.
            return super.stringArrayListExtra("photoPaths", arraylist);
        }
    }

}
