/*
 * Lets the user pick coupons and returns the choice to the calling screen. The city code, use
 * price, combo id, driving id and any previously chosen coupon ids arrive as extras. initData
 * builds the views and starts loading the list. Item clicks add or remove ids in chosenCouponIds,
 * and the adapter is kept in step with that list. The use button either returns an empty choice at
 * once or sends the joined ids to the check_used request, whose success handler returns them with
 * result code 300. A typed code goes to a separate checkCode request.
 */
package com.meldetec.app.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.CheckCoupon;
import com.meldetec.app.bean.CouponInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.utils.ToastUtils;

import adapter.CouponAdapter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import network.RequestSigner;
import util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ActivityCoupon extends AbstractActivity implements View.OnClickListener, CouponAdapter.CouponItemListener {

    /**
     * Filled from intent extras by ActivityCoupon_ before initData runs; usePrice is read from the
     * "combo_price" key, not a key of its own name.
     */
    @Extra String usePrice;
    @Extra String cityCode;
    @Extra String drivingId;
    @Extra String comboId;
    /**
     * Holds the qno values of the selected coupons. It is the list the adapter receives and the
     * one returned under "choose_coupon", so every change must go through this same instance.
     */
    @Extra ArrayList<String> chosenCouponIds;
    RecyclerView couponRecyclerView;
    private  LinearLayoutManager layoutManager;
    PtrClassicFrameLayout refreshLayout;
    private Button useCouponButton, couponButton;

    private EditText couponCodeEdit;

    private LinearLayout invalidLayout;
    private CouponAdapter adapter;
    private List<CouponInfo.DataBean> coupons;

    /**
     * The null check must come before initViews, because initViews ends with updateUseButton,
     * which calls chosenCouponIds.size(). Opened without a "chooseIdList" extra, the screen starts
     * with an empty selection instead of throwing.
     */
    @AfterViews
    public void initData(){
        if(chosenCouponIds==null){
            chosenCouponIds=new ArrayList<>();
        }
        initViews();
        refreshCoupons();
    }

    /**
     * Runs before refreshCoupons, which needs couponRecyclerView and refreshLayout already looked
     * up. The last step sets the use button for the starting selection: grey and disabled when no
     * ids were passed in.
     */
    public void initViews(){

        setTitleText(getResources().getString(R.string.coupon));

        useCouponButton=(Button)findViewById(R.id.bt_use_coupon);

        couponRecyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        layoutManager=new LinearLayoutManager(this);

        couponRecyclerView.setLayoutManager(layoutManager);
        refreshLayout=(PtrClassicFrameLayout)findViewById(R.id.refreshLayout);

        couponButton=(Button)findViewById(R.id.bt_coupon);
        couponCodeEdit=(EditText)findViewById(R.id.et_coupon_code);
        invalidLayout=(LinearLayout)findViewById(R.id.ll_coupon_invalid);

        useCouponButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);

        invalidLayout.setVisibility(View.GONE);

        refreshLayout.setLastUpdateTimeRelateObject(this);

        refreshLayout.setPtrHandler(new CouponPtrHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        updateUseButton();
    }

    /**
     * The adapter is created and wired only on the first call, so later refreshes reuse it. The
     * adapter and the item listener are set before refreshLayout is handed control.
     */
    public void refreshCoupons(){
        if(adapter==null){
            adapter=new CouponAdapter(this);
            couponRecyclerView.setAdapter(adapter);
            adapter.setOnItemListener(this);
        }
        refreshLayout.d();
    }

    /**
     * Carries the purchase context (city, price, combo, driving id) so the list can be built for
     * this purchase. Missing extras go in as null values.
     */
    private Map buildCouponListParams(){
        Map map=new HashMap();
        map.put("city_code",cityCode);
        map.put("use_price",usePrice);
        map.put("action","coupon");
        map.put("method","index");
        map.put("combo_id",comboId);
        map.put("driving_id",drivingId);
        return map;
    }

    /**
     * Written only by buildCheckUsedParams and read by onCheckCouponSuccess as the returned
     * "coupon_id", so it is the comma-joined id string sent in the last check_used request.
     */
    private String couponCode;
    /**
     * Besides building the map, it records couponCodes in the couponCode field. That is why
     * requestCheckUsed must run before a check_used response is handled.
     */
    private Map buildCheckUsedParams(String couponCodes){
        couponCode=couponCodes;
        Map map=new HashMap();
        map.put("coupon_codes",couponCodes);
        map.put("action","coupon");
        map.put("method","check_used");
        map.put("combo_id",comboId);
        map.put("driving_id",drivingId);
        return map;
    }

    /**
     * The parameter hides the couponCode field, so a typed code never replaces the ids stored for
     * check_used.
     */
    private Map buildCheckCodeParams(String couponCode){
        Map map=new HashMap();
        map.put("coupon_code",couponCode);
        map.put("city_code",cityCode);
        map.put("use_price",usePrice);
        map.put("action","coupon");
        map.put("method","checkCode");
        map.put("combo_id",comboId);
        map.put("driving_id",drivingId);
        return map;
    }

    /**
     * The map is passed to RequestSigner.sign before the request object is built, and the reply is
     * parsed as CheckCoupon.
     */
    private void requestCheckUsed(String couponCodes) {
        Map<String, String> params = buildCheckUsedParams(couponCodes);

        RequestSigner.sign(params);
        CheckUsedRequest request = new CheckUsedRequest(this);
        request.send(false,params, CheckCoupon.class);
    }

    /**
     * The reply to a typed code is parsed only as BaseBean.
     */
    private void verifyCoupon(String couponCode){
        Map<String,String> params=buildCheckCodeParams(couponCode);

        RequestSigner.sign(params);
        CheckCodeRequest2 req=new CheckCodeRequest2(this);
        req.send(false,params, BaseBean.class);
    }

    /**
     * Package-private and final, so other classes in this package can start the list load. The
     * reply is parsed as CouponInfo.
     */
    final void requestCoupons(){

        Map<String, String> params = buildCouponListParams();

        RequestSigner.sign(params);
        CouponInfoRequest request = new CouponInfoRequest(this);
        request.send(false,params,CouponInfo.class);
    }

    private void onRequestError(Object data) {
        refreshLayout.d();
    }
    //获取优惠券列表返回
    private void onCouponsLoaded(Object data) {
        // The cast assumes the reply was parsed as CouponInfo. When getData() is null, the list
        // shown before is left as it is. Otherwise the new list and the current selection both go
        // to the adapter before notifyDataSetChanged, so the chosen coupons can be marked on
        // rebind.
        CouponInfo couponInfo= (CouponInfo) data;
        refreshLayout.refreshComplete();
        if(couponInfo.getData()!=null){
            coupons =couponInfo.getData();
            adapter.setCoupons(coupons);

            adapter.setChosenIds(chosenCouponIds);

            RequestSigner.log(coupons.size()+"");

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Without data nothing happens and the screen stays open. An empty subtract_amount gives a
     * price of 0. Otherwise it is parsed as a double, so "12.5" becomes 12.5 and non-numeric text
     * throws NumberFormatException. The result reuses the launching intent with code 300:
     * coupon_id is the joined id string such as "A1,B2", and coupon_price is a double.
     */
    private void onCheckCouponSuccess(Object data){
        CheckCoupon checkCoupon= (CheckCoupon) data;
        if(checkCoupon.getData()!=null){
            CheckCoupon.DataBean couponBean =checkCoupon.getData();

            double couponPrice=0;
            if(!TextUtils.isEmpty(couponBean.getSubtract_amount())){
                couponPrice=Double.valueOf(couponBean.getSubtract_amount());
            }

            Intent intent =getIntent();
            intent.putExtra("coupon_id",couponCode);
            intent.putExtra("coupon_price",couponPrice);
            intent.putStringArrayListExtra("choose_coupon",chosenCouponIds);
            setResult(300, intent);

            finish();
            //检查使用优惠券是OK 跳转页面
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_use_coupon:
                // The stored choice id is blanked on both branches, before any result is sent.
                PreferenceUtils.putString("key_app_coupon_choose_id","");
                // With nothing chosen, no request is made. The result code is 500, and
                // coupon_price is the empty string rather than the double sent with code 300.
                if(chosenCouponIds.size()==0){
                    Intent intent=getIntent();
                    intent.putExtra("coupon_id","");
                    intent.putExtra("coupon_price","");
                    setResult(500,intent);
                    finish();
                }else{
                    // Each id is given a leading comma and the first character is cut off:
                    // ["A1","B2"] gives ",A1,B2" and then "A1,B2". substring(1) is only reached
                    // when the list is non-empty, so the string is never empty at that point.
                    String codes="";
                    for(int i=0;i<chosenCouponIds.size();i++){
                        codes+=","+chosenCouponIds.get(i);
                    }

                    requestCheckUsed(codes.substring(1));
                }
                break;
            case R.id.bt_coupon:
                // The keyboard is hidden before validation, so it closes even when the empty-code
                // toast is shown.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(couponCodeEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                String code=couponCodeEdit.getText().toString();
                // Only the trimmed text is checked, so input made only of spaces is rejected, but
                // the untrimmed text is what verifyCoupon sends.
                if(TextUtils.isEmpty(code.trim())) {
                    ToastUtils.show("\u4f18\u60e0\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    break;
                }
                verifyCoupon(code);


                break;
        }
    }

    @Override
    public void onCouponItemClick(CouponAdapter.CouponViewHolder holder, int position) {
        List<CouponInfo.DataBean> CouponDataList = adapter.getCoupons();
        if(CouponDataList!=null){
            CouponInfo.DataBean couponBean= CouponDataList.get(position);
            // A coupon whose is_usable is "0" only shows a toast; the selection and the button
            // stay unchanged.
            if(couponBean.getIs_usable().equals("0")){
                ToastUtils.show("\u6b64\u4f18\u60e0\u5238\u4e0d\u53ef\u7528\uff0c\u8bf7\u9009\u62e9\u53ef\u7528\u7684\u4f18\u60e0\u5238");
            }else{

                String couponId=couponBean.getQno();

                // A toggle: the qno is removed if present and added if not, so the list never
                // holds the same id twice. The holder's backgrounds are changed right away, and
                // setChosenIds keeps the adapter's copy in step for when rows are rebound.
                if(containsCoupon(couponId,chosenCouponIds)){
                    //如果包含了，就移除选择
                    chosenCouponIds.remove(couponId);
                    holder.chooseView.setBackgroundResource(R.drawable.coupon_choose_no);
                    holder.checkMark.setBackgroundResource(R.drawable.round);
                }else{
                    //不包含的话，就添加进去
                    chosenCouponIds.add(couponId);
                    holder.chooseView.setBackgroundResource(R.drawable.coupon_choose_ok);
                    holder.checkMark.setBackgroundResource(R.mipmap.pay_ok);
                }
                //刷新数据
                adapter.setChosenIds(chosenCouponIds);
                updateUseButton();
            }

        }

    }

    /**
     * 推断是否选择包含指定优惠券的方法
     *
     * @param couponId    优惠券id
     * @param couponIdLList      优惠券Id集合
     * @return            是否包含
     */
    private boolean containsCoupon(String couponId,List<String> couponIdLList ) {
        // A linear scan using equals; it returns false for an empty list.
        boolean containsFlag = false;
        for (int i = 0; i<couponIdLList.size(); i++) {
                String temp = couponIdLList.get(i);
                if (couponId.equals(temp)) {
                    containsFlag = true;
                    break;
                }
        }
        return containsFlag;
    }

    /**
     * The enabled state follows the list size, so the use button can only be pressed with zero ids
     * when it was not disabled first.
     */
    private void updateUseButton(){
        if(chosenCouponIds.size()==0){
            useCouponButton.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
            useCouponButton.setEnabled(false);
        }else{
            useCouponButton.setBackgroundColor(getResources().getColor(R.color.orange_fa5800));
            useCouponButton.setEnabled(true);
        }
    }

}
