/*
 * Withdrawal request form: it shows the balance passed in as the "price" extra, takes an amount,
 * an account and a name, checks them on submit and sends ApiRequest.withdraw. The reply comes back
 * as message 1174, and on success the screen opens ActivityApplyMoneySuccess. onResume clears all
 * three inputs each time the screen returns to the front, so coming back from the success or rule
 * screen shows an empty form. The rule link opens ActivityApplyMoneyRule.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.DecimalInputFilter;
import app.common.FastClickChecker;
import app.net.ApiRequest;
import app.util.KeyboardUtils;

import parser.ResponseParser;

import com.meldetec.app.R;
import com.meldetec.app.bean.ApplyMoneyInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.widget.StretchScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityApplyMoney extends AdbstractBaseActivity implements View.OnClickListener {

    private TextView balanceView;//账户余额
    /**
     * This is the raw string from the intent. When it is null or empty, submitting shows the
     * insufficient-balance toast and nothing is sent.
     */
    String price;//账户余额
    private EditText amountInput;//提现金额
    private EditText accountInput;//用户账号
    private EditText nameInput;//用户真实姓名
    private TextView submitButton;//提交申请
    private TextView ruleView;//提规则
    private StretchScrollView scrollView;

    /**
     * These are trimmed copies, used only for the checks in onClick.
     */
    private String amountText, accountText, nameText;

    /**
     * These are the untrimmed values that submitApply actually sends.
     */
    private String amount, account, accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        price = getIntent().getStringExtra("price");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_apply_money);
        super.initLayout();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inputs exist here because initLayout has already run during creation, before the
        // first onResume.
        amountInput.setText("");
        accountInput.setText("");
        nameInput.setText("");
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.applymoney));

        //获取控件
        balanceView = (TextView) findViewById(R.id.tv_wallet_limit);
        if (TextUtils.isEmpty(price)) {
            // A missing balance is shown as 0.00, but price stays empty, so a submit still shows
            // the insufficient-balance toast.
            balanceView.setText("0.00");
        }else {
            balanceView.setText(price);
        }
        scrollView = (StretchScrollView) findViewById(R.id.sv_applymoney);
        amountInput = (EditText) findViewById(R.id.et_money_limit);
        //金额输入过滤
        InputFilter[] inputFilters = {new DecimalInputFilter()};
        // The amount field takes only what DecimalInputFilter lets through.
        amountInput.setFilters(inputFilters);
        accountInput = (EditText) findViewById(R.id.et_alipay_account);
        nameInput = (EditText) findViewById(R.id.et_alipay_name);
        submitButton = (TextView) findViewById(R.id.tv_submit_apply_money);
        ruleView = (TextView) findViewById(R.id.tv_apply_money_rule);

        //点击事件
        submitButton.setOnClickListener(this);
        ruleView.setOnClickListener(this);

        //scroolview触摸事件
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // While any view has focus, a touch on the scroll area hides the keyboard and
                // clears the focus. That touch is consumed, so it does not scroll; later ones do.
                if (getCurrentFocus() != null) {
                    KeyboardUtils.hideSoftInput((Context) getActivity());
                    getCurrentFocus().clearFocus();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            //提现申请
            case R.id.tv_submit_apply_money:
                if (FastClickChecker.isFastClick()) {
                    return;
                }

                // An empty balance rejects the request before the form is even read.
                if (TextUtils.isEmpty(price)) {
                    showToast(getString(R.string.balance_insufficient));
                }else {
                    amountText = amountInput.getText().toString().trim();
                    accountText = accountInput.getText().toString().trim();
                    nameText = nameInput.getText().toString().trim();

                    if (FastClickChecker.isFastClick()) {
                        return;
                    }

                    // The checks run in the order amount, account, name and stop at the first
                    // empty field, so only one toast shows at a time.
                    if (amountText == null || TextUtils.isEmpty(amountText)) {
                        //提现金额不能为空
                        showToast(getString(R.string.withdrawal_amount_unempty));
                        return;
                    }

                    if (accountText == null || TextUtils.isEmpty(accountText)) {
                        //支付宝账号不能为空
                        showToast(getString(R.string.alipay_account_not_null));
                        return;
                    }

                    if (nameText == null || TextUtils.isEmpty(nameText)) {
                        //支付宝姓名不能为空
                        showToast(getString(R.string.alipay_name_not_null));
                        return;
                    }

                    // Only negative amounts are rejected here; "0" passes this check.
                    if (Float.parseFloat(amountText) < 0) {
                        showToast(getString(R.string.commit_pay_num));
                        return;
                    }

                    // The amount is compared with the balance as floats: 150 against a price of
                    // "100.00" shows the limit toast with "100.00" appended.
                    if (Float.parseFloat(amountText) > Float.parseFloat(price)) {
                        showToast(getString(R.string.withdrawal_amount_not_greater) + price);
                        return;
                    }
                    submitApply();
                }
                break;

            //提现规则
            case R.id.tv_apply_money_rule:
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, ActivityApplyMoneyRule.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * The fields are read again without trimming, so surrounding spaces are sent as typed. The
     * empty checks here look at these raw strings.
     */
    private void submitApply() {
        amount = amountInput.getText().toString();
        account = accountInput.getText().toString();
        accountName = nameInput.getText().toString();
        if (!"".equals(amount) && !"".equals(account) && !"".equals(accountName)) {
            showLoading(true);
            // The loading indicator stays up until message 1174 is handled.
            ApiRequest.getInstance().withdraw(getActivity(), amount, account, accountName);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1174:
                dismissLoading();
                // Success opens the success screen; any failure is handled inside handleResult.
                // Loading is dismissed in both cases.
                if (handleResult(ResponseParser.parse(msg.obj, ApplyMoneyInfo.class)))
                    startActivity(new Intent(this, ActivityApplyMoneySuccess.class));
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

}
