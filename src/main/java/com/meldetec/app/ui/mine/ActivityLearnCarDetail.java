/*
 * A screen whose only logic is to finish itself when onBackClicked is called.
 */
package com.meldetec.app.ui.mine;

import com.meldetec.app.core.AbstractActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ActivityLearnCarDetail extends AbstractActivity{

    @Override
    protected void onBackClicked() {
        finish();
    }
}
