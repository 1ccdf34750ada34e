/*
 * Shows the refund state of an order. When the layout is set it requests the refund data; the
 * reply arrives in handleMessage as message 1010, is parsed into a BeanOrderRefund and is bound to
 * the views. bindRefund fills the package section and the refund section only when each nested
 * object is present, so a missing part leaves its views as the layout set them. Tapping the status
 * text opens ActivityRefundDetail. Tapping the bottom note opens the agreement in a web view,
 * using the URL that bindRefund saved.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TextUtil;

import app.image.ImageLoadUtil;

import app.net.ApiRequest;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanOrderRefund;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityOrderForRefund  extends AdbstractBaseActivity implements View.OnClickListener{
    TextView tipsText;
    ImageView comboImage;
    TextView comboNameText;
    TextView drivingNameText;
    TextView comboPriceText;
    TextView actualAmountText;
    TextView studyProgressText;
    TextView refundTitleText;
    TextView refundDescText;
    TextView refundStatusText;
    RelativeLayout refundProgressLayout;
    TextView refundableAmountText;
    TextView bottomTipsText;

    private String learnAgreementUrl;
    /**
     * The span offsets in initViews index into this exact text, so changing the wording means
     * recomputing them.
     */
    private String refundNote = "因退金额计算方法请查看《我的协议》";

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_refund_detail);
        super.initLayout();
        initViews();
        loadRefundDetail();
    }

    void initViews(){
        getTitleBar().setTitle("我的订单");
        tipsText = (TextView) findViewById(R.id.title_tips);
        comboImage = (ImageView) findViewById(R.id.combo_img);
        comboNameText = (TextView) findViewById(R.id.combo_name);
        drivingNameText = (TextView) findViewById(R.id.driving_name);
        comboPriceText = (TextView) findViewById(R.id.combo_price);
        actualAmountText = (TextView) findViewById(R.id.actually_amount);
        studyProgressText = (TextView) findViewById(R.id.stu_schedule);
        refundTitleText = (TextView) findViewById(R.id.refund_title);
        refundDescText = (TextView) findViewById(R.id.refund_des);
        refundStatusText = (TextView) findViewById(R.id.refund_status);
        refundProgressLayout = (RelativeLayout) findViewById(R.id.see_refund_progress);
        refundableAmountText = (TextView) findViewById(R.id.refundable_amount);
        bottomTipsText = (TextView) findViewById(R.id.bottom_tips);

        refundStatusText.setOnClickListener(this);
        bottomTipsText.setOnClickListener(this);

        SpannableString spanString = new SpannableString(refundNote);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange_ff651a));
        // The text is 17 characters long, so offsets 11 to 17 color its last six, the bracketed
        // agreement title. If the note were shorter than 17, setSpan would throw.
        spanString.setSpan(span, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTipsText.setText(spanString);
    }

    private void loadRefundDetail(){
        // The matching dismissLoading is in handleMessage's 1010 branch.
        showLoading(true);
        ApiRequest.getInstance().getRefundInfo(getActivity());
    }

    private void bindRefund(BeanOrderRefund beanOrderRefund){
        if(beanOrderRefund != null){
            // nullToEmpty makes missing fields show as empty text.
            tipsText.setText(TextUtil.nullToEmpty(beanOrderRefund.getTip()));
            if(beanOrderRefund.getCombo_info() != null){
                ImageLoadUtil.loadImage(getActivity(), beanOrderRefund.getCombo_info().getCombo_img(), 0, comboImage);
                comboNameText.setText(TextUtil.nullToEmpty(beanOrderRefund.getCombo_info().getCombo_name()));
                comboPriceText.setText(TextUtil.nullToEmpty(beanOrderRefund.getCombo_info().getCombo_price()));
                drivingNameText.setText(TextUtil.nullToEmpty(beanOrderRefund.getCombo_info().getDriving_name()));
            }
            if(beanOrderRefund.getRefund_info() != null){
                BeanOrderRefund.RefundInfoBean refundInfoBean = beanOrderRefund.getRefund_info();

                // Both amounts get a full-width currency sign and a space in front, so an empty
                // amount still shows the sign.
                actualAmountText.setText("\uffe5 " + TextUtil.nullToEmpty(refundInfoBean.getFactaul_amount()));
                studyProgressText.setText(TextUtil.nullToEmpty(refundInfoBean.getStudy_progress_desc()));
                refundDescText.setText(TextUtil.nullToEmpty(refundInfoBean.getRefund_reason()));
                refundStatusText.setText(TextUtil.nullToEmpty(refundInfoBean.getRefund_progress_desc()));
                refundableAmountText.setText("\uffe5 " + TextUtil.nullToEmpty(refundInfoBean.getRefund_amount()));
            }
            // Until a successful reply, learnAgreementUrl stays null, and a tap on the bottom note
            // passes that null as the url extra.
            learnAgreementUrl = TextUtil.nullToEmpty(beanOrderRefund.getLearn_car_agreement_url());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.refund_status:
                Intent intent = new Intent(getActivity(), ActivityRefundDetail.class);
                startActivity(intent);
                break;
            case R.id.bottom_tips:
                Intent intent1 = new Intent(getActivity(), ActivityWebView.class);
                intent1.putExtra("url", learnAgreementUrl);
                intent1.putExtra("desc","学车协议");
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what != 1010){
            return super.handleMessage(msg);
        }
        dismissLoading();
        // handleResult decides whether the reply succeeded; only then is the data cast and bound.
        ReqResult result = ResponseParser.parse(msg.obj, BeanOrderRefund.class);
        if(handleResult(result)){
            bindRefund((BeanOrderRefund) result.getData());
        }
        return true;
    }

}
