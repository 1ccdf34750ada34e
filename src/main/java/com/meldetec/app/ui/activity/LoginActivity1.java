/*
 * Hosts the login screen: the fl_login frame gets a LoginFragment1 whose arguments are the
 * launching intent's "login_bundle" extra, so values the caller puts there reach the fragment.
 */
package com.meldetec.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.login.LoginFragment1;

public class LoginActivity1 extends BaseActivity {

    private FrameLayout container;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_framelayout;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void initWidgets() {
        container = (FrameLayout) findViewById(R.id.fl_login);
        Bundle extras = getIntent().getBundleExtra("login_bundle");

        LoginFragment1 mLoginFragment = LoginFragment1.newInstance();

        // When the intent carries no "login_bundle" extra, extras is null and the fragment starts
        // with no arguments.
        mLoginFragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_login,
                mLoginFragment).commit();

    }

    @Override
    public void exitPage() {

    }

}
