/*
 * Shows one combo's detail page. loadData sends a detail request with the combo id and an optional
 * act id, and the response fills the banner, the confirm button text, the training-ground list and
 * the service and cost texts. Tapping the confirm button posts a sign-up request. A success reply
 * opens navigator target 16 with the chosen ground's id, and an error reply leads to login or to a
 * message. The chosen ground's index lives in StudentPrefs under
 * "key_app_choose_driving_position": list taps write it, and both the sign-up parameters and the
 * navigation read it. Responses from both requests come back through onResponse, which routes them
 * by the tag string each request was posted with.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.meldetec.app.R;
import com.meldetec.app.application.BaseApplication;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.meldetec.app.bean.ComboDetailInfo;
import com.meldetec.app.bean.ConfirmInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.personal_center.CancelListener;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.ui.adapter.PlaceListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ActivityNavigator;
import app.common.Logger;
import app.dialog.AlertDialog2;
import app.prefs.StudentPrefs;
import dialog.LoadingDialog;
import navigation.Navigator;
import okhttp3.Call;

/**
 * 套餐详情页面
 */

public class ComboDetailFragment extends LoadNetFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {
    /**
     * Also returned by getFragmentName, so the login screen receives it as the source name.
     */
    private static final String TAG = "ComboDetailFragment";
    private FrameLayout contentLayout;
    private ConvenientBanner banner;
    private ImageView coverImage;
    private FixListView trainingGroundList;
    /**
     * Full list from the latest detail response. The adapter may show only its first entry until
     * the load-more row is tapped.
     */
    private List<ComboDetailInfo.DrivingDataBean> drivingList;
    private Button confirmButton;
    private boolean shouldShowLoad = true;
    private LinearLayout loadMoreLayout;
    private String drivingId;

    //套餐名称
    private String comboName;

    //套餐id
    private String comboId;

    private LoadingDialog loadingDialog;
    private LinearLayout extraLayoutOne;
    private LinearLayout extraLayoutTwo;
    private TextView titleText;
    private TextView infoText;
    private ComboDetailInfo comboData;
    private TextView serviceText;
    private String kefuPhone;
    private TextView inserviceText;
    private TextView explainText;
    private PlaceListAdapter drivingAdapter;

    //是否拼团
    private String actId;

    //下单前展示
    private TextView prepayShowText;

    private LinearLayout applyOneLayout;

    //费用详情
    private LinearLayout costDetailLayout;

