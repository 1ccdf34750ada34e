package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetec.app.R;
import util.BackPressCounter;
import viewchange.ExtrasInjectable;
import viewchange.Injector;
import viewchange.ViewFinder;

/**
 * Subclass that fills actId, drivingId and comboId from the intent and finds the form views.
 */
public final class ActivityWritePersonalData_
    extends ActivityWritePersonalData
    implements ViewFinder, ExtrasInjectable
{

    private final Injector delegate = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delegate is current only during injection and super.onCreate.
        Injector previousInjector  = Injector.swap(delegate);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.swap(previousInjector);
        // Content is set after super.onCreate, so the input fields are not assigned by this class
        // during it.
        setContentView(R.layout.activity_write_data);
    }

    private void inject(Bundle savedInstanceState) {
        // Extras are read after Injector.inject, so intent values win over anything injection
        // sets.
        Injector.inject(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        delegate.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.bind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First non-repeated back press only, while BackPressCounter.count() is below 5.
        // super.onKeyDown still runs.
        if ((BackPressCounter.count() < 5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewsBound(ViewFinder finder){
        // Casts must match the widget types in the layout, or a ClassCastException is thrown. A
        // missing id leaves the field null.
        cardInput = ((EditText) finder.findViewById(R.id.card));
        phoneView = ((TextView) finder.findViewById(R.id.phone));
        nameInput = ((EditText) finder.findViewById(R.id.name));
        commitView = ((TextView) finder.findViewById(R.id.commit));
        initViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Absent keys leave fields unchanged, and present null values clear them.
        if (extras_ == null) {
            return ;
        }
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
        // A new intent replaces only the keys it contains.
        super.setIntent(newIntent);
        readIntentExtras();
    }

}
