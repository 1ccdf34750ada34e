/*
 * Requests the combo need_information data once views are bound, and shows its description text in
 * descView.
 */
package com.meldetec.app.ui.course;

import android.text.TextUtils;
import android.widget.TextView;

import com.core.bean.BaseBean;
import com.meldetec.app.bean.NeedDataBean;
import com.meldetec.app.core.AbstractActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 需要提交报名材料
 */
@EActivity
public class ActivityNeedData extends AbstractActivity {
    @ViewById
    TextView descView;
    @AfterViews
    void initData() {
        setTitleText("需要提交的报名材料");
        // The map carries the action and method parameters. NeedDataBean.class, passed to request,
        // is the type onSuccess casts its result to.
        Map<String, String> map = new HashMap<>();
        map.put("action", "combo");
        map.put("method", "need_information");
        new RequestCallback() {
            @Override
            public void onRequestStart() {
            }
            @Override
            public void onSuccess(BaseBean baseBean) {
                NeedDataBean bean = (NeedDataBean) baseBean;
                // If the bean, its data or the description is null or empty, descView keeps its
                // current text.
                if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getDsc())) {
                    descView.setText(bean.getData().getDsc());
                }
            }
        }.request(map, NeedDataBean.class);
    }
}
