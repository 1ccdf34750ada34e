/*
 * Shows the user's current order and its actions. On setup it requests the order from the server,
 * then either shows the empty view or fills in the header, course rows, price rows and action
 * buttons from the response. The response's order code, amounts and sign URI are kept in fields
 * that the click handlers, trackPayClick and onActivityResult read later. Cancelling the order,
 * cancelling postpay, and some returns from started screens call loadOrderInfo again, which
 * rebuilds the screen. A custom amount returned under request 1020 replaces payAmount, which the
 * pay button sends to checkout and to analytics.
 */
package com.meldetec.app.ui.orderinfo;

import analytics.AnalyticsTracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;
import com.core.wigets.Alert;

import com.core.activity.BaseAbstractActivity;
import com.core.bean.BaseBean;
import com.meldetec.app.R;
import com.meldetec.app.bean.OrderInfoBeanNew;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.course.ActivityPersonalSchedule_;
import com.meldetec.app.ui.group_by.ActivityGroupJoin_;
import com.meldetec.app.ui.menu.ActivityCheckOut_;
import com.meldetec.app.ui.menu.ActivityInputMoneyValue_;
import com.meldetec.app.ui.menu.ActivityInsuranceList_;
import com.meldetec.app.ui.menu.ActivityJoinGroupBuy_;
import com.meldetec.app.ui.personal_center.ActivityOrderForRefund_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @function 我的订单
 */
@EActivity
public class ActivityOrderInfo extends AbstractActivity {

    /**
     * ActivityOrderInfo_.onViewChanged assigns these views by id before it calls setupViews, so
     * they are non-null whenever setupViews runs.
     */
    @ViewById
    LinearLayout productLayout, buttonLayout, priceLayout, orderLayout;
    @ViewById
    TextView orderIdText, timeView, statusView, tipsView;
    @ViewById
    View tempPriceLayout, emptyView;

    /**
     * orderCode is set only from a response that has a non-empty code, and the cancel and pay
     * actions send it. signScheme is the URI that button type 5 opens.
     */
    private String orderCode, signScheme;
    /**
     * All three stay 0 until a response parses. payAmount starts equal to surplusAmount and may
     * then be replaced by the amount the user enters under request 1020.
     */
    private double surplusAmount, minLimitPrice, payAmount;

    /**
     * ActivityOrderInfo_.onViewChanged calls this, so it runs again each time a content view is
     * set.
     */
    @AfterViews
    void setupViews() {
        setTitleText("我的订单");
        // The listener reads the fields at click time, so later responses take effect without
        // binding it again.
        bindPayClick();
        loadOrderInfo();

        AnalyticsTracker.getInstance().onEvent(this, "myorder_show");
    }

