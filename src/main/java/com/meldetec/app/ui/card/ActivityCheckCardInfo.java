/*
 * Shows the checked bank card and gathers the holder's name, bank-registered phone and ID number,
 * plus the expiry for card type "2", before a signing request is sent for the order. The card
 * bean, amount and order code arrive from ActivityAddBankCard through the intent, and initLayout
 * puts any known user data into the field hints. Next validates through checkInput, whose
 * readInputs fills the shared fields later used by submitCardInfo and goToConfirmPay. A 1092 reply
 * with a sign id opens ActivityConfirmPay, and its RESULT_OK is passed back up the chain.
 */
package com.meldetec.app.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanAddBandCard;
import com.meldetec.app.bean.BeanCheckCardInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;
import app.common.FastClickChecker;
import app.image.ImageLoadUtil;
import app.net.ApiRequest;
import app.util.TextUtil;

public class ActivityCheckCardInfo extends AdbstractBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    ImageView ivBankLogo;
    TextView tvBankNum;
    TextView tvBankName;
    EditText etName;
    EditText etPhone;
    EditText etIdCard;
    TextView tvNext;
    ImageView ivNote;
    EditText etExpiry;
    ImageView ivExpiryNote;
    LinearLayout llExpiry;
    View viewExpiry;
    BeanAddBandCard bankCardBean;
    String money;
    String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bankCardBean = (BeanAddBandCard) getIntent().getSerializableExtra("beanAddBandCard");
        money = getIntent().getStringExtra("money");
        orderCode = getIntent().getStringExtra("order_code");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_check_card_info);
        super.initLayout();
        getTitleBar().setTitle("验证银行卡信息");

        ivBankLogo = (ImageView) findViewById(R.id.img_bank);
        tvBankNum = (TextView) findViewById(R.id.tv_bank_num);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etName = (EditText) findViewById(R.id.tv_name);
        etPhone = (EditText) findViewById(R.id.tv_phone);
        etIdCard = (EditText) findViewById(R.id.tv_id);
        tvNext = (TextView) findViewById(R.id.to_next);
        ivNote = (ImageView) findViewById(R.id.tv_note);
        etExpiry = (EditText) findViewById(R.id.tv_time);
        ivExpiryNote = (ImageView) findViewById(R.id.tv_time_note);
        llExpiry = (LinearLayout) findViewById(R.id.ll_time);
        viewExpiry = findViewById(R.id.view_time);

        ivExpiryNote.setOnClickListener(this);
        ivNote.setOnClickListener(this);
        etName.setOnFocusChangeListener(this);
        etPhone.setOnFocusChangeListener(this);
        etIdCard.setOnFocusChangeListener(this);
        etExpiry.setOnFocusChangeListener(this);
        // Listeners are already attached, but without a card bean nothing can be shown, so the
        // screen closes and skips the rest of the setup.
        if (bankCardBean == null) {
            finish();
            return;
        }
        ImageLoadUtil.loadImage(getContext(), bankCardBean.getLogo(), R.mipmap.default_bank_img, ivBankLogo);
        tvBankNum.setText(bankCardBean.getCard_number());
        tvBankName.setText(bankCardBean.getBank_name());
        // bankId and cardType are kept because submitCardInfo, checkInput and readInputs use them
        // after initLayout returns.
        bankId = bankCardBean.getId();
        cardType = bankCardBean.getCard_type();
        if (bankCardBean.getUser_info() != null) {
            BeanAddBandCard.UserInfoBean userInfo = bankCardBean.getUser_info();
            // Known user data goes into the hints, not the text. readInputs prefers a non-empty
            // hint, so a user who never touches a field submits the server value.
            etName.setHint(userInfo.getCard_name());
            etIdCard.setHint((userInfo.getCard_identity()));
            etPhone.setHint((userInfo.getCard_phone()));
        }

        updateExpiryVisibility();
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // FastClickChecker drops rapid repeat taps. checkInput returns true on a problem,
                // so the dialog appears only for input that passed every check.
                if (FastClickChecker.isFastClick()) return;
                if (checkInput()) return;
                DialogHelper.showCardInfoDialog(getContext(), "友情提示", "此处为银行预留手机号,修改手机号请去银行柜台处理");
            }
        });
    }

    /**
     * Sends the values that readInputs left in the shared fields, so it must run after checkInput
     * has passed. cardExpiry is only ever set for card type "2", and nullToEmpty turns the null of
     * other types into an empty string.
     */
    public void submitCardInfo() {
        showLoading(true);
        ApiRequest.getInstance().signUnionPayCardByOrder(getContext(), bankId, name, phone, idNumber, orderCode, TextUtil.nullToEmpty(cardExpiry), money);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing a field clears its hint, which hands that field over to typed text in
        // readInputs. The hint does not come back when focus leaves.
        switch (v.getId()) {
            case R.id.tv_name:
                etName.setHint("");
                break;
            case R.id.tv_id:
                etIdCard.setHint("");
                break;
            case R.id.tv_phone:
                etPhone.setHint("");
                break;
            case R.id.tv_time:
                etExpiry.setHint("");
                break;
        }
    }

    private String name, phone, idNumber, cardExpiry, bankId, cardType;

    private void updateExpiryVisibility() {
        // Only card type "2" shows the expiry row and its divider. Any other type hides both, in
        // line with the expiry checks in checkInput and readInputs.
        if (cardType.equals("2")) {
            llExpiry.setVisibility(View.VISIBLE);
            viewExpiry.setVisibility(View.VISIBLE);
        } else {
            llExpiry.setVisibility(View.GONE);
            viewExpiry.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_note:
                DialogHelper.showTitledAlert(getContext(), "友情提示", "此处为银行预留手机号,修改手机号请去银行柜台处理");
                break;
            case R.id.tv_time_note:
                DialogHelper.showTitledAlert(getContext(), "友情提示", "请查看您的信用卡的VALID THRU（有效期）如09/20(2022年09月)，请输入0920");
                break;
        }
    }


    /**
     * Returns true when something is wrong. It shows a toast or alert for the first failing check
     * only, in the order name, phone, ID, then expiry.
     */
    private boolean checkInput() {
        readInputs();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return true;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return true;
        }
        // The phone must be exactly 11 characters after trimming: 10 or 12 fails, and the
        // characters are not checked to be digits.
        if (phone.length() != 11) {
            showToast("请核对手机号码是否正确");
            return true;
        }
        if (TextUtils.isEmpty(idNumber)) {
            showToast("请输入身份证号码");
            return true;
        }
        if (cardType.equals("2")) {
            if (TextUtils.isEmpty(cardExpiry)) {
                showToast("请输入有效期");
                return true;
            }
            // The expiry must be four characters. The alert's own example 09/20 must be typed as
            // 0920, while 09/20 itself is five characters and reopens the alert.
            if (cardExpiry.length() != 4) {
                DialogHelper.showTitledAlert(getContext(), "友情提示", "请查看您的信用卡的VALID THRU（有效期）如09/20(2022年09月)，请输入0920");
                return true;
            }
        }

        return false;

    }

    private void readInputs() {
        // A non-empty hint wins over whatever was typed, so each value comes from the
        // server-filled hint until focus has cleared it.
        if (!TextUtils.isEmpty(etName.getHint())) {
            name = etName.getHint().toString();
        } else {
            name = etName.getText().toString();
        }
        if (!TextUtils.isEmpty(etPhone.getHint())) {
            phone = etPhone.getHint().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(etIdCard.getHint())) {
            idNumber = etIdCard.getHint().toString().trim();
        } else {
            idNumber = etIdCard.getText().toString().trim();
        }
        if (cardType.equals("2")) {
            // Unlike the fields above, the expiry is not trimmed, so spaces count toward its
            // four-character length.
            if (etExpiry.getHint().toString().length() > 0) {
                cardExpiry = etExpiry.getHint().toString();
            } else {
                cardExpiry = etExpiry.getText().toString();
            }
        }
    }

    private void goToConfirmPay(BeanCheckCardInfo beanCheckCardInfo) {
        // A reply with no data or an empty sign id keeps the user on this screen without a
        // message.
        if(beanCheckCardInfo == null || TextUtils.isEmpty(beanCheckCardInfo.getSign_id())) return;

        Intent intent = new Intent(this, ActivityConfirmPay.class);
        intent.putExtra("phone", phone);
        intent.putExtra("bankId", bankId);
        intent.putExtra("name", name);
        intent.putExtra("id", idNumber);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("money", money);
        intent.putExtra("card_exp", cardExpiry);
        intent.putExtra("sign_id", beanCheckCardInfo.getSign_id());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful ActivityConfirmPay result closes this screen with RESULT_OK, which
        // ActivityAddBankCard in turn passes on to its own caller.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1092:
                dismissLoading();
                ReqResult<BeanCheckCardInfo> result = ResponseParser.parse(msg.obj, BeanCheckCardInfo.class);
                if (handleResult(result)) {
                    goToConfirmPay(result.getData());
                }
                return false;
        }
        return super.handleMessage(msg);
    }
}
