/*
 * Shows a driving-course sign-up confirmation page and turns it into an order. After the views are
 * bound, the page loads the course, school, prices and any inviter from the server. It then asks
 * for the coupons that fit that price. The coupon and invite-code pickers return their choices
 * through onActivityResult, and each return recomputes the total. submitOrder checks the form,
 * sends a create-order request, and hands a successful result to the payment page. Prices are kept
 * as doubles in yuan and reset to 0 only when a picker clears them.
 */
package com.meldetec.app.ui.mine;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.ConfirmInfo;
import com.meldetec.app.bean.CouponInfo;
import com.meldetec.app.bean.CreateOrderInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.ui.menu.ActivityCoupon_;
import com.meldetec.app.ui.menu.ActivityInvite_;
import app.prefs.StudentPrefs;
import app.dialog.AlertDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The annotation makes the subclass ActivityConfirmApplyInfo_ the class that is actually launched;
 * it injects the extras and calls onAfterViews once the layout is set.
 */
@EActivity
public class ActivityConfirmApplyInfo extends AbstractActivity implements View.OnClickListener{

    private TextView comboNameText,comboPriceText,drivingNameText,couponDesText,defaultPriceText;
    private TextView couponText,inviteCodeText,totalCostText,protocolText;
    EditText moneyEdit;
    private EditText etName,etPhone,etIdentityCard;
    private RelativeLayout couponLayout,inviteLayout;
    ScrollView scrollView;
    private Button submitButton;

    private String drivingName,comboName,inviteCode;
    /**
     * comboPrice, invitePrice and couponPrice feed updateTotalCost. couponPrice first holds the
     * server's activity discount and is later overwritten by a coupon picked by hand.
     */
    private double comboPrice,invitePrice,couponPrice,defaultPrice;
    /**
     * couponCodes is sent to the coupon picker and to create_order. isOpenMount holds the server
     * flag that decides whether the deposit row is shown.
     */
    private String couponCodes,isOpenMount;

    private ArrayList<String> chosenCoupons;
    private ConfirmInfo.DataBean.InviterBean inviter;
    private LinearLayout prepayLayout;

    /**
     * Filled by the subclass from the intent keys driving_id, combo_id and act_id before
     * onAfterViews runs, so every request builder can read them. A non-empty actId marks a
     * group-activity sign-up.
     */
    @Extra
    String drivingId,comboId,actId;

    /**
     * Kept so that clearing a coupon (result code 500) can restore the "you have N coupons" text
     * without asking the server again.
     */
    private int couponCount;

    LinearLayout inputMoneyLayout;

    //是否需要填写定金
    boolean needDeposit;

    //供回调类调用
    static void access$6600(ActivityConfirmApplyInfo activity, Object result) {
        // These three static methods each forward an untyped result to one private handler: 6600
        // to the confirm-info handler, 6900 to the coupon list handler and 7200 to the
        // create-order handler.
        activity.handleConfirmResult(result);
    }

    static void access$6900(ActivityConfirmApplyInfo activity, Object result) {
        activity.handleCouponResult(result);
    }

    static void access$7200(ActivityConfirmApplyInfo activity, Object result) {
        activity.handleConfirmInfoPrice(result);
    }

    /**
     * initViews must run before the request because every response handler writes into the views
     * it looks up.
     */
    @AfterViews
    void onAfterViews(){
        initViews();
        loadConfirmInfo();
    }

