/*
 * Lets the user check a coupon or referral code against the server, together with the combo price
 * the caller passed in, and shows the returned coupon or an invalid notice. The code can be typed
 * in or read from a QR scan. Every check goes through requestInviteInfo, and the reply comes back
 * through handleMessage, which fills the views and may close the screen. inviteCode is shared
 * state that the input box, the scan and the server reply each overwrite, so the screen returns
 * whichever of these set it last. The caller receives result 200 with the chosen code or "-1" for
 * no coupon, or 400 when the server reports a phone-number code after the user pressed confirm.
 */
package com.meldetec.app.ui.menu;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.InviteInfo;
import com.meldetec.app.core.AdbstractBaseActivity;

import parser.ResponseParser;

import dialog.ActionItem;

import permission.PermissionCallback;
import permission.PermissionRequester;

import app.common.QrcodeScanner;
import app.net.ApiRequest;
import app.util.KeyboardUtils;

/**
 * Purpose:优惠券
 */

public class ActivityInvite extends AdbstractBaseActivity implements View.OnClickListener {
    private Button recommendButton;//推荐码
    private Button noUseCouponButton;
    private TextView couponName, couponPrice, couponState;//优惠券名字，优惠券金额，优惠券状态
    private TextView couponEndDate;//到期时间
    private RelativeLayout couponItem;//item的根部局
    private LinearLayout couponShowLayout, inviteInvalidLayout;
    private EditText recommendCodeInput;//推荐码输入框
    /**
     * Parsed from the reply's invite_price; it is set to 0 whenever that field is empty.
     */
    private double price;
    String comboPrice, inviteCode;
    /**
     * Once the confirm button sets it, nothing clears it, so it tells a user confirm apart from
     * the automatic check started in onCreate.
     */
    private boolean recommendClicked = false;//判断用户是否点击了确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, and the input box is used right after it, so
        // initLayout must have bound the views by the time super.onCreate returns. A non-empty
        // incoming code is checked at once while recommendClicked is still false, so a
        // phone-number reply at this point does not close the screen.
        comboPrice = getIntent().getStringExtra("combo_price");
        inviteCode = getIntent().getStringExtra("invite_code");
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(inviteCode)) {
            recommendCodeInput.setText(inviteCode);
            checkRecommendCode();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_invite);
        super.initLayout();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving both values lets them survive recreation. onRestoreInstanceState runs after
        // onCreate, so the automatic check still uses the intent's code and the restored values
        // replace it afterwards.
        outState.putString("combo_price", comboPrice);
        outState.putString("invite_code", inviteCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        comboPrice = state.getString("combo_price");
        inviteCode = state.getString("invite_code");
    }

    public void initViews() {
        // The scan action asks for camera permission on every tap and starts the scanner only once
        // permission is granted; the scan result arrives in onActivityResult.
        getTitleBar().setTitleWithAction(getResources().getString(R.string.invite), new ActionItem(1, R.mipmap.saoyisao_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PermissionRequester(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        QrcodeScanner.startQrScan(getActivity());
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要开启拍照权限，请到设置中开启相关权限");
                    }
                }).request(Manifest.permission.CAMERA);
            }
        }));
        recommendButton = (Button) findViewById(R.id.bt_recommend);//推荐码
        noUseCouponButton = (Button) findViewById(R.id.bt_no_use_coupon);//不使用优惠券
        couponItem = (RelativeLayout) findViewById(R.id.rl_coupon_item);//优惠券的点击事件布局
        couponShowLayout = (LinearLayout) findViewById(R.id.ll_is_show);//优惠券的大布局
        inviteInvalidLayout = (LinearLayout) findViewById(R.id.ll_invite_invalid);//无效提示
        couponEndDate = (TextView) findViewById(R.id.tv_coupon_end_date);//有效期
        couponName = (TextView) findViewById(R.id.tv_coupon_name);//优惠券名字
        couponPrice = (TextView) findViewById(R.id.tv_coupon_price);//优惠券价钱
        couponState = (TextView) findViewById(R.id.tv_coupon_state);//优惠券使用状态
        recommendCodeInput = (EditText) findViewById(R.id.et_recommend_code);//推荐码框
        recommendButton.setOnClickListener(this);
        noUseCouponButton.setOnClickListener(this);
        couponItem.setOnClickListener(this);

        // All three result areas start hidden until a server reply decides which one to show.
        couponItem.setVisibility(View.GONE);
        couponShowLayout.setVisibility(View.GONE);
        inviteInvalidLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_no_use_coupon:
                // The caller's own intent is reused to carry the result; "-1" marks that no coupon
                // was chosen.
                Intent intent3 = getIntent();
                intent3.putExtra("invite_code", "-1");
                setResult(200, intent3);
                finish();
                break;
            case R.id.rl_coupon_item:
                // inviteCode here is the value stored by the last server reply, which may differ
                // from the raw text in the input box.
                Intent intent = getIntent();
                intent.putExtra("invite_code", inviteCode);
                setResult(200, intent);
                finish();
                break;
            case R.id.bt_recommend:
                recommendClicked = true;
                checkRecommendCode();
                break;
        }
    }

    /**
     * Purpose: 验证优惠码输入框
     */
    private void checkRecommendCode() {
        // The input is trimmed, so input made only of spaces counts as empty, shows a toast and
        // sends no request.
        KeyboardUtils.hideSoftInput(getActivity());
        inviteCode = recommendCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(inviteCode)) {
            showToast(getString(R.string.invite_code_not_empty));
            return;
        }
        requestInviteInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String code = QrcodeScanner.parseScanResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(code)) {
            // The scan text is split on '&', and each part containing "sn=" keeps only the text
            // after "sn=". For example, "a=1&sn=AB12" yields "AB12". Every such part sends its own
            // request.
            String[] scanResult = code.split("\\&");
            for (int index = 0; index < scanResult.length; index++) {
                if (scanResult[index].contains("sn=")) {
                    inviteCode = scanResult[index].substring(scanResult[index].indexOf("sn=") + 3);
                    recommendCodeInput.setText(inviteCode);
                    requestInviteInfo();
                }
            }
        }
    }

    private void requestInviteInfo() {
        showLoading(true);
        // comboPrice comes from the launch intent and may be null if the caller did not pass it.
        // The loading indicator stays up until handleMessage receives the reply.
        ApiRequest.getInstance().checkInviteCode(getActivity(), comboPrice, inviteCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1082://验证邀请码
                dismissLoading();
                ReqResult result = ResponseParser.parse(msg.obj, InviteInfo.class);
                // A successful reply whose data is null changes nothing on screen.
                if (handleResult(result)) {
                    InviteInfo inviteInfo = (InviteInfo) result.getData();
                    if (inviteInfo != null) {
                        String state = inviteInfo.getDescription();//优惠券状态
                        String endDate = inviteInfo.getEnd_date();//有效期截至
                        // The server's code replaces the typed one, so tapping the coupon item
                        // returns the server's form of the code.
                        inviteCode = inviteInfo.getInvite_code();//预约码
                        String name = inviteInfo.getInvite_name();//优惠券名字
                        // An empty invite_price resets the price to its initial 0. The value prints as a
                        // double, so "50" shows as "50.0" before the currency text.
                        if (!TextUtils.isEmpty(inviteInfo.getInvite_price())) {
                            price = Double.valueOf(inviteInfo.getInvite_price());//优惠价格
                        } else {
                            price = 0;
                        }
                        boolean isPhoneNum = inviteInfo.isIs_phone_number();//是否是预约码
                        // A phone-number code shows no coupon. It is handed back with result 400
                        // only after an explicit confirm press, never after the automatic check
                        // from onCreate.
                        if (isPhoneNum) {
                            couponItem.setVisibility(View.GONE);
                            couponShowLayout.setVisibility(View.GONE);
                            inviteInvalidLayout.setVisibility(View.GONE);
                            if (recommendClicked) {
                                Intent intent2 = getIntent();
                                intent2.putExtra("invite_code", inviteCode);
                                setResult(400, intent2);
                                finish();
                            }
                        } else {
                            couponItem.setVisibility(View.VISIBLE);
                            couponShowLayout.setVisibility(View.VISIBLE);
                            inviteInvalidLayout.setVisibility(View.GONE);
                            couponEndDate.setText(endDate);
                            couponName.setText(name);
                            couponPrice.setText(price + getString(R.string.rmb));
                            couponState.setText(state);
                        }
                    }
                } else {
                    // On a failed check the invalid notice is shown and the coupon item is hidden,
                    // so it cannot be tapped to return the rejected code.
                    inviteInvalidLayout.setVisibility(View.VISIBLE);
                    couponItem.setVisibility(View.GONE);
                }
                break;
            default:
                // Other message codes go to the base activity; the handled case reports true.
                return super.handleMessage(msg);
        }
        return true;
    }
}
