/*
 * Confirms the purchase of a combo for the combo and driving ids passed in the launch intent. It
 * requests a priced quote, shows prices, coupon, inviter code, insurance options, protocols and
 * the buyer's identity, then creates the order and moves to checkout. Each user choice (coupon,
 * inviter code, insurance toggle, name card edit) is stored in a field and calls loadConfirmOrder
 * again, which resends all current choices so the server returns a fresh quote. handleMessage
 * parses message 1050 as ConfirmOrderBean for showConfirmOrder and 1052 as CreateOrderInfo for
 * goToCheckOut. The prepay amount is applied locally through refreshMoney and also kept in
 * inputMoneyValue for the next quote.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.JsonUtil;
import app.util.TextUtil;
import app.prefs.StudentPrefs;
import app.net.ApiRequest;

import com.core.http.ReqResult;
import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.ConfirmOrderBean;
import com.meldetec.app.bean.CreateOrderInfo;
import com.meldetec.app.bean.InsData;
import com.meldetec.app.core.Account;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.personal_center.ActivityChangeNameCard;
import com.meldetec.app.weight.ProtocolListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class ActivityConfirmOrder extends AdbstractBaseActivity implements View.OnClickListener {
    /**
     * Total to pay from the latest quote, truncated to two decimals by parsePrice; it is shown as
     * the total and also used as the full-payment amount.
     */
    private double shouldPrice;
    private String inviterText;
    private String inviterCode;
    private String couponCodes;
    private TextView tvTotalCost;
    private ImageView ivCheckbox;
    private ProtocolListView protocolListView;
    private String comboName;
    private String drivingName;
    private TextView tvTempMoney;
    private View totalDivider;
    /**
     * Amount shown as due now. It starts from the quote and is overwritten by the prepay input; an
     * input of 0 makes it equal to shouldPrice.
     */
    private double prepaidPrice;
    private TextView tvPayMoneyValue;
    private SFImageView ivLogo;
    /**
     * Passed to the prepay input screen as its default amount.
     */
    private double minLimitPrice;
    private LinearLayout llPrepay;
    /**
     * The value "0" hides the prepay row; any other value, including empty, shows it.
     */
    private String isOpenMountBtn;
    private String couponText;
    private String alertText;
    /**
     * 1 allows the inviter-code row to open its screen; any other value shows inviterNotUsedText
     * instead. couponCanUsed follows the same rule for the coupon row.
     */
    private int inviterCanUsed;
    private int couponCanUsed;
    private String couponNotUsedText;
    private String inviterNotUsedText;
    private String realName;
    private String identity;
    private TextView btCommitOrder;
    private TextView tvComboName;
    private TextView tvComboPrice;
    private TextView tvCoupon;
    private TextView tvRecommendCode;
    private TextView tvCouponDes;
    private TextView tvRealName;
    private TextView tvRealPhone;
    private TextView tvRealIdentity;
    private TextView tvAlert;
    private View ivJustIn;
    private LinearLayout llOrderCoupon;
    private RelativeLayout rlRecommendCode;
    private TextView tvDrivingName;
    private double comboPrice;
    /**
     * Toggled by the checkbox; commitOrder refuses to submit while it is false.
     */
    private boolean protocolAgreed = false;
    /**
     * Protocols currently listed, built on each load from baseProtocols plus, while any insurance
     * is checked, the two insurance protocols.
     */
    private ArrayList<ConfirmOrderBean.ProtocolInfo> shownProtocols = new ArrayList<>();
    /**
     * Holds the fixed lead-in entry and the user agreement at indexes 0 and 1, plus at most one
     * server protocol at index 2.
     */
    private ArrayList<ConfirmOrderBean.ProtocolInfo> baseProtocols = new ArrayList<>();
    LinearLayout llGroupCoupon;
    TextView tvGroupCouponDes;
    TextView tvGroupCoupon;
    String drivingId;
    String comboId;
    String actId;
    String actGroupId;
    private String phone;
    private View personalView;
    private LinearLayout llInsurance;
    private List<ConfirmOrderBean.InsuranceData> insuranceList;
    /**
     * Number of insurance items the user has checked. It survives reloads and is never decremented
     * below zero.
     */
    private int insuranceCheckCount = 0;
    /**
     * Prepay amount last entered; 0 means no amount was entered. It is sent as a string with each
     * quote request, for example "0.0" or "500.0".
     */
    private double inputMoneyValue=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, and initViews reads actId to decide which coupon
        // rows to show.
        drivingId = getIntent().getStringExtra("driving_id");
        comboId = getIntent().getStringExtra("combo_id");
        actId= getIntent().getStringExtra("act_id");
        actGroupId= getIntent().getStringExtra("act_group_id");

        super.onCreate(savedInstanceState);
        loadConfirmOrder();
    }

    @Override
    protected void initLayout() {
        // The content view is set first so that the findViewById calls in initViews find their
        // views.
        setContentView(R.layout.activity_confirm_order);
        super.initLayout();
        initViews();

    }

    public void initViews() {
        getTitleBar().setTitle("确认订单");
        btCommitOrder = (TextView) findViewById(R.id.bt_commit_order);
        llPrepay = findViewById(R.id.ll_order_prepay_is_show);
        tvTotalCost = (TextView) findViewById(R.id.tv_total_cost);
        protocolListView= (ProtocolListView) findViewById(R.id.protocol_listview);
        llGroupCoupon=findViewById(R.id.rl_order_group_coupon);
        tvGroupCouponDes=findViewById(R.id.tv_group_coupon_des);
        tvGroupCoupon=findViewById(R.id.tv_group_coupon);
        ivCheckbox= (ImageView) findViewById(R.id.checkbox);


        tvComboName = (TextView) findViewById(R.id.tv_order_combo_name);
        tvComboPrice = (TextView) findViewById(R.id.tv_order_combo_price);
        tvDrivingName = (TextView) findViewById(R.id.tv_order_driving_name);
        tvCoupon = (TextView) findViewById(R.id.tv_order_coupon);
        tvRecommendCode = (TextView) findViewById(R.id.tv_order_recommend_code);
        llOrderCoupon = findViewById(R.id.rl_order_coupon);
        llInsurance = findViewById(R.id.ll_insurance);
        rlRecommendCode = findViewById(R.id.rl_order_recommend_code);
        tvCouponDes = (TextView) findViewById(R.id.tv_order_coupon_des);


        totalDivider = findViewById(R.id.view_total_divider);
        ivJustIn = findViewById(R.id.iv_just_in);

        // With an activity id, the group coupon row is shown. Without one, it is hidden and the
        // plain coupon label and its arrow are used instead.
        if (!TextUtils.isEmpty(actId)){
            llGroupCoupon.setVisibility(View.VISIBLE);
        }else {
            llGroupCoupon.setVisibility(View.GONE);
            tvCouponDes.setText("优惠券：");
            ivJustIn.setVisibility(View.VISIBLE);
        }



        tvTempMoney = (TextView) findViewById(R.id.temp_money);
        tvPayMoneyValue = (TextView) findViewById(R.id.pay_money_value);
        btCommitOrder.setOnClickListener(this);
        llOrderCoupon.setOnClickListener(this);
        rlRecommendCode.setOnClickListener(this);
        llPrepay.setOnClickListener(this);
        // Flips protocolAgreed and swaps the checkbox image to match; nothing is sent until
        // commit.
        ivCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!protocolAgreed) {
                    protocolAgreed = true;
                    ivCheckbox.setImageResource(R.mipmap.protocol_ok);
                }else {
                    protocolAgreed = false;
                    ivCheckbox.setImageResource(R.mipmap.protocol_no);
                }
            }
        });
        ivLogo = findViewById(R.id.image);
        personalView = findViewById(R.id.personal_view);
        personalView.setOnClickListener(this);
        tvAlert = findViewById(R.id.alert_text);
        tvRealName = findViewById(R.id.real_name);
        tvRealPhone = findViewById(R.id.real_phone);
        tvRealIdentity = findViewById(R.id.real_identity);

        // Seeds the protocol list with the lead-in text and the user agreement, so something shows
        // before the first quote arrives.
        ConfirmOrderBean.ProtocolInfo p=new ConfirmOrderBean.ProtocolInfo();
        p.setProtocol_name("我已阅读并同意  ");
        ConfirmOrderBean.ProtocolInfo p1=new ConfirmOrderBean.ProtocolInfo();
        p1.setProtocol_name("《用户协议》 ");
        baseProtocols.add(p);
        baseProtocols.add(p1);
        protocolListView.setData(baseProtocols,0);


    }

    private void loadConfirmOrder() {
        showLoading(true);
        // Sends every current selection each time: coupon codes, inviter code, activity ids, the
        // insurance selection JSON (null before the first quote) and the prepay amount.
        ApiRequest.getInstance().applyComboWithCoupon(getContext(), comboId, drivingId,couponCodes,inviterCode,actId,actGroupId,buildInsuranceJson(),""+inputMoneyValue);
    }


    private void goToCheckOut(CreateOrderInfo info) {
        if (info == null) {
            return;
        }
        String orderCode = info.getOrder_code();
        String realPrice = info.getReal_price();
        String fromStr = "";

        // The checkout screen is told whether the order came from an activity page or the normal
        // sign-up page.
        if (TextUtils.isEmpty(actId)){
            fromStr="sign_page";
        }else {
            fromStr="act_page";
        }

        Intent intent = new Intent(getContext(), ActivityCheckOut.class);
        intent.putExtra("fromType", 1);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("real_price", realPrice);
        intent.putExtra("pay_enter", fromStr);
        intent.putExtra("userName", realName);
        intent.putExtra("userPhone", phone);
        intent.putExtra("userId", identity);

        // The caller gets RESULT_OK before this screen closes, and checkout is opened under request
        // code 1045.
        startActivityForResult(intent, 1045);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 加载页面
     */
    private void onConfirmOrderLoaded(ConfirmOrderBean data) {
        // A null payload, for example a result without data, leaves the screen unchanged.
        if (data == null) {
            return;
        }
        showConfirmOrder(data);
    }

    private void showConfirmOrder(ConfirmOrderBean data) {
        // couponText is assigned again unconditionally a few lines below, so only that later value
        // is shown.
        if (!TextUtils.isEmpty(data.getCoupon_text())) {
            couponText = data.getCoupon_text();
        }
        isOpenMountBtn = data.getIs_open_mount_btn();
        comboName = data.getCombo_name();
        // Each price field is parsed only when present, so a missing field keeps the value from
        // the previous quote instead of resetting it to zero.
        if (!TextUtils.isEmpty(data.getCombo_price())) {
            comboPrice = parsePrice(data.getCombo_price());
        }

        if (!TextUtils.isEmpty(data.getMin_limit_price())) {
            minLimitPrice = parsePrice(data.getMin_limit_price());
        }

        if (!TextUtils.isEmpty(data.getShould_price())) {
            shouldPrice = parsePrice(data.getShould_price());
        }
        couponCodes = data.getCoupon_codes();
        inviterCode = data.getInviter_code();
        couponText = data.getCoupon_text();
        inviterText = data.getInviter_text();

        if (TextUtils.isEmpty(actId)){
            tvCoupon.setText(couponText);
        }else {
            tvGroupCoupon.setText(TextUtil.nullToEmpty(data.getAct_text()));
            tvCoupon.setText(TextUtil.nullToEmpty(couponText));
        }


        tvRecommendCode.setText(inviterText);
        drivingName = data.getDriving_name();
        if (!TextUtils.isEmpty(data.getPrepaid_price())) {
            prepaidPrice = parsePrice(data.getPrepaid_price());
        }

        // Uses the prices parsed above, so it must run after them.
        refreshMoney();

        if (!TextUtils.isEmpty(isOpenMountBtn) && isOpenMountBtn.equals("0")) {
            llPrepay.setVisibility(View.GONE);
        } else {
            llPrepay.setVisibility(View.VISIBLE);
        }
        shownProtocols.clear();


        // Drops the server protocol added by the previous load. Repeated reloads therefore keep
        // exactly one at index 2 instead of stacking copies.
        if (baseProtocols.size()==3){
            baseProtocols.remove(baseProtocols.size()-1);
        }

        if (data.getProtocol_info() != null && data.getProtocol_info().size() > 0) {
            // The first server protocol is listed, renamed, only when it has a URL.
            if (!TextUtils.isEmpty(data.getProtocol_info().get(0).getProtocol_url())) {
                data.getProtocol_info().get(0).setProtocol_name("《学车协议》 ");
                baseProtocols.add(data.getProtocol_info().get(0));
            }

        }
        shownProtocols.addAll(baseProtocols);
        // While at least one insurance item is checked, the last two server protocols are renamed
        // and appended. With a list of size 4, for example, indexes 2 and 3 are used.
        if (insuranceCheckCount > 0) {
            if (data.getProtocol_info() != null && data.getProtocol_info().size() > 0) {
                ConfirmOrderBean.ProtocolInfo protocolInfo1 = data.getProtocol_info().get(data.getProtocol_info().size() - 2);
                protocolInfo1.setProtocol_name("《学车保障权益转让书》");
                ConfirmOrderBean.ProtocolInfo protocolInfo2 = data.getProtocol_info().get(data.getProtocol_info().size() - 1);
                protocolInfo2.setProtocol_name("《投保协议须知》");
                shownProtocols.add(protocolInfo1);
                shownProtocols.add(protocolInfo2);
            }

        }
        protocolListView.setData(shownProtocols,0);

        insuranceList = data.getInsurance_list();
        // Insurance rows are rebuilt from scratch on each load because every quote replaces
        // insuranceList.
        llInsurance.removeAllViews();
        // The total divider is shown only when there is no insurance section.
        if (insuranceList != null && insuranceList.size() > 0) {
            llInsurance.setVisibility(View.VISIBLE);
            totalDivider.setVisibility(View.GONE);
        } else {
            llInsurance.setVisibility(View.GONE);
            totalDivider.setVisibility(View.VISIBLE);
        }
        if (insuranceList != null && insuranceList.size() > 0) {

            for (int i = 0; i < insuranceList.size(); i++) {
                ViewOrderInsuranceItem insuranceItem = new ViewOrderInsuranceItem(this);
                insuranceItem.setData(insuranceList.get(i), data);
                insuranceItem.setOnInsuranceCheckChangeListener(new ViewOrderInsuranceItem.OnInsuranceCheckChangeListener() {
                    @Override
                    public void onInsuranceCheckChanged(boolean isChecked, Object obj) {
                        if (isChecked) {
                            insuranceCheckCount++;
                        } else {
                            if (insuranceCheckCount > 0)
                                insuranceCheckCount--;
                        }
                        loadConfirmOrder();
                    }
                });
                llInsurance.addView(insuranceItem);
                View v = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                v.setLayoutParams(params);
                // A one-pixel spacer goes between items but not after the last one. Three items,
                // for example, get two spacers.
                if (i != insuranceList.size() - 1) {
                    llInsurance.addView(v);
                }
            }
        }
        tvComboName.setText(comboName);
        // The double is concatenated as is, so a price of 1999 shows with a trailing ".0".
        tvComboPrice.setText(getString(R.string.rmb_symbol) + comboPrice);
        tvDrivingName.setText(drivingName);
        ivLogo.SFSetImageUrl(data.getLogo());

        alertText = data.getAlert_text();
        inviterCanUsed = data.getInviter_can_used();
        couponCanUsed = data.getCoupon_can_used();
        inviterNotUsedText = data.getInviter_notused_text();
        couponNotUsedText = data.getCoupon_notused_text();
        realName = data.getRealname();
        phone = data.getPhone();
        identity = data.getIdentity();
        // The real name and identity from the quote are stored in the app account.
        QXCApplication.getInstance().getAccount().updateInfo(Account.kRealName,realName);
        QXCApplication.getInstance().getAccount().updateInfo(Account.kIdentity,identity);
        // Empty values show a "not filled in" placeholder in place of the value.
        tvRealName.setText(TextUtils.isEmpty(realName) ? "姓    名：未填写" : "姓    名：" + realName);
        tvRealIdentity.setText(TextUtils.isEmpty(identity) ? "身份证：未填写" : "身份证：" + identity);
        tvRealPhone.setText("手机号：" + phone);

        // The alert banner is visible only when the server sends alert text.
        if (TextUtils.isEmpty(alertText)) {
            tvAlert.setVisibility(View.GONE);
        } else {
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(alertText);
        }
    }


    public void updateInsuranceProtocols(ConfirmOrderBean data) {
        if (data.getProtocol_info() != null && data.getProtocol_info().size() > 0) {
            // Insurance protocols are appended only if neither insurance name is already listed,
            // so repeated calls do not duplicate them.
            boolean hasX=false;
            for (ConfirmOrderBean.ProtocolInfo p:shownProtocols) {
                if (p.getProtocol_name().equals("《学车保障权益转让书》") || p.getProtocol_name().equals("《投保协议须知》")){
                    hasX=true;
                    break;
                }
            }
            if (!hasX){
                ConfirmOrderBean.ProtocolInfo protocolInfo1 = data.getProtocol_info().get(data.getProtocol_info().size() - 2);
                protocolInfo1.setProtocol_name("《学车保障权益转让书》");
                ConfirmOrderBean.ProtocolInfo protocolInfo2 = data.getProtocol_info().get(data.getProtocol_info().size() - 1);
                protocolInfo2.setProtocol_name("《投保协议须知》");
                shownProtocols.add(protocolInfo1);
                shownProtocols.add(protocolInfo2);
                protocolListView.setData(shownProtocols,0);
            }
        }
    }


    /**
     * Serializes each insurance entry's id and current is_selected flag as a JSON list. It returns
     * null when there is no list yet.
     */
    private String buildInsuranceJson() {
        if (insuranceList != null && insuranceList.size() > 0) {
            List list = new ArrayList<>();
            for (int i = 0; i < insuranceList.size(); i++) {
                InsData d = new InsData();
                d.setIns_combo_id(insuranceList.get(i).getIns_combo_id());
                d.setIs_selected(insuranceList.get(i).getIs_selected());
                list.add(d);
            }
            return JsonUtil.toJson(list);
        }
        return null;
    }


    /**
     * Joins the ids of entries whose is_selected is 1 with commas. Ids 3 and 7 give "3,7"; no
     * selected entry gives ""; no list gives null.
     */
    private String getSelectedInsuranceIds() {
        if (insuranceList != null && insuranceList.size() > 0) {
            String s="";
            for (int i = 0; i < insuranceList.size(); i++) {
                ConfirmOrderBean.InsuranceData entity = insuranceList.get(i);
                if (entity.getIs_selected()==1){
                    s=s+entity.getIns_combo_id()+",";
                }
            }
            if (s.length()>0){
                return s.substring(0,s.length()-1);
            }else {
                return s;
            }

        }
        return null;
    }

    /**
     * 保留两位小数 1.554 => 1.55
     */
    private double parsePrice(String price) {
        // Empty or unparsable input yields 0.00, so a bad price shows as zero instead of failing.
        if (TextUtils.isEmpty(price)) {
            return 0.00;
        }
        double value;
        try {
            value = Double.parseDouble(price);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.00;
        }
        // 取2位小数
        value = (int) (value * 100) / 100.0;
        return value;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 刷新金额
     */
    private void refreshMoney() {
        // 总价
        tvTotalCost.setText(getString(R.string.rmb_symbol) + shouldPrice);
        tvPayMoneyValue.setText("需付款：" + getString(R.string.rmb_symbol) + prepaidPrice);
        String temp;
        // The label reads as full payment when no prepay amount was entered or the amount equals
        // the total. Otherwise it shows the prepay amount.
        if (inputMoneyValue == 0 || prepaidPrice == shouldPrice) {
            temp = "全款";
        } else {
            temp = getString(R.string.rmb_symbol) + prepaidPrice;
        }
        tvTempMoney.setText(temp);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_commit_order:
                commitOrder();
                break;
            case R.id.rl_order_coupon:
                // Blocked rows show the server's reason and do not open.
                if (couponCanUsed != 1) {
                    showToast(couponNotUsedText);
                    return;
                }
                // The chosen city code comes from preferences, with "" when none was chosen.
                String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
                Intent intent = new Intent(getContext(), ActivityCoupon.class);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("coupon_codes", couponCodes);
                intent.putExtra("combo_id",comboId);
                intent.putExtra("driving_id",drivingId);
                intent.putExtra("act_id",actId);
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_order_recommend_code:
                if (inviterCanUsed != 1) {
                    showToast(inviterNotUsedText);
                    return;
                }
                Intent intent1 = new Intent(getContext(), ActivityInvite.class);
                // The price is sent as String.valueOf of a double, for example "1999.0".
                intent1.putExtra("combo_price", String.valueOf(comboPrice));
                intent1.putExtra("invite_code", inviterCode);
                startActivityForResult(intent1, 100);
                break;
            case R.id.ll_order_prepay_is_show:
                Intent intent3 = new Intent(getContext(), ActivityInputMoneyValue.class);
                // The input screen gets the total as its upper figure and minLimitPrice as its
                // default. The result returns under request code 1020.
                intent3.putExtra("total_price", shouldPrice);
                intent3.putExtra("default_price", minLimitPrice);
                startActivityForResult(intent3, 1020);
                break;

            case R.id.personal_view: // 姓名
                Intent intent4 = new Intent(getContext(), ActivityChangeNameCard.class);
                startActivityForResult(intent4, 1065);
                break;
        }
    }

    private void commitOrder() {
        // The prompt names every listed protocol except index 0, which is the lead-in text rather
        // than a document.
        if (!protocolAgreed) {
            StringBuilder sb = new StringBuilder();
            sb.append("请点击同意");
            for (int index = 1; index < shownProtocols.size(); index++) {
                sb.append(shownProtocols.get(index).getProtocol_name());
            }
            showToast(sb.toString());
            return;
        }
        // Both name and identity are required; they come from the last quote and are refreshed
        // after the name card screen returns.
        if (TextUtils.isEmpty(realName)) {
            showToast("约课约考理赔都需要身份证和真实姓名，必须填写哦");
            return;
        }
        if (TextUtils.isEmpty(identity)) {
            showToast("约课约考理赔都需要身份证和真实姓名，必须填写哦");
            return;
        }
        showLoading(true);
        // The prepay amount is sent as a string of the double, together with the comma-joined
        // selected insurance ids (null when there is no insurance list).
        ApiRequest.getInstance().createOrder(getContext(), comboId, drivingId, realName, identity, phone, String.valueOf(prepaidPrice), inviterCode, couponCodes,actId,actGroupId,getSelectedInsuranceIds());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 200 and 400 from request 100 both carry an inviter code. Result code 300
        // carries coupon codes. Each triggers a new quote.
        if (requestCode == 100 && resultCode == 200 || requestCode == 100 && resultCode == 400) {
            if (data == null) {
                return;
            }
            inviterCode = data.getStringExtra("invite_code");
            loadConfirmOrder();
            return;
        }
        if (requestCode == 100 && resultCode == 300) {
            if (data == null) {
                return;
            }
            couponCodes = data.getStringExtra("select_coupon_codes");
            loadConfirmOrder();
        } else if (requestCode == 1045 && resultCode == -1) {
            setResult(-1);
            finish();
        } else if (requestCode == 1020 && resultCode == -1) {
            if (data == null) {
                return;
            }
            // The entered amount is applied locally right away. An amount of 0 falls back to the
            // full total, so an entry of 0 on a total of 1999 shows 1999 as due.
            prepaidPrice = inputMoneyValue = data.getDoubleExtra("input_money_value", 0);
            if (prepaidPrice == 0) {
                prepaidPrice = shouldPrice;
            }
            refreshMoney();
        } else if (requestCode == 1078 && resultCode == -1) {
            if (data == null) {
                return;
            }
            loadConfirmOrder();
        } else if (requestCode == 1065 && resultCode == -1) {
            loadConfirmOrder();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        ReqResult result;
        switch (msg.what) {
            // Loading is dismissed first so the spinner also clears when handleResult rejects the
            // response.
            case 1050:
                dismissLoading();
                result = ResponseParser.parse(msg.obj, ConfirmOrderBean.class);
                if (handleResult(result)) {
                    onConfirmOrderLoaded((ConfirmOrderBean) result.getData());
                }
                return true;
            case 1052:
                dismissLoading();
                result = ResponseParser.parse(msg.obj, CreateOrderInfo.class);
                if (handleResult(result)) {
                    goToCheckOut((CreateOrderInfo) result.getData());
                }
                return true;
            default:
                break;
        }
        // Other message codes fall through to the base class.
        return super.handleMessage(msg);
    }

}