    public void initViews(){

        // Clears the stored coupon choice so that a choice from an earlier visit does not carry
        // into this page.
        StudentPrefs.putString("key_app_coupon_choose_id","");
        this.setTitleText(getResources().getString(R.string.confirm_apply_info));
        defaultPriceText = (TextView) findViewById(R.id.tv_order_default_price);
        submitButton = (Button) findViewById(R.id.bt_commit_order);
        prepayLayout = (LinearLayout) findViewById(R.id.ll_order_prepay_is_show);
        justInImage = (ImageView) findViewById(R.id.iv_just_in);
        totalCostText = (TextView) findViewById(R.id.tv_total_cost);

        protocolText = (TextView) findViewById(R.id.tv_order_protocol);
        SpannableString spannableString = new SpannableString("我已阅读并同意《乐驾通用户协议》");
        // Span indices 7 to 16 cover the eight characters from the opening book-title bracket
        // through the closing one (positions 7 to 15), so only the bracketed agreement name is
        // clickable. LinkMovementMethod below is what lets that span receive taps.
        spannableString.setSpan(new ProtocolSpan(this),7,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spannableString);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        switchImage = (ImageView) findViewById(R.id.switch_order);

        couponDesText = (TextView) findViewById(R.id.tv_order_coupon_des);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setVisibility(View.GONE);
        moneyEdit = (EditText) findViewById(R.id.et_order_money);
        etName = (EditText) findViewById(R.id.et_order_name);
        etPhone = (EditText) findViewById(R.id.et_order_phone);
        // The phone number comes from the logged-in account. Tapping the field opens the
        // switch-account dialog instead of allowing an edit.
        etPhone.setText(QXCApplication.getInstance().getAccount().phone);
        etPhone.setOnClickListener(this);

        etIdentityCard = (EditText) findViewById(R.id.et_order_identity_card);
        agreeCheckBox = (ImageView) findViewById(R.id.checkbox);
        comboNameText = (TextView) findViewById(R.id.tv_order_combo_name);
        comboPriceText = (TextView) findViewById(R.id.tv_order_combo_price);
        drivingNameText = (TextView) findViewById(R.id.tv_order_driving_name);
        couponText = (TextView) findViewById(R.id.tv_order_coupon);
        inviteCodeText = (TextView) findViewById(R.id.tv_order_recommend_code);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_order_coupon);
        inviteLayout = (RelativeLayout) findViewById(R.id.rl_order_recommend_code);
        inputMoneyLayout = (LinearLayout) findViewById(R.id.ll_input_money_is_show);
        inputMoneyLayout.setVisibility(View.GONE);

        submitButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        switchImage.setOnClickListener(new SwitchClickListener(this));
        agreeCheckBox.setOnClickListener(new CheckBoxClickListener(this));
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }

    /**
     * Builds the coupon query. use_price is the course price, so it must be built after
     * fillConfirmInfo has parsed comboPrice; at 0 the query would ask for coupons on a zero price.
     */
    private Map buildCouponParams() {
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        Map params = new HashMap();
        params.put("city_code",cityCode);
        params.put("use_price",String.valueOf(comboPrice));
        params.put("combo_id",comboId);
        params.put("driving_id",drivingId);
        params.put("action","coupon");
        params.put("method","index");
        return params;
    }

    /**
     * act_id is added only for a group-activity sign-up, so a plain sign-up sends just combo and
     * driving ids.
     */
    private Map buildConfirmParams() {
        Map params = new HashMap();
        params.put("combo_id",comboId);
        params.put("driving_id",drivingId);
        params.put("action","sign");
        params.put("method","apply");
        if (!TextUtils.isEmpty(actId)){
            params.put("act_id",actId);
        }
        return params;
    }

    public void loadConfirmInfo() {
        requestConfirmInfo();
    }

    private void requestConfirmInfo() {
        Map params = buildConfirmParams();
        // The common parameters are merged into the same map before sending, so the keys set above
        // and the shared ones go out together.
        AppUrlConfig.getInstance().addCommonParams(params);
        new ConfirmInfoCallback(this).request(false,params,ConfirmInfo.class);
    }

    /**
     * Handles the create-order response. A CreateOrderInfo opens the payment page with the order
     * code and real price under request code 1045, then closes this page. A plain BaseBean is
     * shown as a toast. Any other value is ignored.
     */
    private void handleConfirmInfoPrice(Object resultData) {

        if (resultData instanceof CreateOrderInfo) {
            CreateOrderInfo data = (CreateOrderInfo) resultData;
            String orderCode = data.getOrder_code();
            String realPrice = data.getReal_price();

            ActivityPayOrder_.intentBuilder(this)
                    .orderCode(orderCode)
                    .comboName(comboName)
                    .drivingName(drivingName)
                    .prePrice(realPrice)
                    .actId(actId).startForResult(1045);

            this.finish();
        } else if (resultData instanceof BaseBean) {
            Alert.toast(((BaseBean) resultData).getMsg());
        }
    }


    /**
     * A null result leaves the coupon row unchanged. For a group activity with a non-zero activity
     * discount, the row is locked and shows the discount. For example, a couponPrice of 200 shows
     * "-200.0元" and cuts the total by 200. With a zero discount the row stays pickable and the
     * prepay row is shown.
     */
    private void handleCouponResult(Object result) {
        List<CouponInfo> coupons = result == null ? null : Arrays.asList((CouponInfo[]) result);
        if (coupons != null){
            couponCount = coupons.size();
            if (couponCount > 0){
                couponText.setText("您有"+ couponCount + "张"+ "优惠券");
            }else {
                couponText.setText(getResources().getString(R.string.no_coupon_can_use));
            }
            if (!TextUtils.isEmpty(actId)){
                couponDesText.setText("团购优惠");
                if (couponPrice != 0) {
                couponText.setText(couponPrice+"元");
                couponLayout.setEnabled(false);
                couponLayout.setFocusable(false);
                couponLayout.setClickable(false);
                justInImage.setVisibility(View.INVISIBLE);
                    couponText.setText("-"+couponPrice+"元");
                    updateTotalCost();
                }else {
                    justInImage.setVisibility(View.VISIBLE);
                    prepayLayout.setVisibility(View.VISIBLE);
                    couponLayout.setEnabled(true);
                    couponLayout.setFocusable(true);
                    couponLayout.setClickable(true);
                }
            }else {
                couponDesText.setText("优惠券");
            }
        }
    }

    private void handleConfirmResult(Object result) {
            // Assumes the callback always passes a ConfirmInfo; a response without data leaves the
            // page as it is.
            ConfirmInfo.DataBean data = ((ConfirmInfo) result).getData();
            if (data!=null){
                fillConfirmInfo(data);
            }
    }


    private void requestCoupons() {
        Map params = buildCouponParams();
        AppUrlConfig.getInstance().addCommonParams(params);
        new CouponCallback(this).request(false,params,CouponInfo[].class);
    }

    /**
     * Each price field is parsed only when the server sent a non-empty string; otherwise the
     * earlier value (0 on first load) is kept. Double.valueOf throws on a non-numeric string.
     */
    private void fillConfirmInfo(ConfirmInfo.DataBean data) {

        if (!TextUtils.isEmpty(data.getActivity_coupon_price())){
            couponPrice = Double.valueOf(data.getActivity_coupon_price());
        }

        isOpenMount = data.getIs_open_mount_btn();
        comboName = data.getCombo_name();

        if (!TextUtils.isEmpty(data.getCombo_price())) {
            comboPrice = Double.valueOf(data.getCombo_price());
        }
        if (!TextUtils.isEmpty(data.getDefault_price())) {
            defaultPrice = Double.valueOf(data.getDefault_price());
        }

        drivingName = data.getDriving_name();


        // Only an explicit "0" hides the deposit row. A null, empty or other value shows it with
        // the minimum deposit, for example "定金至少500.0元".
        if (!TextUtils.isEmpty(isOpenMount) && isOpenMount.equals("0")){
            prepayLayout.setVisibility(View.GONE);
        }else{
            prepayLayout.setVisibility(View.VISIBLE);
            defaultPriceText.setText("定金至少"+defaultPrice+"元");
        }

        // The coupon request is fired only after comboPrice is set, because it is sent as
        // use_price.
        requestCoupons();
        comboNameText.setText(comboName);
        comboPriceText.setText("￥"+comboPrice+"元");
        // The total starts as the bare course price. It is recomputed here only when an inviter is
        // present; otherwise that happens later in the coupon handler or on a picker result.
        totalCostText.setText(comboPrice + "元");
        drivingNameText.setText(drivingName);

        inviter = data.getInviter();
        if (inviter!=null){
            inviteCode = inviter.getInvite_code();
            invitePrice = inviter.getInvite_price();

            if (!TextUtils.isEmpty(inviteCode)){
                inviteCodeText.setText(inviteCode);
            }
            updateTotalCost();
        }
    }

    private void updateTotalCost() {
        // For example, a course price of 3000, an invite discount of 100 and a coupon of 200 show
        // "2700.0元". A double prints with a decimal point, so the text always has at least one
        // decimal.
        double totalCost = comboPrice - invitePrice - couponPrice;
        totalCostText.setText(totalCost+"元");
    }

    /**
     * The confirm and cancel actions live in DialogConfirmListener2 and DialogCancelListener2,
     * which receive this activity.
     */
    public void showAccountSwitchDialog(String text) {
        new AlertDialog2(this)
                .create().setTitle("提示")
                .setMessage(text).setPositiveButton("确认", new DialogConfirmListener2(this))
                .setNegativeButton("取消", new DialogCancelListener2(this))
                .show();
    }

    @Override
    public void onClick(View v) {

        // The coupon and invite pickers both start with request code 100, so onActivityResult
        // tells them apart only by the result code they return.
        switch (v.getId()){
            case R.id.rl_order_coupon:
                String couponCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
                // The current couponCodes goes to the picker so it can show what is already
                // chosen. It is null until a coupon has been chosen.
                ActivityCoupon_.builder(this)
                        .setCouponCodes(couponCodes)
                        .setCityCode(couponCityCode)
                        .setComboId(comboId)
                        .setDrivingId(drivingId)
                        .startForResult(100);
                break;
            case R.id.rl_order_recommend_code:
                String inviteCityCode = StudentPrefs.getString("key_app_choose_city_code", "");
                ActivityInvite_.intentBuilder(this)
                        .comboPrice(String.valueOf(comboPrice))
                        .inviteCode(inviteCode)
                        .startForResult(100);
                break;
            case R.id.et_order_phone:
                showAccountSwitchDialog("是否切换账号？");
                break;
            case R.id.bt_commit_order:
                submitOrder();
                break;
            default:
                break;
        }
    }
    /**
     * pre_price, invite_code, coupon_codes and act_id are added only when non-empty. realname,
     * phone and identity are always sent.
     */
    private Map buildCreateOrderParams(String money, String name, String phone, String identifyCode){
        Map params = new HashMap();
        params.put("action","sign");
        params.put("method","create_order");
        params.put("combo_id",comboId);
        params.put("driving_id",drivingId);
        params.put("realname",name);
        params.put("phone",phone);
        params.put("identity",identifyCode);
        if (!TextUtils.isEmpty(money)){
            params.put("pre_price",money);
        }
        if (!TextUtils.isEmpty(inviteCode)){
            params.put("invite_code",inviteCode);
        }
        if (!TextUtils.isEmpty(couponCodes)){
            params.put("coupon_codes",couponCodes);
        }
        if (!TextUtils.isEmpty(actId)){
            params.put("act_id",actId);
        }
        return params;
    }

    /**
     * Fields are checked in a fixed order and stop at the first failure with a toast: deposit
     * (only when needDeposit), then name, then identity number, then the agreement flag.
     */
    private void submitOrder() {
        String moneyStr = moneyEdit.getText().toString();
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String identifyCode = etIdentityCard.getText().toString();
        String money = "";
        if (needDeposit) {
            if (moneyStr == null || TextUtils.isEmpty(moneyStr.trim())) {
                Alert.toast("定金金额不能为空");
                return;
            }
            else {
                if (!TextUtils.isEmpty(moneyStr.trim())) {
                    money = moneyStr.trim();
                    double mDeposit = Double.parseDouble(money);
                    // The deposit must lie between defaultPrice and comboPrice, both inclusive.
                    // With 500 and 3000, "400" and "3500" are rejected and "1000" is sent as
                    // pre_price.
                    if (mDeposit < defaultPrice) {
                        Alert.toast("定金金额不得少于" + defaultPrice + "元");
                        return;
                    }

                    if (mDeposit > comboPrice) {
                        // The upper limit is shown as a whole number by the cast, so 3000.0
                        // appears as 3000.
                        Alert.toast("定金金额不得大于" + (int) comboPrice + "元");
                        return;
                    }

                }
            }
            if (name == null || TextUtils.isEmpty(name.trim())) {
                Alert.toast("姓名不能为空");
                return;
            }
            if (identifyCode == null || TextUtils.isEmpty(identifyCode.trim())) {

                Alert.toast("身份证号不能为空");
                return;
            }
            if (!agreedProtocol) {
                Alert.toast("您还未勾选用户协议");
                return;
            }

            requestCreateOrder(buildCreateOrderParams(money, name, phone, identifyCode));
        }else {
            if (name == null || TextUtils.isEmpty(name.trim())) {
                Alert.toast("姓名不能为空");
                return;
            }
            if (identifyCode == null || TextUtils.isEmpty(identifyCode.trim())) {

                Alert.toast("身份证号不能为空");
                return;
            }
            if (!agreedProtocol) {
                Alert.toast("您还未勾选用户协议");
                return;
            }
            requestCreateOrder(buildCreateOrderParams(money, name, phone, identifyCode));
        }
    }

    private void requestCreateOrder(Map params) {
        AppUrlConfig.getInstance().addCommonParams(params);
        // Unlike the two loading requests, this one passes true as the first request argument.
        new CreateOrderCallback(this).request(true,params,CreateOrderInfo.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned intent, the method returns before the total is recomputed, and a 1045
        // result does not close the page.
        if (data == null) {
            return;
        }
        // && binds tighter than ||, so this reads as (100 and 200) or (100 and 400): an invite
        // code was chosen.
        if (requestCode == 100 && resultCode == 200
           || requestCode == 100 && resultCode == 400){
            inviteCode = data.getStringExtra("invite_code");
            invitePrice = data.getDoubleExtra("invite_price",0.000);
            // A zero invite price shows the code itself; otherwise the row shows the deduction,
            // for example "-100.0元".
            if (invitePrice == 0.000){
                inviteCodeText.setText(inviteCode);
            }else {
                inviteCodeText.setText("-"+invitePrice+"元");
            }
        }
        else if (requestCode  == 100 && resultCode == 600){
            inviteCode = data.getStringExtra("invite_code");
            invitePrice = data.getDoubleExtra("invite_price",0.000);
            inviteCodeText.setText(getResources().getString(R.string.recommend_code));
        }
        else if (requestCode  == 100 && resultCode == 300 ) {
            couponCodes = data.getStringExtra("coupon_id");
            couponPrice = data.getDoubleExtra("coupon_price",0.000);
            chosenCoupons = data.getStringArrayListExtra("choose_coupon");
            couponText.setText("-"+ couponPrice +"元");
        }
        else if (requestCode  == 100 && resultCode == 500 ) {
            chosenCoupons = null;
            couponCodes = "";
            couponPrice = 0;
            couponText.setText(couponCount > 0 ? "您有"+ couponCount + "张"+ "优惠券"
                    : getResources().getString(R.string.no_coupon_can_use));
        }
        else if (requestCode == 1045 && resultCode == RESULT_OK){
            this.finish();
        }
        // Runs for any result that carried data, including codes not matched above, so the total
        // always reflects the current invite and coupon prices.
        updateTotalCost();
    }

    ImageView agreeCheckBox;
    /**
     * Starts false; submitOrder refuses to send until it is true.
     */
    boolean agreedProtocol;
    ImageView switchImage;
    private ImageView justInImage;
}
