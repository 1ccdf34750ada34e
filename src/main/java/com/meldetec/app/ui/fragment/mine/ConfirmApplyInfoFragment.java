/*
 * Drives a sign-up confirmation screen. It reads school, package and optional group-activity ids
 * from the arguments, posts an apply request, and fills package, price and inviter details from
 * the result; that step chains a coupon request. onResponse routes every response by its tag to a
 * handler. The handlers, updatePayPrice and onActivityResult share the payablePrice double: each
 * rewrites it as coupon, inviter or group discounts arrive and shows it in the total label.
 * submitOrder checks the form and posts an order, and a successful order result opens the payment
 * destination and finishes the host activity.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.core.bean.BaseBean;
import com.meldetec.app.bean.ConfirmInfo;
import com.meldetec.app.bean.CouponInfo;
import com.meldetec.app.bean.CreateOrderInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.core.wigets.Alert;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.Logger;
import navigation.Navigator;
import app.prefs.StudentPrefs;
import app.dialog.AlertDialog2;
import dialog.LoadingDialog;
import okhttp3.Call;

/**
 * 报名确认信息界面
 */

public class ConfirmApplyInfoFragment extends LoadNetFragment {


    /**
     * Returned by getFragmentName as this fragment's identifier.
     */
    private static final String TAG = "ConfirmApplyInfoFragment";

    private ScrollView scrollView;
    private TextView totalCostText;

    /**
     * Deposit input. It is read in submitOrder only when moneyInputEnabled is true.
     */
    EditText moneyEdit;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText identityCardEdit;
    private String drivingId;
    /**
     * Package id from the arguments. It is sent in the apply request and in the order request.
     */
    private String comboId;
    //团购活动Id
    private String actId;
    private TextView defaultPriceText;
    /**
     * Minimum deposit as a string from the confirm response. submitOrder parses it as the lower
     * bound for the deposit.
     */
    private String defaultPrice;
    private LoadingDialog loadingDialog;
    private ImageView justInImage;
    private Button commitButton;
    private TextView comboNameText;
    private TextView comboPriceText;
    private TextView drivingNameText;
    private TextView couponDesText;
    private LinearLayout prepayLayout;
    //优惠卷
    private String inviteCode, couponId;
    /**
     * Amount of the coupon or group discount currently applied, as a string. It is set by the
     * group discount in handleCouponResult or by a coupon result in onActivityResult; an empty
     * value means no coupon is applied.
     */
    private String couponPrice;
    /**
     * inviterPrice is the inviter discount from the confirm response. invitePrice starts as the
     * same value and is replaced by inviter results in onActivityResult, which uses only
     * invitePrice.
     */
    private String invitePrice, inviterPrice;
    //优惠卷数据
    private TextView couponText, recommendCodeText;
    /**
     * Coupon choices returned by the coupon page. They are passed back to that page so it can show
     * them, and cleared when the user drops the coupon.
     */
    private ArrayList<String> chosenCoupons;
    private RelativeLayout couponLayout, recommendCodeLayout;
    /**
     * Group-activity discount from the confirm response. handleCouponResult applies it once the
     * coupon list arrives.
     */
    private String activityCouponPrice;
    //switch按钮
    ImageView switchOrder;
    //checkbox
    ImageView checkbox;
    //同意协议文字
    private TextView protocolText;
    //价格显示状态
    LinearLayout moneyInputLayout;
    /**
     * Read by submitOrder to decide whether a deposit must be entered and range-checked.
     */
    boolean moneyInputEnabled;
    //价格
    private String comboPrice;
    //套餐名称
    private String comboName;
    //驾校名称
    private String drivingName;
    //优惠卷数量
    private int couponCount;
    /**
     * Inviter block from the confirm response. A non-null invite code in it pre-applies that
     * inviter's discount.
     */
    private ConfirmInfo.DataBean.InviterBean inviter;
    private String unusedText;
    private String isOpenMountBtn;
    /**
     * Running amount to pay. It starts at the package price and is lowered by each discount that
     * is applied; submitOrder uses it as the upper bound for the deposit.
     */
    private double payablePrice;
    //是否阅读用户协议
    boolean protocolAgreed;

