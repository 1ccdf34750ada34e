/*
 * Receives the profile response requested by FragmentPersonalCenter and writes its results
 * straight into that fragment's package-visible fields and views. A null body or null data changes
 * only curriculumSendOpen, which then becomes false.
 */
package com.meldetec.app.ui.main;

import android.text.TextUtils;
import android.view.View;

import app.common.Logger;
import app.util.TextUtil;

import com.core.activity.BaseAbstractActivity;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.PersonalCenterBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AccountPrefs;

@SuppressWarnings("WeakerAccess")
class PersonalCenterCallback extends BaseAbstractActivity.RequestCallback<PersonalCenterBean> {

    final FragmentPersonalCenter personalCenter;

    PersonalCenterCallback(FragmentPersonalCenter personalCenter, AbstractActivity activity) {
        // The qualified activity.super() call binds this inner-class instance to the given
        // activity, the enclosing instance that RequestCallback needs.
        activity.super();

        this.personalCenter = personalCenter;
    }

    @Override
    public void onSuccess(PersonalCenterBean body) {
        // Only a non-empty my_service list redraws the third grid; an empty or missing one leaves
        // the previous tiles.
        if (body != null && body.getData() != null && body.getData().getMy_service() != null && body.getData().getMy_service().size() > 0) {
            personalCenter.renderServices(personalCenter.threeContainer, body.getData().getMy_service());
        }
        if (body != null && body.getData() != null) {
            personalCenter.loadServiceBadges(body);
            personalCenter.shareInfo = body.getData().getShare_appcombo_info();
            personalCenter.saveShareInfo();
            String crTime = AccountPrefs.getMessageTime();//读取本地保存的时间
            long time = 0;
            // Long.valueOf throws if the stored text is not a number.
            if (!TextUtils.isEmpty(crTime)) time = Long.valueOf(crTime);
            personalCenter.serverNotifiTime = body.getData().getLast_notifi_time();//得到服务器时间
            if (personalCenter.serverNotifiTime != 0) {
                // The dot shows when the stored time is older: stored 100 and server 150 gives
                // -50, so it shows; after the message list saves 150 the difference is 0 and it
                // hides.
                if (time - personalCenter.serverNotifiTime < 0) {//说明时间不同
                    personalCenter.redDot.setVisibility(View.VISIBLE);//去显示小红点
                } else {
                    personalCenter.redDot.setVisibility(View.GONE);
                }
            } else personalCenter.redDot.setVisibility(View.GONE);
            // A signed-out user never sees the dot, whatever the times are.
            if (!QXCApplication.getInstance().getLoginState()) personalCenter.redDot.setVisibility(View.GONE);
            Logger.logDebug("xxx==crTime=" + TextUtil.nullToEmpty(crTime) + ",time=" + time + ", serverTime=" + personalCenter.serverNotifiTime);

            personalCenter.signAgreementFlag = body.getData().getIs_sign_learncar_agreement();
        }
        // Replaced only by a non-empty list, so the previous leaders survive an empty one.
        if (body != null && body.getData() != null && body.getData().getXczj_phone() != null && body.getData().getXczj_phone().size() > 0) {
            personalCenter.leaderPhones.clear();
            personalCenter.leaderPhones.addAll(body.getData().getXczj_phone());
        }
        if (body != null && body.getData() != null && "1".equals(body.getData().getIs_open_curri_send())) {
            personalCenter.curriculumSendOpen = true;
        } else {
            personalCenter.curriculumSendOpen = false;
        }
    }

    @Override
    public void onFinish() {

    }

}
