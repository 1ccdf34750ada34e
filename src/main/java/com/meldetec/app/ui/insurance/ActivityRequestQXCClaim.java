/*
 * Runs the claim screen for a failed exam subject. The "type" extra picks the labels, then the
 * claim info is requested; its reply arrives in handleMessage as 1196 and showClaimInfo fills the
 * views. The user gets a fail record either automatically, when there is exactly one, or from the
 * chooser started with request code 100 and read back in onActivityResult. After the user enters
 * an account, submitClaim posts the claim; a successful 1198 reply returns RESULT_OK and closes
 * the screen. beanGetClaimInfo and selectedFailRecordBean hold the state these steps share.
 */
package com.meldetec.app.ui.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanGetClaimInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DialogHelper;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.util.TextUtil;

import java.util.List;

/**
 * 申请理赔
 */

public class ActivityRequestQXCClaim extends AdbstractBaseActivity implements View.OnClickListener {

    TextView usernameView; //申请人

    TextView failSubjectView; //挂科科目

    ImageView arrowRightView; //挂科科目选择器按钮图标

    LinearLayout failChooseLayout; //挂科科目选择布局

    TextView examMoneyView; //补考费用

    ImageView infoMoneyView; //补考费用提示信息视图

    EditText cardNumberEdit; //支付宝账号

    TextView confirmView; //提交按钮

    TextView titleNameView;

    TextView titleMoneyView;

    /**
     * Insurance type code from the launching intent's "type" extra; it picks the labels in
     * adjustLayoutByProductType and is sent with both the info request and the claim submit.
     */
    String type;

    /**
     * Kept so adjustLayoutByProductType, which runs later from initLayout, can read type back
     * after the screen is recreated.
     */
    private Bundle savedInstanceState;

    /**
     * Set either automatically when the claim info holds exactly one record or from the chooser
     * result; validateInput refuses to submit while it is null.
     */
    private BeanGetClaimInfo.FailListBean selectedFailRecordBean;//选中的挂科记录