    public static ConfirmApplyInfoFragment newInstance() {
        return new ConfirmApplyInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //报名必须要的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any missing key leaves its field null. For actId this means no group activity, and
            // the request builders then leave act_id out.
            drivingId = bundle.getString("driving_id");
            comboId = bundle.getString("combo_id");
            //团购活动Id
            actId = bundle.getString("act_id");
            Logger.logDebug("combo_id===" + comboId);
            Logger.logDebug("act_id===" + actId);
            Logger.logDebug("driving_id===" + drivingId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_confirmm_apply_info;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        // Clears any coupon id saved under this key by an earlier visit before the screen is
        // built.
        StudentPrefs.putString("key_app_coupon_choose_id", "");

        loadingDialog = new LoadingDialog(getActivity()).builder();

        initTitle(getResources().getString(R.string.confirm_apply_info), 1);

        //初始化控件
        defaultPriceText = (TextView) findView(R.id.tv_order_default_price);
        commitButton = (Button) findView(R.id.bt_commit_order);
        prepayLayout = (LinearLayout) findView(R.id.ll_order_prepay_is_show);
        justInImage = (ImageView) findView(R.id.iv_just_in);
        totalCostText = (TextView) findView(R.id.tv_total_cost);
        protocolText = (TextView) findView(R.id.tv_order_protocol);

        // The clickable span runs from index 7, the opening bracket of the agreement title, to
        // index 16, the end of the text; LinkMovementMethod below is what lets taps reach it.
        SpannableString unusedText = new SpannableString("我已阅读并同意《乐驾通用户协议》");
        unusedText.setSpan(new AgreementSpan(this), 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(unusedText);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());


        switchOrder = (ImageView) findView(R.id.switch_order);
        couponDesText = (TextView) findView(R.id.tv_order_coupon_des);

        //scrollView
        scrollView = (ScrollView) findView(R.id.scrollView);
        // Kept hidden until the first response arrives; onResponse makes it visible again.
        scrollView.setVisibility(View.GONE);

        //填空
        moneyEdit = (EditText) findView(R.id.et_order_money);

        nameEdit = (EditText) findView(R.id.et_order_name);

        phoneEdit = (EditText) findView(R.id.et_order_phone);

        // The phone field is prefilled from the stored user phone. Tapping it goes to onClick,
        // which asks whether to switch accounts.
        phoneEdit.setText(StudentPrefs.getString("key_app_user_phone", ""));
        phoneEdit.setOnClickListener(this);

        identityCardEdit = (EditText) findView(R.id.et_order_identity_card);
        identityCardEdit.setKeyListener(new IdentityKeyListener(this));

        //checkbox
        checkbox = (ImageView) findView(R.id.checkbox);

        //套餐与优惠信息
        comboNameText = (TextView) findView(R.id.tv_order_combo_name);
        comboPriceText = (TextView) findView(R.id.tv_order_combo_price);
        drivingNameText = (TextView) findView(R.id.tv_order_driving_name);
        couponText = (TextView) findView(R.id.tv_order_coupon);
        recommendCodeText = (TextView) findView(R.id.tv_order_recommend_code);
        couponLayout = (RelativeLayout) findView(R.id.rl_order_coupon);
        recommendCodeLayout = (RelativeLayout) findView(R.id.rl_order_recommend_code);
        moneyInputLayout = (LinearLayout) findView(R.id.ll_input_money_is_show);
        // The deposit row starts hidden.
        moneyInputLayout.setVisibility(View.GONE);


        //设置监听
        commitButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        recommendCodeLayout.setOnClickListener(this);

        switchOrder.setOnClickListener(new SwitchClickListener(this));

        checkbox.setOnClickListener(new CheckboxClickListener(this));

        //触摸滚动
        scrollView.setOnTouchListener(new ScrollTouchListener(this));

    }


    //优惠卷参数组装
    private Map buildCouponParams() {
        // Coupon query for the selected city, filtered by the package price. comboPrice must
        // already be set, so this is built only after fillConfirmData has read it.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
        Map<String, String> params = new HashMap();
        params.put("city_code", cityCode);
        params.put("use_price", comboPrice);
        params.put("action", "coupon");
        params.put("method", "index");
        return params;
    }

    private Map buildApplyParams() {
        Map<String, String> params = new HashMap();
        params.put("combo_id", comboId);
        params.put("driving_id", drivingId);
        params.put("action", "sign");
        params.put("method", "apply");
        // The group activity id is sent only when one was passed in.
        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }
        return params;
    }


