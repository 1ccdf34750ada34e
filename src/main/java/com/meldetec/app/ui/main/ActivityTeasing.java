/*
 * Collects a free-text complaint and sends it with method saveFeedBack. On success it opens a
 * confirmation screen for a result, and once any result returns, this screen closes.
 */
package com.meldetec.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.bean.BeanTeasing;
import com.meldetec.app.core.AbstractActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import app.util.TextUtil;

/**
 * 我要吐槽
 */
@EActivity
public class ActivityTeasing extends AbstractActivity {

    @ViewById
    ImageView icon;

    @ViewById
    EditText contentInput;

    @ViewById
    TextView submitButton;

    @AfterViews
    public void initViews() {
        setTitleText("我要吐槽");
    }

    @Click
    public void submitFeedback() {
        // Whitespace-only input counts as empty: it shows a toast and sends nothing.
        if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
            showToast("请输入吐槽");
            return;
        }
        Map map = new HashMap<>();
        map.put("action", "user");
        map.put("method", "saveFeedBack");
        // The trimmed text is sent; appending an empty string leaves it unchanged.
        map.put("content", contentInput.getText().toString().trim() + "");
        new RequestCallback<BeanTeasing>() {

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(BeanTeasing data) {
                // Nothing opens when the reply carries no data, and a null tip becomes empty text.
                if (null != data.getData()) {
                    ActivityTeasingSuccess_.intentBuilder(ActivityTeasing.this).withMessage(TextUtil.nullToEmpty(data.getData().getTips())).startForResult(100);
                }
            }
        }.request(true, map, BeanTeasing.class);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes on any returned result, whatever the request or result code.
        this.finish();
    }
}
