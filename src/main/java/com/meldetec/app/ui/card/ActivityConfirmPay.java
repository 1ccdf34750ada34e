/*
 * Runs the bank-card payment confirmation screen. It takes card, order and signing data from the
 * launching intent and starts a 60-second countdown on the resend label. It then sends either a
 * verification-code request or a payment confirmation through ApiRequest. Replies come back to
 * handleMessage as message codes 1096 and 1094. A successful payment either opens a follow-up
 * screen or shows a timed success dialog, and in both cases the activity finishes with RESULT_OK.
 * onDestroy cancels both timers and dismisses the dialog.
 */
package com.meldetec.app.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.CustomDialog;
import app.net.ApiRequest;
import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BeanCheckCardInfo;
import com.meldetec.app.bean.PaySuccessByCardBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.after_pay.ActivityTryGotoAliPayAfter;
import com.meldetec.app.ui.group_by.ActivityGroupJoin;
import com.meldetec.app.ui.main.ActivityToSgin;
import com.meldetec.app.ui.menu.ActivityJoinGroupBuy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 使用银行卡支付
 */
public class ActivityConfirmPay extends AdbstractBaseActivity implements View.OnClickListener {

    TextView phoneInfoView;
    EditText codeInput;
    TextView codeTimeView;
    TextView confirmPayView;
    /**
     * Card and order values from the intent extras. They are sent again unchanged by
     * requestVerifyCode when the user asks for a new code.
     */
    String bankId;
    String cardName;
    String cardIdentity;
    String phone;
    String money;
    String orderCode;
    String cardExp;
    /**
     * Signing id produced by the previous screen's signing request, sent together with the typed
     * code to confirmUnionPay.
     */
    String signId;