    @Override
    public void loadData() {

        //将保存电话号码清空
        StudentPrefs.remove("key_app_invite_phone");
        StudentPrefs.remove("key_app_invite_code");

        loadingDialog.show();
        postRequestWithClass("confirmApplyTag", ApiConfig.getApiUrl(), buildApplyParams(), ConfirmInfo.class);
    }

    @Override
    protected void onResponse(String tag, Object response) {
        //显示控件并且隐藏动画
        scrollView.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
        if (response == null) {
            return;
        }
        if (tag.equals("confirmApplyTag")) {
            //报名确认返回
            handleConfirmResult(response);
        } else if (tag.equals("couponCheckTag")) {
            //优惠卷确认
            handleCouponResult(response);
        } else if (tag.equals("createOrderTag")) {
            //创建订单
            handleCreateOrderResult(response);
        }

    }

    /**
     * A CreateOrderInfo result carries the order code and amount due. These go, with the package
     * and school names, to navigation destination 17, and the current activity is finished so the
     * user cannot return to this form. Any other BaseBean is shown as a toast message.
     */
    private void handleCreateOrderResult(Object response) {
        if (response instanceof CreateOrderInfo) {
            {
                CreateOrderInfo dataBean = (CreateOrderInfo) response;
                String orderCode = dataBean.getOrder_code();
                String prePrice = dataBean.getReal_price();
                //跳转到支付页面
                Bundle bundle = new Bundle();
                bundle.putString("order_code", orderCode);
                bundle.putString("combo_name", comboName);
                bundle.putString("driving_name", drivingName);
                bundle.putString("pre_price", prePrice);
                bundle.putString("act_id", actId);
                Navigator.open(getActivity(), 17, bundle);
                //finish掉
                getActivity().finish();
            }
        } else if (response instanceof BaseBean) {
            BaseBean prompt = (BaseBean) response;
            String message = prompt.getMsg();
            Alert.toast(message);
        }
    }


