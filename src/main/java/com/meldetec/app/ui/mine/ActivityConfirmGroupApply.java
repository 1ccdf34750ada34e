/*
 * Shows an empty group-apply page whose back action simply closes it.
 */
package com.meldetec.app.ui.mine;

import com.meldetec.app.core.AbstractActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ActivityConfirmGroupApply extends AbstractActivity {

    @Override
    protected void onBackClicked() {
        finish();
    }


}
