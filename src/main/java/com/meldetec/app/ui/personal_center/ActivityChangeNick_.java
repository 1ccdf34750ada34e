package com.meldetec.app.ui.personal_center;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import helpers.BackPressCounter;
import views.Injector;
import views.ViewChange;
import views.ViewFinder;

/**
 * Concrete subclass of ActivityChangeNick that supplies its layout. The base class looks up its
 * own views, so this subclass binds none.
 */
public final class ActivityChangeNick_
    extends ActivityChangeNick
    implements ViewFinder, ViewChange
{

    private final Injector injector = new Injector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector is active only for super.onCreate and is then swapped back to
        // the previous one.
        Injector previousInjector = Injector.replaceNotifier(injector);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Injector.replaceNotifier(previousInjector);
        setContentView(com.meldetec.app.R.layout.fragment_change_nick);
    }

    private void injectExtras(Bundle savedInstanceState) {
        Injector.registerListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back fires only on a non-repeated event while the counter is below 5. super.onKeyDown
        // still receives it.
        if ((BackPressCounter.getCount() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder holder) {
        // init is what finds nickEditText, so it must run before onResume clears the field.
        this.init();
    }

}