    /**
     * Shows the number of coupons the user holds. When a group activity is present and has a
     * discount, this method applies that discount and locks the coupon row; with no discount it
     * unlocks the row instead.
     */
    private void handleCouponResult(Object response) {
        if (response instanceof CouponInfo[]) {
            {
                List<CouponInfo> data = Arrays.asList((CouponInfo[]) response);
                if (null == data) {
                    return;
                }
                couponCount = data.size();

                if (couponCount > 0) {
                    couponText.setText("您有" + couponCount + "张优惠券");
                } else {
                    couponText.setText(getResources().getString(R.string.no_coupon_can_use));
                }
                //如果actId不为null，就说明是拼团优惠活动
                if (!TextUtils.isEmpty(actId)) {
                    couponDesText.setText("团购优惠");
                    DecimalFormat format = new DecimalFormat("#0.00");
                    //设置拼团优惠
                    if (!TextUtils.isEmpty(activityCouponPrice)) {
                        couponText.setText(activityCouponPrice);
                        // Disables the row so the user cannot pick a regular coupon on top of the
                        // group discount.
                        couponLayout.setEnabled(false);
                        couponLayout.setFocusable(false);
                        couponLayout.setClickable(false);
                        justInImage.setVisibility(View.INVISIBLE);
                        couponPrice = activityCouponPrice;
                        //当价格改变的时候，更新最终支付价格
                        double couponPriceLast = Double.parseDouble(couponPrice);
                        couponText.setText("-" + format.format(Double.parseDouble(couponPrice)) + "元");
                        payablePrice = payablePrice - couponPriceLast;
                        totalCostText.setText(format.format(payablePrice) + "元");
                    } else {
                        justInImage.setVisibility(View.VISIBLE);
                        prepayLayout.setVisibility(View.VISIBLE);
                        //可以点击
                        couponLayout.setEnabled(true);
                        couponLayout.setFocusable(true);
                        couponLayout.setClickable(true);
                    }
                } else {
                    couponDesText.setText("优惠券");
                }
            }
        } else if (response instanceof BaseBean) {
            BaseBean prompt = (BaseBean) response;
            String message = prompt.getMsg();
            Alert.toast(message);
        }
    }

    private void handleConfirmResult(Object response) {
        if (response instanceof ConfirmInfo) {
            ConfirmInfo confirmInfo = (ConfirmInfo) response;
            // Data is filled only when the success field is the string "true"; any other value
            // leaves the form empty.
            if (confirmInfo.getSuccess().equals("true")) {
                ConfirmInfo.DataBean data = confirmInfo.getData();
                if (null != data) {
                    fillConfirmData(data);
                }
            }
        } else if (response instanceof BaseBean) {
            BaseBean prompt = (BaseBean) response;
            String message = prompt.getMsg();
            Alert.toast(message);
        }
    }

    //填充数据
    private void fillConfirmData(ConfirmInfo.DataBean bean) {

        // Stores the prices, names and inviter data from the confirm response that the rest of the
        // screen needs. It then starts the coupon request and sets payablePrice to the package
        // price, lowered by any inviter discount.
        activityCouponPrice = bean.getActivity_coupon_price();
        isOpenMountBtn = bean.getIs_open_mount_btn();
        // The prepay row is hidden only when the flag is exactly "0"; an empty or any other value
        // shows it.
        if (!TextUtils.isEmpty(isOpenMountBtn) && isOpenMountBtn.equals("0")) {
            prepayLayout.setVisibility(View.GONE);
        } else {
            prepayLayout.setVisibility(View.VISIBLE);
        }

        bean.getCombo_id();

        comboName = bean.getCombo_name();

        comboPrice = bean.getCombo_price();

        defaultPrice = bean.getDefault_price();

        bean.getDriving_id();

        drivingName = bean.getDriving_name();

        defaultPriceText.setText("定金至少" + defaultPrice + "元");

        //验证优惠卷
        loadingDialog.show();
        //校验优惠卷
        postRequestWithClass("couponCheckTag", ApiConfig.getApiUrl(), buildCouponParams(), CouponInfo[].class);

        DecimalFormat format = new DecimalFormat("#0.00");

        comboNameText.setText(comboName);
        comboPriceText.setText("￥" + comboPrice + "元");
        totalCostText.setText(comboPrice + "元");
        drivingNameText.setText(drivingName);

        // A null package price throws NullPointerException here, and a non-numeric one throws
        // NumberFormatException.
        payablePrice = Double.parseDouble(comboPrice.trim());

        inviter = bean.getInviter();

        if (inviter != null) {
            //邀请码不为空
            if (inviter.getInvite_code() != null) {
                //减去推荐人的钱
                inviteCode = inviter.getInvite_code();
                inviterPrice = String.valueOf(inviter.getInvite_price());
                invitePrice = inviterPrice;
                recommendCodeText.setText("-" + format.format(Double.parseDouble(inviterPrice)) + "元");
                //保存邀请码
                StudentPrefs.putString("key_app_invite_code", inviteCode);
                //设置最终支付价格
                updatePayPrice(comboPrice, inviterPrice);
            }
        }
    }

