/*
 * Renders one insurance policy card from a BeanMyInsurance.WkbInfoBean and routes taps on its two
 * actions. The constructor inflates item_insurance_list into the view and caches its children.
 * setData picks the product image, fills four key/value rows according to the policy status and
 * shows or hides the claim and progress actions. It also installs click listeners that capture the
 * bean. A claim tap either opens a claim screen chosen by product type, insurance type and the
 * new-insurance flag, or shows a dialog with the reason a claim is not possible. A progress tap
 * opens the schedule screen.
 */
package com.meldetec.app.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanMyInsurance;
import com.meldetec.app.ui.insurance.ActivityCheckSchedule;
import com.meldetec.app.ui.insurance.ActivityClaimAgain;
import com.meldetec.app.ui.insurance.ActivityRequestClaim;
import com.meldetec.app.ui.insurance.ActivityRequestQXCClaim;
import com.meldetec.app.ui.insurance.ClaimsStatementExplainActivity;
import com.meldetec.app.ui.insurance.NewRequestClaimActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;

public class ViewMyInsItem extends LinearLayout{

    /**
     * These child views are looked up once in initViews and are not reassigned anywhere else.
     */
    ImageView productImage;
    TextView productName;
    LinearLayout container;
    TextView claimScheduleView;
    TextView applyClaimsView;
    ImageView statusIcon;
    TextView orderNoValue;
    TextView orderNoKey;
    TextView beneficiaryKey;
    TextView beneficiaryValue;
    TextView sumInsuredKey;
    TextView sumInsuredValue;
    TextView periodKey;
    TextView periodValue;
    ViewGroup newClaimContent;

    /**
     * The Activity serves as the context for inflation and Glide and as the caller of
     * startActivity and startActivityForResult. Results from claim screens therefore come back to
     * this Activity's onActivityResult with request code 100.
     */
    private Activity activity;
    LinearLayout periodLayout;
    LinearLayout claimLayout;

