/*
 * Shows the user's sign-up order and its actions. The presenter requests the order, handleMessage
 * parses the reply, and showOrderInfo fills the header, product rows, price rows and action
 * buttons from the bean. Button taps either go back through the presenter (cancel, cancel
 * withholding) or open other screens, and several results trigger a reload that redraws
 * everything. totalPrice, realPrice and defaultPrice are shared state: showOrderInfo sets them,
 * the amount picker result overrides realPrice, and the pay button and presenter read them.
 */
package com.meldetec.app.ui.main.fragment.personalCenter.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseActivity2;
import com.meldetec.app.bean.OrderInfoBeanNew;
import com.meldetec.app.ui.course.ActivityPersonalSchedule;
import com.meldetec.app.ui.group_by.ActivityGroupJoin;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.menu.ActivityInputMoneyValue;
import com.meldetec.app.ui.menu.ActivityInsuranceList;
import com.meldetec.app.ui.menu.ActivityJoinGroupBuy;
import com.meldetec.app.ui.orderinfo.ViewButtonItem;
import com.meldetec.app.ui.orderinfo.ViewOrderInfoProductItem;
import com.meldetec.app.ui.orderinfo.ViewPriceItem;
import com.meldetec.app.ui.orderinfo.ViewToOrderDetail;
import com.meldetec.app.ui.personal_center.ActivityOrderForRefund;

import app.mvp.BaseActivityPresenter;
import app.util.DensityUtil;

/**
 * @Description 订单详情（报名处）
 */

public class OrderInfoActivity extends UIBaseActivity2<OrderInfoPresenter> {

    LinearLayout productLayout;
    TextView orderIdView;
    TextView timeView;
    TextView statusView;
    View tempPriceLayout;
    TextView tipsView;
    View emptyView;
    LinearLayout priceLayout;
    LinearLayout buttonLayout;
    LinearLayout orderLayout;

    /**
     * Set only when a non-empty order code is shown, and read at click time by cancel, pay and the
     * group-buy detail, so a reload changes what those actions target.
     */
    private String orderCode;
    /**
     * Overwritten on every shown order, even with null, and opened only by button type 5.
     */
    private String schemeUri;


    /**
     * 暂付价格，即需要付的钱
     */
    public double totalPrice;
    /**
     * 实际需要付的钱
     */
    public double realPrice;

    /**
     * Minimum amount passed to the amount picker; while it is 0 the picker cannot be opened.
     */
    private double defaultPrice;


    @Override
    protected void initLayout() {
        // The layout is inflated before bindViews so findViewById finds the views, and the load is
        // sent last because its reply is drawn into those views.
        setContentView(R.layout.activity_order_info);
        super.initLayout();
        getTitleBar().setTitle("我的订单");
        bindViews();
        getPresenter().loadOrderInfo();
    }

    @Override
    public BaseActivityPresenter<Activity> createPresenter() {
        return new OrderInfoPresenter();
    }