    //当价格经过优惠卷、活动、邀请码等改变时，再次更新支付价格
    private void updatePayPrice(String comboPrice, String inviterPrice) {
        // Subtracts whichever of couponPrice and the given inviter amount are non-empty from the
        // package price, then shows the result with two decimals. Example: package "3000", coupon
        // "200", inviter "100" give 2700.0 and "2700.00元". When comboPrice is empty, payablePrice
        // and the label are left unchanged.
        DecimalFormat finalPriceFormat = new DecimalFormat("#0.00");
        if (!TextUtils.isEmpty(comboPrice)) {
            //优惠卷和邀请码都不为空，设置新价格
            double comboPriceLast = Double.parseDouble(comboPrice);
            if (!TextUtils.isEmpty(couponPrice) && !TextUtils.isEmpty(inviterPrice)) {
                double couponPriceLast = Double.parseDouble(couponPrice);
                double invidPriceLast = Double.parseDouble(inviterPrice);
                payablePrice = comboPriceLast - couponPriceLast - invidPriceLast;
            } else if (TextUtils.isEmpty(couponPrice) && TextUtils.isEmpty(inviterPrice)) {
                //如果优惠卷和邀请码都为null的情况，默认使用套餐价格
                payablePrice = comboPriceLast;
            } else if (!TextUtils.isEmpty(couponPrice)) {
                //如果优惠卷不为空，减去优惠卷的价格
                double couponPriceLast = Double.parseDouble(couponPrice);
                payablePrice = comboPriceLast - couponPriceLast;
            } else if (!TextUtils.isEmpty(inviterPrice)) {
                //如果邀请码不为空，减去邀请码的价格
                payablePrice = comboPriceLast - Double.parseDouble(inviterPrice);
            }
            String payPrice = finalPriceFormat.format(payablePrice);
            totalCostText.setText(payPrice + "元");
        }
    }


    @Override
    protected void onFailure(String tag, Call call, Exception exception) {
        // Only closes the spinner. If the first request fails, the form stays hidden.
        loadingDialog.dismiss();
    }


