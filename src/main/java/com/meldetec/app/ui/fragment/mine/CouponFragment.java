/*
 * Coupon picker driven by a city code and a price taken from its arguments. It loads the coupons
 * usable for them into a pull-to-refresh list, lets the user toggle coupons by tapping rows, and
 * can check a typed coupon code with the server. Every request goes out through
 * postRequestWithClass with a tag, and onResponse routes the parsed reply by that tag to one
 * handler, closing the refresh header first. The tapped codes live in chooseCoupons. Pressing the
 * use button sends them comma-joined for a server check. A passing check finishes the activity
 * with result 300, carrying the codes, the discount and the list, while an empty selection
 * finishes at once with result 500.
 */
package com.meldetec.app.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meldetec.app.R;
import com.meldetec.app.bean.CheckCoupon;
import com.meldetec.app.bean.CouponInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;

import coach.CouponAdapter;
import app.common.Logger;
import app.prefs.StudentPrefs;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 优惠券
 */

public class CouponFragment extends LoadNetFragment implements CouponAdapter.CouponItemListener {

    private static final String TAG = "CouponFragment";
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout refreshLayout;
    private CouponAdapter adapter;
    private Button couponButton;
    private EditText couponCodeEdit;
    private List<CouponInfo> coupons;
    private LinearLayout invalidLayout;
    /**
     * Filled from the "city_code" argument and sent as city_code in both the index and the
     * checkCode requests.
     */
    private String combo_id;
    /**
     * Filled from the "use_price" argument and sent as use_price in both the index and the
     * checkCode requests.
     */
    private String driving_id;
    /**
     * Set by buildCheckUsedParams to the comma-joined codes being checked and read back in
     * handleCheckCouponResult as the "coupon_id" result extra, so it must be set before the check
     * reply arrives.
     */
    private String couponCode;
    private Button useCouponButton;
    /**
     * Codes of the selected coupons. It starts empty, is replaced by the "choose_coupon" argument
     * list when one is given, and is handed back to the caller under that same key after a passing
     * check.
     */
    private ArrayList<String> chooseCoupons= new ArrayList<>();

    public static CouponFragment newInstance() {
        CouponFragment fragment = new CouponFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            combo_id = bundle.getString("city_code");
            driving_id = bundle.getString("use_price");
            ArrayList<String> list = bundle.getStringArrayList("choose_coupon");
            // When the caller passes no "choose_coupon" list, the empty default stays, so the
            // later size check, loops and adapter calls never get null.
            if (list!=null){
                chooseCoupons=list;
            }
            Logger.logDebug("combo_id===" + combo_id);
            Logger.logDebug("driving_id===" + driving_id);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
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
        useCouponButton = (Button) findView(R.id.bt_use_coupon);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        getActivity().getSharedPreferences("quxueche_student", 0).edit().putFloat("key_app_density", 0.0f).commit();

        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        couponButton = (Button) findView(R.id.bt_coupon);
        couponCodeEdit = (EditText) findView(R.id.et_coupon_code);
        invalidLayout = (LinearLayout) findView(R.id.ll_coupon_invalid);
        useCouponButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        couponCodeEdit.setKeyListener(new CouponCodeKeyListener(this));
        invalidLayout.setVisibility(View.GONE);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new CouponPtrHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the library starts a refresh when the header is released past
        // the ratio set above (1.2 times the header height), not while it is still being pulled.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void loadData() {
        // The adapter is created and wired to this listener only on the first load; later loads
        // reuse it and just trigger the refresh again.
        if (adapter == null) {
            adapter = new CouponAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            adapter.setItemListener(this);
        }
        // autoRefresh opens the refresh header and calls the handler registered in initViews, as a
        // manual pull would.
        refreshLayout.autoRefresh();
    }

    /**
     * Package-visible rather than private, so other code in this package can build the
     * coupon/index request that asks for coupons matching the city code and price.
     */
    final Map buildIndexParams() {
        Map<String, String> params = new HashMap<>();
        params.put("city_code", combo_id);
        params.put("use_price", driving_id);
        params.put("action", "coupon");
        params.put("method", "index");
        return params;
    }

