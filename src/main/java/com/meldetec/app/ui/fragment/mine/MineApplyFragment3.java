/*
 * Builds the sign-up home page for the city chosen in StudentPrefs: a slide banner, a try-learn
 * entry, a grid of node items, a list of course packages, a list of driving places, and phone and
 * online-chat contact rows. loadData sends two POST requests to ApiConfig.getApiUrl() that differ
 * by action, and onResponse routes each reply by its tag to handleStudentApplyResponse or
 * handlePlaceResponse. onFailure shows a reload prompt. The pull-to-refresh handler, the reload
 * prompt, onActivityResult and refresh all re-enter loadData. The chat row fetches a token with a
 * third tagged request, connects RongIM with it, and opens the customer-service chat once
 * connected. initViews must run before loadData and the reply handlers, because they use the views
 * and loading dialog it sets up.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.bean.RongyunInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.ChooseCityActivity;
import com.meldetec.app.core.AppConfig;
import com.meldetec.app.core.ServiceConfig;
import com.meldetec.app.ui.adapter.NodeDataAdapter;
import com.meldetec.app.ui.adapter.PlaceInfoAdapter;
import com.meldetec.app.ui.adapter.SignUpMealAdapter;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.ui.widget.FixListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import app.common.FastClickChecker;
import app.common.Logger;
import app.dialog.AlertDialog2;
import app.prefs.StudentPrefs;
import dialog.LoadingDialog;
import navigation.Navigator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.rong.imlib.RongIMClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MineApplyFragment3 extends LoadNetFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Returned by getFragmentName as this page's name.
     */
    private static final String TAG = "MineApplyFragment3";

    private PtrClassicFrameLayout refreshLayout;
    ScrollView scrollView;
    LinearLayout contentLayout;
    LinearLayout restartLoadingLayout;
    private LinearLayout restartLoadingShowLayout;
    private ProgressBar progressView, loadProgressView;
    private FixListView mealListView, placeListView;

    private SignUpMealAdapter mealAdapter;
    private PlaceInfoAdapter placeAdapter;
    private LinearLayout callPhoneLayout, rongyunLayout;
    private LinearLayout applyOneLayout, applyTwoLayout;
    private LinearLayout tryStudyLayout;
    private ImageView tryStudyIcon;
    private FixGridView nodeInfoGrid;
    private NodeDataAdapter nodeAdapter;

    private ConvenientBanner banner;//广告栏

    private TextView cityText;
    private ImageView tryStudyImage;
    /**
     * Set each time initViews runs and never cleared, so getCurrentInstance returns the last
     * fragment whose views were built, or null before any was.
     */
    private static MineApplyFragment3 instance;
    /**
     * Read once in onCreate from the contact_phone preference, default empty; it is shown in the
     * call dialog and used for the tel: URI in ConfirmCallListener.
     */
    String contactPhone;
    private String rongyunToken, rongyunUserId, rongyunName, rongyunPortraitUri;
    /**
     * Copied from AppConfig.udid in onCreate and sent as the udid parameter of the chat-token
     * request.
     */
    String udid;
    /**
     * Built in initViews. It is shown when the token request starts and dismissed by onResponse or
     * onFailure, but only for that request's tag.
     */
    LoadingDialog loadingDialog;

    /**
     * Slides from the last successful sign-up reply, read by onResume and onBannerClick; it stays
     * null until the first such reply.
     */
    private List<BannerBean> sliderData;
    /**
     * Full package list from the last reply; the list view may show only its first two items until
     * the more row is clicked.
     */
    List<HomeSignupDeatilBean.ComboDataBean> comboData;
    private List<HomeSignupDeatilBean.NodeDataBean> nodeData;
    private TextView loadMoreText;
    private LinearLayout loadMoreCouponLayout;

    /**
     * Shared by every banner slide: images are cached in memory and on disk, scaled exactly to the
     * view, and default_icon is shown while loading, on failure and for an empty src.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.mipmap.default_icon)//加载中图片
            .showImageOnFail(R.mipmap.default_icon)//加载失败图片
            .showImageForEmptyUri(R.mipmap.default_icon)//地址为空时图片
            .build();
    private LinearLayout locationLayout;
    /**
     * Page counter for the place list, set back to 1 by each place reply.
     */
    private int pageIndex = 1;

    /**
     * All places from the last place reply; displayedPlaces holds the slice handed to placeAdapter
     * and is emptied on each reply.
     */
    private List<PlaceInfo.DrivingDataBean> drivingPlaces;
    private List<PlaceInfo.DrivingDataBean> displayedPlaces = new ArrayList<>();
    /**
     * Page size parsed from show_number in the place reply.
     */
    private int showNumber;

    public MineApplyFragment3() {
    }

    public static MineApplyFragment3 newInstance() {
        MineApplyFragment3 fragment = new MineApplyFragment3();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read only here, so a phone number saved later appears only in a newly created fragment.
        contactPhone = StudentPrefs.getString("contact_phone", "");
        udid = AppConfig.udid;
    }

    public static MineApplyFragment3 getCurrentInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_apply_three;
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
    public void onResume() {
        super.onResume();
        Logger.logDebug("onResume");
        // Autoplay resumes only when more than one slide was loaded, matching setupBanner; a
        // single slide, or no reply yet, leaves the banner still.
        if (banner != null && sliderData != null && sliderData.size() > 1) {
            banner.startTurning(3000L);
        }
    }


    /**
     * get融云Token
     */
    private void requestRongyunToken() {
        // The dialog is shown before posting; it closes when a reply or failure with
        // API_GET_RONGYUNTOKEN_TAG comes back.
        loadingDialog.show();
        postRequestWithClass(API_GET_RONGYUNTOKEN_TAG, ApiConfig.getApiUrl(), buildRongyunParams(udid), RongyunInfo.class);

    }

    /**
     * Builds the action, method and udid form parameters the token request posts; the caller
     * passes the udid captured in onCreate.
     */
    private Map buildRongyunParams(String usd) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "constant");
        params.put("method", "getry_token");
        params.put("udid", usd);

        return params;
    }

    @Override
    public void initViews(View fragmentView, Bundle bundle) {
        // Publishes this fragment for getCurrentInstance before any view lookup.
        instance = this;
        loadingDialog = new LoadingDialog(getActivity()).builder();

        locationLayout = findView(R.id.ll_location);
        // Alpha 125 out of 255 leaves the city chip's background about half transparent.
        locationLayout.getBackground().setAlpha(125);
        locationLayout.setOnClickListener(this);

        cityText = findView(R.id.tv_city1);
        banner = findView(R.id.convenientBanner);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // A zero width skips the resize and keeps the banner size from the layout file.
        if (width != 0) {
            // Height is 7/15 of the screen width in integer arithmetic; a 1080 px wide display
            // gives 1080 * 7 / 15 = 504 px.
            int heightValue = width * 7 / 15;
            LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(width, heightValue);
            banner.setLayoutParams(bannerParams);
        }


        progressView = findView(R.id.progressView);
        loadProgressView = findView(R.id.progressViewLoad);
        // Both spinners start hidden; loadData shows them, and each reply handler or onFailure
        // hides them.
        progressView.setVisibility(View.GONE);
        loadProgressView.setVisibility(View.GONE);


        contentLayout = findView(R.id.ll_all);
        // INVISIBLE keeps the content's space but hides it until the first successful sign-up
        // reply, so a failed first load shows only the reload prompt.
        contentLayout.setVisibility(View.INVISIBLE);
        tryStudyIcon = findView(R.id.iv_try_study);
        tryStudyImage = findView(R.id.iv_try_study1);
        tryStudyLayout = findView(R.id.ll_try_study1);
        tryStudyImage.setOnClickListener(this);

        mealListView = findView(R.id.lv_study_meal);
        placeListView = findView(R.id.lv_study_place);

        loadMoreText = findView(R.id.tv_load_more);
        scrollView = findView(R.id.scrollView);
        callPhoneLayout = findView(R.id.ll_call_phone);
        callPhoneLayout.setOnClickListener(this);

        rongyunLayout = findView(R.id.ll_rongyun);
        rongyunLayout.setOnClickListener(this);

        applyOneLayout = findView(R.id.ll_apply_one);
        applyTwoLayout = findView(R.id.ll_apply_two);
        restartLoadingLayout = findView(R.id.ll_restart_loading);
        restartLoadingShowLayout = findView(R.id.ll_restart_loading_show);
        // The tappable reload prompt starts hidden; onFailure shows it and loadData hides it
        // again.
        restartLoadingShowLayout.setVisibility(View.GONE);

        nodeInfoGrid = findView(R.id.gv_node_info);
        // The null check keeps an adapter that already exists when initViews runs again for a
        // rebuilt view.
        if (nodeAdapter == null) {
            nodeAdapter = new NodeDataAdapter(getContext());
            nodeInfoGrid.setAdapter(nodeAdapter);
            nodeAdapter.notifyDataSetChanged();
        }

        refreshLayout = findView(R.id.refreshLayout);
        // Ties the header's last-update time to this fragment.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        // Resistance 1.7 makes the header move slower than the finger, and the pull must reach 1.2
        // times the header height to count.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // The header returns to its refresh position in 200 ms after release, and takes 1000 ms to
        // close after refreshComplete.
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is passed; the header stays visible while loading.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Horizontal swipes, such as those on the banner, don't start a pull.
        refreshLayout.disableWhenHorizontalMove(true);

        loadMoreCouponLayout = findView(R.id.ll_loadmore_coupon);
        loadMoreCouponLayout.setOnClickListener(this);

        loadMoreText.setOnClickListener(this);

        restartLoadingShowLayout.setOnClickListener(this);
        mealListView.setOnItemClickListener(new MealItemClickListener(this));
        placeListView.setOnItemClickListener(new PlaceListItemClickListener(this));

    }

    /**
     * Full reload entry point; it behaves the same as refresh.
     */
    public void onReload() {
        loadData();
    }


    /**
     * Tags travel with each request and come back to onResponse and onFailure, which compare them
     * to choose a handler, so the three values must differ.
     */
    private static final String API_STUDENT_APPLY_TAG = "studentApplyTag";
    private static final String API_PLACE_TAG = "placeTag";
    private static final String API_GET_RONGYUNTOKEN_TAG = "getRongyunTag";

    public void loadData() {

        try {
            restartLoadingShowLayout.setVisibility(View.GONE);
            // Scrolls back to the top so the reloaded page starts at its banner.
            scrollView.scrollTo(0, 0);
            // Adapters are created on the first load and reused afterwards; the reply handlers
            // call them, so loadData must have run before any reply arrives.
            if (mealAdapter == null) {
                mealAdapter = new SignUpMealAdapter(getActivity());
                mealListView.setAdapter(mealAdapter);
            }
            if (placeAdapter == null) {
                placeAdapter = new PlaceInfoAdapter(getContext());
                placeListView.setAdapter(placeAdapter);
            }

            progressView.setVisibility(View.VISIBLE);
            loadProgressView.setVisibility(View.VISIBLE);

            // Both requests go out together and may reply in either order. Each handler fills its
            // own section, but both hide the shared spinners.
            postRequestWithClass(API_STUDENT_APPLY_TAG, ApiConfig.getApiUrl(), buildStudentApplyParams(), HomeSignupDeatilBean.class);
            postRequestWithClass(API_PLACE_TAG, ApiConfig.getApiUrl(), buildPlaceParams(), PlaceInfo.class);

            // Opens the city picker once on first launch, unless key_app_welcome_match_city_right
            // is already true. The first-open flag is set to false before the picker opens, so
            // later reloads skip it.
            boolean isFirst = StudentPrefs.getBoolean("key_first_open_app", true);
            boolean isMatchTheRight = StudentPrefs.getBoolean("key_app_welcome_match_city_right", false);
            if (isFirst && !isMatchTheRight) {
                StudentPrefs.putBoolean("key_first_open_app", false);
                Intent chooseIntent = new Intent(getActivity(), ChooseCityActivity.class);
                // Request code 800 is one of the values onActivityResult reloads on; the picker is
                // started from the host activity.
                getActivity().startActivityForResult(chooseIntent, 800);
            }

        } catch (Exception e) {
            // Any exception here is only logged, and the steps after the one that threw don't run.
            Logger.logDebug("后台前台异常：" + e.toString());
        }

    }

    /**
     * Reads the chosen city code and name, with defaults C001 and 赣州, and puts the name in the
     * city chip as a side effect before building the index request.
     */
    private Map buildStudentApplyParams() {
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");
        String chooseCity = StudentPrefs.getString("key_app_choose_city", "赣州");
        cityText.setText(chooseCity);
        Logger.logDebug("----->" + chooseCity + ":" + cityCode);
        Map map = new HashMap<>();
        map.put("city_code", cityCode);
        map.put("action", "sign");
        map.put("method", "index");
        return map;
    }

    /**
     * Uses the same city code as the sign-up request, so both sections describe one city.
     */
    private Map buildPlaceParams() {
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");

        Map map = new HashMap<>();
        map.put("city_code", cityCode);
        map.put("action", "driving");
        map.put("method", "index");
        return map;
    }

    @Override
    protected void onResponse(String tag, Object response) {

        // Ends the pull-to-refresh for every reply, including the chat-token one, even when no
        // pull was in progress.
        refreshLayout.refreshComplete();
        if (API_GET_RONGYUNTOKEN_TAG.equals(tag)) {
            loadingDialog.dismiss();
        }

        // A null response is ignored, but the refresh layout's refreshComplete() is still called
        // above, so it runs for every reply.
        if (response != null) {
            Logger.logDebug("xxx==" + AppConfig.getAppInfo());
            if (tag.equals(API_STUDENT_APPLY_TAG)) {
                handleStudentApplyResponse(response);
            } else if (tag.equals(API_PLACE_TAG)) {
                handlePlaceResponse(response);
            } else if (tag.equals(API_GET_RONGYUNTOKEN_TAG)) {
                handleRongyunResponse(response);
            }
        }

    }

    private void handleRongyunResponse(Object t) {
        // A RongyunInfo reply connects only when success is exactly the string true; any other
        // value is ignored without a message, while a BaseBean reply is shown as a toast.
        if (t instanceof RongyunInfo) {
            RongyunInfo rongyunInfo = (RongyunInfo) t;
            if (rongyunInfo.getSuccess().equals("true")) {
                rongyunUserId = rongyunInfo.getData().getUserId();
                rongyunToken = rongyunInfo.getData().getRy_token();
                rongyunName = rongyunInfo.getData().getName();
                rongyunPortraitUri = rongyunInfo.getData().getPortraitUri();

                Logger.logDebug("tester==" + ServiceConfig.getCustomerServiceId());
                Logger.logDebug(rongyunUserId + "==rongyun_user==" + rongyunName + "==portraitUri==" + rongyunPortraitUri);
                // The connection is made asynchronously; RongIMConnectCallback opens the service
                // chat from onSuccess and only logs a wrong token or an error.
                RongIM.connect(rongyunToken, new RongIMConnectCallback(MineApplyFragment3.this));//融云连接
            }
        } else if (t instanceof BaseBean) {
            Alert.toast(((BaseBean) t).getMsg());
        }
    }

    private void onRongyunConnected() {

    }

    /**
     * 启动客服聊天
     */
    final void startCustomerServiceChat2() {
        // Opens the RongIM customer-service chat for ServiceConfig.getCustomerServiceId(), with
        // the given nickname and title; it is called only from RongIMConnectCallback.onSuccess,
        // after a connect.
        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("融云").build();
        RongIM.getInstance().startCustomerServiceChat(getContext(), ServiceConfig.getCustomerServiceId(), "在线客服", csInfo);
    }


    private void handlePlaceResponse(Object t) {
        // Each place reply rebuilds the visible slice from scratch: the shown list is emptied and
        // paging restarts at page 1.
        displayedPlaces.clear();
        pageIndex = 1;
        if (t instanceof PlaceInfo) {
            PlaceInfo placeInfo = (PlaceInfo) t;
            restartLoadingLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            loadProgressView.setVisibility(View.GONE);
            applyTwoLayout.setVisibility(View.VISIBLE);
            PlaceInfo data = placeInfo;

            String showNum = data.getShow_number();
            drivingPlaces = data.getDriving_data();
            // show_number must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException for anything else, including null.
            showNumber = Integer.parseInt(showNum);
            if (drivingPlaces != null && drivingPlaces.size() > 0) {
                // For example, show_number 3 with 5 places shows the first 3 * 1 = 3 places; with
                // 3 or fewer places, every place is shown.
                if (drivingPlaces.size() > showNumber) {
                    int countIndex = drivingPlaces.size();
                    for (int i = 0; i < showNumber * pageIndex; i++) {
                        displayedPlaces.add(drivingPlaces.get(i));
                    }
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("更多场地...");
                    loadMoreText.setEnabled(true);
                } else {
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("更多场地...");
                    loadMoreText.setEnabled(true);
                    displayedPlaces.addAll(drivingPlaces);
                }
                placeAdapter.setItems(displayedPlaces);
                placeAdapter.notifyDataSetChanged();
            } else {
                // With no places, the place section and its more text are hidden and the adapter
                // is given null.
                applyTwoLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.GONE);
                loadMoreText.setText("暂无练车场地");
                loadMoreText.setEnabled(false);
                placeAdapter.setItems(null);
                placeAdapter.notifyDataSetChanged();
            }

        } else if (t instanceof BaseBean) {
            // An error reply clears the place section the same way an empty list does, after
            // showing its message as a toast.
            Alert.toast(((BaseBean) t).getMsg());
            applyTwoLayout.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.GONE);
            loadMoreText.setText("暂无练车场地");
            loadMoreText.setEnabled(false);
            placeAdapter.setItems(null);
            placeAdapter.notifyDataSetChanged();
        }
    }


    private void loadMorePlaces() {
        pageIndex++;
        int placesIndex;
        if (drivingPlaces != null && drivingPlaces.size() > 0) {//有数据

            if (drivingPlaces.size() > showNumber) {
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreText.setText("更多场地...");
                loadMoreText.setEnabled(true);
                int size = drivingPlaces.size();
                if (pageIndex >= 1) {
                    placesIndex = pageIndex - 1;
                    for (int i = showNumber * placesIndex; i < showNumber * pageIndex; i++) {
                        if (i > size - 1) {
                            //没有更多
                            loadMoreText.setText("没有更多");
                            loadMoreText.setVisibility(View.GONE);
                            loadMoreText.setEnabled(false);
                        } else {
                            displayedPlaces.add(drivingPlaces.get(i));
                        }

                        if (size == displayedPlaces.size()) {
                            //没有更多
                            loadMoreText.setText("没有更多");
                            loadMoreText.setVisibility(View.GONE);
                            loadMoreText.setEnabled(false);
                        }
                    }
                }
            }
            placeAdapter.setItems(displayedPlaces);
            placeAdapter.notifyDataSetChanged();
        }


    }


    private void handleStudentApplyResponse(Object t) {
        if (t instanceof HomeSignupDeatilBean) {
            HomeSignupDeatilBean applyInfo = (HomeSignupDeatilBean) t;
            // A successful reply reveals the content and hides both spinners and the reload
            // layout.
            contentLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            loadProgressView.setVisibility(View.GONE);
            restartLoadingLayout.setVisibility(View.GONE);
            HomeSignupDeatilBean data = applyInfo;

            String isTryLearn = data.getIs_show_trylearn();
            Logger.logDebug("得到的is_show_trylearn====" + isTryLearn);
            // For is_show_trylearn, a blank value or 0 hides the try-learn image and layout, and 1
            // shows them. The 0 and 1 checks use the untrimmed value, so any other value leaves
            // them as they were.
            if (TextUtils.isEmpty(isTryLearn.trim())) {
                tryStudyImage.setVisibility(View.GONE);
                tryStudyLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(isTryLearn.trim()) && isTryLearn.equals("1")) {
                //显示
                tryStudyImage.setVisibility(View.VISIBLE);
                tryStudyLayout.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(isTryLearn.trim()) && isTryLearn.equals("0")) {
                tryStudyImage.setVisibility(View.GONE);
                tryStudyLayout.setVisibility(View.GONE);
            }


            sliderData = data.getSlider_data();
            comboData = data.getCombo_data();
            nodeData = data.getNode_data();

            // An empty or missing node list leaves the grid's previous nodes in place.
            if (nodeData != null && nodeData.size() > 0) {
                nodeAdapter.setNodes(nodeData);
            }

            // An empty slide list hides the banner; a null one leaves it unchanged.
            if (sliderData != null && sliderData.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                setupBanner(sliderData);
            } else if (sliderData != null && sliderData.size() == 0) {
                banner.setVisibility(View.GONE);
            }


            // With more than two packages, only the first two are listed and the "more" row is
            // shown. Clicking it swaps in the full list. With one or two packages,
            // applyOneLayout is shown as well.
            if (comboData != null && comboData.size() > 2) {
                applyOneLayout.setVisibility(View.VISIBLE);
                List<HomeSignupDeatilBean.ComboDataBean> newCombo = new ArrayList<>();
                newCombo.add(comboData.get(0));
                newCombo.add(comboData.get(1));
                mealAdapter.setMeals(newCombo);
                mealAdapter.notifyDataSetChanged();
                loadMoreCouponLayout.setVisibility(View.VISIBLE);

            } else if (comboData != null && comboData.size() == 2) {
                applyOneLayout.setVisibility(View.VISIBLE);
                List<HomeSignupDeatilBean.ComboDataBean> newCombo = new ArrayList<>();
                newCombo.add(comboData.get(0));
                newCombo.add(comboData.get(1));
                mealAdapter.setMeals(newCombo);
                mealAdapter.notifyDataSetChanged();
                loadMoreCouponLayout.setVisibility(View.GONE);

            } else if (comboData != null && comboData.size() == 1) {
                applyOneLayout.setVisibility(View.VISIBLE);
                List<HomeSignupDeatilBean.ComboDataBean> newCombo = new ArrayList<>();
                newCombo.add(comboData.get(0));
                mealAdapter.setMeals(newCombo);
                mealAdapter.notifyDataSetChanged();
                loadMoreCouponLayout.setVisibility(View.GONE);

            } else if (comboData != null && comboData.size() == 0) {
                // Zero packages hide the package section; a null list leaves the section as it
                // was.
                applyOneLayout.setVisibility(View.GONE);
                mealAdapter.setMeals(null);
                mealAdapter.notifyDataSetChanged();
            }

        } else if (t instanceof BaseBean) {
            // An error reply shows the reload layout and empties the package list; the banner,
            // nodes and try-learn entry keep what they had.
            restartLoadingLayout.setVisibility(View.VISIBLE);
            Alert.toast(((BaseBean) t).getMsg());
            setupBanner((List<BannerBean>) null);
            mealAdapter.setMeals(null);
            mealAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onFailure(String tag, Call call, Exception e) {

        // Same as in onResponse: the refresh ends, and the loading dialog closes only for the
        // token request.
        refreshLayout.refreshComplete();
        if (API_GET_RONGYUNTOKEN_TAG.equals(tag)) {
            loadingDialog.dismiss();
        }

        // The reload prompt is shown for every failure.

        restartLoadingLayout.setVisibility(View.VISIBLE);
        // contentLayout is left as it was, so content from an earlier load stays visible behind
        // the prompt.
        progressView.setVisibility(View.GONE);
        loadProgressView.setVisibility(View.GONE);
        restartLoadingShowLayout.setVisibility(View.VISIBLE);

    }


    @Override
    public void onPause() {
        // Autoplay stops whenever the page pauses and restarts in onResume; banner must already
        // exist, so initViews has to have run.
        super.onPause();
        //停止翻页
        banner.stopTurning();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every tap, then the tap is routed by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_restart_loading_show:
                // The reload prompt retries both page requests.
                loadData();
                break;

            case R.id.tv_load_more:
                // The places more text opens Navigator destination 98.
                Navigator.open(getActivity(), 98);
                break;

            case R.id.ll_location:
                // Same picker launch as the first-open check; request code 800 makes its result
                // reload the page.
                Intent chooseIntent = new Intent(getActivity(), ChooseCityActivity.class);
                getActivity().startActivityForResult(chooseIntent, 800);
                break;

            case R.id.iv_try_study1:
                // Records the analytics event before opening Navigator destination 36.
                MobclickAgent.onEvent(getContext(), "register_freeLearning_clicked");

                Navigator.open(getActivity(), 36);
                break;

            case R.id.ll_loadmore_coupon:
                // Replaces the two-item preview with the full package list and hides the row; a
                // null or empty list changes nothing.
                if (comboData != null && comboData.size() > 0) {
                    mealAdapter.setMeals(comboData);
                    mealAdapter.notifyDataSetChanged();
                    loadMoreCouponLayout.setVisibility(View.GONE);
                }

                break;

            case R.id.ll_call_phone:
                // Only taps that FastClickChecker doesn't flag as fast open the dialog.
                if (!FastClickChecker.isFastClick()) {
                    showCallServiceDialog();
                }

                break;
            case R.id.ll_rongyun:
                if (!FastClickChecker.isFastClick()) {
                    // Starts the token fetch; the chat itself opens later, from the connect
                    // callback.
                    requestRongyunToken();
                    onRongyunConnected();
                }

                break;
            default:
                break;
        }
    }


    /**
     * 拨打客服电话
     */
    private void showCallServiceDialog() {
        // Confirm dials contactPhone through ConfirmCallListener; cancel goes to CancelListener.
        new AlertDialog2(getActivity()).create().setTitle("友情提示")
                .setMessage("确认拨打客服电话 :" + contactPhone).setPositiveButton("确认", new ConfirmCallListener(this))
                .setNegativeButton("取消", new CancelListener(this)).show();
    }


    @Override
    public void onItemClick(int position) {
        // The banner's own item-click callback only logs; slide taps are handled by the
        // ImageClickListener on each slide image.
        Logger.logDebug("onItemClick");
    }


    private void onBannerClick(View view) {
        if (sliderData == null) {
            return;
        }
        // The index comes from the banner's current item rather than from the tapped view, and is
        // used to index sliderData directly.
        int index = banner.getCurrentItem();
        Logger.logDebug("onItemClick=" + banner.getCurrentItem());
        Logger.logDebug("得到的点击位置为====" + index);
        String href = sliderData.get(index).getHref();
        String title = sliderData.get(index).getTitle();
        String jsUrl = sliderData.get(index).getJump();

        Logger.logDebug("title====" + title + "====href===" + href);

        // A non-empty href takes priority and opens Navigator destination 2 with study_name and
        // study_url. Otherwise jump is checked against two prefixes, and any other value does
        // nothing.
        if (!TextUtils.isEmpty(href)) {
            Bundle bundleAct = new Bundle();
            bundleAct.putString("study_name", title);
            bundleAct.putString("study_url", href);
            Navigator.open(getActivity(), 2, bundleAct);

        } else if (TextUtils.isEmpty(href) && !TextUtils.isEmpty(jsUrl)) {

            if (jsUrl.startsWith("QXCStudent://show/activityList")) {
                Navigator.open(getActivity(), 68);

            } else if (jsUrl.startsWith("QXCStudent://show/activityHome")) {

                String[] paramsStr = jsUrl.split("activtyId=");
                String actId;
                actId = paramsStr.length > 1 && !TextUtils.isEmpty(paramsStr[1]) ? paramsStr[1] : "1";
                Bundle bundleActivity = new Bundle();
                bundleActivity.putString("activtyId", actId);
                Navigator.open(getActivity(), 84, bundleActivity);
            }

        } else if (TextUtils.isEmpty(href) && TextUtils.isEmpty(jsUrl)) {
            //empty
        }

    }


    /**
     * An inner class, because each slide's click listener calls back into this fragment. Each
     * holder builds one center-cropped ImageView and refills it for every position it shows.
     */
    class BannerViewHolder implements Holder<BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new ImageClickListener(this));

            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean advertData) {
            // Loads the slide's src through the shared ImageLoader with imageOptions, so an empty
            // src shows default_icon.
            String pathUrl = advertData.getSrc();
            ImageLoader.getInstance().displayImage(pathUrl, imageView, imageOptions);
        }
    }

    /**
     * Binds the slides, the two-drawable indicator, the page listener and the item listener in one
     * chain; a null list leaves the banner as it was.
     */
    private void setupBanner(List<BannerBean> advertDatas) {
        if (advertDatas != null) {
            banner.setPages(new BannerHolderCreator(this), advertDatas)
                    .setPageIndicator(new int[]{R.drawable.point_no, R.drawable.point_ed})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnPageChangeListener(new BannerPageListener(this))
                    .setOnItemClickListener(this);

            // A single slide takes the stopTurning() path. Two or more slides hand a 3000 ms interval
            // to the banner.
            if (advertDatas.size() == 1) {
                banner.stopTurning();//停止翻页
            } else {
                final long duration = 3000L;
                //开始翻页
                banner.startTurning(duration);
            }
        }
    }

    /**
     * Public alias of loadData, like onReload.
     */
    public void refresh() {
        loadData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads after any result of request 800, or on result code 700 from any request;
        // loadData then reads the city from StudentPrefs again.
        if (requestCode == 800 || resultCode == 700) {
            Logger.logDebug("requestCode=" + requestCode);
            loadData();
        }

    }


    /**
     * Makes the banner's pages: one BannerViewHolder per slide.
     */
    static class BannerHolderCreator implements CBViewHolderCreator<BannerViewHolder> {
        private final MineApplyFragment3 fragment;

        BannerHolderCreator(MineApplyFragment3 fragment) {
            this.fragment = fragment;
        }

        @Override
        public BannerViewHolder createHolder() {
            // BannerViewHolder is an inner class, so each holder is created through fragment.new
            // and is bound to that fragment.
            return fragment.new BannerViewHolder();
        }
    }

    /**
     * A tap on a slide opens what the slide links to.
     */
    class ImageClickListener implements View.OnClickListener {
        /**
         * The holder argument isn't kept; every slide's tap goes to onBannerClick.
         */
        ImageClickListener(BannerViewHolder holder) {
        }

        @Override
        public void onClick(View v) {
            onBannerClick(v);
        }
    }

    /**
     * The same as ComboDetailClickListener, under the name this page's first lines use.
     */
    static class MealItemClickListener extends ComboDetailClickListener {
        MealItemClickListener(MineApplyFragment3 fragment) {
            super(fragment);
        }
    }

    /**
     * The same as PlaceItemClickListener, under the name this page's first lines use.
     */
    static class PlaceListItemClickListener extends PlaceItemClickListener {
        PlaceListItemClickListener(MineApplyFragment3 fragment) {
            super(fragment);
        }
    }

    /**
     * The banner's page changes: only logged.
     */
    static class BannerPageListener implements ViewPager.OnPageChangeListener {
        /**
         * The fragment argument isn't kept.
         */
        BannerPageListener(MineApplyFragment3 fragment) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger.logDebug("onPageSelected=" + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Pulling the page down (from the top of its scroll view) loads it again.
     */
    static class RefreshHandler extends PtrDefaultHandler {
        private final MineApplyFragment3 fragment;

        RefreshHandler(MineApplyFragment3 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Each pull reloads both sections; onResponse or onFailure then calls refreshComplete.
            fragment.loadData();
        }
    }

    /**
     * The online-service chat connection: once connected the service chat opens.
     */
    static class RongIMConnectCallback extends RongIMClient.ConnectCallback {
        private final MineApplyFragment3 fragment;

        RongIMConnectCallback(MineApplyFragment3 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTokenIncorrect() {
            // A rejected token is only logged; the chat doesn't open and no new token is
            // requested.
            Logger.logDebug("融云token错误");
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
     * Confirming the service-phone dialog dials the number.
     */
    static class ConfirmCallListener implements View.OnClickListener {
        private final MineApplyFragment3 fragment;

        ConfirmCallListener(MineApplyFragment3 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // ACTION_DIAL opens the dialer with the number filled in instead of placing the call;
            // an empty contactPhone gives a bare tel: URI.
            fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.contactPhone)));
        }
    }

    /**
     * Cancelling the service-phone dialog only closes it, as CancelClickListener does.
     */
    static class CancelListener extends CancelClickListener {

        CancelListener(MineApplyFragment3 fragment) {
            super(fragment);
        }
    }
}
