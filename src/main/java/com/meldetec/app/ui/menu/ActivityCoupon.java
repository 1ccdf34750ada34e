/*
 * Lets the user pick which coupons to apply to a driving-school order, redeem a typed coupon code,
 * and return the chosen codes to the caller. Intent extras give the context (combo, driving
 * school, city, activity) and any codes already chosen, which are split into selectedCodes before
 * the views are built. The coupon list request and both check requests run asynchronously; their
 * replies come back through handleMessage, which fills the adapter, reloads after a redemption, or
 * sets the result and finishes once the server accepts the selection.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.CheckCoupon;
import com.meldetec.app.bean.CouponInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.CouponAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.DensityUtil;
import app.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学车优惠券选择
 */
public class ActivityCoupon extends AdbstractBaseActivity
        implements View.OnClickListener{

    private RecyclerView recyclerView;
    private CouponAdapter couponAdapter;
    private Button useCouponButton;
    private Button couponButton;
    private EditText couponCodeEdit;
    private LinearLayout invalidCouponLayout;

    /**
     * Coupon codes currently ticked. The item click listener, the adapter's checked state, the
     * button label and the final comma-joined result all use this one list.
     */
    private ArrayList<String> selectedCodes = new ArrayList<>();

    String drivingId;
    String comboId;
    /**
     * Comes in as the comma-separated codes chosen earlier. It is overwritten with the newly
     * joined selection just before the check request, and that value is what the 1080 reply
     * returns to the caller.
     */
    String couponCodes;
    String cityCode;
    String actId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so they are already set if the base class
        // builds the layout during that call.
        cityCode = getIntent().getStringExtra("city_code");
        drivingId = getIntent().getStringExtra("driving_id");
        comboId = getIntent().getStringExtra("combo_id");
        couponCodes = getIntent().getStringExtra("coupon_codes");
        actId = getIntent().getStringExtra("act_id");
        super.onCreate(savedInstanceState);
        loadCoupons();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_coupon);
        super.initLayout();
        // The codes must be parsed before initViews, because initViews ends by setting the button
        // label from selectedCodes.
        parseCouponCodes();
        initViews();
    }

    /**
     * Rebuilds selectedCodes from couponCodes. For example, "A,B" gives [A, B], and a null or
     * empty string leaves the list empty.
     */
    private void parseCouponCodes() {
        selectedCodes.clear();
        if (!TextUtils.isEmpty(couponCodes)) {
            String[] tempCodeArray = couponCodes.split(",");
            for (String code : tempCodeArray) {
                selectedCodes.add(code);
            }
        }
    }

    public void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.coupon_name));
        useCouponButton = (Button) findViewById(R.id.bt_use_coupon);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1, DensityUtil.dpToPx(this, 12f), ContextCompat.getColor(this,R.color.backgrund_color)));
        couponAdapter = new CouponAdapter(null);
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CouponInfo couponInfo = couponAdapter.getItem(position);
                // Only coupons whose status is exactly "1" can be toggled. Any other status,
                // including null, only shows a toast.
                if (!"1".equals(couponInfo.getStatus()))
                {
                    showToast(getString(R.string.coupon_unable_to_use));
                }else {
                    String couponCode = couponInfo.getCoupon_code();
                    // Tapping a usable coupon toggles it: an existing code is removed and a new
                    // one is appended. The order of taps is the order of the final joined string.
                    if (containsCode(couponCode, selectedCodes)) {
                        selectedCodes.remove(couponCode);
                    } else {
                        selectedCodes.add(couponCode);
                    }
                    // The adapter gets the current list and then redraws every row, so the check
                    // marks stay in step with selectedCodes.
                    couponAdapter.setCheckedCodes(selectedCodes);
                    couponAdapter.notifyDataSetChanged();
                    updateUseButtonText();
                }
            }
        });
        recyclerView.setAdapter(couponAdapter);
        couponButton = (Button) findViewById(R.id.bt_coupon);
        couponCodeEdit = (EditText) findViewById(R.id.et_coupon_code);
        invalidCouponLayout = (LinearLayout) findViewById(R.id.ll_coupon_invalid);
        useCouponButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        invalidCouponLayout.setVisibility(View.GONE);
        updateUseButtonText();
    }

    private void loadCoupons() {
        showLoading(true);
        ApiRequest.getInstance().getCouponList(getActivity(), comboId,drivingId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.bt_coupon:// 使用优惠码
                KeyboardUtils.hideSoftInput(getActivity());
                String couponCode = couponCodeEdit.getText().toString();
                // The emptiness test uses the trimmed text, but the code sent to the server is the
                // untrimmed input.
                if (TextUtils.isEmpty(couponCode.trim())) {
                    showToast(getString(R.string.coupon_not_null));
                    return;
                }
                showLoading(true);
                ApiRequest.getInstance().checkCoupon(getActivity(), comboId, drivingId, couponCode,cityCode);
                break;
            case R.id.bt_use_coupon:
                // With nothing selected, the screen returns an empty code string with result code
                // 300 right away and makes no server check.
                if(selectedCodes.size() == 0)
                {
                    Intent intent = getIntent();
                    intent.putExtra("select_coupon_codes","");
                    setResult(300,intent);
                    finish();
                    return;
                }
                String coupons = "";
                // Prefixes each code with a comma. For [A, B] the loop builds ",A,B", and
                // substring(1) then drops the leading comma to give "A,B".
                for(int i=0;i<selectedCodes.size();i++)
                {
                    coupons = coupons + "," + selectedCodes.get(i);
                }
                couponCodes = coupons.substring(1);
                showLoading(true);
                ApiRequest.getInstance().checkUsedCoupon(getActivity(), couponCodes,comboId,drivingId,actId);
                break;
        }
    }

    // 更新按钮显示
    private void updateUseButtonText() {
        // An empty selection shows the "no coupon" label. Any selection shows the confirm label.
        if(selectedCodes.size() == 0)
        {
            useCouponButton.setText("不使用优惠券");
        }else {
            useCouponButton.setText("确定");
        }
    }

    /**
     * Linear search by string equality. A null code never matches, so it returns false.
     */
    private boolean containsCode(String usedCoupon, List<String> usedCoupons) {
        for (int i = 0; i < usedCoupons.size(); ++i) {
            if (usedCoupon != null
                    && usedCoupon.equals(usedCoupons.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1076: //加载优惠券列表
                dismissLoading();
                ReqResult<CouponInfo> homeDatas = ResponseParser.parseList(message.obj, CouponInfo.class);
                if (handleResult(homeDatas)) {
                    // The checked codes are set before the data, so preselected codes passed in by
                    // the caller are shown ticked on the first load.
                    couponAdapter.setCheckedCodes(selectedCodes);
                    if (homeDatas.getResultList() != null && homeDatas.getResultList().size() > 0) {
                        couponAdapter.setNewData(homeDatas.getResultList());
                    } else {
                        // An empty or missing list clears the adapter's existing data in place
                        // instead of replacing it.
                        couponAdapter.getData().clear();
                        couponAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            case 1078:// 兑换优惠卷
                dismissLoading();
                ReqResult reqResult = ResponseParser.parse(message.obj);
                if (handleResult(reqResult)) {
                    // After a successful redemption the list is fetched again, so the newly added
                    // coupon can appear and be selected.
                    loadCoupons();
                }
                return true;
            case 1080: // 校验选中的优惠券
                dismissLoading();
                ReqResult<CheckCoupon> checkCouponReqResult = ResponseParser.parse(message.obj,CheckCoupon.class);
                if (handleResult(checkCouponReqResult)) {
                // Only a successful server check of the joined codes hands couponCodes back to the
                // caller with result code 300. A failed check leaves the screen open.
                Intent intent = getIntent();
                    intent.putExtra("select_coupon_codes",couponCodes);
                    setResult(300,intent);
                    finish();
                }
                return true;
            default:
                break;
        }
        return super.handleMessage(message);
    }
}
