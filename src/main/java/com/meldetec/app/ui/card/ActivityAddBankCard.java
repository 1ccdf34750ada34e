/*
 * Collects a bank card number, asks the server to check it, and passes the reply on to the
 * card-verification screen. Tapping Next strips spaces and calls requestAddCard, which shows a
 * loading indicator and fires the check. Message 1098 dismisses the loading, and when handleResult
 * accepts the parsed bean, ActivityCheckCardInfo opens with the amount and order code from this
 * intent. A RESULT_OK from that screen makes this one finish with RESULT_OK too.
 */
package com.meldetec.app.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanAddBandCard;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.widget.BankCardTextWatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.net.ApiRequest;

public class ActivityAddBankCard extends AdbstractBaseActivity {

    EditText etCardNum;

    private String cardNumber;
    private BankCardTextWatcher cardNumWatcher;

    String userName;
    String userId;
    String userPhone;
    String money;
    String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so they are already set if the base class builds
        // the layout during that call.
        userName = getIntent().getStringExtra("userName");
        userId = getIntent().getStringExtra("userId");
        userPhone = getIntent().getStringExtra("userPhone");
        money = getIntent().getStringExtra("money");
        orderCode = getIntent().getStringExtra("order_code");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_bankcar);
        super.initLayout();
        getTitleBar().setTitle("添加银行卡");

        etCardNum = (EditText) findViewById(R.id.et_card_num);

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                cardNumber = etCardNum.getText().toString().trim();// 获取填写的银行卡号
                // Trimming removes only the ends, while this also removes inner spaces. For
                // example "1234 5678" becomes "12345678", and input made only of spaces ends up
                // empty and gets the prompt toast.
                String plainNumber = cardNumber.replace(" ", "");// 去掉所有空格
                if (TextUtils.isEmpty(plainNumber)) {
                    showToast("请输入银行卡号");
                } else {
                    requestAddCard(plainNumber);
                }
            }
        });

        cardNumWatcher = new BankCardTextWatcher(etCardNum);
        etCardNum.addTextChangedListener(cardNumWatcher);
    }


    //添加银行卡
    private void requestAddCard(String cardNumber) {
        showLoading(true);
        ApiRequest.getInstance().checkUnionCard(getContext(), cardNumber);
    }

    private void goToCheckCardInfo(BeanAddBandCard code) {
        // A reply without data leaves the user on this screen with no further step.
        if (code != null) {
            Intent intent = new Intent(getContext(), ActivityCheckCardInfo.class);
            intent.putExtra("beanAddBandCard", code);
            intent.putExtra("money", money);
            intent.putExtra("order_code", orderCode);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 together with RESULT_OK unwinds the chain: this screen also returns
        // RESULT_OK, so its own caller sees the card flow as complete.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1098:
                dismissLoading();
                ReqResult<BeanAddBandCard> cardResult = ResponseParser.parse(msg.obj, BeanAddBandCard.class);
                if (handleResult(cardResult)) {
                    goToCheckCardInfo(cardResult.getData());
                }
                return true;
        }
        return super.handleMessage(msg);
    }
}
