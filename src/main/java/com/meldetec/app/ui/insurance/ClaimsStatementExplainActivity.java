/*
 * Shows the claim explanation for the insurance type in the "type" intent extra and offers a call
 * button. initLayout sends publishInsClaim only when type is non-empty; the reply arrives in
 * handleMessage as 1216, is parsed into a ClaimsStatementBean, stored in claimsStatement and its
 * text shown. The call button reads the phone number from that stored bean, so it does nothing
 * until a successful reply has come in.
 */
package com.meldetec.app.ui.insurance;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.ClaimsStatementBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import helper.PhoneCaller;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.TextUtil;

public class ClaimsStatementExplainActivity extends AdbstractBaseActivity implements View.OnClickListener {

    String type = "";

    private ClaimsStatementBean claimsStatement = null; //理赔说明


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // type is read before super.onCreate, so it is already set for anything reached from that
        // call.
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_claims_statement_explain);
        super.initLayout();
        getTitleBar().setTitle("申请理赔");
        findViewById(R.id.tv_call_phone).setOnClickListener(this);
        // With no type no request is sent and no loading indicator shows; the content keeps its
        // layout text and the call button stays inert.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        showLoading(true);
        ApiRequest.getInstance().publishInsClaim(getContext(), type);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_call_phone:
                // Before a successful reply claimsStatement is null and the tap is ignored.
                if (claimsStatement != null) {
                    PhoneCaller.call(TextUtil.nullToEmpty(claimsStatement.getCustomer_phone()));
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1216:
                // Loading is dismissed before the result is checked, so it closes on failure too.
                dismissLoading();
                ReqResult r1 = ResponseParser.parse(msg.obj, ClaimsStatementBean.class);
                if (handleResult(r1)) {
                    claimsStatement = (ClaimsStatementBean) r1.getData();
                    if (claimsStatement != null) {
                        TextView tv_claims_statement_content = (TextView) findViewById(R.id.tv_claims_statement_content);
                        tv_claims_statement_content.setText(claimsStatement.getApply_claim_des());
                    }
                }
                break;
            default:
                // Other codes go to the base class; 1216 is reported as handled by the return true
                // below.
                return super.handleMessage(msg);
        }
        return true;
    }
}
