/*
 * A sign-up page fragment that loads two server resources for the chosen city: the practice places
 * (driving/index) and the page content (sign/index), which holds banners, combo packages, a node
 * grid and a try-study flag. It fills list and grid adapters from them. refreshData is the single
 * load path. It is called on activity creation, on pull-to-refresh, from the reload button, after
 * a successful city pick and from refresh(). Each request's callback is a static nested class that
 * holds the fragment and checks isAdded before touching views. The online-service tap follows a
 * chain: token request, then handleRongyunResult, then RongIM.connect, then RongIMConnectCallback,
 * which opens the chat or asks for the token again. Both parameter builders read the same city
 * preferences, and the click listeners read shownPlaces and bannerList at click time.
 */
package com.meldetec.app.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import analytics.AnalyticsTracker;

import com.core.bean.BaseBean;
import com.core.nice_view.ViewBannerAutoScroll;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.ui.fragment.mine.ComboDetailClickListener;
import com.meldetec.app.bean.RongyunInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.core.ServiceConfig;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.UrlJumperImpl;
import com.meldetec.app.ui.adapter.NodeDataAdapter;
import com.meldetec.app.ui.adapter.PlaceInfoAdapter;
import com.meldetec.app.ui.adapter.SignUpMealAdapter;
import com.meldetec.app.ui.city.ActivityChooseCity_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.menu.ActivityFreeStudy_;
import com.meldetec.app.ui.place.ActivityTrainCarPlace_;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.ui.widget.FixListView;

import app.common.Logger;
import app.dialog.AlertDialog2;
import app.prefs.StudentPrefs;
import app.util.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import com.meldetec.app.config.ApiConfig;
import network.RequestCallback;
import okhttp3.Call;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import android.widget.AdapterView;
import com.meldetec.app.ui.place.ActivityPlaceDetail_;
import io.rong.imlib.RongIMClient;
import android.net.Uri;

public class SignUpFragment extends BaseFragment {


    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private final String TAG = "SignUpFragment";

    private LinearLayout tryStudyLayout;
    private ViewBannerAutoScroll bannerView;
    private ImageView tryStudyImage;
    private LinearLayout applyOneLayout;
    LinearLayout applyTwoLayout;