    private BeanGetClaimInfo beanGetClaimInfo;//申请理赔页面数据（个人信息）


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so anything reached from that call
        // already sees them.
        this.savedInstanceState = savedInstanceState;
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving type lets adjustLayoutByProductType restore it from savedInstanceState when the
        // screen is recreated.
        outState.putString("type", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_request_qxc_claim);
        super.initLayout();
        // initViews must run first, because adjustLayoutByProductType writes to the views it looks
        // up and then starts the request whose reply fills them.
        initViews();
        adjustLayoutByProductType();
    }


    void initViews() {
        getTitleBar().setTitle("申请理赔");
        usernameView = (TextView) findViewById(R.id.tv_username);
        failSubjectView = (TextView) findViewById(R.id.tv_fail_subject);
        arrowRightView = (ImageView) findViewById(R.id.iv_arrow_right);
        failChooseLayout = (LinearLayout) findViewById(R.id.ll_choose_fail);
        examMoneyView = (TextView) findViewById(R.id.tv_exam_money);
        infoMoneyView = (ImageView) findViewById(R.id.iv_info_money);
        cardNumberEdit = (EditText) findViewById(R.id.et_user_card_nub);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        titleNameView = (TextView) findViewById(R.id.title_name);
        titleMoneyView = (TextView) findViewById(R.id.title_money);
        failChooseLayout.setOnClickListener(this);
        confirmView.setOnClickListener(this);//提交信息信息按钮
        infoMoneyView.setOnClickListener(this);//补考费用提示信息按钮
    }


    /**
     * 根据险种来切换界面
     */
    private void adjustLayoutByProductType() {
        // 页面重建时从保存的状态恢复类型
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
        }
        // Types "1" to "3" keep the layout's label text and differ only in the money tip icon,
        // which only "1" shows; "4" and any other value relabel both titles to applicant and
        // compensation amount and hide the tip.
        switch (type) {
            case "1":
                infoMoneyView.setVisibility(View.VISIBLE);
                break;
            case "2":
                infoMoneyView.setVisibility(View.GONE);
                break;
            case "3":
                infoMoneyView.setVisibility(View.GONE);
                break;
            case "4":
                titleNameView.setText("申请人: ");
                titleMoneyView.setText("补偿金额：");
                infoMoneyView.setVisibility(View.GONE);
                break;
            default:
                titleNameView.setText("申请人： ");
                titleMoneyView.setText("补偿金额：");
                infoMoneyView.setVisibility(View.GONE);
                break;
        }
        /**
         * 获取理赔信息
         */
        loadClaimInfo();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.ll_choose_fail://挂科科目选择
                openFailRecordChooser();
                break;
            case R.id.tv_confirm://申请理赔信息提交按钮
                submitClaim();
                break;
            case R.id.iv_info_money://补考费用信息提示按钮
                DialogHelper.showAlert(getContext(), "如您的补考费金额与此不符，请联系学车总监进行修改，否则将无法理赔！");
                break;

        }
    }

    /**
     * 选择挂科记录
     */
    void openFailRecordChooser() {
        // The chooser opens only with two or more records; with exactly one, showClaimInfo has
        // already selected it, and with none, or before the info arrives, the tap does nothing.
        if (beanGetClaimInfo != null
                && beanGetClaimInfo.getFail_list() != null
                && beanGetClaimInfo.getFail_list().size() > 1) {
            Intent intent = new Intent(getContext(), ActivityChooseQXCNoPassRecord.class);
            // A record already chosen sends its id along as text, in the same id-plus-"" form the
            // adapters compare against, so the chooser can mark it; request code 100 is matched in
            // onActivityResult.
            if (selectedFailRecordBean != null) {
                intent.putExtra("mFailList", beanGetClaimInfo.getFail_list());
                intent.putExtra("mClaimId", selectedFailRecordBean.getFail_id() + "");
                startActivityForResult(intent, 100);
            } else {
                intent.putExtra("mFailList", beanGetClaimInfo.getFail_list());
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * 请求申请理赔用户信息
     */
    private void loadClaimInfo() {
        showLoading(true);
        ApiRequest.getInstance()
                .getClaimInfo(getContext(), type);
    }

    /**
     * 界面显示用户申请理赔信息
     */
    private void showClaimInfo(BeanGetClaimInfo bean) {
        // The reply is stored even when null, so openFailRecordChooser always works from the
        // latest response.
        beanGetClaimInfo = bean;
        if (beanGetClaimInfo != null) {
            List<BeanGetClaimInfo.FailListBean> list = beanGetClaimInfo.getFail_list();
            usernameView.setText(TextUtil.nullToEmpty(beanGetClaimInfo.getName()));
            // A single record fills subject and money and hides the arrow, since there is nothing
            // to choose; for a null, empty or longer list the arrow shows and the fields stay
            // blank until the user picks.
            if (list != null && list.size() == 1) {
                selectedFailRecordBean = list.get(0);
                failSubjectView.setText(TextUtil.nullToEmpty(selectedFailRecordBean.getFail_name()));
                examMoneyView.setText(TextUtil.nullToEmpty(selectedFailRecordBean.getFail_amount()));
                arrowRightView.setVisibility(View.GONE);
            } else {
                arrowRightView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the chooser, keeps the previous
        // selection and texts.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                if (data != null) {
                    //用户选中的挂科记录
                    selectedFailRecordBean = (BeanGetClaimInfo.FailListBean) data.getSerializableExtra("data");
                    // The returned record replaces the previous selection; the two texts are
                    // refreshed only when it is present.
                    if (selectedFailRecordBean != null) {
                        failSubjectView.setText(TextUtil.nullToEmpty(selectedFailRecordBean.getFail_name()));
                        examMoneyView.setText(TextUtil.nullToEmpty(selectedFailRecordBean.getFail_amount()));
                    }
                }
                break;
        }
    }


    /**
     * 验证用户输入信息是否合法
     */
    private boolean validateInput() {
        // Checks stop at the first problem, so only one toast shows: the record is checked first,
        // then the account.
        if (selectedFailRecordBean != null) {
            // Emptiness is tested on the trimmed text, the same value that submitClaim sends.
            if (!TextUtils.isEmpty(cardNumberEdit.getText().toString().trim())) {
                return true;
            } else {
                showToast("请填写支付宝账号");
            }
        } else {
            showToast("请选择挂科记录");
        }
        return false;
    }

    /**
     * 请求申请理赔信息
     */
    private void submitClaim() {
        if (validateInput()) {
            showLoading(true);
            // Sends the type, the record id as text, the trimmed account and the money exactly as
            // shown in examMoneyView; the reply comes back to handleMessage as 1198.
            ApiRequest.getInstance()
                    .postClaimInfo(getContext(), type, selectedFailRecordBean.getFail_id() + "",
                            TextUtil.nullToEmpty(cardNumberEdit.getText().toString().trim()),
                            examMoneyView.getText().toString());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1196://获取理赔信息回调
                // Loading is dismissed before the result is checked, so the spinner closes on
                // failure as well as on success.
                dismissLoading();
                ReqResult r = ResponseParser.parse(msg.obj, BeanGetClaimInfo.class);
                if (handleResult(r)) {
                    // The parsed bean is shown only when handleResult reports success.
                    showClaimInfo((BeanGetClaimInfo) r.getData());
                }
                break;
            case 1198://申请理赔信息提交回调
                dismissLoading();
                ReqResult r1 = ResponseParser.parse(msg.obj);
                if (handleResult(r1)) {
                    showToast("申请成功！");
                    // RESULT_OK tells the caller the claim went in before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                // Other message codes go to the base class; the two handled codes fall through to
                // return true.
                return super.handleMessage(msg);
        }
        return true;
    }
}
