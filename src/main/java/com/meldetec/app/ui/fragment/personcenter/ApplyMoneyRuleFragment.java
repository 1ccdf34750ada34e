/*
 * Withdrawal rules screen. loadData shows the loading dialog and posts a "withdrawCashRule"
 * request. onResponse passes a matching reply to handleResult, which puts the rule text into the
 * only text view. A reply of another BaseBean type shows its message as a toast instead. initViews
 * must have built the dialog and found the text view before loadData runs or a reply arrives.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.ApplyMoneyRuleInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import java.util.HashMap;
import java.util.Map;

import dialog.LoadingDialog;
import app.common.Logger;
import okhttp3.Call;

/**
 * 申请提现规则页
 */
public class ApplyMoneyRuleFragment extends LoadNetFragment  {
    private static final String TAG = "ApplyMoneyRuleFragment";

    private TextView ruleView;//显示申请提现规则文本框
    private LoadingDialog loadingDialog;//加载dialog

    public static ApplyMoneyRuleFragment newInstance() {
        return new ApplyMoneyRuleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_money_rule;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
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
    public void initViews(View parentView, Bundle savedInstanceState) {
        initTitle("提现规则", 1);
        loadingDialog = new LoadingDialog(getActivity()).builder();
        // The only view filled from the network. Nothing else on the page changes after loading.
        ruleView = findView(R.id.tv_apply_money_rule1);
    }

    @Override
    public void loadData() {
        // The rule request is fired from loadData, so it runs whenever the base class calls
        // loadData. The dialog is dismissed in onResponse or onFailure.
        loadingDialog.show();
        postRequestWithClass("applyMoneyRuleTag",
                ApiConfig.getApiUrl(), buildParams(),
                ApplyMoneyRuleInfo.class);
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // Only a non-null response dismisses the dialog and is handled.
        if (response != null) {
            loadingDialog.dismiss();
            // The tag must match the one passed to postRequestWithClass in loadData.
            if (tag.equals("applyMoneyRuleTag")) {
                handleResult(response);
            }
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // A failure only closes the dialog, and the rule view keeps its current text.
        loadingDialog.dismiss();
    }



    /**
     * @desc 申请提现规则的参数
     */
    protected Map buildParams() {
        // Carries no user input, just the method and action pair, so every loadData call sends the
        // same map.
        Map<String, String> params = new HashMap();
        params.put("method", "withdrawCashRule");
        params.put("action", "profile");
        Logger.logDebug("得到的params====" + params);
        return params;
    }



    /**
     * @desc 解析申请提现规则的接口返回数据
     */
    private void handleResult(Object o) {
        if (o instanceof ApplyMoneyRuleInfo) {
            ApplyMoneyRuleInfo info = (ApplyMoneyRuleInfo) o;
            // Shown exactly as returned. TextView.setText with a null rule shows an empty view.
            String rule = info.getRule();
            Logger.logDebug("得到的规则信息===" + rule);
            ruleView.setText(rule);

        } else if (o instanceof BaseBean) {
            // Any other BaseBean is treated as an error, and its message is shown as a toast.
            BaseBean baseInfo = (BaseBean) o;
            Alert.toast(baseInfo.getMsg());
        }

    }


}
