/*
 * Lists the user's own coupons in a pull-to-refresh list and lets a typed coupon code be checked
 * with the server. Requests go out through postRequestWithClass with a tag. onResponse closes the
 * refresh header and routes the parsed reply by tag: a list reply fills the adapter, and a passing
 * code check reloads the list. Rows carry no selection here, and nothing is returned to the
 * calling activity.
 */
package com.meldetec.app.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meldetec.app.R;
import com.meldetec.app.bean.CouponListInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;

import coach.CouponListAdapter;
import app.common.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 优惠券
 */

public class CouponListFragment extends LoadNetFragment implements CouponListAdapter.CouponListItemListener {

    private static final String TAG = "CouponListFragment";
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout refreshLayout;
    private CouponListAdapter adapter;
    private Button couponButton;
    private EditText couponCodeEdit;
    private List<CouponListInfo> coupons;
    private LinearLayout invalidLayout;
    private String combo_id;
    private String driving_id;

    public static CouponListFragment newInstance() {
        CouponListFragment fragment = new CouponListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            combo_id = bundle.getString("city_code");
            driving_id = bundle.getString("use_price");
            Logger.logDebug("combo_id===" + combo_id);
            Logger.logDebug("driving_id===" + driving_id);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_list;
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
    public void initViews(View mainView, @Nullable Bundle savedInstanceState) {
        initTitle(getResources().getString(R.string.coupon),1);
        // This layout uses its own view ids (recyclerView_coupon, refreshLayout_coupon,
        // bt_coupon1), so they must exist in fragment_coupon_list rather than in the picker's
        // layout.
        recyclerView = (RecyclerView) findView(R.id.recyclerView_coupon);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        getActivity().getSharedPreferences("quxueche_student", 0).edit().putFloat("key_app_density", 0.0f).commit();

        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout_coupon);
        couponButton = (Button) findView(R.id.bt_coupon1);
        couponCodeEdit = (EditText) findView(R.id.et_coupon_code);
        invalidLayout = (LinearLayout) findView(R.id.ll_coupon_invalid);
        couponButton.setOnClickListener(this);
        couponCodeEdit.setKeyListener(new CouponListKeyListener(this));
        invalidLayout.setVisibility(View.GONE);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new CouponListPtrHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        // With keep-header on, the header stays visible until refreshComplete is called from
        // onResponse or onFailure.
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void loadData() {
        // The adapter is created once; later loads reuse it and only trigger a new refresh, whose
        // reply replaces the data in handleListResult.
        if (adapter == null) {
            adapter = new CouponListAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            adapter.setItemListener(this);
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Package-visible and final; it carries only the action and method, with no city code or
     * price.
     */
    final Map buildListParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "coupon");
        params.put("method", "myCoupon");
        return params;
    }

    /**
     * Unlike the picker's checkCode request, only the code is sent, with no city code or price.
     */
    private Map buildCheckCodeParams(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_code", code);
        params.put("action", "coupon");
        params.put("method", "checkCode");
        return params;
    }

    //网络接口请求成功
    @Override
    protected void onResponse(String tag, Object object) {
        // Closed before routing, so a null reply or an unmatched tag still ends the refresh.
        refreshLayout.refreshComplete();
        if (object != null) {
            if (tag.equals("couponListTag")) {
                handleListResult(object);
            } else if (tag.equals("couponCodeTag")) {
                handleCodeResult(object);
            }
        }
    }

    private void handleCodeResult(Object object) {
        if (object instanceof BaseBean) {
            BaseBean info = (BaseBean) object;
            String success = info.getSuccess();
            // "true" reloads the list through autoRefresh, "false" shows the server message, and
            // any other non-null value does nothing.
            if (success.equals("true")) {
                refreshLayout.autoRefresh();
            } else if (success.equals("false")) {
                Alert.toast(info.getMsg());
            }
        }
    }

    private void handleListResult(Object object) {
        // A list reply is a CouponListInfo array; an error reply is a BaseBean whose message is
        // shown.
        if (object instanceof CouponListInfo[]) {
            coupons = Arrays.asList((CouponListInfo[]) object);
            // An empty list is passed to the adapter too, so previously shown coupons are
            // cleared from the screen.
            if (coupons != null) {
                adapter.setData(coupons);
                Logger.logDebug("" + coupons.size());
                adapter.notifyDataSetChanged();
            }
        } else if (object instanceof BaseBean) {
            BaseBean info = (BaseBean) object;
            Alert.toast(info.getMsg());
        }
    }

    //网络接口请求失败或者数据解析失败
    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // Failures only close the header; no message is shown and the previous list stays.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_coupon1:
                // The blank check uses the trimmed text, but the untrimmed input is what gets
                // sent; unlike the picker, the keyboard is not hidden here.
                String code = couponCodeEdit.getText().toString();
                if (TextUtils.isEmpty(code.trim())) {
                    Alert.toast("优惠码不能为空");
                } else {
                    postRequestWithClass("couponCodeTag",
                            ApiConfig.getApiUrl(), buildCheckCodeParams(code), BaseBean.class);
                }
                break;
        }
    }

    /**
     * Tapping a row has no effect on this screen; the callback body is empty.
     */
    @Override
    public void onItemClick(CouponListAdapter.CouponListViewHolder holder, List<CouponListInfo> coupons, int position) {


    }


}