    private CountDownTimer codeTimer;
    private String verifyCode;
    private CustomDialog successDialog;
    /**
     * Created only inside showSuccessDialog. It is the timer that finally finishes the activity
     * after a plain success.
     */
    private CountDownTimer dialogTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any extra may be null if the caller omitted it. showPhoneInfo needs phone to be
        // non-null.
        cardIdentity = getIntent().getStringExtra("id");
        bankId = getIntent().getStringExtra("bankId");
        cardName = getIntent().getStringExtra("name");
        orderCode = getIntent().getStringExtra("order_code");
        money = getIntent().getStringExtra("money");
        cardExp = getIntent().getStringExtra("card_exp");
        phone = getIntent().getStringExtra("phone");
        signId = getIntent().getStringExtra("sign_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_confirm_pay);
        super.initLayout();
        getTitleBar().setTitle("确认支付");
        phoneInfoView = (TextView) findViewById(R.id.tv_phone_info);
        codeInput = (EditText) findViewById(R.id.et_code);
        codeTimeView = (TextView) findViewById(R.id.tv_code_time);
        confirmPayView = (TextView) findViewById(R.id.tv_confirm_pay);
        codeTimeView.setOnClickListener(this);
        confirmPayView.setOnClickListener(this);

        showPhoneInfo();
        // Counts 60000 ms in 1000 ms ticks and shows whole seconds left, for example 59999 / 1000
        // = 59 shown as "59秒". The timer is built once and restarted with start(). onFinish makes
        // the label tappable again.
        this.codeTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                codeTimeView.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                codeTimeView.setClickable(true);
                codeTimeView.setText("获取验证码");
            }
        };
        // The countdown starts as soon as the layout is ready, so the resend label stays disabled
        // at first even though no request is sent from this screen.
        startCodeTimer();
    }

    private void showPhoneInfo() {
        // Hides the middle four digits, so "13812345678" becomes "138****5678". A phone shorter
        // than 11 characters throws StringIndexOutOfBoundsException, and any characters after the
        // 11th are dropped.
        String mobilePhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        phoneInfoView.setText("请输入手机号" + mobilePhone + " 收到的验证码");
    }

    /**
     * @Description 获取验证码
     */
    public void resendCode() {
        // The countdown starts before the request, so the label is disabled before a second tap
        // can send a duplicate request.
        startCodeTimer();
        requestVerifyCode();
    }

    /**
     * 开始计时
     */
    private void startCodeTimer() {
        // Only onFinish makes the label tappable again. If codeTimer were null, the label would
        // stay disabled.
        codeTimeView.setClickable(false);
        if (codeTimer != null) {
            codeTimer.start();
        }
    }

    /**
     * 确认支付
     */
    public void confirmPay() {
        // The code is trimmed, so input made only of spaces counts as empty. The value is kept in
        // a field so requestConfirmPay can send it.
        verifyCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast("验证码不能为空,请核对");
        } else {
            requestConfirmPay();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_code_time:
                resendCode();
                break;
            case R.id.tv_confirm_pay:
                confirmPay();
                break;
        }
    }

    /**
     * 确认支付
     */
    private void requestConfirmPay() {
        showLoading(true);
        // The reply arrives later as message 1094 in handleMessage, and the loading indicator
        // stays up until then.
        ApiRequest.getInstance().confirmUnionPay(getContext(), verifyCode, signId);
    }

    /**
     * 刷新用户状态 ，刷新会员权益
     */
    private void refreshMemberState() {
        // Marks the user as a member in application state and sends a local "refresh_tab_one"
        // broadcast so receivers of that action can reload.
        QXCApplication.getInstance().updateIsMember(1);
        Intent intent = new Intent("refresh_tab_one");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 创建成功弹窗
     */
    private void showSuccessDialog() {
        // The null check makes the dialog and its timer be built once. Later calls do nothing, so
        // the first timer alone decides when the activity finishes.
        if (successDialog == null) {
            successDialog = new CustomDialog(this);
            View view = View.inflate(this, R.layout.dialog_success_finish, null);
            successDialog.setContentView(view);
            // The 1500 ms timer with a 1000 ms interval shows the dialog on its first tick, which
            // fires right after start. About 1.5 s later onFinish returns RESULT_OK and closes the
            // screen.
            dialogTimer = new CountDownTimer(1500, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    successDialog.show();
                }

                @Override
                public void onFinish() {
                    setResult(RESULT_OK);
                    finish();
                }
            };
            dialogTimer.start();
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // The label stays disabled while the request is pending. The reply handler for 1096
        // re-enables it.
        codeTimeView.setClickable(false);
        showLoading(true);
        ApiRequest.getInstance().signUnionPayCard(getContext(), bankId, cardName, phone,
                cardIdentity, cardExp, orderCode, money);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1096://获取验证码
                dismissLoading();
                // The reply stops the countdown early, and onFinish is called directly to reset
                // the label text and make it tappable. This happens whether or not the request
                // succeeded, so the user can ask for a new code as soon as any reply arrives.
                codeTimer.cancel();
                codeTimer.onFinish();
                ReqResult<BeanCheckCardInfo> resultCheckCardInfo = ResponseParser.parse(msg.obj, BeanCheckCardInfo.class);
                if (handleResult(resultCheckCardInfo)) {
                    showToast("验证码发送成功请注意查收");
                }
                return true;
            case 1094://确认支付
                dismissLoading();
                // The member flag is handled first on its own. After that, exactly one branch
                // runs: free-pay signing, group order, agreement signing, or the success dialog.
                // Every navigating branch sets RESULT_OK and finishes right away.
                ReqResult<PaySuccessByCardBean> c = ResponseParser.parse(msg.obj, PaySuccessByCardBean.class);
                if (handleResult(c)) {
                    PaySuccessByCardBean cardBean = c.getData();
                    if (cardBean != null) {
                        if (cardBean.getIs_member() == 1) {
                            refreshMemberState();
                        }
                        // The free-pay flag takes priority, so it is checked before the
                        // group-order and agreement flags.
                        if (cardBean.getIs_go_open_freepay() == 1) {
                            Intent intent = new Intent(getContext(), ActivityTryGotoAliPayAfter.class);
                            intent.putExtra("sign_scheme", cardBean.getSign_scheme());
                            startActivity(intent);
                            setResult(RESULT_OK);
                            finish();
                        } else if (cardBean.getIs_act_order() == 1) {
                            // open_aod_type 1 opens ActivityGroupJoin with ag_id. Any other value
                            // opens ActivityJoinGroupBuy with the order code.
                            if (cardBean.getOpen_aod_type() == 1) {
                                Intent intent2 = new Intent(getContext(), ActivityGroupJoin.class);
                                intent2.putExtra("ag_id", cardBean.getAg_id());
                                startActivity(intent2);
                            } else {
                                Intent intent2 = new Intent(getContext(), ActivityJoinGroupBuy.class);
                                intent2.putExtra("order_code", cardBean.getOrder_code());
                                startActivity(intent2);
                            }
                            setResult(RESULT_OK);
                            finish();
                        } else if ("1".equals(cardBean.getIs_go_sign_agreement())) {
                            Intent intent3 = new Intent(getContext(), ActivityToSgin.class);
                            intent3.putExtra("sign_url", cardBean.getSign_agreement_url());
                            startActivity(intent3);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showSuccessDialog();
                        }
                    } else {
                        // A successful reply with no data is still treated as a completed payment.
                        showSuccessDialog();
                    }
                }
                return true;
        }
        // Message codes not handled here go to the base class.
        return super.handleMessage(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timers stops pending callbacks, which would otherwise update views, call
        // finish, or show the dialog on a destroyed activity.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        if (dialogTimer != null) {
            dialogTimer.cancel();
            dialogTimer = null;
        }
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
    }
}
