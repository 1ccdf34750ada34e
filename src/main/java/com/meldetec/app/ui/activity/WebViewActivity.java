/*
 * A screen that only supplies the activity_webview layout to BaseActivity, builds no content view
 * of its own, and finishes when the page is exited.
 */
package com.meldetec.app.ui.activity;

import android.view.View;

import com.meldetec.app.R;

public class WebViewActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void exitPage() {
        finish();
    }
}