    private void bindViews() {
        productLayout = findViewById(R.id.product_layput);
        orderIdView = findViewById(R.id.order_id);
        timeView = findViewById(R.id.time);
        statusView = findViewById(R.id.status);
        tempPriceLayout = findViewById(R.id.temp_price_layout);
        tipsView = findViewById(R.id.tips);
        emptyView = findViewById(R.id.emptyView);
        priceLayout = findViewById(R.id.price_layout);
        buttonLayout = findViewById(R.id.button_layout);
        orderLayout = findViewById(R.id.order);

        tempPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either amount being 0 means the fee row has nothing usable, for example after a
                // failed parse, so the tap is ignored; the picker's answer returns under request
                // code 1020.
                if (totalPrice == 0 || defaultPrice == 0) {
                    return;
                }
                Intent intent = new Intent(OrderInfoActivity.this, ActivityInputMoneyValue.class);
                intent.putExtra("total_price", totalPrice);
                intent.putExtra("default_price", defaultPrice);
                startActivityForResult(intent, 1020);
            }
        });
    }

    /**
     * Only the positive button sends a request, using the orderCode field as it is when tapped;
     * the negative button just closes the dialog.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(OrderInfoActivity.this)
                .setMessage("确定取消订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getPresenter().cancelOrder(orderCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    /**
     * A null bean leaves the screen unchanged. An empty order code means there is no order: the
     * empty view replaces the order layout and no field is updated, so earlier prices and code
     * stay.
     */
    public void showOrderInfo(OrderInfoBeanNew orderInfo) {
        if (orderInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(orderInfo.getOrder_code())) {
            emptyView.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            orderLayout.setVisibility(View.VISIBLE);
        }
        this.orderCode = orderInfo.getOrder_code();
        orderIdView.setText("订单号：" + orderCode);
        timeView.setText(orderInfo.getShow_time());
        statusView.setText(orderInfo.getShow_msg());

        //是否显示费用明细
        if (orderInfo.getIs_show_thispay_info() == 1) {
            tipsView.setText("全款待付款");
            // The tip text is a placeholder until onActivityResult writes the amount the user
            // picked.
            tempPriceLayout.setVisibility(View.VISIBLE);
        } else {
            tempPriceLayout.setVisibility(View.GONE);
        }


        schemeUri = orderInfo.getSign_scheme();
        // Parsing stops at the first failure. Fields not yet assigned keep their earlier values.
        // realPrice is reset to the full amount whenever that amount parses.
        try {
            totalPrice = Double.valueOf(orderInfo.getSurplus_amount());
            realPrice = totalPrice;
            defaultPrice = Double.valueOf(orderInfo.getMin_limit_price());
        } catch (Exception e) {
        }

        // Each section is cleared before it is rebuilt, so reloads after cancel, payment or
        // insurance replace rows instead of appending duplicates.
        productLayout.removeAllViews();
        if (orderInfo.getCombo_info() != null && orderInfo.getCombo_info().size() > 0) {
            for (OrderInfoBeanNew.ComboInfoBean bean : orderInfo.getCombo_info()) {
                ViewOrderInfoProductItem item = new ViewOrderInfoProductItem(getContext());
                item.bindData(bean, orderInfo.getShow_time(), orderInfo.getShow_msg());
                productLayout.addView(item);
            }
        }

        priceLayout.removeAllViews();
        // The top item is built on every call but added only for activity orders; its click opens
        // one of two group screens depending on the detail flag.
        ViewToOrderDetail itemTop = new ViewToOrderDetail(this);
        if (1 == orderInfo.getIs_act_order()) {
            itemTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderInfo.getIs_new_act_detail() == 1) {
                        Intent intent = new Intent(getContext(), ActivityGroupJoin.class);
                        intent.putExtra("ag_id", orderInfo.getAct_group_id());
                        intent.putExtra("intentType", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), ActivityJoinGroupBuy.class);
                        intent.putExtra("order_code", orderCode);
                        startActivity(intent);
                    }
                }
            });
            priceLayout.addView(itemTop);
        }
        if (orderInfo.getOrder_info() != null) {
            for (OrderInfoBeanNew.OrderInfoBean orderPriceInfoItem : orderInfo.getOrder_info()) {
                ViewPriceItem item = new ViewPriceItem(getContext());
                item.setData(orderPriceInfoItem);
                priceLayout.addView(item);
            }
            // The 15dp divider follows the main price rows only when that list exists, separating
            // them from the sub-info rows; a null list adds neither rows nor divider.
            View spline = new View(this);
            spline.setBackgroundColor(getResources().getColor(R.color.backgrund_color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 15.0F));
            priceLayout.addView(spline, params);
        }

        if (orderInfo.getOrder_sub_info() != null) {
            for (OrderInfoBeanNew.OrderInfoBean orderPriceInfoItem : orderInfo.getOrder_sub_info()) {
                ViewPriceItem item = new ViewPriceItem(getContext());
                item.setData(orderPriceInfoItem);
                priceLayout.addView(item);
            }
        }

        buttonLayout.removeAllViews();
        if (orderInfo.getShow_btn_info() != null) {
            // One LayoutParams object is shared by every button: weight 1 with zero width splits
            // the row equally, each 45dp high with a 20dp right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(this, 45.0F));
            params.weight = 1;
            params.rightMargin = DensityUtil.dpToPx(this, 20.0F);
            for (OrderInfoBeanNew.ShowBtnInfoBean itemBean : orderInfo.getShow_btn_info()) {
                ViewButtonItem buttonView = new ViewButtonItem(getContext());
                buttonView.setData(itemBean);
                buttonView.setOnButtonClickListener(new ViewButtonItem.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int type) {
                        // Type comes from the bean; values outside 1 to 7 fall through the switch
                        // and do nothing.
                        switch (type) {
                            case 1:
                                //取消订单
                                showCancelDialog();
                                break;
                            case 2:
                                //立即支付
                                Intent submitIntent = new Intent(OrderInfoActivity.this, ActivityCheckOut.class);
                                submitIntent.putExtra("pay_enter", "order_page");
                                submitIntent.putExtra("order_code", orderCode);
                                // realPrice is either the full amount or the picked one, sent as
                                // text such as "800.0".
                                submitIntent.putExtra("real_price", String.valueOf(realPrice));
                                startActivityForResult(submitIntent, 1023);
                                getPresenter().submitPayRecord();
                                finish();
                                break;
                            case 3:
                                //课程险详情页
                                Intent intent = new Intent(getContext(), ActivityInsuranceList.class);
                                intent.putExtra("from_page", "1");
                                startActivityForResult(intent, 100);
                                break;
                            case 4:
                                //我的课程
                                startActivity(new Intent(getContext(), ActivityPersonalSchedule.class));
                                break;
                            case 5:
                                //先学后付
                                try {
                                    // An empty scheme does nothing; if starting the activity
                                    // throws, for example because no app handles the URI, a toast
                                    // is shown instead.
                                    if (!TextUtils.isEmpty(schemeUri)) {
                                        Intent ss = new Intent();
                                        ss.setData(Uri.parse(schemeUri));
                                        startActivity(ss);
                                    }
                                } catch (Exception e) {
                                    showToast("未安装支付宝，无法开通先学后付");
                                }
                                break;
                            case 6:
                                //取消代扣
                                getPresenter().cancelWithholdOrder();
                                break;
                            case 7:
                                //申请退款
                                startActivity(new Intent(getContext(), ActivityOrderForRefund.class));
                                break;
                        }
                    }
                });
                buttonLayout.addView(buttonView, params);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each handled case first hides the loading indicator the presenter showed and returns
        // true; other codes go to the base class.
        switch (msg.what) {
            case 1006:
                dismissLoading();
                ReqResult cancalReqResult = ResponseParser.parse(msg.obj);
                // Only a result accepted by handleResult shows the success toast and reloads the
                // order.
                if (handleResult(cancalReqResult)) {
                    showToast("取消成功");
                    getPresenter().loadOrderInfo();
                }
                return true;

            case 1002:
                dismissLoading();
                ReqResult getOrderResult = ResponseParser.parseBean(msg.obj, OrderInfoBeanNew.class);
                if (handleResult(getOrderResult)) {
                    OrderInfoBeanNew orderInfo = (OrderInfoBeanNew) getOrderResult.getData();
                    // A successful reply without data leaves the current screen as it was.
                    if (orderInfo != null) {
                        showOrderInfo(orderInfo);
                    }
                }
                return true;
            case 1004:
                dismissLoading();
                if (handleResult(ResponseParser.parse(msg.obj))) {
                    getPresenter().loadOrderInfo();
                }
                return true;
            default:
                return super.handleMessage(msg);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            // A missing extra reads as 0 and is treated as no choice, falling back to totalPrice:
            // a pick of 350.5 shows the symbol plus 350.5, no value shows the full amount.
            realPrice = data.getDoubleExtra("input_money_value", 0);
            if (realPrice == 0) {     //收不到值的情况
                realPrice = totalPrice;
            }
            tipsView.setText(getString(R.string.rmb_symbol) + realPrice);
        }
        // The payment screen reloads the order whatever its result code, while the insurance
        // screen reloads only on RESULT_OK.
        if (requestCode == 1023) {
            getPresenter().loadOrderInfo();
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getPresenter().loadOrderInfo();
        }
    }
}
