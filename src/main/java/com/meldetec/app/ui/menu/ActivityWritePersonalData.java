/*
 * Collects a name and an ID number for a signup and shows the logged-in account's phone, which
 * cannot be edited here. onCreate captures the driving, combo and act ids from the starting
 * Intent. initLayout binds the views and click handlers. submitIdentity validates the inputs and
 * then shows a confirmation dialog whose positive button opens ActivityConfirmOrder for request
 * code 100 with those ids. When that screen returns RESULT_OK, onActivityResult passes RESULT_OK
 * back to this screen's caller and closes this screen. Tapping the phone offers to log out and
 * sign in again instead of editing it.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.ActivityNavigator;
import app.dialog.AlertDialog2;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 填写考生报名信息,已废弃
 */
@Deprecated
public class ActivityWritePersonalData extends AdbstractBaseActivity {

    /**
     * Input and display views are bound in initLayout, so they are null before it runs.
     */
    EditText nameInput;
    TextView phoneView;
    EditText cardInput;
    TextView commitView;

    /**
     * Ids read from the starting Intent in onCreate and forwarded unchanged to
     * ActivityConfirmOrder; any of them is null if the caller omitted that extra.
     */
    String drivingId;
    String comboId;
    String actId;

    /**
     * Copied from the current account in initLayout and only displayed, never edited here.
     */
    private String phone;//account phone

    /**
     * Raw, untrimmed text captured on each submit attempt.
     */
    private String name;
    private String idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set if the base
        // class's setup uses them.
        drivingId = getIntent().getStringExtra("driving_id");
        comboId = getIntent().getStringExtra("combo_id");
        actId = getIntent().getStringExtra("act_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // The content view is set before super.initLayout and getTitleBar, so the layout exists
        // when they run.
        setContentView(R.layout.activity_write_data);
        super.initLayout();
        getTitleBar().setTitle("填写报名信息");

        nameInput = findViewById(R.id.name);
        phoneView = findViewById(R.id.phone);
        cardInput = findViewById(R.id.card);
        commitView = findViewById(R.id.commit);


        // Assumes the application instance holds an account; the phone can only be changed by
        // signing in again.
        phone = QXCApplication.getInstance().getAccount().phone;
        phoneView.setText(phone);

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                showPhoneMismatchDialog("报名手机号须与登录账号一致，是否使用新手机号报名 ？");
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                submitIdentity();
            }
        });
    }


    //校验输入,确认报名信息
    private void submitIdentity() {
        // Checks run in order and stop at the first failure, each with its own message.
        name = nameInput.getText().toString();
        idCard = cardInput.getText().toString();
        if (TextUtils.isEmpty(name.trim())) {
            showMessage("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard.trim())) {
            showMessage("请填写身份证号");
            return;
        }

        // Only the trimmed length is checked, so surrounding spaces are ignored and any 18
        // characters pass; for example, 17 digits are rejected while 18 digits followed by a space
        // are accepted.
        if (idCard.trim().length() != 18) {
            showMessage("身份证格式有误，请重新输入");
            return;
        }

        // Passing every check does not navigate yet; the user must still confirm in this dialog.
        showInfoConfirmDialog("您填写的信息与您身份证上的信息必须保持一致，否则您将不能享受学车保障服务");

    }

    public void showInfoConfirmDialog(String message) {
        new AlertDialog2(this).create()
                .setTitle(getString(R.string.tips_message))
                .setMessage(message)
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Request code 100 is the value onActivityResult matches to close this
                        // screen after a successful order.
                        Intent intent = new Intent(ActivityWritePersonalData.this, ActivityConfirmOrder.class);
                        intent.putExtra("driving_id", drivingId);
                        intent.putExtra("combo_id", comboId);
                        intent.putExtra("act_id", actId);
                        startActivityForResult(intent, 100);
                    }
                })
                .setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }

    public void showPhoneMismatchDialog(String message) {
        new AlertDialog2(this).create()
                .setTitle(getString(R.string.tips_message))
                .setMessage(message)
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // The token is cleared and this screen is finished before the login screen
                        // starts, so this form is not left on the back stack.
                        QXCApplication.getInstance().clearToken();
                        finish();
                        ActivityNavigator.startLogin(ActivityWritePersonalData.this, null, -1);
                    }
                })
                .setNegativeButton(getString(R.string.Cancel), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as the user backing out of the order screen,
        // leaves this form open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }
    }
}
