/*
 * Checks an invite code against the server and hands the accepted code and price back to the
 * hosting activity as its result. City code and use price come from the fragment arguments and go
 * with every check request. The code to check comes from the text field, from a code saved in
 * preferences, or from scanned text returned by CaptureActivity. Each check is posted under tag
 * inviteTag. showResult then either finishes the activity at once with result code 400 when the
 * reply marks a phone number, or shows a coupon row that the user taps to finish with 200. The
 * no-coupon button finishes with 600 and empty values.
 */
package com.meldetec.app.ui.fragment.mine;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.InviteInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import com.meldetec.app.ui.adapter.CouponAdapter;
import dialog.LoadingDialog;
import app.common.Logger;
import app.prefs.StudentPrefs;

/**
 * 描述：邀请码的页面
 */
public class InviteFragment extends LoadNetFragment {

    private static final String TAG = "InviteFragment";
    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;
    private CouponAdapter adapter;
    private Button recommendButton;
    private EditText inviteCodeEdit;
    /**
     * Read from preferences in loadData. The saved code also decides whether the returned coupon
     * is shown as already chosen.
     */
    private String savedInviteCode;
    private String savedInvitePhone;
    public static InviteFragment newInstance() {
        return new InviteFragment();
    }
    private LinearLayoutManager layoutManager;
    private ImageView scanButton;
    private String cityCode;
    private String usePrice;
    /**
     * Both are set from the last InviteInfo reply and put into the result intent when the activity
     * is finished.
     */
    private String inviteCode;
    private String invitePrice;