    private void bindPayClick() {
        tempPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both amounts must be non-zero, so a click before the first parse, or after a
                // value of 0, does nothing. The result comes back in onActivityResult under 1020.
                if (surplusAmount != 0 && minLimitPrice != 0)
                    ActivityInputMoneyValue_.builder(ActivityOrderInfo.this).setTotalPrice(surplusAmount).setDefaultPrice(minLimitPrice).startForResult(1020);
            }
        });
    }

    //取消订单
    private void showCancelDialog() {
        // Only the positive button sends the cancel request. The negative button just closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage("确定取消订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "sign");
                        params.put("method", "cancle_sign");
                        // Sends the orderCode from the last bound response.
                        params.put("order_code", orderCode);
                        new BaseAbstractActivity.RequestCallback() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                // Reloads so the status, prices and buttons show the cancelled
                                // order. A failure leaves the screen as it was.
                                loadOrderInfo();
                            }

                            @Override
                            public void onFailure() {

                            }
                        }.request(params, BaseBean.class);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    //取消签约
    private void cancelPostpay() {
        // This request carries no order code, unlike the order cancel request.
        Map<String, String> params = new HashMap<>();
        params.put("action", "alipay");
        params.put("method", "cancel_withhold");
        new BaseAbstractActivity.RequestCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A toast first, then a reload so the button row matches the new sign state.
                Alert.toast("取消成功");
                loadOrderInfo();
            }

            @Override
            public void onFailure() {

            }
        }.request(params, BaseBean.class);
    }

    /**
     * The request sends no order code, so the server's response decides which order is shown.
     * Failures leave the screen as it was.
     */
    final void loadOrderInfo() {
        //订单信息
        Map<String, String> params = new HashMap<>();
        params.put("method", "order_info");
        params.put("action", "sign");
        new BaseAbstractActivity.RequestCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The cast relies on request being given OrderInfoBeanNew.class. A null bean is
                // ignored.
                OrderInfoBeanNew orderInfo = (OrderInfoBeanNew) bean;
                if (orderInfo != null) {
                    bindOrderInfo(orderInfo);
                }
            }

            @Override
            public void onFailure() {

            }
        }.request(params, OrderInfoBeanNew.class);
    }

    /**
     * The payload is the nested getData() of the same type, and a null payload leaves the whole
     * screen unchanged. Each dynamic container is cleared before it is filled, so a reload does
     * not duplicate rows.
     */
    private void bindOrderInfo(OrderInfoBeanNew bean) {
        final OrderInfoBeanNew data = bean.getData();

        if (data != null) {
            // A null or empty code means there is no order. Only the two views are swapped, and
            // the fields keep the values from any earlier response.
            if (TextUtils.isEmpty(data.getOrder_code())) {
                emptyView.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.GONE);

            } else {
                emptyView.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);

                orderCode = data.getOrder_code();

                //头部信息
                orderIdText.setText("订单号：" + orderCode);
                timeView.setText(data.getShow_time());
                statusView.setText(data.getShow_msg());

                // Only the value 1 shows the amount chooser. The tips text is reset to the fixed
                // label here, which replaces any custom amount shown earlier.
                if (data.getIs_show_thispay_info() == 1) {
                    tipsView.setText("全款待付款");
                    tempPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    tempPriceLayout.setVisibility(View.GONE);
                }

                //基本信息
                signScheme = data.getSign_scheme();

                // A null or non-numeric value throws and skips the remaining assignments. For
                // example, surplus "1200.5" with min "abc" sets surplusAmount and payAmount to
                // 1200.5 but leaves minLimitPrice unchanged.
                try {
                    surplusAmount = Double.valueOf(data.getSurplus_amount());
                    // A reload that parses also resets payAmount to the full surplus, discarding
                    // an amount chosen under 1020.
                    payAmount = surplusAmount;
                    minLimitPrice = Double.valueOf(data.getMin_limit_price());
                } catch (Exception e) {
                }

                //课程信息
                productLayout.removeAllViews();

                // Each combo entry becomes one product row. Every row gets the same order-level
                // time and status message.
                if (data.getCombo_info() != null && data.getCombo_info().size() > 0) {
                    for (OrderInfoBeanNew.ComboInfoBean pib : data.getCombo_info()) {
                        ViewOrderInfoProductItem item = new ViewOrderInfoProductItem(ActivityOrderInfo.this);
                        item.bindData(pib, data.getShow_time(), data.getShow_msg());
                        productLayout.addView(item);
                    }
                }

                //价格信息
                priceLayout.removeAllViews();

                //活动订单详情入口
                ViewToOrderDetail viewToOrderDetail = new ViewToOrderDetail(ActivityOrderInfo.this);
                // The detail entry is added only when the flag is 1, above all price rows.
                if (1 == data.getIs_act_order()) {
                    viewToOrderDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // data is the final local from this response, so the flag read at
                            // click time is the one from this binding.
                            if (data.getIs_new_act_detail() == 1) {//新版活动详情
                                ActivityGroupJoin_.intent(ActivityOrderInfo.this)//
                                        .withAgId(data.getAct_group_id())//
                                        .withIntentType(1)//
                                        .start();
                            } else {//旧版活动详情
                                ActivityJoinGroupBuy_.intentBuilder(ActivityOrderInfo.this).orderCode(orderCode).start();
                            }
                        }
                    });
                    // Added before the price rows, so it sits at the top of priceLayout.
                    priceLayout.addView(viewToOrderDetail);
                }

                //订单父级
                if (data.getOrder_info() != null) {
                    // Parent rows come first. The 15dp spacer below them is added whenever the
                    // list is non-null, even when it is empty.
                    for (OrderInfoBeanNew.OrderInfoBean pi : data.getOrder_info()) {
                        ViewPriceItem item = new ViewPriceItem(ActivityOrderInfo.this);
                        item.setData(pi);
                        priceLayout.addView(item);
                    }

                    View v = new View(ActivityOrderInfo.this);
                    // R.color.backgrund_color fills the spacer that separates parent rows from sub
                    // rows.
                    v.setBackgroundColor(getResources().getColor(R.color.backgrund_color));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(ActivityOrderInfo.this, 15));
                    priceLayout.addView(v, lp);
                }
                //订单子级
                if (data.getOrder_sub_info() != null) {
                    // Sub rows follow the spacer. A null list adds nothing.
                    for (OrderInfoBeanNew.OrderInfoBean pi : data.getOrder_sub_info()) {
                        ViewPriceItem item = new ViewPriceItem(ActivityOrderInfo.this);
                        item.setData(pi);
                        priceLayout.addView(item);
                    }
                }

                //底部操作按钮
                buttonLayout.removeAllViews();
                if (data.getShow_btn_info() != null) {
                    // Width 0 with weight 1 splits the row equally. For example, three buttons
                    // each get a third of the width, after each one's 20dp right margin. The same
                    // params object is passed to every button.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(ActivityOrderInfo.this, 45));
                    lp.weight = 1;
                    lp.rightMargin = DensityUtil.dpToPx(ActivityOrderInfo.this, 20);

                    for (OrderInfoBeanNew.ShowBtnInfoBean sbi : data.getShow_btn_info()) {
                        ViewButtonItem item = new ViewButtonItem(ActivityOrderInfo.this);
                        item.setData(sbi);
                        item.setOnButtonClickListener(new ViewButtonItem.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int btnType) {
                                // btnType comes from ViewButtonItem. Types outside 1 to 7 do
                                // nothing.
                                switch (btnType) {
                                    case 1://取消订单
                                        showCancelDialog();

                                        AnalyticsTracker.getInstance().onEvent(ActivityOrderInfo.this, "myorder_cancelorder_clicked");
                                        break;
                                    case 2://付款
                                        // payAmount is sent as text, so 1200.5 becomes "1200.5".
                                        // trackPayClick runs before finish, while the fields still
                                        // hold the amounts that were sent.
                                        ActivityCheckOut_.builder(ActivityOrderInfo.this).setPayEnter("order_page").setOrderCode(orderCode).setRealPrice(String.valueOf(payAmount)).startForResult(1023);
                                        trackPayClick();
                                        finish();
                                        break;
                                    case 3://保险
                                        AnalyticsTracker.getInstance().onEvent(ActivityOrderInfo.this, "myorder_insurance_clicked");
                                        // A RESULT_OK return under 100 reloads the order.
                                        ActivityInsuranceList_.intentBuilder(ActivityOrderInfo.this).fromPage("1").startForResult(100);
                                        break;
                                    case 4://到课表
                                        ActivityPersonalSchedule_.builderFor(ActivityOrderInfo.this).start();
                                        break;
                                    case 5://开通先学后付
                                        AnalyticsTracker.getInstance().onEvent(ActivityOrderInfo.this, "myorder_openpostpay_clicked");
                                        try {
                                            // An empty URI is skipped silently. Any exception from
                                            // parsing or starting the intent shows the toast
                                            // below, for example when no app handles the URI.
                                            if (!TextUtils.isEmpty(signScheme)) {
                                                Intent intent = new Intent();
                                                intent.setData(Uri.parse(signScheme));
                                                startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            Alert.toast("未安装支付宝，无法开通先学后付");
                                        }
                                        break;
                                    case 6://取消签约
                                        AnalyticsTracker.getInstance().onEvent(ActivityOrderInfo.this, "myorder_cancelpostpay_clicked");
                                        // Sends the request at once, with no confirmation dialog.
                                        cancelPostpay();
                                        break;
                                    case 7://退款
                                        ActivityOrderForRefund_.intentBuilder(ActivityOrderInfo.this).start();

                                        break;
                                }
                            }
                        });

                        buttonLayout.addView(item, lp);
                    }
                }
            }
        }
    }

    /**
     * Reports whether the full surplus is being paid. For example, surplus 1200.5 paid in full
     * sends all "1", amount "1200.5". A chosen 500 sends all "0", amount "500.0".
     */
    private void trackPayClick() {
        Map<String, String> params = new HashMap<>();

        params.put("all", payAmount == surplusAmount ? String.valueOf(1) : String.valueOf(0));
        params.put("amount", String.valueOf(payAmount));

        AnalyticsTracker.getInstance().onEvent(ActivityOrderInfo.this, "myorder_paybutton_clicked", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing extra reads as 0, which falls back to the full surplus. The tips view then
        // shows the rmb symbol followed by the amount, for example "500.0".
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            payAmount = data.getDoubleExtra("input_money_value", 0);
            if (payAmount == 0) {
                payAmount = surplusAmount;
            }
            tipsView.setText(getString(R.string.rmb_symbol) + payAmount);
        }
        // Returns from checkout reload the order whatever the result code is.
        if (requestCode == 1023) {
            loadOrderInfo();
        }
        // Returns from insurance reload only on RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            loadOrderInfo();
        }
    }
}
