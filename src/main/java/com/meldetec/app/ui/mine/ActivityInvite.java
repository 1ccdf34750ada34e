/*
 * Lets the user type or scan an invite code and checks it with the server against the city and
 * price passed in as extras, then returns the outcome to the caller through result codes.
 * showInitialState hides the coupon views and submits a preset invite code automatically. A
 * successful check either finishes at once with code 400 when the code is a phone number, or shows
 * a coupon card that returns 200 when tapped. A reply without data shows the invalid layout. The
 * no-coupon button returns 600 with empty values. onCheckResult sets inviteCode and invitePrice,
 * and onClick reads them.
 */
package com.meldetec.app.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.InviteInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import request.AbstractDefaultRequest;
import request.RequestSigner;

@EActivity
public class ActivityInvite extends AbstractActivity implements View.OnClickListener {

    private ImageView chooseIcon;
    private TextView couponEndDate;
    private TextView couponName;
    private TextView couponPrice;
    private TextView couponState;
    LinearLayout invalidLayout;
    private LinearLayout couponContent;


    /**
     * AndroidAnnotations fills these fields from the launching intent's extras. A missing extra
     * leaves the field null, and the null is then sent in the check request.
     */
    @Extra
    String cityCode;
    @Extra
    String usePrice;
    /**
     * A non-empty value is checked at once in showInitialState. A successful check replaces it
     * with the code the server returns.
     */
    @Extra
    String inviteCode;

    private EditText inviteCodeEdit;
    private Button recommendButton;
    private Button noCouponButton;

    RelativeLayout couponItem;

    @AfterViews
    public void init() {
        initViews();
        showInitialState();
    }

    public void initViews() {
        setTitleText(getResources().getString(R.string.invite));
        setRightImage(R.mipmap.saoyisao_icon, new ScanClickListener(this));

        recommendButton = (Button) findViewById(R.id.bt_recommend);
        noCouponButton = (Button) findViewById(R.id.bt_no_use_coupon);
        couponItem = (RelativeLayout) findViewById(R.id.rl_coupon_item);

        couponContent = (LinearLayout) findViewById(R.id.ll_is_show);
        invalidLayout = (LinearLayout) findViewById(R.id.ll_invite_invalid);
        couponEndDate = (TextView) findViewById(R.id.tv_coupon_end_date);
        couponName = (TextView) findViewById(R.id.tv_coupon_name);
        couponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        couponState = (TextView) findViewById(R.id.tv_coupon_state);
        chooseIcon = (ImageView) findViewById(R.id.iv_coupon_choose);
        inviteCodeEdit = (EditText) findViewById(R.id.et_recommend_code);
        recommendButton.setOnClickListener(this);
        noCouponButton.setOnClickListener(this);
        couponItem.setOnClickListener(this);
    }

    /**
     * Stays 0.0 until a check with data arrives. The 200 and 400 results return it as a double.
     */
    private double invitePrice;
    public void showInitialState() {
        // All three sections start hidden, and onCheckResult decides which one to show.
        couponItem.setVisibility(View.GONE);
        couponContent.setVisibility(View.GONE);
        invalidLayout.setVisibility(View.GONE);
        // A preset code fills the field and runs the same path as pressing the recommend button.
        if (!TextUtils.isEmpty(inviteCode)) {
            inviteCodeEdit.setText(inviteCode);
            submitInviteCode();
        }

    }


    private Map buildCheckParams(String inviteCode) {
        Map params = new HashMap();
        params.put("city_code", cityCode);
        params.put("use_price", usePrice);
        params.put("invite_code", inviteCode);
        params.put("action", "inviter");
        params.put("method", "checkCode");

        return params;
    }

