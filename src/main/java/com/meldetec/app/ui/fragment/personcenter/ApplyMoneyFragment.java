/*
 * Withdrawal request screen. The withdrawable balance arrives as the "price" argument in onCreate
 * and is shown in initViews. A submit tap trims and checks the amount, account and name before a
 * "withdraw" request is posted. onClick copies the trimmed texts into fields, submitApply copies
 * them again, and buildParams reads the copies, so these three must run in that order. The reply
 * comes back to onResponse under "applyMoneyTag". An ApplyMoneyInfo opens navigation target 40 and
 * finishes the activity, while any other BaseBean shows its message as a toast.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.ApplyMoneyInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.StretchScrollView;

import java.util.HashMap;
import java.util.Map;

import app.common.DecimalInputFilter;
import app.common.FastClickChecker;
import app.common.Logger;
import dialog.LoadingDialog;
import navigation.Navigator;
import okhttp3.Call;

/**
 * 申请提现页面
 */
public class ApplyMoneyFragment extends LoadNetFragment implements View.OnClickListener {
    private static final String TAG = "ApplyMoneyFragment";

    /**
     * Set in initViews to the fragment whose views were built most recently, and not cleared
     * anywhere here.
     */
    private static ApplyMoneyFragment instance = null;
    private TextView walletLimitView;//钱包余额显示
    private EditText moneyInput;//申请提现金额输入框
    private EditText alipayAccountInput;//支付宝账号输入框
    private EditText alipayNameInput;//支付宝姓名输入框
    private TextView submitView;//确认提现按钮
    private TextView ruleView;//申请提现规则按钮
    /**
     * Stays null when the fragment was given no arguments. In that case the label shows "0.00" and
     * every submit is refused.
     */
    private String price;//可提现的最高金额
    private LoadingDialog loadingDialog;//加载dialog
    private StretchScrollView scrollView;

    private String moneyValue;//提现金额
    private String alipayAccountValue;//支付宝账号
    private String alipayNameValue;//支付宝姓名

    /**
     * Trimmed, checked texts captured by submitApply. buildParams reads them, so they must be set
     * before it is called.
     */
    private String moneyText;
    private String alipayAccountText;
    private String alipayNameText;

    /**
     * Returns the fragment that last ran initViews, or null if none has yet.
     */
    public static ApplyMoneyFragment getInstance() {
        return instance;
    }