    /**
     * Images are cached in memory and on disk. The default icon is shown while loading, on failure
     * and for an empty URI, and the recycled banner view is cleared before each load.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)

            .showImageForEmptyUri(R.mipmap.default_icon)
            .showImageOnFail(R.mipmap.default_icon)
            .showImageOnLoading(R.mipmap.default_icon)
            .build();

    public static ComboDetailFragment newInstance() {
        return new ComboDetailFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the combo id, name and act id stay null. The title then falls back to
        // the string resource, and no act_id is sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            comboId = bundle.getString("combo_id");
            comboName = bundle.getString("combo_name");
            actId = bundle.getString("act_id");
            Logger.logDebug("combo_id===" + comboId + ",combo_name==" + comboName + ",act_id=" + actId);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_combo_detail;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds the host activity to the application's list here, and onDestroy removes it, so the
        // two calls stay paired over the fragment's life.
        BaseApplication.getInstance().addActivity(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(getActivity());
    }


    @Override
    public String getFragmentName() {
        return TAG;
    }


    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity()).builder();

        if (TextUtils.isEmpty(comboName)) {
            initTitle(getResources().getString(R.string.combo_detail), 1);
        } else {
            initTitle(comboName, 1);
        }
        banner = (ConvenientBanner) findView(R.id.cb_convenientBanner);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The banner keeps a 15:7 shape using integer math, so a 1080 px wide screen gives a
        // height of 504. A zero width leaves the layout's own size in place.
        if (width != 0) {
            int height = width * 7 / 15;

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);

            banner.setLayoutParams(linearParams);
        }

        confirmButton = (Button) findView(R.id.bt_confirm_apply);
        confirmButton.setOnClickListener(this);
        loadMoreLayout = (LinearLayout) findView(R.id.ll_loadmore);
        loadMoreLayout.setOnClickListener(this);

        trainingGroundList = (FixListView) findView(R.id.lv_training_ground);


        prepayShowText = (TextView) findView(R.id.tv_combo_prepay_show);


        explainText = (TextView) findView(R.id.tv_service);
        contentLayout = (FrameLayout) findView(R.id.fl_all);
        // Stays hidden until a detail response of the expected type arrives, because
        // handleDetailResponse is what makes it visible.
        contentLayout.setVisibility(View.GONE);

        trainingGroundList.setOnItemClickListener(this);


        inserviceText = (TextView) findView(R.id.tv_cost);


        applyOneLayout = (LinearLayout) findView(R.id.ll_apply_one);


        //费用详情
        costDetailLayout= (LinearLayout) findView(R.id.ll_cost_detail);


        explainText = (TextView) findView(R.id.tv_service);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadComboDetail() {

        // Clears any selection left from an earlier visit before the new request. The response
        // writes 0 back whenever it carries a ground list.
        StudentPrefs.remove("key_app_choose_driving_position");
        // Creates the adapter once and reuses it on later reloads, so the list keeps the same
        // adapter instance.
        if (drivingAdapter == null) {
            drivingAdapter = new PlaceListAdapter(getActivity());
            trainingGroundList.setAdapter(drivingAdapter);
        }
        loadingDialog.show();
        postRequestWithClass("comboDetailTag", ApiConfig.getApiUrl(), buildDetailParams(), ComboDetailInfo.class);
    }

    @Override
    public void loadData() {
        loadComboDetail();
    }

    @Override
    protected void onResponse(String tag, Object result) {
        // The dialog is dismissed for every response, even a null one. A null result is otherwise
        // ignored.
        loadingDialog.dismiss();
        if (result != null) {
            // These tags must match the strings passed to postRequestWithClass in loadComboDetail
            // and onClick.
            if (tag.equals("comboDetailTag")) {
                handleDetailResponse(result);
            } else if (tag.equals("confirmTag")) {
                handleApplyResponse(result);
            }

        }
    }

    private void handleApplyResponse(Object result) {
        if (result instanceof ConfirmInfo) {
            ConfirmInfo info = (ConfirmInfo) result;

            //报名返回的业务逻辑code
            String success = info.getSuccess();

            Logger.logDebug("===success==" + success);
            // Only the exact text "true" moves on. Any other value ends here with no visible
            // change.
            if (success.equals("true")) {
                goToPayment();
            }
        } else if (result instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean) result;

            String msg = baseInfo.getMsg();
            // The code is compared as text. Codes 3 and 301 open login with request code 100, and
            // every other code falls through to the message branch.
            String code = String.valueOf(baseInfo.getCode());

            if (code.equals("3") || code.equals("301")) {
                //未登录
                //去登录页面
                ActivityNavigator.startLogin(getActivity(), getFragmentName(), 100);
            } else {
                // The server message appears in a dialog only when a ground list was loaded.
                // Otherwise a toast asks the user to choose a driving school.
                if(drivingList!=null&&drivingList.size()>0){
                    showConfirmDialog(msg);
                }else{
                    Alert.toast("您还没有选择驾校");
                }

            }

        }
    }

    private void showConfirmDialog(String msg) {
        new AlertDialog2(getActivity())
                .create()
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确认", new ConfirmClickListener(this))
                .setNegativeButton("取消", new DialogCancelListener(this))
                .show();
    }

    private void goToPayment() {
        // Defaults to index 0. Adapter rows match drivingList indexes, because the collapsed list
        // holds only drivingList[0]. For example, tapping the third row of the expanded list
        // stores 2, which picks the third item's id.
        int position = StudentPrefs.getInt("key_app_choose_driving_position", 0);
        drivingId = drivingList.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("driving_id", drivingId);
        bundle.putString("combo_id", comboId);
        bundle.putString("act_id", actId);
        Navigator.open(getActivity(), 16, bundle);

    }


    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismiss();
        Alert.toast("请求数据失败");
    }

    private Map buildDetailParams() {
        // act_id is added only when it is non-empty, so a plain combo request carries just method,
        // action and combo_id.
        Map<String, String> params = new HashMap<>();
        params.put("method", "detail");
        params.put("action", "combo");
        params.put("combo_id", comboId);
        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }

        return params;
    }

    private void handleDetailResponse(Object result) {
        if (result instanceof ComboDetailInfo) {
            ComboDetailInfo info = (ComboDetailInfo) result;
            contentLayout.setVisibility(View.VISIBLE);

            //更新套餐宣传图片
            List<String> src = info.getSrc();

            comboData = info;

            // With an act id, is_open_group "1" sets the button to open a group and "0" sets it to
            // join one. Any other value keeps the layout's text. The prepay note is hidden either
            // way.
            if (!TextUtils.isEmpty(actId)) {
                //如果有拼团的话，需要单独覆盖


                String is_open_group = comboData.getIs_open_group();
                if (!TextUtils.isEmpty(is_open_group)) {
                    if (is_open_group.equals("1")) {
                        confirmButton.setText("我要开团");


                    } else if (is_open_group.equals("0")) {
                        confirmButton.setText("我要参团");

                    }
                }
                //拼团价格不下单前显示
                prepayShowText.setVisibility(View.GONE);

            } else {
                confirmButton.setText("确认报名");
                prepayShowText.setVisibility(View.VISIBLE);
            }


            // With no image URLs, the banner is hidden instead of being set up with an empty page
            // list.
            if (src != null && src.size() > 0) {
                setupBanner(src);
            }else{
                banner.setVisibility(View.GONE);
            }

            //训练场地数据
            drivingList = info.getDriving_data();

            // A null list matches neither branch, so the adapter keeps its old rows. A list of
            // size 0 or 1 is shown whole with load-more hidden. A larger list shows only its first
            // row, with load-more offered.
            if (drivingList != null && drivingList.size() <= 1) {

                //默认选中第一个
                StudentPrefs.putInt("key_app_choose_driving_position", 0);

                drivingAdapter.setPlaces(drivingList);
                loadMoreLayout.setVisibility(View.GONE);

            } else if (drivingList != null && drivingList.size() > 1) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                //默认选中第一个
                ComboDetailInfo.DrivingDataBean drivingData = drivingList.get(0);
                StudentPrefs.putInt("key_app_choose_driving_position", 0);
                List<ComboDetailInfo.DrivingDataBean> defaultList = new ArrayList<>();
                defaultList.add(drivingData);
                drivingAdapter.setPlaces(defaultList);
            }

            kefuPhone = info.getKefu();

            // Service commitment text goes to tv_service and cost details go to tv_cost.
            explainText.setText(info.getService_commitment());

            inserviceText.setText(info.getCost_details());

        } else if (result instanceof BaseBean) {
            Alert.toast(((BaseBean) result).getMsg());
        }
    }

    private void setupBanner(List<String> data) {

        if (data != null) {
            // Pages come from BannerHolderCreator, the indicator sits at the right, and page taps
            // reach onItemClick(int).
            banner.setPages(new BannerHolderCreator(this), data).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setOnItemClickListener(this);

        }

    }

    @Override
    public void onItemClick(int position) {
        Logger.logDebug("onItemClick");
    }

    private void onBannerClicked(View view) {
        Logger.logDebug("onItemClick=" + banner.getCurrentItem());
    }

    private void bindDetailInfo(ComboDetailInfo info) {
        String inservice = info.getInservice();
        String outservice = info.getOutservice();
        String explain = info.getExplain();
        String condition = info.getCondition();
        String qa = info.getQa();
        String kefu = info.getKefu();
        String costDetail = info.getCost_details();



        explainText.setText(explain);


        inserviceText.setText(inservice);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's index becomes the selection that buildApplyParams and goToPayment read,
        // and the adapter is asked to redraw its rows.
        StudentPrefs.putInt("key_app_choose_driving_position", position);
        drivingAdapter.notifyDataSetChanged();
    }

    /**
     * 构造报名参数
     */
    private Map buildApplyParams() {
        Map<String, String> params = new HashMap<>();
        params.put("combo_id", comboId);
        params.put("action", "sign");
        params.put("method", "apply");

        // driving_id is sent only when a list exists. With no list, the request goes out without
        // it.
        int drivingPosition = StudentPrefs.getInt("key_app_choose_driving_position", 0);
        //选择的驾校id
        if (drivingList != null && drivingList.size() > 0) {
            // Also stores the id in the field. goToPayment later overwrites it from the same saved
            // index.
            drivingId = drivingList.get(drivingPosition).getId();
            params.put("driving_id", drivingId);
        }
        Logger.logDebug("combo_id===" + comboId + "===driving_id==" + drivingId);
        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_loadmore:

                // Expanding swaps the single-row list for the full one and hides the load-more
                // row. With one entry or fewer, a tap does nothing.
                if (drivingList != null && drivingList.size() > 1) {

                    drivingAdapter.setPlaces(drivingList);
                    loadMoreLayout.setVisibility(View.GONE);
                }
                break;


            //确认报名
            case R.id.bt_confirm_apply:
                // onResponse or onFailure dismisses this dialog once the sign-up request finishes.
                loadingDialog.show();

                postRequestWithClass("confirmTag", ApiConfig.getApiUrl(), buildApplyParams(), ConfirmInfo.class);


                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so each page can use the fragment's displayOptions. Each page's image view
     * also gets its own click listener.
     */
    class ComboBannerItem implements Holder<String> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            bannerImage = new ImageView(context);
            // FIT_XY stretches each image to fill the banner's 15:7 box.
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerImage.setOnClickListener(new BannerItemClickListener(this));

            return bannerImage;
        }

