/*
 * Shows the user's wallet balance from the server and offers two actions, withdrawing and opening
 * the account details. Each onResume shows the loading dialog and posts the request tagged
 * "mywalletTag" built by buildParams; reloadWallet sends the same request. onResponse and
 * onFailure close the dialog and the pull-to-refresh header. A WalletInfo answer is stored in
 * balance and shown, and the withdraw click later reads that stored value. onResume uses
 * loadingHelper, so initViews must already have created it.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.WalletInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import app.common.FastClickChecker;
import app.common.Logger;
import navigation.Navigator;
import dialog.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PersonalWalletFragment extends LoadNetFragment implements View.OnClickListener {

    private static final String TAG = "PersonalWalletFragment";

    private TextView walletText;
    private TextView extractMoneyView;
    private TextView accountDetailView;
    private LoadingDialog loadingHelper;
    ScrollView scrollView;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Price string from the last WalletInfo response. It stays null until a load succeeds, and
     * then the withdraw click refuses to navigate.
     */
    private String balance;

    public static PersonalWalletFragment newInstance() {
        return new PersonalWalletFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs on every resume, not in loadData, so a balance changed on another screen
        // is shown when the user comes back.
        loadingHelper.show();
        // The tag must match the string checked in onResponse, or the result is never displayed.
        postRequestWithClass("mywalletTag",
                ApiConfig.getApiUrl(),
                buildParams(),
                WalletInfo.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_wallet;
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        extractMoneyView.setOnClickListener(this);
        accountDetailView.setOnClickListener(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("我的钱包", 1);

        loadingHelper = new LoadingDialog(getActivity()).builder();

        walletText = (TextView) findView(R.id.tv_wallet);
        extractMoneyView = (TextView) findView(R.id.tv_extract_money);
        accountDetailView = (TextView) findView(R.id.tv_account_detail);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout_wallet);
        scrollView = (ScrollView) findView(R.id.scrollView_wallet);

        // Pull-to-refresh settings: the header must be dragged to 1.2 times its height with 1.7
        // resistance. With pullToRefresh false the refresh starts on release, and the header stays
        // visible until refreshComplete is called.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new WalletRefreshHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

    }

    /**
     * Sends the same request as onResume. Any exception while posting is only logged, so a failed
     * send leaves the dialog showing.
     */
    final void reloadWallet() {
        try {
            loadingHelper.show();
            postRequestWithClass("mywalletTag",
                    ApiConfig.getApiUrl(),
                    buildParams(),
                    WalletInfo.class);
        } catch (Exception e) {
            Logger.logDebug("抓到异常了");
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * The dialog is dismissed for every response. Ending the refresh and showing the result happen
     * only when the response is non-null.
     */
    @Override
    protected void onResponse(String tag, Object response) {
        loadingHelper.dismiss();
        if (null != response) {
            refreshLayout.refreshComplete();
            if (tag.equals("mywalletTag")) {
                showWalletInfo(response);
            }
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingHelper.dismiss();
        refreshLayout.refreshComplete();
    }

    /**
     * A WalletInfo is tested first and has its price stored and displayed. Any other BaseBean is
     * shown as a toast of its message, and any other object is ignored.
     */
    private void showWalletInfo(Object response) {
        if (response instanceof WalletInfo) {
            balance = ((WalletInfo) response).getPrice();
            Logger.logDebug("得到的账户金额为==" + balance);
            walletText.setText(balance);
        } else if (response instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) response;
            Alert.toast(baseInfo.getMsg());
        }
    }

    /**
     * Only the method and action keys are sent. No user id is added here.
     */
    protected Map buildParams() {
        Map map = new HashMap();
        map.put("method", "index");
        map.put("action", "profile");
        Logger.logDebug("得到的params====" + map);
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_extract_money:
                if (!FastClickChecker.isFastClick()) {
                    // TextUtils.isEmpty covers both null and "", so the toast also appears before
                    // the first successful load.
                    if (TextUtils.isEmpty(balance)) {
                        Alert.toast("余额不足,不能提现");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("price", balance);
                    // The balance travels to the next screen under the key "price", exactly as the
                    // server returned it.
                    Navigator.open(getActivity(), 38, bundle);
                }
                break;

            case R.id.tv_account_detail:
                if (!FastClickChecker.isFastClick()) {
                    Navigator.open(getActivity(), 39);
                }
                break;
        }
    }
}
