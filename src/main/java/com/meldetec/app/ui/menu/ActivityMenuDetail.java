/*
 * Loads and shows one combo's detail page. onCreate stores the combo, activity and group ids from
 * the intent, and initLayout binds the views and requests the detail. The 1044 reply goes through
 * showDetail into the share, button, banner and detail binders, which share comboDetail,
 * drivingList and drivingId. The confirm button checks login first, detouring through request 1072
 * when logged out, then sends the apply request. Its 1042 reply opens the order confirmation
 * screen with the selected place, and an OK result from there (request 100) closes this page with
 * RESULT_OK as well.
 */
package com.meldetec.app.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.core.http.ReqResult;
import com.core.nice_view.ViewBannerAutoScroll;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.ComboDetailInfo;
import com.meldetec.app.bean.ComboDetailInfo.DrivingDataBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.PlaceListAdapter;
import com.meldetec.app.ui.widget.FixListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ActivityNavigator;
import app.dialog.ShareDialog;
import app.net.ApiRequest;
import parser.ResponseParser;
import app.prefs.StudentPrefs;
import app.util.ShareUtil;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页
 */
public class ActivityMenuDetail extends AdbstractBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ShareDialog.ShareOptionListener {
    /**
     * These four ids come straight from the intent extras and may be null. They are passed
     * unchanged to both requests and to the confirm-order screen.
     */
    String comboId;
    String comboName;
    String actId;
    String actGroupId;
    private Button btnConfirm;
    private FixListView listDriving;
    private PlaceListAdapter drivingAdapter;
    private ArrayList<DrivingDataBean> drivingList;
    private TextView tvService;
    private TextView tvCost;
    private TextView tvIntroduce;
    private FrameLayout flAll;
    private LinearLayout llLoadMore;
    private TextView tvPrepay;
    private ComboDetailInfo comboDetail;
    private ViewBannerAutoScroll bannerView;
    private LinearLayout llIntroduce;
    private LinearLayout llService;
    private LinearLayout llCost;
    /**
     * Id of the currently selected place. It is set from the first place when the detail binds and
     * replaced on each list item click, then sent with the apply request and the confirm-order
     * intent. It stays null until a detail with a non-null first place arrives.
     */
    private String drivingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are stored before super.onCreate, so the fields are already set for any setup
        // the base class starts from it.
        comboId = getIntent().getStringExtra("combo_id");
        comboName = getIntent().getStringExtra("combo_name");
        actId = getIntent().getStringExtra("act_id");
        actGroupId = getIntent().getStringExtra("act_group_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // The content view must be set before the findViewById lookups in initViews, or they would
        // return null.
        setContentView(R.layout.fragment_combo_detail);
        super.initLayout();
        initViews();
        setupAdapter();
    }

    public void initViews() {
        // The string-resource title is used only when no combo name was passed.
        if (TextUtils.isEmpty(comboName)) {
            getTitleBar().setTitle(getResources().getString(R.string.combo_detail));
        } else {
            getTitleBar().setTitle(comboName);
        }
        bannerView = (ViewBannerAutoScroll) findViewById(R.id.viewBanner);
        btnConfirm = (Button) findViewById(R.id.bt_confirm_apply);
        btnConfirm.setOnClickListener(this);
        llLoadMore = (LinearLayout) findViewById(R.id.ll_loadmore);
        llLoadMore.setOnClickListener(this);
        listDriving = (FixListView) findViewById(R.id.lv_training_ground);
        tvPrepay = (TextView) findViewById(R.id.tv_combo_prepay_show);
        tvService = (TextView) findViewById(R.id.tv_service);
        flAll = (FrameLayout) findViewById(R.id.fl_all);
        // All content stays hidden until showDetail runs, so the empty page is not shown while the
        // request is in flight.
        flAll.setVisibility(View.GONE);
        listDriving.setOnItemClickListener(this);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        llIntroduce = (LinearLayout) findViewById(R.id.ll_introduce);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        llCost = (LinearLayout) findViewById(R.id.ll_cost);
    }

    public void setupAdapter() {
        // The adapter is created only once; a second call to setupAdapter only requests the detail
        // again.
        if (drivingAdapter == null) {
            drivingAdapter = new PlaceListAdapter(this);
            listDriving.setAdapter(drivingAdapter);
        }
        requestDetail();
    }

    private void requestDetail() {
        // The loading indicator is dismissed in handleMessage when the 1044 reply arrives, whether
        // or not it succeeds.
        super.showLoading(true);
        ApiRequest.getInstance().getComboDetail(getContext(), comboId, actId, actGroupId);
    }