    //显示确认对话框
    public void showConfirmDialog(String text) {
        // Used when the prefilled phone field is tapped. It offers confirm and cancel buttons.
        new AlertDialog2(getActivity()).create().setTitle("提示").setMessage(text).setPositiveButton("确认", new ConfirmClickListener(this)).setNegativeButton("取消", new CancelClickListener(this)).show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Opens the coupon page with the city, the package price and the current choices.
            case R.id.rl_order_coupon:
                //跳转到优惠卷页面 根据驾校返回用使用优惠卷的
                String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
                Bundle bundle = new Bundle();
                bundle.putString("city_code", cityCode);
                bundle.putString("use_price", comboPrice);
                bundle.putStringArrayList("choose_coupon", chosenCoupons);
                Navigator.open(getActivity(), 19, bundle);
                break;
            // Opens the recommend-code page with the city and package price; no inviter data is
            // passed to it.
            case R.id.rl_order_recommend_code:
                cityCode = StudentPrefs.getString("key_app_choose_city_code", "");
                bundle = new Bundle();
                bundle.putString("city_code", cityCode);
                bundle.putString("use_price", comboPrice);
                //跳转到推荐码页面
                Navigator.open(getActivity(), 20, bundle);
                break;
            case R.id.et_order_phone:
                showConfirmDialog("是否切换账号？");
                break;
            case R.id.bt_commit_order:
                submitOrder();
                break;
            default:
                break;
        }

    }

    //创建订单提交数据
    private Map buildOrderParams(String money, String realName, String phone, String identityCardNumber) {

        // Builds the order request. Optional values such as the deposit, invite code, coupon and
        // group activity are added only when non-empty, so an empty deposit string leaves
        // pre_price out.
        Map<String, String> params = new HashMap();
        params.put("action", "sign");
        params.put("method", "create_order");

        params.put("combo_id", comboId);

        params.put("driving_id", drivingId);

        params.put("realname", realName);

        params.put("phone", phone);

        params.put("identity", identityCardNumber);
        //定金
        if (!TextUtils.isEmpty(money)) {
            params.put("pre_price", money);
        }
        //邀请码
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("invite_code", inviteCode);
        }
        //优惠卷
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_codes", couponId);
        }
        //拼团活动
        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }
        return params;
    }

    //提交订单
    private void submitOrder() {

        String money = moneyEdit.getText().toString();

        String realName = nameEdit.getText().toString();

        String orderPhone = phoneEdit.getText().toString();

        String identityCardNumber = identityCardEdit.getText().toString();

        // In deposit mode the deposit must be given, no lower than defaultPrice and no higher than
        // payablePrice. The name, ID number and agreement checks follow. Each failure shows a
        // toast and sends nothing.
        if (moneyInputEnabled) {

            if ((money == null) || (TextUtils.isEmpty(money.trim()))) {
                Alert.toast("定金金额不能为空");
            } else {
                //做定金和价格的判段
                if (!TextUtils.isEmpty(money.trim())) {
                    double prePrice = Double.parseDouble(money.trim());
                    // Example: defaultPrice "500", payablePrice 2700.5 and a deposit of 3000 fail
                    // the upper check; the toast shows 2700, because the int cast truncates the
                    // limit.
                    if (prePrice < Double.parseDouble(defaultPrice)) {
                        Alert.toast("定金金额不得少于" + defaultPrice + "元");
                        return;
                    } else if (prePrice > payablePrice) {
                        //判断定金是否大于价格
                        Alert.toast("定金金额不得大于" + (int) payablePrice + "元");
                        return;
                    }
                }
                if ((realName == null) || (TextUtils.isEmpty(realName.trim()))) {
                    Alert.toast("姓名不能为空");
                } else {
                    if ((identityCardNumber == null) || (TextUtils.isEmpty(identityCardNumber.trim()))) {
                        Alert.toast("身份证号不能为空");
                    } else {
                        //勾选同意
                        if (protocolAgreed == false) {
                            Alert.toast("您还未勾选用户协议");
                        } else {
                            //定金参数
                            //全部通过
                            Map orderParams = buildOrderParams(money.trim(), realName, orderPhone, identityCardNumber);
                            loadingDialog.show();
                            postRequestWithClass("createOrderTag", ApiConfig.getApiUrl(), orderParams, CreateOrderInfo.class);
                        }
                    }
                }

            }
        } else {
            //不可以输入价格，可以进一步判断姓名、身份证号
            if ((realName == null) || (TextUtils.isEmpty(realName.trim()))) {
                Alert.toast("姓名不能为空");
            } else {
                if ((identityCardNumber == null) || (TextUtils.isEmpty(identityCardNumber.trim()))) {
                    Alert.toast("身份证号不能为空");
                } else {
                    //勾选同意
                    if (protocolAgreed == false) {
                        Alert.toast("您还未勾选用户协议");
                    } else {
                        //全部通过
                        Map orderParams = buildOrderParams("", realName, orderPhone, identityCardNumber);
                        loadingDialog.show();
                        postRequestWithClass("createOrderTag", ApiConfig.getApiUrl(), orderParams, CreateOrderInfo.class);
                    }
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //保留两位小数
        DecimalFormat format = new DecimalFormat("#0.00");
        // Handles results from request code 100. Result codes 400, 200 and 600 update the invite
        // code and amount, and 300 and 500 update the coupon. After any result the total is
        // recalculated below.
        if (requestCode == 100 && resultCode == 400) {
            if (data != null) {
                inviteCode = data.getStringExtra("invite_code");
                invitePrice = data.getStringExtra("invite_price");
                recommendCodeText.setText("" + inviteCode);
                //保存
                StudentPrefs.putString("key_app_invite_phone", inviteCode);
            }
        } else if (requestCode == 100 && resultCode == 200) {
            if (data != null) {
                inviteCode = data.getStringExtra("invite_code");
                invitePrice = data.getStringExtra("invite_price");
                // A zero amount shows the code; any other amount is shown as a negative value with
                // two decimals. A null amount throws NumberFormatException here.
                if (0 == Double.parseDouble(invitePrice)) {
                    recommendCodeText.setText(inviteCode);
                } else {
                    recommendCodeText.setText("-" + format.format(Double.parseDouble(invitePrice)) + "元");
                }
                //显示保存
                StudentPrefs.putString("key_app_invite_code", inviteCode);
            }
        } else if (requestCode == 100 && resultCode == 600) {
            if (data != null) {
                inviteCode = data.getStringExtra("invite_code");
                invitePrice = data.getStringExtra("invite_price");
                recommendCodeText.setText(getResources().getString(R.string.recommend_code));
                //清除保存
                StudentPrefs.remove("key_app_invite_phone");
                StudentPrefs.remove("key_app_invite_code");
            }
        } else if (requestCode == 100 && resultCode == 300) {
            //返回优惠卷
            if (data != null) {
                couponId = data.getStringExtra("coupon_id");
                couponPrice = data.getStringExtra("coupon_price");
                chosenCoupons = data.getStringArrayListExtra("choose_coupon");
                couponText.setText("-" + format.format(Double.parseDouble(couponPrice)) + "元");
            }
        } else if (requestCode == 100 && resultCode == 500) {
            //不使用优惠卷
            if (data != null) {
                // Drops the chosen coupons. When no coupon price comes back, the label returns to
                // showing the coupon count.
                chosenCoupons = null;
                couponId = data.getStringExtra("coupon_id");
                couponPrice = data.getStringExtra("coupon_price");
                if (TextUtils.isEmpty(couponPrice)) {
                    if (couponCount > 0) {
                        couponText.setText("您有" + couponCount + "张优惠券");
                    } else {
                        couponText.setText(getResources().getString(R.string.no_coupon_can_use));
                    }
                }
            }
        }

        // Recomputes payablePrice with the same branch logic as updatePayPrice, but uses
        // invitePrice from the inviter results above. With package 3000, coupon "200" and invite
        // "0", the total shows "2800.00元".
        if (!TextUtils.isEmpty(comboPrice)) {
            //优惠卷和邀请码都不为空，设置新价格
            double comboPriceLast = Double.parseDouble(comboPrice);
            if (!TextUtils.isEmpty(couponPrice) && !TextUtils.isEmpty(invitePrice)) {
                double couponPriceLast = Double.parseDouble(couponPrice);
                double invidPriceLast = Double.parseDouble(invitePrice);
                payablePrice = comboPriceLast - couponPriceLast - invidPriceLast;
            } else if (TextUtils.isEmpty(couponPrice) && TextUtils.isEmpty(invitePrice)) {
                //如果优惠卷和邀请码都为null的情况，默认使用套餐价格
                payablePrice = comboPriceLast;
            } else if (!TextUtils.isEmpty(couponPrice)) {
                //如果优惠卷不为空，减去优惠卷的价格
                double couponPriceLast = Double.parseDouble(couponPrice);
                payablePrice = comboPriceLast - couponPriceLast;
            } else if (!TextUtils.isEmpty(invitePrice)) {
                //如果邀请码不为空，减去邀请码的价格
                payablePrice = comboPriceLast - Double.parseDouble(invitePrice);
            }
            String payPrice = format.format(payablePrice);
            totalCostText.setText(payPrice + "元");
        }
    }


}
