/*
 * Collects payout account details for a withdrawal of the amount passed in the "price" extra. An
 * amount above 50 shows the bank card form and anything else the Alipay form. The chosen mode
 * decides which saved account is fetched, which fields are prefilled from the 1254 reply, and
 * which fields submit checks and sends. A successful 1256 reply opens the success screen for
 * result 100. When that screen returns, this one closes, reporting RESULT_OK only if the success
 * screen did.
 */
package com.meldetec.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.ProfileBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.personal_center.ActivityApplyMoneySuccess;
import com.meldetec.app.ui.widget.BankCardTextWatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.NumberParser;
import app.util.TextUtil;

/**
 * 申请提现页面
 */

public class ActivityApplyAllMoney extends AdbstractBaseActivity implements View.OnClickListener {


    /**
     * Amount as text. It comes from the intent, or from saved state after recreation, and is sent
     * as is.
     */
    String price;
    EditText bankTrueName;
    EditText bankTruePhone;
    EditText bankTrueId;
    EditText bankTrueCard;
    LinearLayout bankLayout;

    EditText alipayName;
    EditText alipayAccount;
    LinearLayout alipayLayout;

    TextView commitButton;
    private BankCardTextWatcher cardWatcher;
    /**
     * Set once in initViews and read by the account request, submit and the 1254 handler.
     */
    boolean isBankMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept for initViews, which restores price from it.
        savedState = savedInstanceState;
        price = getIntent().getStringExtra("price");
        super.onCreate(savedInstanceState);
    }


    private Bundle savedState;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated screen keeps the amount and therefore the same form.
        outState.putString("price", price);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_apply_all_money);
        super.initLayout();

        // initViews must run first: it sets isBankMode, which loadProfile sends.
        initViews();
        loadProfile();
    }

    public void initViews() {
        if (savedState != null) {
            // A saved amount overrides the intent extra.
            price = savedState.getString("price");
        }
        bankTrueName = (EditText) findViewById(R.id.bank_true_name);
        bankTruePhone = (EditText) findViewById(R.id.bank_true_phone);
        bankTrueId = (EditText) findViewById(R.id.bank_true_id);
        bankTrueCard = (EditText) findViewById(R.id.bank_true_card);
        bankLayout = (LinearLayout) findViewById(R.id.ll_bank);
        alipayName = (EditText) findViewById(R.id.zhifu_true_name);
        alipayAccount = (EditText) findViewById(R.id.zhifu_true_num);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
        commitButton = (TextView) findViewById(R.id.commit);
        // Picks the form by amount: "80" gives bank mode, while "50" or "20" give Alipay mode.
        if (NumberParser.parseFloatOrDefault(price, -1) > 50) {
            alipayLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            getTitleBar().setTitle("输入银行卡信息");
            isBankMode = true;
        } else {
            alipayLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
            getTitleBar().setTitle("输入支付宝账号");
            isBankMode = false;
        }
        commitButton.setOnClickListener(this);

    }

    private void loadProfile() {
        showLoading(true);
        ApiRequest.getInstance().getMyWithdrawAccount(getContext(), isBankMode);
    }

    public void submit() {
        if (isBankMode) {
            // Spaces are removed before the card number is checked and sent, so "6222 0000" goes
            // out as "62220000".
            String bankCard = this.bankTrueCard.getText().toString().trim().replace(" ", "");
            // Bank checks run in this order: card number, amount, name, phone, ID number. The
            // first empty one shows its toast and stops the submit.
            if (TextUtils.isEmpty(bankCard)) {
                showToast("请输入银行卡号");
                return;
            }
            // A price that parses to 0 or less, such as "0", is refused.
            if (NumberParser.parseFloatOrDefault(this.price, -1) <= 0) {
                showToast(getString(R.string.withdrawal_amount_unempty));
                return;
            }
            if (TextUtils.isEmpty(this.bankTrueName.getText().toString())) {
                showToast("请输入银行预留姓名");
                return;
            }
            if (TextUtils.isEmpty(this.bankTruePhone.getText().toString())) {
                showToast("请输入银行预留手机号码");
                return;
            }
            if (TextUtils.isEmpty(this.bankTrueId.getText().toString())) {
                showToast("请输入银行预留身份证号码");
                return;
            }
            showLoading(true);
            // Bank fields are sent trimmed, and the two Alipay arguments are null.
            ApiRequest.getInstance().withdrawCash(getContext(), isBankMode, price,
                    bankTrueName.getText().toString().trim(), bankTruePhone.getText().toString().trim(), bankTrueId.getText().toString().trim(),
                    bankCard, null, null);
        } else {

            // Alipay checks run in this order: amount, name, account.
            if (NumberParser.parseFloatOrDefault(price, -1) <= 0) {
                showToast(getString(R.string.withdrawal_amount_unempty));
                return;
            }
            if (TextUtils.isEmpty(this.alipayName.getText().toString())) {
                showToast(getString(R.string.alipay_name_not_null));
                return;
            }
            if (TextUtils.isEmpty(this.alipayAccount.getText().toString())) {
                showToast(getString(R.string.alipay_account_not_null));
                return;
            }

            showLoading(true);
            // The four bank arguments are null in Alipay mode.
            ApiRequest.getInstance().withdrawCash(getContext(), isBankMode, price, null, null, null, null, alipayName.getText().toString().trim(), alipayAccount.getText().toString().trim());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.commit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity closes this screen. RESULT_OK is passed on only from the success
        // screen started with request 100 and returning OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        ReqResult<String> mResult;
        switch (msg.what) {
            case 1254:
                //获取个人信息
                dismissLoading();
                // The 1254 reply is parsed as a profile whose account field is used in either
                // mode.
                ReqResult<ProfileBean> profileResult = ResponseParser.parse(msg.obj, ProfileBean.class);
                if (handleResult(profileResult)) {
                    ProfileBean profile = profileResult.getData();
                    // Without a profile the fields stay as typed.
                    if (profile != null) {
                        if (isBankMode) {
                            bankTrueName.setText(TextUtil.nullToEmpty(profile.getName()));
                            bankTrueId.setText(TextUtil.nullToEmpty(profile.getIdentity()));
                            bankTruePhone.setText(TextUtil.nullToEmpty(profile.getPhone()));

                            // The card watcher is added before the saved account is set, so the
                            // prefilled number goes through it like typed input.
                            cardWatcher = new BankCardTextWatcher(bankTrueCard);
                            bankTrueCard.addTextChangedListener(cardWatcher);

                            bankTrueCard.setText(TextUtil.nullToEmpty(profile.getAccount()));
                        } else {
                            alipayName.setText(TextUtil.nullToEmpty(profile.getName()));
                            alipayAccount.setText(TextUtil.nullToEmpty(profile.getAccount()));
                        }
                    }
                }
                break;

            case 1256:
                //提交提现申请
                dismissLoading();
                mResult = ResponseParser.parse(msg.obj);
                if (handleResult(mResult)) {
                    // The success screen is told which mode was used and is started for request
                    // 100, whose return closes this screen.
                    Intent intent = new Intent(getContext(), ActivityApplyMoneySuccess.class);
                    intent.putExtra("isBank", isBankMode);
                    startActivityForResult(intent, 100);
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


}
