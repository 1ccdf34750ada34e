/*
 * Base for strategy objects that configure the exam reservation screen: it carries a type, a
 * subject, an optional exam process URL and the activity set through attach, while subclasses
 * build the title and bottom areas.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination.uiStragety;

import com.meldetec.app.ui.main.fragment.vip.reservationExamination.ReservationExaminationActivity;

import java.io.Serializable;

public abstract class IExaminationUI implements Serializable {
    public ReservationExaminationActivity activity;
    public String type;
    public String subject;
    public String examProcessUrl;

    /**
     * 加载标题区域的UI展示
     */
    public abstract void initTitleView();

    public IExaminationUI(String type, String subject) {
        this.type = type;
        this.subject = subject;
    }

    /**
     * 初始化底部布局
     */

    public abstract void initBottomView();

    public void attach(ReservationExaminationActivity activity) {
        this.activity = activity;
    }


    public void setExamProcessUrl(String examProcessUrl) {
        this.examProcessUrl = examProcessUrl;
    }
}
