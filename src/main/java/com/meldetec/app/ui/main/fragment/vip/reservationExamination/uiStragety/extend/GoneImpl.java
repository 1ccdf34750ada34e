package com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety.extend;

import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety.IExaminationUI;

/**
 * Bottom bar is hidden entirely, so only bookLayout is looked up here; the bottom texts get no
 * lookup and no click listeners.
 */
public class GoneImpl extends IExaminationUI {

    public GoneImpl(String examProcessUrl, String sysdefineExampTip) {
        super(examProcessUrl, sysdefineExampTip);
    }

    @Override
    public void initTitleView() {
        activity.getTitleBar().setTitle(activity.getResources().getString(R.string.vip_card_reservation_examination_title));

        activity.setTitleColor(R.color.black_737373);
    }

    @Override
    public void initBottomView() {
        activity.bookLayout = activity.findViewById(R.id.reservation_examination_bottom);
        activity.bookLayout.setVisibility(View.GONE);
    }
}
