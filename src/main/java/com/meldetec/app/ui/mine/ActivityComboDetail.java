/*
 * Shows a combo's banner, driving schools, service and cost text, and lets the user pick a school
 * and apply. loadDetail requests the combo. showDetail stores the reply in datas and
 * drivingSchools and then sets up the apply button, banner and school list. drivingId holds the
 * chosen school: it starts as the first school and changes with each item click. Applying sends
 * combo_id and drivingId, and handleResponse opens the info form on a ConfirmInfo, opens login on
 * code 3 or 301, and otherwise shows the message.
 */
package com.meldetec.app.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ActivityNavigator;
import app.dialog.AlertDialog2;

import com.core.nice_view.ViewBannerAutoScroll;
import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.ComboDetailInfo;
import com.meldetec.app.bean.ConfirmInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.ui.adapter.PlaceListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ActivityComboDetail extends AbstractActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Extra
    String comboId;
    @Extra
    String actId;
    @Extra
    String comboName;

    private Button applyBt;
    private FixListView drivingList;
    private PlaceListAdapter drivingAdapter;
    private List<ComboDetailInfo.DrivingDataBean> drivingSchools;
    private TextView explain;
    private TextView inService;
    private FrameLayout allLayout;
    private LinearLayout moreLayout;// 查看更多；
    private TextView pretext;
    private ComboDetailInfo datas;
    private ViewBannerAutoScroll mViewBanner;
    /**
     * Id of the selected school; null until showDrivingSchools or a click sets it, and sent as
     * driving_id when applying.
     */
    private String drivingId;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @AfterViews
    public void initViews() {
        bindViews();
        setupAdapter();
    }

    /***
     * 绑定控件
     */
    public void bindViews() {
        // An empty or missing comboName falls back to the combo_detail string.
        if (TextUtils.isEmpty(comboName)) {
            setTitleText(getResources().getString(R.string.combo_detail));
        } else {
            setTitleText(comboName);
        }
        mViewBanner = (ViewBannerAutoScroll) findViewById(R.id.viewBanner);
        applyBt = (Button) findViewById(R.id.bt_confirm_apply);
        applyBt.setOnClickListener(this);
        moreLayout = (LinearLayout) findViewById(R.id.ll_loadmore);
        moreLayout.setOnClickListener(this);
        drivingList = (FixListView) findViewById(R.id.lv_training_ground);
        pretext = (TextView) findViewById(R.id.tv_combo_prepay_show);
        explain = (TextView) findViewById(R.id.tv_service);
        allLayout = (FrameLayout) findViewById(R.id.fl_all);
        // The whole content stays hidden until showDetail has data.
        allLayout.setVisibility(View.GONE);
        drivingList.setOnItemClickListener(this);
        inService = (TextView) findViewById(R.id.tv_cost);
        explain = (TextView) findViewById(R.id.tv_service);
    }

    /***
     * 设置适配器
     */
    public void setupAdapter() {

        if (drivingAdapter == null) {
            drivingAdapter = new PlaceListAdapter(this);
            drivingList.setAdapter(drivingAdapter);
        }

        // The request goes out only after the adapter exists, so showDetail can fill it.
        loadDetail();
    }


    /***
     * 加载数据
     */
    private void loadDetail() {
        Map params = buildDetailParams();
        // Shared parameters are added to the map before the request is sent; request gets false
        // and the reply class.
        AppUrlConfig.getInstance().addCommonParams(params);
        ComboDetailRequest request = new ComboDetailRequest(this);
        request.request(false, params, ComboDetailInfo.class);
    }

    /***
     * 请求回调
     */
    void handleResponse(Object data) {

        // ConfirmInfo is tested before BaseBean, so a ConfirmInfo reply never reaches the code
        // switch.
        if (data instanceof ConfirmInfo) {
            //进入填写资料页面
            goToApply();
        } else if (data instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) data;

            // A BaseBean with no message is dropped without any feedback.
            if (baseBean.getMsg() != null) {
                String msg = baseBean.getMsg();
                int code = baseBean.getCode();
                switch (code) {
                    case 3:
                    case 301:
                        //没有登录
                        ActivityNavigator.startLogin(this, "ActivityComboDetail", 100);
                        break;

                    default:
                        // Other codes show the server message in a dialog when the combo has
                        // schools; otherwise a toast says that no driving school has been chosen.
                        if (drivingSchools != null && drivingSchools.size() > 0) {
                            showMessageDialog(msg);
                        } else {
                            Alert.toast("您还没有选择驾校");
                        }
                        break;
                }
            }
        }
    }

    /***
     * 显示弹框
     */
    public void showMessageDialog(String msg) {

        new AlertDialog2(this)
                .create().setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确认", new ComboDialogClickListener(this))
                .show();
    }


    /***
     * 咨询报名信息
     */
    private void goToApply() {
        // Passes the selected school, the combo and the activity id to the apply-info screen;
        // actId may be null for a plain combo.
        ActivityConfirmApplyInfo_.newIntentBuilder(this)
                .withDrivingId(drivingId)
                .withComboId(comboId)
                .withActId(actId)
                .start();
    }

    private Map buildDetailParams() {
        Map map = new HashMap();
        map.put("method", "detail");
        map.put("action", "combo");
        // combo_id is always put, even when null, while act_id is added only when present.
        map.put("combo_id", comboId);
        if (!TextUtils.isEmpty(actId)) {
            map.put("act_id", actId);
        }
        return map;
    }

    void showDetail(Object data) {
        ComboDetailInfo comboDetailInfo = (ComboDetailInfo) data;
        // The content is made visible even when the reply is null; in that case nothing else is
        // filled.
        allLayout.setVisibility(View.VISIBLE);
        if (comboDetailInfo != null) {
            datas = comboDetailInfo;
            drivingSchools = datas.getDriving_data();
            // updateApplyButton and showBanner read datas, so datas must be set first.
            updateApplyButton();
            showBanner();
            showDrivingSchools(comboDetailInfo);
        }
    }


    /***
     * 设置图片
     */
    private void showBanner() {
        List<String> comboImage = datas.getSrc();
        if (comboImage != null && comboImage.size() > 0) {
            showBannerImages(comboImage);
        } else {
            mViewBanner.setVisibility(View.GONE);
        }
    }

    /***
     * 转换文字
     */
    private void updateApplyButton() {
        // With an activity id, the button text follows is_open_group: 1 starts a group, 0 joins
        // one, and any other value leaves the text as it was; the prepay note is hidden. Without
        // an activity id, the button confirms sign-up and the prepay note shows.
        if (!TextUtils.isEmpty(actId)) {
            String open = datas.getIs_open_group();
            if (!TextUtils.isEmpty(open)) {
                if (open.equals("1")) { //可以开团
                    applyBt.setText("我要开团");
                } else if (open.equals("0")) { //可以参团
                    applyBt.setText("我要参团");
                }
            }
            pretext.setVisibility(View.GONE);
        } else {
            applyBt.setText("确认报名");
            pretext.setVisibility(View.VISIBLE);
        }
    }

    private void showDrivingSchools(ComboDetailInfo comboDetail) {

        // With no schools the method returns early, so the service and cost texts are not set
        // either.
        if (drivingSchools == null || drivingSchools.size() <= 0) {
            return;
        }

        if (drivingSchools.size() == 1) { //一个驾校

            //只有一个驾校智能显示这一个
            ComboDetailInfo.DrivingDataBean drivingData = drivingSchools.get(0);
            if (drivingData != null) {
                drivingId = drivingData.getId();
                // A single school is listed and selected at once, with no more link.
                drivingAdapter.setPlaces(drivingSchools);
                updateSelection();

            }
            moreLayout.setVisibility(View.GONE); //不显示查看更多

        } else if (drivingSchools.size() > 1) { //大于一个驾校

            //至少两个驾校时显示加载更多位置
            moreLayout.setVisibility(View.VISIBLE);

            //默认选择第一个
            ComboDetailInfo.DrivingDataBean drivingData = drivingSchools.get(0);
            if (drivingData != null) {
                drivingId = drivingData.getId();
                updateSelection();
                // Only the first school is listed at first; the more link later swaps in the full
                // list.
                List<ComboDetailInfo.DrivingDataBean> dataBeen = new ArrayList<>();
                dataBeen.add(drivingData);
                drivingAdapter.setPlaces(dataBeen);
            }
        }

        // The two texts are set only when both values are present.
        if (comboDetail.getService_commitment() != null && comboDetail.getCost_details() != null) {
            explain.setText(comboDetail.getService_commitment());
            inService.setText(comboDetail.getCost_details());
        }
    }


    /***
     * 选中数据
     */
    private void updateSelection() {
        if (drivingAdapter != null) {
            // The second argument is true exactly when actId is non-empty.
            drivingAdapter.setSelection(drivingId, !TextUtils.isEmpty(actId));
        }
    }


    //显示banner
    private void showBannerImages(List<String> imagePaths) {


        mViewBanner.setData(imagePaths);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (drivingSchools != null) {

            // The list shows either the first school alone or all schools in order, so position is
            // also the index into drivingSchools.
            drivingId = drivingSchools.get(position).getId();
        }

        // Runs even when there are no schools, marking the current drivingId again.
        drivingAdapter.setSelection(drivingId, !TextUtils.isEmpty(actId));
        drivingAdapter.notifyDataSetChanged();

    }

    /***
     * 组装正式报名参数
     */
    private Map buildApplyParams() {
        Map map = new HashMap();
        map.put("combo_id", comboId);
        map.put("action", "sign");
        map.put("method", "apply");
        map.put("driving_id", drivingId);
        return map;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_loadmore:

                // Acts only with two or more schools, the case in which showDrivingSchools showed
                // the link.
                if (drivingSchools != null && drivingSchools.size() > 1) {
                    drivingAdapter.setPlaces(drivingSchools); //将所有的驾校全部放进中
                    moreLayout.setVisibility(View.GONE); //不显示查看更多
                }
                break;
            //确定报名
            case R.id.bt_confirm_apply:

                //提交申请
                submitApply();

                break;

        }
    }

    /***
     * 提交申请
     */
    private void submitApply() {
        // driving_id comes from drivingId, which is null when the combo has no school.
        Map params = buildApplyParams();
        AppUrlConfig.getInstance().addCommonParams(params);
        ComboApplyRequest request = new ComboApplyRequest(this);
        request.request(false, params, ConfirmInfo.class);
    }
}
