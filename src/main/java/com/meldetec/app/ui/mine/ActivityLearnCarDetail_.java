package com.meldetec.app.ui.mine;

import android.os.Bundle;
import android.view.KeyEvent;

import com.meldetec.app.R;

/**
 * Only sets the fragment_learncar_detail layout. init_ is empty, so no extras are read, and
 * nothing runs when the notifier fires.
 */
public final class ActivityLearnCarDetail_ extends ActivityLearnCarDetail implements es.a_2 {

    private final es.c_2 notifier = new es.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        es.c_2 previousNotifier = es.c_2.a(this.notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        es.c_2.a(previousNotifier);
        setContentView(R.layout.fragment_learncar_detail);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(
            int layoutResID) {
        super.setContentView(layoutResID);
        this.notifier.a(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.a(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        notifier.a(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When eq.a_2.a() is below 5, the first back press calls onBackPressed. The event still
        // reaches super.
        if ((eq.a_2.a() < 5) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
