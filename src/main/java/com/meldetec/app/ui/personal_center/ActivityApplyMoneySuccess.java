/*
 * Confirmation screen shown after a withdrawal request. The isBank extra chooses between the
 * bank-card and the Alipay arrival notice, and the done button closes the screen. finish is
 * overridden so that closing through it always sets RESULT_OK for a caller that started this
 * screen for a result.
 */
package com.meldetec.app.ui.personal_center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityApplyMoneySuccess extends AdbstractBaseActivity {

    TextView contentView;
    boolean isBank;
    private String bankText = "提现金额将在2-7个工作日内转到您的银行卡账户";
    private String alipayText = "提现金额将在1-3个工作日内转到您的支付宝账户";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra reads as false, so the Alipay notice is the default.
        isBank = getIntent().getBooleanExtra("isBank", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_apply_money_success);
        super.initLayout();

        getTitleBar().setTitle(getResources().getString(R.string.applymoneysuccess));

        contentView = (TextView) findViewById(R.id.content);
        //完成
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

        showContent();
    }

    public void showContent() {
        if (isBank) {
            contentView.setText(bankText);
        }else {
            contentView.setText(alipayText);
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish, so it is in place when the activity finishes.
        setResult(RESULT_OK);
        super.finish();
    }
}