    List<BannerBean> bannerList = new ArrayList<>();
    LinearLayout loadMoreCouponLayout;
    FixListView mealListView;
    SignUpMealAdapter mealAdapter;
    private FixListView placeListView;
    PlaceInfoAdapter placeAdapter;
    List<HomeSignupDeatilBean.ComboDataBean> comboData;
    private LinearLayout callPhoneLayout;
    PtrClassicFrameLayout refreshLayout;
    LinearLayout restartLoadingLayout;
    private LinearLayout locationLayout;
    private TextView cityText;
    private int requestCount = 0;
    String contactPhone;
    private FixGridView nodeGridView;
    private NodeDataAdapter nodeAdapter;
    private List<HomeSignupDeatilBean.NodeDataBean> nodeData;
    TextView loadMoreView;
    /**
     * Only ever set to 1 in this class, so showPlaces copies exactly showNumber places when the
     * list is longer.
     */
    private int pageMultiplier = 1;
    private List<PlaceInfo.DrivingDataBean> drivingData;
    /**
     * Parsed from the server's show_number on each place response; it is the count of places shown
     * before the "more" link.
     */
    private int showNumber;
    /**
     * The places currently handed to placeAdapter, in the same order. PlaceItemClickListener
     * indexes into this list, so it must stay in step with the adapter.
     */
    private List<PlaceInfo.DrivingDataBean> shownPlaces = new ArrayList<>();
    private LinearLayout rongyunLayout;
    /**
     * This and the next three fields hold the chat credentials from the last successful token
     * response; only ryToken is used afterwards, to connect.
     */
    private String ryToken;
    private String userId;
    private String portraitUri;
    private String rongyunUserName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once per fragment creation, defaulting to empty. The dial dialog and the tel: URI
        // use this value, so later preference changes are not seen until the fragment is created
        // again.
        contactPhone = StudentPrefs.getString("contact_phone", "");

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_apply_three;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        refreshData();
    }

    ScrollView scrollView;

    /**
     * Allows at most four token requests in a row: calls one to four increment requestCount to
     * 1..4 and send a request, and the fifth call only resets the count to 0 and sends nothing.
     * A tap on the online-service entry resets the count first, so each tap sends a request.
     */
    private void requestRongyunToken(int incorrect) {

        if (requestCount > 3) {
            requestCount = 0;

        } else {
            requestCount++;
            // Only action and method are set here; addCommonParams then adds the shared parameters
            // into the same map before it is sent.
            Map final_data = buildRongyunParams(incorrect);

            //生成sign
            AppUrlConfig.getInstance().addCommonParams(final_data);
            ((AbstractActivity) getActivity()).showLoading(true);
            // requireNonNull throws if the fragment has no activity. ApiRequest dismisses the
            // loading shown just above in both its success and error callbacks.
            ApiRequest authRequest1 = new ApiRequest(this, Objects.requireNonNull((AbstractActivity) getActivity()));
            authRequest1.request(final_data, RongyunInfo.class);

        }
    }

    /**
     * 构建融云token接口的请求参数
     */
    private Map buildRongyunParams(int incorrect) {

        Map mParams = new HashMap();
        mParams.put("action", "constant");
        mParams.put("method", "getry_token");
        // Only RongIMConnectCallback.onTokenIncorrect passes 1, so the server is told the previous
        // token was refused; a normal tap sends no flag.
        if (incorrect == 1) {
            mParams.put("ry_token_incorrect", "1");
        }
        return mParams;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        locationLayout = (LinearLayout) view.findViewById(R.id.ll_location);
        // 125 of 255 makes the location pill's background roughly half transparent.
        locationLayout.getBackground().setAlpha(125);

        locationLayout.setOnClickListener(this);
        cityText = (TextView) view.findViewById(R.id.tv_city1);

        bannerView = (ViewBannerAutoScroll) view.findViewById(R.id.viewBanner);
        tryStudyImage = (ImageView) view.findViewById(R.id.iv_try_study1);
        tryStudyLayout = (LinearLayout) view.findViewById(R.id.ll_try_study1);

        tryStudyImage.setOnClickListener(this);
        mealListView = (FixListView) view.findViewById(R.id.lv_study_meal);

        placeListView = (FixListView) view.findViewById(R.id.lv_study_place);

        loadMoreView = (TextView) view.findViewById(R.id.tv_load_more);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        callPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_call_phone);
        callPhoneLayout.setOnClickListener(this);

        rongyunLayout = (LinearLayout) view.findViewById(R.id.ll_rongyun);
        rongyunLayout.setOnClickListener(this);

        applyOneLayout = (LinearLayout) view.findViewById(R.id.ll_apply_one);
        applyTwoLayout = (LinearLayout) view.findViewById(R.id.ll_apply_two);
        restartLoadingLayout = (LinearLayout) view.findViewById(R.id.ll_restart_loading);
        restartLoadingLayout.setVisibility(View.GONE);
        nodeGridView = (FixGridView) view.findViewById(R.id.gv_node_info);

        // Created only once per fragment instance; later calls keep the existing adapter and its
        // nodes.
        if (nodeAdapter == null) {
            nodeAdapter = new NodeDataAdapter(getContext());
            nodeGridView.setAdapter(nodeAdapter);
            nodeAdapter.notifyDataSetChanged();
        }

        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refreshLayout);

        // Pull settings: resistance 1.7, and the header must be pulled to 1.2 times its height.
        // Refresh starts on release, not while pulling. The header is kept visible during refresh
        // and horizontal drags are ignored so they don't trigger a pull.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new RefreshHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.disableWhenHorizontalMove(true);

        loadMoreCouponLayout = (LinearLayout) view.findViewById(R.id.ll_loadmore_coupon);

        loadMoreCouponLayout.setOnClickListener(this);
        loadMoreView.setOnClickListener(this);
        restartLoadingLayout.setOnClickListener(this);

        // Each listener keeps the fragment itself and reads its fields when an item is clicked, so
        // they see whatever lists the latest response stored.
        mealListView.setOnItemClickListener(new MealItemClickListener(this));

        placeListView.setOnItemClickListener(new PlaceItemClickListener(this));

        bannerView.register(new BannerClickListener(this));

    }

    /**
     * Needs initViews to have run, since it touches restartLoadingLayout and the list views. Both
     * requests are sent independently, and their responses may arrive in either order. Any
     * exception thrown while building or sending them, such as a missing activity, is caught and
     * only logged.
     */
    public void refreshData() {
        restartLoadingLayout.setVisibility(View.GONE);
        try {

            if (mealAdapter == null) {
                mealAdapter = new SignUpMealAdapter(getActivity());
                mealListView.setAdapter(mealAdapter);

            }

            if (placeAdapter == null) {
                placeAdapter = new PlaceInfoAdapter(getContext());
                placeListView.setAdapter(placeAdapter);

            }

            //加载场地
            loadPlaces();

            //加载其他
            loadApplyInfo();

            // With no city name stored, the requests above have just gone out with the default
            // city code. The chooser then opens, and an OK result under code 1034 makes
            // onActivityResult load everything again for the picked city.
            if (TextUtils.isEmpty(StudentPrefs.getString("key_app_choose_city", ""))) {

                ActivityChooseCity_.createIntentBuilder(this).startForResult(1034);
            }

        } catch (Exception e) {

            LogUtil.logError("后台前台异常：" + e.toString());

        }

    }


    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onFragmentPause() {

    }


    /**
     * 获取场地信息
     */
    private void loadPlaces() {

        Map final_data = buildPlaceParams();
        //生成sign
        AppUrlConfig.getInstance().addCommonParams(final_data);
        PlaceRequest placeRequest = new PlaceRequest(this, Objects.requireNonNull((AbstractActivity) getActivity()));
        placeRequest.request(final_data, PlaceInfo.class);

    }

    /**
     * 获取基本信息
     */
    private void loadApplyInfo() {

        Map final_data = buildApplyParams();

        //生成sign
        AppUrlConfig.getInstance().addCommonParams(final_data);

        ApplyInfoRequest applyInfoRequest1 = new ApplyInfoRequest(this, Objects.requireNonNull((AbstractActivity) getActivity()));
        applyInfoRequest1.request(final_data, HomeSignupDeatilBean.class);

    }

    /**
     * 构建“基本信息”参数
     */
    private Map buildApplyParams() {
        // C001 is the fallback when no city has been chosen. The city label is set here, when the
        // request is built, not when the response arrives.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");
        String cityName = StudentPrefs.getString("key_app_choose_city", "赣州");
        cityText.setText(cityName);

        Map mParams = new HashMap();
        mParams.put("city_code", cityCode);
        mParams.put("action", "sign");
        mParams.put("method", "index");

        return mParams;
    }

    /**
     * 构建“场地”接口参数
     */
    private Map buildPlaceParams() {

        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");
        Map mParams = new HashMap();
        mParams.put("city_code", cityCode);
        mParams.put("action", "driving");
        mParams.put("method", "index");

        return mParams;

    }

    /**
     * 融云
     **/
    private void handleRongyunResult(Object data) {
        if (data instanceof RongyunInfo) {
            RongyunInfo rongyunInfo = (RongyunInfo) data;

            // Only the exact string "true" continues; a RongyunInfo with any other success value
            // is dropped without a message. A response that is some other BaseBean shows its msg
            // as a toast.
            if (rongyunInfo.getSuccess().equals("true")) {
                userId = rongyunInfo.getData().getUserId();

                ryToken = rongyunInfo.getData().getRy_token();
                rongyunUserName = rongyunInfo.getData().getName();
                portraitUri = rongyunInfo.getData().getPortraitUri();
                Logger.logDebug(userId + "====ry_token==" + ryToken+ "==rongyun_user==" +rongyunUserName +"==portraitUri==" +portraitUri);
                // RongIMConnectCallback decides what happens next: it opens the service chat on
                // success, or asks for a new token marked incorrect.
                RongIM.connect(ryToken, new RongIMConnectCallback(this));
            }
        } else if (data instanceof BaseBean) {
            Alert.toast(((BaseBean) data).getMsg());
        }
    }

    private void showPlaces(Object object) {

        // Cleared and reset on every response so repeated refreshes don't add the same places
        // twice.
        shownPlaces.clear();
        pageMultiplier=1;

        PlaceInfo placeInfo = (PlaceInfo) object;
        applyTwoLayout.setVisibility(View.VISIBLE);
        PlaceInfo data = placeInfo;
        String show_numble = data.getShow_number();
        drivingData = data.getDriving_data();

        // show_number must be a decimal integer string; Integer.parseInt throws on null or
        // non-numeric text.
        showNumber = Integer.parseInt(show_numble);

        if (drivingData != null && drivingData.size() > 0) {


            // Example with showNumber 5: three places shows all three; eight places takes the
            // second branch and shows indexes 0 to 4. Because pageMultiplier is 1 there, i stays
            // below showNumber, which is below size, so get(i) is in range. Both branches show the
            // "more places" link, which opens the full place list.
            if (drivingData.size() <= showNumber) {

                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.setText("更多场地...");
                loadMoreView.setEnabled(true);
                shownPlaces.addAll(drivingData);

            } else {

                int size=drivingData.size();
                for (int i = 0; i < showNumber * pageMultiplier; i++) {

                    shownPlaces.add(drivingData.get(i));

                }

                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.setText("更多场地...");
                loadMoreView.setEnabled(true);

            }

            placeAdapter.setItems(shownPlaces);
            placeAdapter.notifyDataSetChanged();

        } else {
            // A null or empty place list hides the whole section and the link.
            applyTwoLayout.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.GONE);
            loadMoreView.setText("暂无练车场地");
            loadMoreView.setEnabled(false);
            placeAdapter.setItems(null);
            placeAdapter.notifyDataSetChanged();
        }

    }

    private void showApplyInfo(Object object) {

        HomeSignupDeatilBean studentApplyInfo = (HomeSignupDeatilBean) object;
        if (studentApplyInfo != null) {

            HomeSignupDeatilBean applyDataBean = studentApplyInfo;

            String show_try_study = applyDataBean.getIs_show_trylearn();

            //试学
            updateTryStudyVisibility(show_try_study);

            //轮播图
            if (applyDataBean.getSlider_data() != null) {

                // This clears the previous response's list and then swaps in the new one.
                // BannerClickListener reads bannerList when clicked, so it indexes the list that
                // was just displayed.
                bannerList.clear();
                bannerList = applyDataBean.getSlider_data();
                if (bannerList != null && bannerList.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    setBannerData(bannerList);

                } else {
                    bannerView.setVisibility(View.GONE);
                }

            }

            //套餐
            if (applyDataBean.getCombo_data() != null && applyDataBean.getNode_data() != null) {

                comboData = applyDataBean.getCombo_data();
                nodeData = applyDataBean.getNode_data();

                // An empty node list leaves the grid showing the nodes from an earlier response.
                if (nodeData != null && nodeData.size() > 0) {
                    nodeAdapter.setNodes(nodeData);

                }

                List<HomeSignupDeatilBean.ComboDataBean> muliList = new ArrayList<>();


                // More than two combos show the first two plus the "load more" row. Exactly one or
                // two show all of them with the row hidden. None hides the section and sets an
                // empty list. Every branch with at least one combo sets applyOneLayout visible.
                if (comboData != null && comboData.size() > 2) {
                    applyOneLayout.setVisibility(View.VISIBLE);
                    muliList.add(comboData.get(0));
                    muliList.add(comboData.get(1));
                    loadMoreCouponLayout.setVisibility(View.VISIBLE);

                } else if (comboData != null && comboData.size() == 2) {
                    applyOneLayout.setVisibility(View.VISIBLE);

                    muliList.add(comboData.get(0));
                    muliList.add(comboData.get(1));
                    loadMoreCouponLayout.setVisibility(View.GONE);

                } else if (comboData != null && comboData.size() == 1) {
                    applyOneLayout.setVisibility(View.VISIBLE);

                    muliList.add(comboData.get(0));
                    loadMoreCouponLayout.setVisibility(View.GONE);

                } else if (comboData != null && comboData.size() == 0) {
                    applyOneLayout.setVisibility(View.GONE);
                }

                mealAdapter.setMeals(muliList);
                mealAdapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * 更新试学的显示隐藏
     */
    private void updateTryStudyVisibility(String show_try_study) {

        // show_try_study must be non-null, since trim() is called on it. "1" shows the entry,
        // while blank or "0" hides it. Any other value, including " 1" (not blank, but not equal
        // to "1" before trimming), leaves the visibility unchanged.
        if (TextUtils.isEmpty(show_try_study.trim())) {

            tryStudyImage.setVisibility(View.GONE);
            tryStudyLayout.setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(show_try_study.trim()) && show_try_study.equals("1")) {

                tryStudyImage.setVisibility(View.VISIBLE);
                tryStudyLayout.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(show_try_study.trim()) && show_try_study.equals("0")) {

                tryStudyImage.setVisibility(View.GONE);
                tryStudyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setBannerData(List<BannerBean> bannerList) {

        if (bannerList != null) {
            List<String> list = new ArrayList<>();

            // Null entries are skipped, so only non-null banners contribute an image URL.
            for (BannerBean sliderBean : bannerList) {
                if (sliderBean != null) {
                    list.add(sliderBean.getSrc());
                }
            }

            bannerView.setData(list);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_restart_loading:
                refreshData();

                break;

            case R.id.tv_load_more:

                // Opens the full place list; the page itself never shows more than showNumber
                // places.
                ActivityTrainCarPlace_.createIntentBuilder(this).start();
                break;

            case R.id.ll_location:

                // The request code 1034 must match the check in onActivityResult so the pick
                // triggers a reload.
                ActivityChooseCity_.createIntentBuilder(this).startForResult(1034);
                break;
            case R.id.iv_try_study1:

                AnalyticsTracker.getInstance().onEvent(getContext(), "app_register_try_clicked");
                ActivityFreeStudy_.builder(getActivity()).start();

                break;

            case R.id.ll_loadmore_coupon:

                // Replaces the first-two preview with every combo and hides the row; nothing
                // restores the preview until the next response.
                if (comboData != null && comboData.size() > 0) {
                    mealAdapter.setMeals(comboData);
                    mealAdapter.notifyDataSetChanged();
                    loadMoreCouponLayout.setVisibility(View.GONE);
                }

                break;


            case R.id.ll_call_phone:

                callCustomerService();
                break;


            case R.id.ll_rongyun:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_register_onlineCustomerService_clicked");
                // Resetting first means each tap gets the full allowance of token requests,
                // whatever earlier retries left in requestCount.
                requestCount = 0;
                requestRongyunToken(0);
                onRongyunClick();
                break;
        }
    }

    private void callCustomerService() {

        // Confirming dials through CallConfirmListener; the message shows contactPhone as it was
        // read at creation.
        new AlertDialog2(getActivity()).create().setTitle("友情提示")
                .setMessage("确认拨打客服电话 :" + contactPhone)
                .setPositiveButton("确认", new CallConfirmListener(this))
                .setNegativeButton("取消", new CallCancelListener(this))
                .show();

    }

    private void trackDialEvent(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        // The dialled number is sent under the "action" key of the event parameters.
        params.put("action", phoneNumber);
        AnalyticsTracker.getInstance().onEvent(getContext(), "app_register_dialCustomerService_clicked", params);

    }
    //banner点击

    private void onBannerClick(BannerBean bannerBean) {

        if (bannerBean != null) {

            String bannerHref = bannerBean.getHref();
            String bannerTitle = bannerBean.getTitle();
            String bannerJump = bannerBean.getJump();

            // A non-empty href wins and opens in the in-app web view with the title. Otherwise a
            // non-empty jump value goes to UrlJumperImpl. A banner with neither does nothing.
            if (!TextUtils.isEmpty(bannerHref)) {

                ActivityWebView_.builder(getActivity()).withDesc(bannerTitle).withUrl(bannerHref).start();
            } else if (!TextUtils.isEmpty(bannerJump)) {

                new UrlJumperImpl().jump(bannerJump, (AbstractActivity) getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city chooser reloads; a cancelled pick leaves the page and
        // the previous city in place.
        if (requestCode == 1034 && resultCode == Activity.RESULT_OK) {
            Logger.logDebug("requestCode=" + requestCode);
            refreshData();
        }
    }

    private void onRongyunClick() {
    }

    /**
     * 加入融云客服，并开启会话。
     */
    final void startCustomerServiceChat2() {

        CSCustomServiceInfo.Builder builder = new CSCustomServiceInfo.Builder();
        CSCustomServiceInfo csInfo = builder.nickName("融云").build();
        // Opens the customer-service chat with the service id from ServiceConfig. It runs only
        // after RongIM reports a successful connection.
        RongIM.getInstance().startCustomerServiceChat(getContext(), ServiceConfig.getCustomerServiceId(), "在线客服", csInfo);

    }

    /**
     * Public entry for a reload from outside the fragment; it does the same as refreshData.
     */
    public void refresh() {

        refreshData();
    }

    /**
     * Asks for the user's RongCloud chat token (constant/getry_token) for the older sign-up tab's online service.
     * The tab's other requests extend it with their own tag.
     */
    static class ApiRequest implements RequestCallback {

        final SignUpFragment fragment;
        final AbstractActivity activity;
        /**
         * Passed to the request manager with each request and also handed back in the callbacks;
         * subclasses supply their own value.
         */
        final String tag;

        ApiRequest(SignUpFragment fragment, AbstractActivity activity) {
            this(fragment, activity, "getry_token");
        }

        ApiRequest(SignUpFragment fragment, AbstractActivity activity, String tag) {
            this.fragment = fragment;
            this.activity = activity;
            this.tag = tag;
        }

        void request(Map params, Class cls) {
            // Always a POST to the single API URL; the action and method keys in params select the
            // server operation.
            fragment.getRequestManager().request(tag, "post", ApiConfig.getApiUrl(), params, null, this, cls, 0, activity);
        }

        @Override
        public void onSuccess(String tag, Object response) {
            // Loading is dismissed before the isAdded check, so the spinner goes away even if the
            // fragment has since been detached.
            activity.dismissLoading();
            if (fragment.isAdded()) {
                fragment.handleRongyunResult(response);
            }
        }

        @Override
        public void onError(String tag, Call call, Exception e) {
            activity.dismissLoading();
            Logger.logDebug("getry_token failed: " + e);
        }
    }

    /**
     * Loads the places near the chosen city (driving/index) for the older sign-up tab; a failure shows
     * the tab's reload button.
     */
    static class PlaceRequest extends ApiRequest {

        /**
         * Used only in the failure log message.
         */
        private final String path;

        PlaceRequest(SignUpFragment fragment, AbstractActivity activity) {
            this(fragment, activity, "driving_index", "driving/index");
        }

        PlaceRequest(SignUpFragment fragment, AbstractActivity activity, String tag, String path) {
            super(fragment, activity, tag);
            this.path = path;
        }

        @Override
        public void onSuccess(String tag, Object response) {
            // Overrides onSuccess without calling super, so it neither dismisses loading (place
            // loads never show it) nor passes the response to the chat handler. A response of
            // another type is ignored.
            if (fragment.isAdded() && response instanceof com.meldetec.app.bean.PlaceInfo) {
                fragment.showPlaces(response);
            }
        }

        @Override
        public void onError(String tag, Call call, Exception e) {
            if (fragment.isAdded()) {
                // Shows the reload button; tapping it calls refreshData, which hides it again
                // before resending. ApplyInfoRequest inherits this, so a failure of either load
                // shows the button.
                fragment.restartLoadingLayout.setVisibility(android.view.View.VISIBLE);
            }
            Logger.logDebug(path + " failed: " + e);
        }
    }

    /**
     * Loads the sign-up page (sign/index: banner, packages, services, try-study) for the older sign-up tab.
     */
    static class ApplyInfoRequest extends PlaceRequest {

        ApplyInfoRequest(SignUpFragment fragment, AbstractActivity activity) {
            // Inherits PlaceRequest.onError, so a failure here also shows the reload button and
            // logs under "sign/index".
            super(fragment, activity, "sign_index", "sign/index");
        }

        @Override
        public void onSuccess(String tag, Object response) {
            if (fragment.isAdded() && response instanceof com.meldetec.app.bean.HomeSignupDeatilBean) {
                fragment.showApplyInfo(response);
            }
        }
    }

    /**
     * Pulling the older sign-up tab down (from the top of its page) loads it again.
     */
    static class RefreshHandler extends PtrDefaultHandler {

        private final SignUpFragment fragment;

        RefreshHandler(SignUpFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // refreshComplete is called right after the requests are sent, so the header closes
            // without waiting for their responses.
            fragment.refreshData();
            frame.refreshComplete();
        }
    }

    /**
     * The same as ComboDetailClickListener, under the name this page's first lines use.
     */
    static class MealItemClickListener extends ComboDetailClickListener {
        MealItemClickListener(SignUpFragment fragment) {
            super(fragment);
        }
    }

    /**
     * A place of the older sign-up tab opens its detail.
     */
    static class PlaceItemClickListener implements AdapterView.OnItemClickListener {

        private final SignUpFragment fragment;

        PlaceItemClickListener(SignUpFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions past shownPlaces are ignored; within range, the place's school code and
            // name are passed to the detail screen.
            if (position < fragment.shownPlaces.size()) {
                PlaceInfo.DrivingDataBean place = fragment.shownPlaces.get(position);
                ActivityPlaceDetail_.intent(fragment.getActivity()).withSchoolCode(place.getSchool_code())
                        .withSchoolName(place.getName()).start();
            }
        }
    }

    /**
     * A banner picture of the older sign-up tab opens its page or link.
     */
    static class BannerClickListener implements ViewBannerAutoScroll.OnClickOneImageListener {

        private final SignUpFragment fragment;

        BannerClickListener(SignUpFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClickOne(int position) {
            // Guards against positions beyond the current banner list, which is replaced on each
            // page response.
            if (fragment.bannerList != null && position < fragment.bannerList.size()) {
                fragment.onBannerClick(fragment.bannerList.get(position));
            }
        }
    }

    /**
     * The chat connection of the older sign-up tab's online service: once connected the service chat
     * opens; a refused token is asked for again, marked incorrect.
     */
    static class RongIMConnectCallback extends RongIMClient.ConnectCallback {

        private final SignUpFragment fragment;

        RongIMConnectCallback(SignUpFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTokenIncorrect() {
            // Retries are bounded by requestCount. For example, a tap sets the count to 1, and
            // three refused tokens raise it to 2, 3 and 4. A fourth refusal then only resets the
            // count to 0 without sending, so one tap sends at most four token requests.
            fragment.requestRongyunToken(1);
        }

        @Override
        public void onSuccess(String userId) {
            Logger.logDebug("融云连接成功：" + userId);
            fragment.startCustomerServiceChat2();
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Logger.logDebug("融云连接失败：" + errorCode);
        }
    }

    /**
     * Confirming the service-phone dialog of the older sign-up tab dials the number.
     */
    static class CallConfirmListener implements View.OnClickListener {

        private final SignUpFragment fragment;

        CallConfirmListener(SignUpFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The event is recorded before the dialer opens. ACTION_DIAL only fills the number
            // into the dialer and does not place the call; an empty contactPhone gives a bare
            // "tel:" URI.
            fragment.trackDialEvent(fragment.contactPhone);
            fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.contactPhone)));
        }
    }

    /**
     * Cancelling the service-phone dialog of the older sign-up tab: the dialog closes, nothing else.
     */
    static class CallCancelListener implements View.OnClickListener {

        private final SignUpFragment fragment;

        CallCancelListener(SignUpFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
        }
    }}
