/*
 * Launch wrapper around ActivityLearnCarDetail. It sets the fragment_learncar_detail layout after
 * the parent's onCreate and calls notifyViewChanged from each setContentView overload. It reads no
 * extras.
 */
package com.meldetec.app.ui.mine;

import android.os.Bundle;
import android.view.KeyEvent;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLearnCarDetail_ extends ActivityLearnCarDetail implements HasViews {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is current only during init_ and the parent's onCreate. The
        // one returned here is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.fragment_learncar_detail);
    }

    /**
     * Empty because this screen has no extras to inject before onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(
            int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads report the new views, passing this as the HasViews source.
        this.notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public android.view.View findViewById(int id) {
        // Plain delegation to the parent's lookup.
        return super.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SdkVersionHelper.getSdkInt() is below 5, the first back press calls onBackPressed. The event still
        // reaches super.
        if ((SdkVersionHelper.getSdkInt() < 5) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
