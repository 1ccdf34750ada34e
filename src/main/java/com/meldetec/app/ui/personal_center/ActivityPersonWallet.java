/*
 * Shows the wallet balance and opens the account details, the withdrawal rules or a withdrawal
 * request. loadWallet asks the server for profile data. handleMessage takes the reply with code
 * 1272, stores its price as balance and shows it. A withdrawal is checked against that stored
 * balance. When the withdrawal screen returns RESULT_OK for request 100, the balance is loaded
 * again.
 */
package com.meldetec.app.ui.personal_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dialog.ActionItem;

import app.util.NumberParser;
import app.util.TextUtil;

import app.common.FastClickChecker;

import app.net.ApiRequest;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.WalletInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.main.ActivityApplyAllMoney;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityPersonWallet extends AdbstractBaseActivity implements View.OnClickListener{

    TextView walletText;

    /**
     * Raw price text from the last reply that had a non-empty price. It stays a string and is
     * passed unchanged to the withdrawal screen.
     */
    private String balance;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_personal_wallet);
        super.initLayout();
        initViews();
        loadWallet();
    }

    public void initViews(){
        getTitleBar().setTitleWithAction(getResources().getString(R.string.personwallet), new ActionItem("账户明细", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                startActivity(new Intent(getActivity(), ActivityAccountDetail.class));
            }
        }));
        walletText = (TextView)findViewById(R.id.tv_wallet);
        findViewById(R.id.tv_extract_money).setOnClickListener(this);
        findViewById(R.id.tv_rules).setOnClickListener(this);
    }

    /**
     * 查询账户余额
     */
    private void loadWallet(){
        showLoading(true);
        ApiRequest.getInstance().getProfileIndex(getActivity());
    }

    /**
     * 提现
     */
    public void extractMoney(){
        if(FastClickChecker.isFastClick()) {
            return;
        }

        // The fallback -1 is below 10, so the toast shows when the text cannot be parsed. Example:
        // 9.5 shows the low-balance toast, while 10 or 12 opens the withdrawal screen.
        float priceCurrent = NumberParser.parseFloatOrDefault(balance, -1);
        if(priceCurrent >= 10) {
            Intent intent = new Intent(getActivity(), ActivityApplyAllMoney.class);
            intent.putExtra("price", balance);
            // Request code 100 is matched in onActivityResult to refresh the balance.
            startActivityForResult(intent, 100);
        }else {
            showToast(getString(R.string.lack_of_balance));
        }
    }

    /**
     * 提现规则
     */
    public void openWithdrawRules(){
        Intent intent = new Intent(getActivity(), ActivityApplyMoneyRule.class);
        startActivity(intent);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.tv_extract_money:
                extractMoney();
                break;
            case R.id.tv_rules:
                openWithdrawRules();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result, such as the user backing out, leaves the shown balance as it is.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            loadWallet();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what != 1272){
            return super.handleMessage(msg);
        }
        dismissLoading();
        ReqResult result = ResponseParser.parse(msg.obj, WalletInfo.class);
        if(handleResult(result)){
            if(result.getData() != null){
                // An empty price leaves both balance and the text unchanged, so the earlier value
                // stays after such a reply.
                if(!TextUtils.isEmpty(((WalletInfo)result.getData()).getPrice())){
                    balance = ((WalletInfo)result.getData()).getPrice();
                    walletText.setText(TextUtil.nullToEmpty(balance));
                }
            }
        }
        return true;
    }
}
