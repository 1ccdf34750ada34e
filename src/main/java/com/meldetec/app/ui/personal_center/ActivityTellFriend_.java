/*
 * Wraps the tell-a-friend activity so that initViews, not initView, runs after each content view
 * is set, and supplies a static builder aimed at this subclass. onCreate installs this instance's
 * notifier around registration and the base onCreate, then puts the previous one back. The three
 * setContentView overloads notify after calling the base version, and the notification calls
 * onViewChanged. No views are bound and no extras are read.
 */
package com.meldetec.app.ui.personal_center;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityTellFriend_
    extends ActivityTellFriend
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance, kept for the whole life of the activity so later
     * setContentView calls still reach onViewChanged.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was current before, possibly one belonging to
        // another component. It is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The swap is undone right after the base onCreate, so registrations made later elsewhere
        // don't attach to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the base call returns. A base call that throws means no
        // notification.
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static ActivityTellFriend_ .TellFriendIntentBuilder intent(Context context) {
        return new ActivityTellFriend_ .TellFriendIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 a first back press also calls onBackPressed before super sees the
        // key. A repeated press (repeat count above 0) skips that call.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
        // The hook here is initViews. A base class renamed to initView would no longer compile
        // with this call.
        initViews();
    }

    public static class TellFriendIntentBuilder
        extends ActivityIntentBuilder<ActivityTellFriend_ .TellFriendIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public TellFriendIntentBuilder(Context context) {
            super(context, ActivityTellFriend_ .class);
        }

        @Override
        public void startForResult(int flags) {
            // The int passed in is used as the request code. The branches try support fragment,
            // platform fragment and Activity context in turn, and the last case is a plain
            // startActivity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, flags);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, flags);
                } else {
                    if (context instanceof android.app.Activity) ((android.app.Activity) context).startActivityForResult(intent, flags, lastOptions); else context.startActivity(intent);
                }
            }
        }

    }

}