    public static ApplyMoneyFragment newInstance() {
        return new ApplyMoneyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when newInstance was used without setArguments, so price is only
        // read when a bundle exists.
        Bundle bundle = getArguments();
        if (bundle != null) {
            price = bundle.getString("price");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears all three inputs on every resume, so text typed before leaving the screen is gone
        // on return. initViews must already have found these views.
        moneyInput.setText("");
        alipayAccountInput.setText("");
        alipayNameInput.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_money;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, so initViews must have found both views by this point.
        submitView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View parentView, Bundle savedInstanceState) {
        initTitle("申请提现", 1);
        // Built once here and shown only by submitApply. onResponse and onFailure dismiss it.
        loadingDialog = new LoadingDialog(getActivity()).builder();
        instance = this;
        //可提现余额限制
        walletLimitView = findView(R.id.tv_wallet_limit);
        Logger.logDebug("得到的申请提现金额为====" + price);
        // A missing balance shows "0.00" on screen, but price itself stays null or empty, which
        // onClick then refuses.
        if (TextUtils.isEmpty(price)) {
            walletLimitView.setText("0.00");
        } else {
            walletLimitView.setText(price);
        }
        scrollView = findView(R.id.sv_applymoney);
        //申请提现金额限制
        moneyInput = findView(R.id.et_money_limit);

        InputFilter[] filters = {new DecimalInputFilter()};
        moneyInput.setFilters(filters);
        //支付宝账号
        alipayAccountInput = findView(R.id.et_alipay_account);
        //支付宝姓名
        alipayNameInput = findView(R.id.et_alipay_name);
        //确认提现按钮
        submitView = findView(R.id.tv_submit_apply_money);
        //申请提现规则按钮
        ruleView = findView(R.id.tv_apply_money_rule);

        // Touch handling for the scroll area is handed to ApplyMoneyTouchListener, which gets this
        // fragment.
        scrollView.setOnTouchListener(new ApplyMoneyTouchListener(this));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_apply_money://确认提现按钮
                if (!FastClickChecker.isFastClick()) {
                    // With no balance, the tap is refused before any input is read.
                    if (TextUtils.isEmpty(price)) {
                        Alert.toast("余额不足,不能进行提现操作");
                    } else {
                        //提现金额
                        moneyValue = moneyInput.getText().toString().trim();
                        //支付宝账号
                        alipayAccountValue = alipayAccountInput.getText().toString().trim();
                        //支付宝姓名
                        alipayNameValue = alipayNameInput.getText().toString().trim();

                        if (!FastClickChecker.isFastClick()) {
                            // The fields are checked in order (amount, account, name), and the
                            // first empty one stops the tap with a single toast.
                            if (moneyValue == null || TextUtils.isEmpty(moneyValue)) {
                                Alert.toast("提现金额不能为空");
                            } else if (alipayAccountValue == null
                                    || TextUtils.isEmpty(alipayAccountValue)) {
                                Alert.toast("支付宝帐号不能为空");

                            } else if (alipayNameValue == null
                                    || TextUtils.isEmpty(alipayNameValue)) {
                                Alert.toast("支付宝姓名不能为空");

                            } else {

                                // Example: with price "100.50", an input of "120" gives 120.0 >
                                // 100.5, so the toast names the limit "100.50" and nothing is
                                // sent. An input of "100.5" equals the limit and passes.
                                if (Float.parseFloat(moneyValue) < 0) {
                                    Alert.toast("请输入正确的提现金额");
                                } else if (Float.parseFloat(moneyValue) > Float.parseFloat(price)) {
                                    Alert.toast("输入提现金额,不能大于"
                                            + price);
                                } else {
                                    // Reached only when all three fields are non-empty and the
                                    // amount lies from 0 up to the balance, both ends included.
                                    submitApply();
                                }

                            }
                        }
                    }
                }
                break;
            case R.id.tv_apply_money_rule://申请提现规则按钮
                if (!FastClickChecker.isFastClick()) {
                    // Opens navigation target 41. Taps that FastClickChecker marks as too fast are
                    // dropped.
                    Navigator.open(getActivity(), 41);
                }
                break;
        }
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // Only a non-null response dismisses the dialog and is dispatched by its tag.
        if (response != null) {
            loadingDialog.dismiss();
            if (tag.equals("applyMoneyTag")) {
                handleResult(response);
            }
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // A failed request only dismisses the dialog; no message is shown.
        loadingDialog.dismiss();
    }

    /**
     * @desc 请求申请提现
     */
    private void submitApply() {

        // Uses the trimmed values that were checked in onClick.
        moneyText = moneyValue;
        alipayAccountText = alipayAccountValue;
        alipayNameText = alipayNameValue;

        // The dialog is shown only when a request is really posted, so every show is matched by a
        // reply or a failure callback.
        if (!"".equals(moneyText) && !"".equals(alipayAccountText) && !"".equals(alipayNameText)) {
            loadingDialog.show();
            // Asks the base class to parse the body as ApplyMoneyInfo. The reply reaches
            // onResponse under "applyMoneyTag", which must match the tag checked there.
            postRequestWithClass("applyMoneyTag",
                    ApiConfig.getApiUrl(), buildParams(),
                    ApplyMoneyInfo.class);
        }
    }


    /**
     * @desc 申请提现接口需要的参数
     */
    protected Map buildParams() {
        Map<String, String> params = new HashMap();
        params.put("method", "withdraw");
        params.put("action", "profile");
        // The amount goes out as the trimmed text the user typed, for example "100.5", without
        // reformatting.
        params.put("price", moneyText);
        params.put("alipay_account", alipayAccountText);
        params.put("alipay_name", alipayNameText);
        Logger.logDebug("得到的params====" + params);
        return params;
    }


    /**
     * @desc 解析申请提现的返回数据
     */
    private void handleResult(Object o) {
        // A successful reply is recognised by its parsed type alone; no field of ApplyMoneyInfo is
        // read.
        if (o instanceof ApplyMoneyInfo) {
            // An accepted withdrawal opens the next page and closes this activity.
            Navigator.open(getContext(), 40);
            // getActivity returns null once the fragment is detached, for example if the reply
            // arrives after the user left, so finish is guarded.
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (o instanceof BaseBean) {
            // Any other BaseBean is treated as an error, and its message is shown as is.
            BaseBean baseInfo = (BaseBean) o;
            Alert.toast(baseInfo.getMsg());
        }

    }
}