    private void onCheckResult(Object responseData) {
        InviteInfo inviteInfo = (InviteInfo) responseData;

        if (inviteInfo.getData() != null) {
            InviteInfo.DataBean inviteBean = inviteInfo.getData();
            String description = inviteBean.getDescription();
            String endTime = inviteBean.getEnd_date();
            // The stored code becomes the server's value, and the result intents return that
            // value.
            inviteCode = inviteBean.getInvite_code();
            String inviteName=inviteBean.getInvite_name();
            // An empty price sets invitePrice to 0.0. A non-numeric price throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(inviteBean.getInvite_price())){
                invitePrice = Double.valueOf(inviteBean.getInvite_price());
            } else {
                invitePrice = 0.0;
            }
            boolean isPhoneNum = inviteBean.isIs_phone_number();
            // A code that the server marks as a phone number skips the card and returns code 400
            // straight away.
            if (isPhoneNum) {
                couponItem.setVisibility(View.GONE);
                couponContent.setVisibility(View.GONE);
                invalidLayout.setVisibility(View.GONE);
                // The launching intent is reused as the result data, with the two extras added to
                // it.
                Intent intent=getIntent();
                intent.putExtra("invite_code",inviteCode);
                intent.putExtra("invite_price",invitePrice);
                setResult(400,intent);
                finish();

            }  else {
                couponItem.setVisibility(View.VISIBLE);
                couponContent.setVisibility(View.VISIBLE);
                invalidLayout.setVisibility(View.GONE);
                couponEndDate.setText(endTime);
                couponName.setText(inviteName);
                // Concatenating a double keeps its decimal part, so a price of 10 shows as
                // "10.0元".
                couponPrice.setText(invitePrice +"元");
                couponState.setText(description);
            }
        } else {
            couponItem.setVisibility(View.GONE);
            couponContent.setVisibility(View.GONE);
            invalidLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_coupon_item:
                // Tapping the card returns code 200 with the last checked code and its price.
                Intent intent=getIntent();
                intent.putExtra("invite_code",inviteCode);
                intent.putExtra("invite_price",invitePrice);
                setResult(200,intent);
                finish();

                break;
            case R.id.bt_recommend:
                submitInviteCode();
                break;
            case R.id.bt_no_use_coupon:
                Intent intentCode=getIntent();
                // Code 600 puts invite_price as the String "", while codes 200 and 400 put a
                // double, so the caller has to read it by type.
                intentCode.putExtra("invite_code","");
                intentCode.putExtra("invite_price","");
                setResult(600,intentCode);
                finish();
                break;
        }
    }

    private void submitInviteCode() {
        // The keyboard is hidden before validation, even when the field turns out to be empty.
        InputMethodManager imm = (InputMethodManager) ActivityInvite.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inviteCodeEdit.getWindowToken(), 0);
        String code = inviteCodeEdit.getText().toString();
        // An empty code only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(code)) {

            ToastUtils.show("邀请码不能为空");
        } else{
            checkInviteCode(code);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted as long as the result is RESULT_OK. The scanned text comes
        // from the "result" extra.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // "a=1&sn=XYZ" splits into "a=1" and "sn=XYZ", and the text after "sn=" is taken
            // to give "XYZ". Each matching part is checked separately.
            String result[] = scanResult.split("\\&");
            for (int i = 0; i < result.length; i++) {
                if (result[i].contains("sn=")) {
                    String tempCode = result[i].substring(result[i].indexOf("sn=") + 3);
                    inviteCodeEdit.setText(tempCode);
                    checkInviteCode(tempCode);


                }
            }
        }

    }

    private void checkInviteCode(String inviteCode) {
        Map params = buildCheckParams(inviteCode);
        RequestSigner.sign(params);
        // Unlike the other screens, this request goes through AbstractDefaultRequest with a
        // two-argument execute.
        new CheckCodeRequest(this).execute(params, InviteInfo.class);
    }

    /**
     * Overrides only onResponse, so every reply that reaches it goes to onCheckResult.
     */
    class CheckCodeRequest extends AbstractDefaultRequest {

        public CheckCodeRequest(Activity activity) {
            super(activity);
        }

        @Override
        protected void onResponse(Object responseData) {
            onCheckResult(responseData);
        }

    }
}
