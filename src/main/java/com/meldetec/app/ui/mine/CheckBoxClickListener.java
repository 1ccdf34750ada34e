package com.meldetec.app.ui.mine;

import android.view.View;

import com.meldetec.app.R;

/**
 * The agreement box: ticks or unticks it; submitOrder sends the order only when it is ticked.
 */
class CheckBoxClickListener implements View.OnClickListener {

    final ActivityConfirmApplyInfo activity;

    CheckBoxClickListener(ActivityConfirmApplyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.agreedProtocol = !activity.agreedProtocol;
        activity.agreeCheckBox.setImageResource(activity.agreedProtocol ? R.mipmap.protocol_ok : R.mipmap.protocol_no);
    }
}