    private RelativeLayout couponItem;
    private LinearLayout couponContainer;
    private TextView endDateText;
    private TextView couponNameText;
    private TextView couponPriceText;
    private TextView couponStateText;
    private ImageView checkedIcon;
    private Button noCouponButton;
    private LoadingDialog loadingDialog;
    private LinearLayout invalidLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, which leaves cityCode and usePrice null. They are still put
        // into every check request.
        Bundle arguments = getArguments();
        if (arguments != null) {
            cityCode = arguments.getString("city_code");
            usePrice = arguments.getString("use_price");
            Logger.logDebug("combo_id===" + cityCode);
            Logger.logDebug("driving_id===" + usePrice);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite;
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
    public void initViews(View view, Bundle savedInstanceState) {
        // The title's right image becomes the scan button, and its clicks go to onClick.
        scanButton = initTitleWithRightImage(getResources().getString(R.string.invite), 3);
        scanButton.setImageResource(R.mipmap.saoyisao_icon);
        scanButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(getActivity()).builder();
        recommendButton = findView(R.id.bt_recommend);
        noCouponButton = findView(R.id.bt_no_use_coupon);
        couponItem = findView(R.id.rl_coupon_item);
        couponContainer = findView(R.id.ll_is_show);
        invalidLayout = findView(R.id.ll_invite_invalid);
        endDateText = findView(R.id.tv_coupon_end_date);
        couponNameText = findView(R.id.tv_coupon_name);
        couponPriceText = findView(R.id.tv_coupon_price);
        couponStateText = findView(R.id.tv_coupon_state);
        checkedIcon = findView(R.id.iv_coupon_choose);
        recommendButton.setOnClickListener(this);
        noCouponButton.setOnClickListener(this);
        couponItem.setOnClickListener(this);
        inviteCodeEdit = findView(R.id.et_recommend_code);
    }

    @Override
    public void loadData() {
        // All result views start hidden until a check reply decides which ones to show.
        couponItem.setVisibility(View.GONE);
        couponContainer.setVisibility(View.GONE);
        invalidLayout.setVisibility(View.GONE);
        inviteCodeEdit.addTextChangedListener(new InviteCodeWatcher(this));
        savedInviteCode = StudentPrefs.getString("key_app_invite_code", "");
        savedInvitePhone = StudentPrefs.getString("key_app_invite_phone", "");
        // A saved code takes precedence and is checked at once. A saved phone is only filled into
        // the field, and no request is sent for it.
        if (!TextUtils.isEmpty(savedInviteCode)) {
            inviteCodeEdit.setText(savedInviteCode);
            loadingDialog.show();
            postRequestWithClass("inviteTag", ApiConfig.getApiUrl(), buildCheckParams(savedInviteCode), InviteInfo.class);
        } else if (!TextUtils.isEmpty(savedInvitePhone)){
            inviteCodeEdit.setText(savedInvitePhone);
        }
    }

    /**
     * 构建校验邀请码的参数
     */
    private Map buildCheckParams(String inputinviteCode) {
        // The same parameters serve typed, saved and scanned codes; only invite_code differs.
        Map<String, String> maps = new HashMap<>();
        maps.put("city_code", cityCode);
        maps.put("use_price", usePrice);
        maps.put("invite_code", inputinviteCode);
        maps.put("action", "inviter");
        maps.put("method", "checkCode");
        return maps;
    }

    @Override
    protected void onResponse(String tag, Object response) {
        loadingDialog.dismiss();
        // Only inviteTag replies are handled. A null reply just closes the dialog.
        if (response != null && tag.equals("inviteTag")) {
            showResult(response);
        }
    }

    private void showResult(Object response) {
        if (response instanceof InviteInfo){
            InviteInfo data = (InviteInfo) response;
            {
                //显示数据
                String inviteWay = data.getDescription();
                String useTime = data.getEnd_date();
                inviteCode = data.getInvite_code();
                String inviteName = data.getInvite_name();
                invitePrice = data.getInvite_price();
                boolean isPhoneNumber = data.isIs_phone_number();
                // A phone-number reply skips the coupon row and returns to the caller at once with
                // result code 400. The activity's own intent carries the extras.
                if (isPhoneNumber) {
                    couponItem.setVisibility(View.GONE);
                    couponContainer.setVisibility(View.GONE);
                    invalidLayout.setVisibility(View.GONE);
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("invite_code", inviteCode);
                    intent.putExtra("invite_price", invitePrice);
                    getActivity().setResult(400, intent);
                    getActivity().finish();
                }else {//显示邀请码

                    couponItem.setVisibility(View.VISIBLE);
                    couponContainer.setVisibility(View.VISIBLE);
                    invalidLayout.setVisibility(View.GONE);
                    endDateText.setText(useTime);
                    couponNameText.setText(inviteName);
                    couponPriceText.setText(invitePrice + "元");
                    couponStateText.setText(inviteWay);
                    // The check mark shows only when the returned code equals the one read from
                    // preferences in loadData, so a newly typed code appears unchecked.
                    if (savedInviteCode.equals(inviteCode)) {
                        checkedIcon.setVisibility(View.VISIBLE);
                    } else {
                        checkedIcon.setVisibility(View.GONE);
                    }
                }
            }

        }else if (response instanceof BaseBean){
            // A BaseBean reply carries a server message instead of invite data. The message is
            // toasted, the invalid layout is shown and the coupon row is hidden.
            BaseBean baseInfo = (BaseBean) response;
            Alert.toast(baseInfo.getMsg());
            invalidLayout.setVisibility(View.VISIBLE);
            couponItem.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // A failure only closes the dialog; the views keep whatever the last reply set.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_right1:
                // onActivityResult does not check request code 0 and treats any RESULT_OK as a
                // scan result.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 0);
                break;
            case R.id.rl_coupon_item:
                // The row becomes visible only after an InviteInfo reply, so inviteCode and
                // invitePrice hold that reply's values when it is tapped.
                Intent resultIntent = getActivity().getIntent();
                resultIntent.putExtra("invite_code", inviteCode);
                resultIntent.putExtra("invite_price", invitePrice);
                getActivity().setResult(200, resultIntent);
                getActivity().finish();
                break;
            case R.id.bt_recommend://点击校验输入的邀请码
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden.
                inputMethodManager.hideSoftInputFromWindow(inviteCodeEdit.getWindowToken(), 0);
                String inputinviteCode = inviteCodeEdit.getText().toString();
                // An empty field is rejected here with a toast, and no request is sent.
                if (TextUtils.isEmpty(inputinviteCode)) {
                    Alert.toast("邀请码不能为空");
                    return;
                }
                loadingDialog.show();
                postRequestWithClass("inviteTag", ApiConfig.getApiUrl(), buildCheckParams(inputinviteCode), InviteInfo.class);
                break;
            case R.id.bt_no_use_coupon://不使用邀请码
                // Finishes with result code 600 and empty code and price extras.
                Intent intent = getActivity().getIntent();
                intent.putExtra("invite_code", "");
                intent.putExtra("invite_price", "");
                getActivity().setResult(600, intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            Bundle resultBundle = data.getExtras();
            // The scanned text is read from the extra named result.
            String scanResult = resultBundle.getString("result");
            String inviteCode = "";
            // The scan text is split on '&'. Each part containing "sn=" keeps only the text after
            // "sn=". For example, "a=1&sn=AB12" gives "AB12".
            String[] results = scanResult.split("\\&");
            // Every part containing sn= sends its own check request, so text with two such parts
            // sends two, and the field ends up with the last one's code.
            for (int i = 0; i < results.length; i++) {
                if (results[i].contains("sn=")) {
                    // indexOf finds the first sn= in the part, and adding 3 skips past those three
                    // characters.
                    String substring = results[i].substring(results[i].indexOf("sn=") + 3);
                    inviteCode = substring;
                    inviteCodeEdit.setText(inviteCode);
                    loadingDialog.show();
                    postRequestWithClass("inviteTag", ApiConfig.getApiUrl(), buildCheckParams(inviteCode), InviteInfo.class);
                }
            }

        }
    }
}