    public ViewMyInsItem(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    /**
     * For statuses "2" and "4", the first row's label is swapped to planDateLabelText and its
     * value becomes registeredLabelText.
     */
    private String orderNoLabelText = "订单编号";
    private String beneficiaryLabelText = "受益人";
    private String sumInsuredLabelText = "保险额度";
    private String periodLabelText = "保障时期";
    private String planDateLabelText = "预计投保时间";
    private String registeredLabelText = "成功注册后";


    private void initViews(){
        LayoutInflater.from(activity).inflate(R.layout.item_insurance_list, this, true);
        productImage = (ImageView) findViewById(R.id.item_ins_img);
        productName = (TextView) findViewById(R.id.item_ins_name);
        container = (LinearLayout) findViewById(R.id.container);
        claimScheduleView = (TextView) findViewById(R.id.claim_schedule);
        applyClaimsView = (TextView) findViewById(R.id.apply_claims);
        statusIcon = (ImageView) findViewById(R.id.item_status);
        orderNoValue = (TextView) findViewById(R.id.item_value1);
        orderNoKey = (TextView) findViewById(R.id.item_key1);
        beneficiaryKey = (TextView) findViewById(R.id.item_key2);
        beneficiaryValue = (TextView) findViewById(R.id.item_value2);
        sumInsuredKey = (TextView) findViewById(R.id.item_key3);
        sumInsuredValue = (TextView) findViewById(R.id.item_value3);
        periodValue = (TextView) findViewById(R.id.item_value4);
        periodKey = (TextView) findViewById(R.id.item_key4);
        periodLayout = (LinearLayout) findViewById(R.id.ll_item4);
        claimLayout = (LinearLayout) findViewById(R.id.ll_click);
        newClaimContent = (ViewGroup) findViewById(R.id.new_claim_content_layout);
    }

    /**
     * Each call replaces both click listeners, so taps always act on the bean from the latest
     * call. Some views keep their earlier state across calls: a policy_status other than "0", "1",
     * "2" or "4" (null becomes "") matches no case, so the rows, status icon and claim row keep
     * their previous contents.
     */
    public void setData(final BeanMyInsurance.WkbInfoBean bean){

        // Product types "1" and "2" each have their own image. Null or any other type falls back
        // to icon_my_bao.
        if("1".equals(TextUtil.nullToEmpty(bean.getIns_product_type()))) {
            Glide.with(activity).load(R.mipmap.icon_insurance_right).into(productImage);
        } else if ("2".equals(TextUtil.nullToEmpty(bean.getIns_product_type()))){
            Glide.with(activity).load(R.mipmap.icon_insurance_test).into(productImage);
        } else {
            Glide.with(activity).load(R.mipmap.icon_my_bao).into(productImage);
        }

        productName.setText(TextUtil.nullToEmpty(bean.getIns_product_name()));

        // The introduction panel appears only for product type "3" with is_newIns equal to 1. Its
        // text view is looked up on every call instead of being cached.
        if ("3".equals(bean.getIns_product_type()) && 1 == bean.getIs_newIns()) {
            newClaimContent.setVisibility(VISIBLE);
            TextView textView = (TextView) findViewById(R.id.new_claim_content_tv);
            textView.setText(bean.getIntroduce());
        } else {
            newClaimContent.setVisibility(GONE);
        }


        // Statuses "0" and "1" show the order number, beneficiary, sum insured and period. They
        // differ only in the status icon and in the claim row, which status "1" alone shows.
        // Statuses "2" and "4" hide the period row and differ only in the icon.
        switch(TextUtil.nullToEmpty(bean.getPolicy_status())){
            case "0":
                orderNoKey.setText(orderNoLabelText);
                beneficiaryKey.setText(beneficiaryLabelText);
                sumInsuredKey.setText(sumInsuredLabelText);
                periodKey.setText(periodLabelText);
                periodLayout.setVisibility(View.VISIBLE);

                orderNoValue.setText(TextUtil.nullToEmpty(bean.getChannel_order_no()));
                this.beneficiaryValue.setText(TextUtil.nullToEmpty(bean.getName()));
                this.sumInsuredValue.setText(TextUtil.nullToEmpty(bean.getSum_insured()));
                // Each end of the period is null-guarded separately, so two missing dates display
                // as " - ".
                this.periodValue.setText(TextUtil.nullToEmpty(bean.getProlicy_begin_time()) + " - " + TextUtil.nullToEmpty(bean.getProlicy_end_time()));
                Glide.with(activity).load(R.mipmap.icon_insurance_out).into(statusIcon);
                claimLayout.setVisibility(View.GONE);
                break;
            case "1":
                orderNoKey.setText(orderNoLabelText);
                beneficiaryKey.setText(beneficiaryLabelText);
                sumInsuredKey.setText(sumInsuredLabelText);
                periodKey.setText(periodLabelText);
                periodLayout.setVisibility(View.VISIBLE);

                orderNoValue.setText(TextUtil.nullToEmpty(bean.getChannel_order_no()));
                this.beneficiaryValue.setText(TextUtil.nullToEmpty(bean.getName()));
                this.sumInsuredValue.setText(TextUtil.nullToEmpty(bean.getSum_insured()));
                this.periodValue.setText(TextUtil.nullToEmpty(bean.getProlicy_begin_time()) + " - " + TextUtil.nullToEmpty(bean.getProlicy_end_time()));
                Glide.with(activity).load(R.mipmap.icon_insurance_begin).into(statusIcon);
                claimLayout.setVisibility(View.VISIBLE);
                break;
            case "2":
                orderNoKey.setText(planDateLabelText);
                beneficiaryKey.setText(beneficiaryLabelText);
                sumInsuredKey.setText(sumInsuredLabelText);
                periodLayout.setVisibility(View.GONE);

                orderNoValue.setText(TextUtil.nullToEmpty(registeredLabelText));
                this.beneficiaryValue.setText(TextUtil.nullToEmpty(bean.getName()));
                this.sumInsuredValue.setText(TextUtil.nullToEmpty(bean.getSum_insured()));
                Glide.with(activity).load(R.mipmap.icon_insurance_wait).into(statusIcon);
                claimLayout.setVisibility(View.GONE);
                break;
            case "4":
                orderNoKey.setText(planDateLabelText);
                beneficiaryKey.setText(beneficiaryLabelText);
                sumInsuredKey.setText(sumInsuredLabelText);
                periodLayout.setVisibility(View.GONE);

                orderNoValue.setText(TextUtil.nullToEmpty(registeredLabelText));
                this.beneficiaryValue.setText(TextUtil.nullToEmpty(bean.getName()));
                this.sumInsuredValue.setText(TextUtil.nullToEmpty(bean.getSum_insured()));
                Glide.with(activity).load(R.mipmap.icon_insurance_waiting).into(statusIcon);
                claimLayout.setVisibility(View.GONE);
                break;
        }

        // The listener reads the bean captured at bind time, not any bean bound later to the same
        // view.
        applyClaimsView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is reported to the Sensors Data tracking helper before routing, so
                // every tap is reported whichever branch follows.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A can_claim value other than "1", null included, goes to the else branch. That
                // branch shows not_claim_reason in a call dialog with the phone number for product
                // type "3", and in a plain titled alert for every other type.
                if("1".equals(bean.getCan_claim())) {
                    switch (TextUtil.nullToEmpty(bean.getIns_product_type())) {
                        case "1":
                            // For product type "1": ins_type "1" opens NewRequestClaimActivity
                            // when is_newIns is 1 and ActivityRequestClaim otherwise. Any other
                            // ins_type opens ActivityRequestQXCClaim.
                            switch (TextUtil.nullToEmpty(bean.getIns_type())) {
                                case "1":
                                    if (1 == bean.getIs_newIns()) {
                                        Intent intent = new Intent(activity, NewRequestClaimActivity.class);
                                        intent.putExtra("type", bean.getIns_product_type());
                                        // Every screen opened for a result here uses request code
                                        // 100 and passes the product type as the "type" extra.
                                        activity.startActivityForResult(intent, 100);
                                    } else {
                                        Intent intent = new Intent(activity, ActivityRequestClaim.class);
                                        intent.putExtra("type", bean.getIns_product_type());
                                        activity.startActivityForResult(intent, 100);
                                    }
                                    break;

                                default:
                                    Intent intent = new Intent(activity, ActivityRequestQXCClaim.class);
                                    intent.putExtra("type", bean.getIns_product_type());
                                    activity.startActivityForResult(intent, 100);
                                    break;
                            }
                            break;
                        case "2":
                            // Product type "2" follows the same pattern as type "1", except that
                            // the old-insurance path opens ActivityClaimAgain.
                            switch (TextUtil.nullToEmpty(bean.getIns_type())) {
                                case "1":
                                    if (1 == bean.getIs_newIns()) {
                                        Intent intent = new Intent(activity, NewRequestClaimActivity.class);
                                        intent.putExtra("type", bean.getIns_product_type());
                                        // This screen is started without a result, so the hosting
                                        // Activity gets no callback when it finishes.
                                        activity.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(activity, ActivityClaimAgain.class);
                                        intent.putExtra("type", bean.getIns_product_type());
                                        activity.startActivityForResult(intent, 100);
                                    }

                                    break;

                                default:
                                    Intent intent = new Intent(activity, ActivityRequestQXCClaim.class);
                                    intent.putExtra("type", bean.getIns_product_type());
                                    activity.startActivityForResult(intent, 100);
                                    break;
                            }
                            break;

                        // Product type "3" never opens a claim form. ins_type "1" with is_newIns 1
                        // opens the statement explanation screen without a result. Every other
                        // combination shows the call dialog with not_claim_reason and the phone
                        // number.
                        case "3":
                            if ("1".equals(bean.getIns_type())) {
                                if (1 == bean.getIs_newIns()) {
                                    Intent intent = new Intent(activity, ClaimsStatementExplainActivity.class);
                                    intent.putExtra("type", bean.getIns_product_type());
                                    activity.startActivity(intent);
                                } else {
                                    DialogHelper.showCallDialog(activity, "友情提示", TextUtil.nullToEmpty(bean.getNot_claim_reason()),
                                            TextUtil.nullToEmpty(bean.getPhone()));
                                }
                            } else {
                                DialogHelper.showCallDialog(activity, "友情提示", TextUtil.nullToEmpty(bean.getNot_claim_reason()),
                                        TextUtil.nullToEmpty(bean.getPhone()));
                            }
                            break;

                        case "4":
                            // ActivityRequestQXCClaim opens only when ins_type is not "1", null
                            // included. With ins_type "1" the tap does nothing.
                            if (!"1".equals(bean.getIns_type())) {
                                Intent intent = new Intent(activity, ActivityRequestQXCClaim.class);
                                intent.putExtra("type", bean.getIns_product_type());
                                activity.startActivityForResult(intent, 100);
                            }
                            break;

                        case "5":
                            // This follows the same rule as product type "4".
                            if (!"1".equals(bean.getIns_type())) {
                                Intent intent = new Intent(activity, ActivityRequestQXCClaim.class);
                                intent.putExtra("type", bean.getIns_product_type());
                                activity.startActivityForResult(intent, 100);
                            }
                            break;

                        // An unknown or null product type does nothing, even when can_claim is
                        // "1".
                        default:
                            break;
                    }
                } else {
                    if ("3".equals(TextUtil.nullToEmpty(bean.getIns_product_type()))) {
                        DialogHelper.showCallDialog(activity, "友情提示", TextUtil.nullToEmpty(bean.getNot_claim_reason()),
                                TextUtil.nullToEmpty(bean.getPhone()));
                    } else {
                        DialogHelper.showTitledAlert(activity, "友情提示", TextUtil.nullToEmpty(bean.getNot_claim_reason()));
                    }
                }
            }
        });

        // When is_old is "1", the claim action is hidden. Its listener stays attached, but a
        // hidden view cannot be tapped.
        if ("1".equals(bean.getIs_old())) {
            applyClaimsView.setVisibility(View.GONE);
        } else {
            applyClaimsView.setVisibility(View.VISIBLE);
        }

        // The progress action is shown only when has_claim is "1". Its listener opens
        // ActivityCheckSchedule without a result and passes the product type.
        if ("1".equals(bean.getHas_claim())) {
            claimScheduleView.setVisibility(View.VISIBLE);
        } else {
            claimScheduleView.setVisibility(View.GONE);
        }

        claimScheduleView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(activity, ActivityCheckSchedule.class);
                intent.putExtra("type", bean.getIns_product_type());
                activity.startActivity(intent);
            }
        });
    }


}
