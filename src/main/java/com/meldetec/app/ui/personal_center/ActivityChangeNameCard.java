/*
 * Lets the user edit the real name and ID number stored on the logged-in account, prefilled from
 * that account, and sends both to the server. A tap on confirm checks both fields, shows loading
 * and fires the update request, whose reply arrives later as message 1082 in handleMessage. On
 * success the local account copy is updated, the login status is refreshed and RESULT_OK is set.
 * If the launching intent carried an "openWebUrl" extra, a web page is opened for it before this
 * screen closes.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.TextUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.Account;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @className ActivityChangeNameCard
 * @packageName com.meldetec.app.ui.personal_center
 * @description //修改证件号码
 */

public class ActivityChangeNameCard extends AdbstractBaseActivity {

    EditText et_card_num, et_name;
    private String newName;
    private String newCardNumber;
    private String openWebUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The value is null when the launching intent has no such extra; the success branch checks
        // for that before it opens the web page.
        openWebUrl = getIntent().getStringExtra("openWebUrl");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // The layout must be set before initViews, because findViewById only finds views after the
        // layout is inflated.
        setContentView(R.layout.activity_change_name_card);
        super.initLayout();

        initViews();
        // Must run after initViews, since it writes into et_name and et_card_num, which stay null
        // until initViews assigns them.
        fillAccountInfo();
    }

    void initViews() {
        getTitleBar().setTitle("修改身份信息");
        et_card_num = findViewById(R.id.et_card_num);
        et_name = findViewById(R.id.et_name);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                submitChange();
            }
        });
    }

    //回显当前账号的信息
    private void fillAccountInfo() {
        String realname = QXCApplication.getInstance().getAccount().realname;
        String identity = QXCApplication.getInstance().getAccount().identity;
        // A null or empty account value leaves the field as the layout defines it, so the user
        // starts from a blank input.
        if (!TextUtils.isEmpty(realname))
            et_name.setText(realname);
        if (!TextUtils.isEmpty(identity))
            et_card_num.setText(identity);
    }

    /**
     * Values are kept in fields rather than locals because handleMessage needs them later to
     * update the local account. They are not trimmed, so input made only of spaces passes the
     * empty checks.
     */
    void submitChange() {
        newName = et_name.getText().toString();
        newCardNumber = et_card_num.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            showToast("姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(newCardNumber)) {
            showToast("证件号不能为空！");
            return;
        }
        showLoading(true);
        // This returns at once; the server reply comes back through handleMessage as message 1082.
        ApiRequest.getInstance().updatePhoneAndId(getContext(), newName, newCardNumber);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1082:
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj);
                // On failure the loading is already dismissed and the screen stays open with the
                // user's input intact.
                if (handleResult(result)) {
                    showToast("修改成功！");
                    // Uses the values captured at submit time, not whatever the fields hold now.
                    QXCApplication.getInstance().getAccount().updateInfo(Account.kRealName, newName);
                    QXCApplication.getInstance().getAccount().updateInfo(Account.kIdentity, newCardNumber);
                    QXCApplication.getInstance().changeLoginStatus();
                    setResult(RESULT_OK);
                    // nullToEmpty turns a missing extra into "", so the web page opens only when a
                    // non-empty URL was passed in.
                    if (!TextUtils.isEmpty(TextUtil.nullToEmpty(openWebUrl))) {
                        Intent intent = new Intent(getContext(), ActivityWebView.class);
                        intent.putExtra("url", openWebUrl);
                        intent.putExtra("desc", "示例平台培训协议");
                        intent.putExtra("intentType", 4);
                        intent.putExtra("showSignButton", true);
                        startActivity(intent);
                    }
                    // The screen closes whether or not a web page was started.
                    finish();
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // True tells the caller that message 1082 was consumed here; other codes go to the base
        // class.
        return true;
    }
}
