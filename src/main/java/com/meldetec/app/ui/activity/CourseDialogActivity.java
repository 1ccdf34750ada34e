/*
 * Shows the activity_course_dialog layout through LoadNetActivity's hooks, builds no content view
 * or widgets, and closes when exitPage is called.
 */
package com.meldetec.app.ui.activity;

import android.view.View;

import com.meldetec.app.R;

public class CourseDialogActivity extends LoadNetActivity {

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_dialog;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void exitPage() {
        finish();
    }
}