    /**
     * Besides building the request, this stores the codes in the couponCode field; the check reply
     * handler relies on that value.
     */
    private Map buildCheckUsedParams(String couponCode){
        this.couponCode=couponCode;
        Map<String,String> params=new HashMap<>();
        params.put("coupon_codes",couponCode);
        params.put("action", "coupon");
        params.put("method", "check_used");
        return params;
    }
    /**
     * Unlike the index request, this one also carries the typed code, alongside the same city code
     * and price.
     */
    private Map buildCheckCodeParams(String couponCode) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_code", couponCode);
        params.put("city_code", combo_id);
        params.put("use_price", driving_id);
        params.put("action", "coupon");
        params.put("method", "checkCode");
        return params;
    }

    //网络接口请求成功
    @Override
    protected void onResponse(String tag, Object object) {
        // The header is closed before any routing, so it closes even for a null reply or a tag
        // that matches no branch.
        refreshLayout.refreshComplete();
        if (object != null) {
            if (tag.equals("couponTag")) {
                handleCouponListResult(object);
            } else if (tag.equals("couponCodeTag")) {
                handleCouponCodeResult(object);
            }else if(tag.equals("checkCouponCodeTag")) {
                handleCheckCouponResult(object);
            }
        }
    }

    private void handleCouponCodeResult(Object object) {
        if (object instanceof BaseBean) {
            BaseBean info = (BaseBean) object;
            String success = info.getSuccess();
            // Only the exact string "true" counts as a valid code and reloads the list through
            // autoRefresh; any other value shows the server message.
            if (success.equals("true")) {
                refreshLayout.autoRefresh();
            } else {
                Alert.toast(info.getMsg());
            }
        }
    }

    private void handleCouponListResult(Object object) {
        // A list reply arrives as a CouponInfo array; an error reply arrives as a BaseBean whose
        // message is shown instead.
        if (object instanceof CouponInfo[]) {
            coupons = Arrays.asList((CouponInfo[]) object);
            adapter.setData(coupons);
            // The current selection is handed to the adapter right after the new data, before the
            // notify call.
            adapter.setChosenCoupons(chooseCoupons);
            Logger.logDebug("" + coupons.size());
            adapter.notifyDataSetChanged();
        } else if (object instanceof BaseBean) {
            BaseBean info = (BaseBean) object;
            Alert.toast(info.getMsg());
        }
    }

    //网络接口请求失败或者数据解析失败
    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // Failures only close the refresh header; no message is shown and the list keeps its
        // previous contents.
        refreshLayout.refreshComplete();
    }

    private void handleCheckCouponResult(Object object){
        if (object instanceof CheckCoupon){
            CheckCoupon info=(CheckCoupon)object;
            String subtract_amount = info.getSubtract_amount();
            Logger.logDebug("subtract_amount="+subtract_amount);
            // The activity's own launching intent is reused as the result data, so any extras it
            // already had travel back too.
            Intent intent = getActivity().getIntent();
            intent.putExtra("coupon_id",couponCode);
            intent.putExtra("coupon_price",subtract_amount);
            intent.putStringArrayListExtra("choose_coupon",chooseCoupons);
            // Result code 300 marks a verified selection; the empty-selection path in onClick uses
            // 500 with blank extras.
            getActivity().setResult(300,intent);
            getActivity().finish();
        }else if (object instanceof BaseBean){
            BaseBean info=(BaseBean) object;
            String msg = info.getMsg();
            Alert.toast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_coupon:
                InputMethodManager manager = ((InputMethodManager) getActivity()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE));
                // Hides the keyboard if it is shown; does nothing when it is already hidden.
                manager.hideSoftInputFromWindow(couponCodeEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                String code = couponCodeEdit.getText().toString();
                // The blank check uses the trimmed text, but the untrimmed input is what gets
                // sent, surrounding spaces included.
                if (TextUtils.isEmpty(code.trim())) {
                    Alert.toast("优惠码不能为空");
                } else {
                    postRequestWithClass("couponCodeTag",
                            ApiConfig.getApiUrl(), buildCheckCodeParams(code), BaseBean.class);
                }
                break;
            case R.id.bt_use_coupon:
                // The stored choice id is cleared before either outcome below, whether or not any
                // coupon is picked.
                StudentPrefs.putString("key_app_coupon_choose_id","");
                // With nothing selected there is nothing to check, so the activity finishes right
                // away with result 500 and empty coupon_id and coupon_price.
                if (chooseCoupons.size()==0){
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("coupon_id","");
                    intent.putExtra("coupon_price","");
                    getActivity().setResult(500,intent);
                    getActivity().finish();
                    return;
                }
                // Prefixes every code with a comma and then drops the first character. For
                // ["A1","B2"] the string becomes ",A1", then ",A1,B2", and ends as "A1,B2". The
                // list is non-empty here, so substring(1) always has a character to drop.
                String couponIds="";
                for(int i=0;i<chooseCoupons.size();i++){
                    couponIds+=","+chooseCoupons.get(i);
                }
                couponIds=couponIds.substring(1);
                postRequestWithClass("checkCouponCodeTag",
                        ApiConfig.getApiUrl(), buildCheckUsedParams(couponIds), CheckCoupon.class);
                break;
        }
    }

    @Override
    public void onItemClick(CouponAdapter.CouponViewHolder holder, int position) {
        // Rows are read back from the adapter, so position indexes the same list the adapter
        // holds.
        List<CouponInfo> coupons=adapter.getData();
        if (coupons!=null) {
            CouponInfo dataBean = coupons.get(position);
            // Status "0" marks an unusable coupon; it cannot be selected and the row is left
            // unchanged.
            if (dataBean.getStatus().equals("0")){
                Alert.toast("此优惠券不可用，请选择可用的优惠券");
                return;
            }
            String qno=dataBean.getCoupon_code();
            boolean isContains=containsCoupon(qno,chooseCoupons);
            // Tapping toggles a code. A selected code is removed and its row styled as unchosen;
            // an unselected one is added and styled as chosen. Since a code is added only when
            // absent, taps never create duplicates.
            if (isContains){
                chooseCoupons.remove(qno);
                // The tapped holder is restyled directly, so the change shows without the adapter
                // rebinding the row.
                holder.chooseIcon.setBackgroundResource(R.drawable.coupon_choose_no);
                holder.background.setBackgroundResource(R.drawable.round);
            }else{
                chooseCoupons.add(qno);
                holder.chooseIcon.setBackgroundResource(R.drawable.coupon_choose_ok);
                holder.background.setBackgroundResource(R.mipmap.pay_ok);
            }
            // The adapter receives the updated selection after each toggle; no notify call
            // follows, so other rows are not rebound here.
            adapter.setChosenCoupons(chooseCoupons);
        }
    }

    /**
     * Returns true as soon as an equal code is found and false for an empty list; qno must be
     * non-null because equals is called on it.
     */
    private boolean containsCoupon(String qno,List<String> chooseCoupons){
        boolean flag=false;
        for (int i=0;i<chooseCoupons.size();i++){
            if (qno.equals(chooseCoupons.get(i))){
                flag=true;
                break;
            }
        }
        return flag;
    }
}