    private void startConfirmOrder() {
        Intent intent = new Intent(getContext(), ActivityConfirmOrder.class);
        intent.putExtra("driving_id", drivingId);
        intent.putExtra("combo_id", comboId);
        intent.putExtra("act_id", actId);
        intent.putExtra("act_group_id", actGroupId);
        // Request code 100 is matched in onActivityResult, where an OK result also finishes this
        // page.
        startActivityForResult(intent, 100);
    }

    private void showDetail(ComboDetailInfo ComboDetailInfo) {
        // The content is made visible even when the parsed detail is null; in that case nothing is
        // bound.
        flAll.setVisibility(View.VISIBLE);
        if (null != ComboDetailInfo) {
            comboDetail = ComboDetailInfo;
            // comboDetail and drivingList are assigned first because updateConfirmButton,
            // bindBanner and bindDetail read these fields.
            drivingList = comboDetail.getDriving_data();
            setupShare(ComboDetailInfo);
            updateConfirmButton();
            bindBanner();
            bindDetail(ComboDetailInfo);
        }
    }

    private void setupShare(ComboDetailInfo ComboDetailInfo) {
        // Without share info, the title-bar switcher is left as it was and the share fields stay
        // null.
        if (ComboDetailInfo.getShare_appcombo_info() != null) {
            shareTitle = TextUtil.nullToEmpty(ComboDetailInfo.getShare_appcombo_info().getShare_title());
            shareDesc = TextUtil.nullToEmpty(ComboDetailInfo.getShare_appcombo_info().getShare_des());
            shareImg = TextUtil.nullToEmpty(ComboDetailInfo.getShare_appcombo_info().getShare_img());
            shareUrl = TextUtil.nullToEmpty(ComboDetailInfo.getShare_appcombo_info().getShare_url());
            ViewSwitcher viewSwitcher = (ViewSwitcher) findViewById(R.id.title_right_switcher);
            viewSwitcher.setVisibility(View.VISIBLE);
            // Child 1 of the switcher is the share icon, and the whole switcher becomes the share
            // button. The dialog receives this activity as its ShareOptionListener, so the user's
            // choice comes back through the onXxxShare methods below.
            viewSwitcher.setDisplayedChild(1);
            ((ImageView) viewSwitcher.getChildAt(1)).setImageResource(R.mipmap.share_activities_icon);
            viewSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    ShareDialog shareDialog = new ShareDialog(getContext(), ActivityMenuDetail.this, "0");
                    shareDialog.show();
                }
            });
        }
    }

    private void bindBanner() {
        List<String> bannerSrc = comboDetail.getSrc();
        // The banner is hidden when the image list is null or empty.
        if (null != bannerSrc && bannerSrc.size() > 0) {
            setBannerData(bannerSrc);
        } else
            bannerView.setVisibility(View.GONE);
    }

    private void updateConfirmButton() {
        // With neither an act id nor a group id, this is a plain purchase: the confirm text and
        // the prepay note are shown. Otherwise the prepay note is hidden and is_open_group picks
        // the text: "1" gives the open-group text and "0" the join-and-pay text. Any other value,
        // or an empty one, leaves the button text unchanged.
        if (TextUtils.isEmpty(actId) && TextUtils.isEmpty(actGroupId)) {
            btnConfirm.setText(getString(R.string.confirm_apply));
            tvPrepay.setVisibility(View.VISIBLE);
        } else {
            String isOpenGroup = comboDetail.getIs_open_group();
            if (!TextUtils.isEmpty(isOpenGroup)) {
                if (isOpenGroup.equals("1"))
                    btnConfirm.setText(R.string.open_group);
                else if (isOpenGroup.equals("0"))
                    btnConfirm.setText(R.string.sure_join_to_pay);
            }
            tvPrepay.setVisibility(View.GONE);
        }
    }

    private void bindDetail(ComboDetailInfo ComboDetailInfo) {
        // A null place list returns early, so the service, cost and introduce sections keep their
        // layout visibility.
        if (drivingList == null) {
            return;
        } else if (drivingList.size() == 1) {
            DrivingDataBean drivingData = drivingList.get(0);
            if (drivingData != null) {
                drivingId = drivingData.getId();
                drivingAdapter.setPlaces(drivingList);
                refreshDrivingSelection();
            }
            llLoadMore.setVisibility(View.GONE);
        } else if (drivingList.size() > 1) {
            // show only the first place until "load more" is tapped
            llLoadMore.setVisibility(View.VISIBLE);
            // With three places, for example, only place 0 goes into the adapter and is
            // preselected; tapping ll_loadmore in onClick swaps in all three. An empty list
            // matches no branch, so drivingId keeps its previous value.
            DrivingDataBean drivingData = drivingList.get(0);
            if (drivingData != null) {
                drivingId = drivingData.getId();
                refreshDrivingSelection();
                List<DrivingDataBean> places = new ArrayList<>();
                places.add(drivingData);
                drivingAdapter.setPlaces(places);
            }
        }
        // Each of the three text sections is hidden when its text is null or empty, and is filled
        // and shown otherwise.
        if (TextUtils.isEmpty(ComboDetailInfo.getService_commitment())) {
            llService.setVisibility(View.GONE);
        } else {
            llService.setVisibility(View.VISIBLE);
            tvService.setText(ComboDetailInfo.getService_commitment());
        }
        if (TextUtils.isEmpty(ComboDetailInfo.getCost_details())) {
            llCost.setVisibility(View.GONE);
        } else {
            llCost.setVisibility(View.VISIBLE);
            tvCost.setText(ComboDetailInfo.getCost_details());
        }
        if (TextUtils.isEmpty(ComboDetailInfo.getIntroduce())) {
            llIntroduce.setVisibility(View.GONE);
        } else {
            llIntroduce.setVisibility(View.VISIBLE);
            tvIntroduce.setText(ComboDetailInfo.getIntroduce());
        }
    }

    private void refreshDrivingSelection() {
        if (drivingAdapter != null) {
            // The second argument is true only when an act id was passed.
            boolean isCheckEnable = !TextUtils.isEmpty(actId);
            drivingAdapter.setSelection(drivingId, isCheckEnable);
        }
    }

    private void setBannerData(List<String> data) {
        this.bannerView.setData(data);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        if (drivingList != null) {
            // position indexes the full drivingList. This lines up with the adapter rows because
            // the adapter holds either all places or only the first one.
            DrivingDataBean drivingId = drivingList.get(position);
            this.drivingId = drivingId.getId();
        }
        boolean isCheckEnable = !TextUtils.isEmpty(actId);
        // This path ends with notifyDataSetChanged so the rows redraw with the new selection;
        // refreshDrivingSelection does not notify.
        drivingAdapter.setSelection(drivingId, isCheckEnable);
        drivingAdapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_confirm_apply:
                // A logged-out user is sent to login with request code 1072, and onActivityResult
                // resumes payOrder when the login returns OK.
                if (!QXCApplication.getInstance().getLoginState()) {
                    // 1072: login request, continues with payOrder() on success
                    ActivityNavigator.startLogin(getContext(), "ActivityMenuDetail", 1072);
                    return;
                }
                payOrder();
                break;
            case R.id.ll_loadmore:
                // The guard makes the tap do nothing when there are zero or one places; otherwise
                // every place is shown and the load-more row is hidden.
                if (drivingList != null && drivingList.size() > 1) {
                    drivingAdapter.setPlaces(drivingList);
                    llLoadMore.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void payOrder() {
        super.showLoading(true);
        // The reply arrives as message 1042. drivingId is null here if no place was ever selected.
        ApiRequest.getInstance().applyComboV2(getContext(), comboId, drivingId, actId, actGroupId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is passed on to this page's caller before finishing, so the caller sees the
        // completed order.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 1072 && resultCode == Activity.RESULT_OK) {
            payOrder();
        }
    }

    /**
     * These are filled only by setupShare, with nulls turned into empty strings. The share button
     * is wired up only in that same branch.
     */
    private String shareTitle, shareDesc, shareImg, shareUrl;

    @Override
    public void onWechatShare() {
        // The last argument is true whenever the stored url_status differs from 3; 3 is also the
        // default when nothing is stored.
        ShareUtil.shareMiniProgram(getContext(), shareTitle, shareDesc, shareUrl, shareImg, false, null, null, StudentPrefs.getInt("url_status", 3) != 3);
    }

    @Override
    public void onWechatMomentsShare() {
        ShareUtil.shareMiniProgram(ActivityMenuDetail.this, shareTitle, shareDesc, shareUrl, shareImg, true, null, null, StudentPrefs.getInt("url_status", 3) != 3);
    }

    @Override
    public void onQqShare() {
        ShareUtil.shareToQzone(ActivityMenuDetail.this, shareTitle, shareDesc, shareUrl, shareImg, null);
    }

    @Override
    public void onQqZoneShare() {
        ShareUtil.shareToQq(ActivityMenuDetail.this, shareTitle, shareDesc, shareUrl, shareImg, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1042: // apply combo response
                dismissLoading();
                ReqResult comparam = ResponseParser.parse(msg.obj);
                // The confirmation screen opens only when the base handleResult accepts the parsed
                // result.
                if (super.handleResult(comparam)) {
                    startConfirmOrder();
                }
                return true;
            case 1044: // combo detail response
                dismissLoading();
                // The reply is parsed into a ComboDetailInfo, and its data is cast back for
                // showDetail.
                ReqResult reqResult = ResponseParser.parse(msg.obj, ComboDetailInfo.class);
                if (super.handleResult(reqResult)) {
                    showDetail((ComboDetailInfo) reqResult.getData());
                }
                return true;

            default:
                return super.handleMessage(msg);
        }
    }
}
