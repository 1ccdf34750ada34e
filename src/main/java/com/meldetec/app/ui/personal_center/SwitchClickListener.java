package com.meldetec.app.ui.personal_center;

import android.view.View;

import com.meldetec.app.R;

/**
 * The custom-amount switch: on shows the amount input and makes payOrderAmount pay the typed
 * amount, off hides it and pays the whole remaining amount.
 */
class SwitchClickListener implements View.OnClickListener {

    final ActivityPersonalOrder activity;

    SwitchClickListener(ActivityPersonalOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isCustomAmount) {
            activity.llMoney.setVisibility(View.GONE);
            activity.isCustomAmount = false;
            activity.switchOrderImage.setImageResource(R.mipmap.switch_off);
        } else {
            activity.llMoney.setVisibility(View.VISIBLE);
            activity.isCustomAmount = true;
            activity.switchOrderImage.setImageResource(R.mipmap.switch_on);
        }
    }
}