        @Override
        public void UpdateUI(final Context context, final int position, String data) {
            // Loads the URL into the view made by createView, using the placeholders set in
            // displayOptions.
            ImageLoader.getInstance().displayImage(data, bannerImage, displayOptions);

        }
    }



    /**
     * Makes the banner's pages: one ComboBannerItem per image.
     */
    static class BannerHolderCreator implements CBViewHolderCreator<ComboBannerItem> {
        /**
         * Holds the fragment so createHolder can build the inner ComboBannerItem through
         * fragment.new.
         */
        private final ComboDetailFragment fragment;

        BannerHolderCreator(ComboDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public ComboBannerItem createHolder() {
            return fragment.new ComboBannerItem();
        }
    }

    /**
     * A tap on a banner image: logs which page is shown.
     */
    class BannerItemClickListener implements View.OnClickListener {
        /**
         * The item argument is not kept. Every click just goes to the fragment's onBannerClicked.
         */
        BannerItemClickListener(ComboBannerItem item) {
        }

        @Override
        public void onClick(View v) {
            // Logs the banner's current page index, not the index of the view that was tapped.
            onBannerClicked(v);
        }
    }

    /**
     * OK of the message dialog: the dialog closes and the page stays.
     */
    static class ConfirmClickListener extends CancelListener {

        /**
         * Adds nothing to CancelListener beyond handing it this fragment, as DialogCancelListener
         * below also does.
         */
        ConfirmClickListener(ComboDetailFragment fragment) {
            super(fragment);
        }
    }

    /**
     * Cancel of the message dialog: the dialog closes and the page stays.
     */
    static class DialogCancelListener extends CancelListener {

        DialogCancelListener(ComboDetailFragment fragment) {
            super(fragment);
        }
    }
}
