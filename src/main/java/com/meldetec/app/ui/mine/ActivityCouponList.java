/*
 * Shows the user's own coupons (method "myCoupon") and lets the user check a typed coupon code.
 * initData sets up the views and then refreshCoupons. The list reply refills the adapter, and a
 * typed code is sent to the checkCode request. Clicks on list items are accepted but do nothing.
 */
package com.meldetec.app.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.CouponListInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.utils.ToastUtils;

import adapter.CouponListAdapter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import network.RequestSigner;
import util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ActivityCouponList extends AbstractActivity implements View.OnClickListener, CouponListAdapter.CouponListItemListener{

    /**
     * Filled by ActivityCouponList_ from the "city_code" and "combo_price" extras.
     */
    @Extra String cityCode;
    @Extra String comboPrice;
    RecyclerView recyclerView;
    private  LinearLayoutManager layoutManager;
    PtrClassicFrameLayout refreshLayout;

    private Button useCouponButton;

    private EditText couponCodeEdit;
    private LinearLayout invalidLayout;


    private CouponListAdapter adapter;
    private List<CouponListInfo.DataBean> coupons;

    /**
     * initViews has to run first, since refreshCoupons uses recyclerView and refreshLayout.
     */
    @AfterViews
    public void initData(){
        initViews();
        refreshCoupons();
    }

    /**
     * Only the check-code button gets a click listener here; there is no separate use button as in
     * ActivityCoupon.
     */
    public void initViews(){

        setTitleText(getResources().getString(R.string.coupon));

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView_coupon);
        layoutManager=new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        refreshLayout=(PtrClassicFrameLayout)findViewById(R.id.refreshLayout_coupon);

        useCouponButton=(Button)findViewById(R.id.bt_coupon1);
        couponCodeEdit=(EditText)findViewById(R.id.et_coupon_code);
        invalidLayout=(LinearLayout)findViewById(R.id.ll_coupon_invalid);

        useCouponButton.setOnClickListener(this);
        invalidLayout.setVisibility(View.GONE);

        refreshLayout.setLastUpdateTimeRelateObject(this);

        refreshLayout.setPtrHandler(new CouponListPtrHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Unlike the pick screen, the list request sends only action and method, with no city or price
     * context.
     */
    private void requestCoupons(){

        Map<String, String> params = buildCouponListParams();

        RequestSigner.sign(params);
        CouponListRequest request = new CouponListRequest(this);
        request.send(false,params ,CouponListInfo.class);
    }

    /**
     * The reply is parsed only as BaseBean.
     */
    private void verifyCoupon(String couponCode){
        Map<String,String> params=buildCheckCodeParams(couponCode);

        RequestSigner.sign(params);
        CouponCodeRequest req=new CouponCodeRequest(this);
        req.send(false,params, BaseBean.class);
    }

    /**
     * The adapter is created only on the first call, so repeated refreshes reuse the same adapter
     * and listener.
     */
    public void refreshCoupons(){
        if(adapter==null){
            adapter=new CouponListAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemListener(this);
        }
        refreshLayout.d();
    }

    private Map buildCouponListParams(){
        Map map=new HashMap();
        map.put("action","coupon");
        map.put("method","myCoupon");
        return map;
    }

    /**
     * Only the code itself is sent; no city, price or combo data goes with it.
     */
    private Map buildCheckCodeParams(String couponCode){
        Map map=new HashMap();
        map.put("coupon_code",couponCode);
        map.put("action","coupon");
        map.put("method","checkCode");
        return map;
    }

    private void onRequestError(Object data) {
        refreshLayout.d();
    }
    //获取优惠券列表返回
    private void onCouponsLoaded(Object data) {
        // refreshLayout is handed control before the cast, so it runs even if the cast then fails.
        // When getData() is null, the adapter keeps its old rows.
        refreshLayout.d();
        CouponListInfo couponListInfo= (CouponListInfo) data;
        if(couponListInfo.getData()!=null){
            coupons = couponListInfo.getData();
            // An empty list is pushed to the adapter too, so coupons shown before are cleared.
            if(coupons!=null){
                //有数据需要处理
                adapter.setCoupons(coupons);
                Logger.debug(coupons.size()+"");
                adapter.notifyDataSetChanged();
            }

        }
    }

    //其他地方点击不处理
    @Override
    public void onCouponItemClick(CouponListAdapter.CouponListViewHolder holder, List<CouponListInfo.DataBean> couponDataList, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // As in ActivityCoupon, only the trimmed text is checked for emptiness, and the raw
            // text is what gets sent.
            case R.id.bt_coupon1:
                String couponCode=couponCodeEdit.getText().toString();
                if(TextUtils.isEmpty(couponCode.trim())) {
                    ToastUtils.show("\u4f18\u60e0\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                }else{
                    verifyCoupon(couponCode);
                }
                break;
        }
    }

    /**
     * Back only closes this screen and sets no result.
     */
    @Override
    protected void onBack() {
        finish();
    }
}
