/*
 * Subclass of ActivityWritePersonalData that binds the card and name inputs and the phone and
 * commit views, and fills actId, drivingId and comboId from the intent extras. onCreate makes this
 * activity's notifier current, registers for view changes, reads the extras, calls the parent's
 * onCreate and restores the previous notifier. Each setContentView overload fires the notifier,
 * which calls onViewChanged to look up the four views. setIntent reads the extras again. No intent
 * builder is declared, so callers supply the three keys themselves.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetec.app.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class ActivityWritePersonalData_
    extends ActivityWritePersonalData
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration from inject and is fired by every setContentView overload.
     */
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector  = OnViewChangedNotifier.replaceNotifier(delegate);
        inject(savedInstanceState);
        // The three id fields hold their intent values by the time the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void inject(Bundle savedInstanceState) {
        // Extras are read after OnViewChangedNotifier.registerOnViewChangedListener, so intent values win over anything injection
        // sets.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The lookups run only after super.setContentView, when the layout's views exist.
        super.setContentView(layoutResID);
        delegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First non-repeated back press only, while SdkVersionHelper.getSdkInt() is below 5.
        // super.onKeyDown still runs.
        if ((SdkVersionHelper.getSdkInt() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder){
        // R.id.card and R.id.name must be EditTexts and R.id.phone and R.id.commit TextViews, or
        // the cast throws; a missing id leaves that field null.
        cardInput = ((EditText) finder.findViewById(R.id.card));
        phoneView = ((TextView) finder.findViewById(R.id.phone));
        nameInput = ((EditText) finder.findViewById(R.id.name));
        commitView = ((TextView) finder.findViewById(R.id.commit));
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras the three fields keep their previous values.
        if (extras_ == null) {
            return ;
        }
        // Each key is checked separately, so a missing key keeps its field and a non-string value
        // under it yields null.
        if (extras_.containsKey("act_id")) {
            actId = (extras_.getString("act_id"));
        }
        if (extras_.containsKey("driving_id")) {
            drivingId = (extras_.getString("driving_id"));
        }
        if (extras_.containsKey("combo_id")) {
            comboId = (extras_.getString("combo_id"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // getIntent returns the new intent after super.setIntent, so its present keys overwrite
        // the fields.
        super.setIntent(newIntent);
        readIntentExtras();
    }

}
