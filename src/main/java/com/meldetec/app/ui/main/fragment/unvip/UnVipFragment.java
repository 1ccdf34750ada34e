/*
 * Drives the home screen shown to users who are not members: city picker, banner carousel, a
 * package/driving-school section with two tabs, a trial-study entry, a service-guarantee grid and
 * a customer-service button. reloadData asks UnVipPresenter to show the saved city, start the
 * index request and open the city chooser if no city is saved. The response comes back through
 * handleMessage and goes either to showSignupData, which fans out to the update methods, or to
 * showLoadError. The selected tab is kept in currentTab across refreshes, and each tab style
 * object holds a reference to this fragment and applies its look through applyStyle.
 */
package com.meldetec.app.ui.main.fragment.unvip;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LogUtil;

import com.core.http.ReqResult;
import com.core.nice_view.ViewBannerAutoScroll;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.base.ui.UIBaseFragment2;
import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import app.mvp.BasePresenter;
import com.meldetec.app.ui.adapter.SignUpMealAdapter;
import com.meldetec.app.ui.adapter.NodeDataAdapter;
import com.meldetec.app.ui.adapter.PlaceAdapter;
import com.meldetec.app.ui.city.ActivityChooseCity;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.menu.ActivityFreeStudy;
import com.meldetec.app.ui.personal_center.ActivityCustomerService;
import com.meldetec.app.ui.place.ActivityTrainCarPlace;
import com.meldetec.app.ui.widget.CusRefreshLayout;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.ui.widget.FixListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tabstyle.UnVipTabStyle;
import tabstyle.ComboTabStyle;
import tabstyle.DrivingTabStyle;

import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Several views are public so collaborators can reach them; UnVipPresenter, for example, writes
 * cityText directly.
 */
public class UnVipFragment extends UIBaseFragment2<UnVipPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private final String TAG = "UnVipFragment";

    private ViewBannerAutoScroll bannerView;//头部的首页banner

    private SwipeRefreshLayout refreshLayout;//刷新控件

    public LinearLayout chooseCityLayout;//选择城市viewgroup
    public LinearLayout serviceLayout;//服务保障viewgroup
    public LinearLayout comboLayout;//套餐和驾校 viewgroup
    public LinearLayout nearbyTrainCarLayout;//附近的教练

    public View tabDivider;

    public TextView learnCarMealTab;

    /**
     * The two tab style objects are compared by identity in switchTab, so currentTab 0 always
     * means this one and 1 means learnCarMealPresenter.
     */
    private UnVipTabStyle nearbyTrainCarPresenter;
    private UnVipTabStyle learnCarMealPresenter;

    /**
     * Defaults to 0, so the first successful load applies the nearbyTrainCarPresenter style.
     */
    private int currentTab;

    public TextView cityText;//城市的textview
    private RelativeLayout tryStudyLayout;//免费试学的viewGroup

    private ImageView contactServiceIcon;//联系客服的按钮

    public FixListView comboList;//套餐列表
    public TextView moreDrivingText;//更多驾校

    private FixGridView nodeGrid;//节点信息 grid view
    private NodeDataAdapter nodeInfoAdapter;//节点信息 adpater

    public LinearLayout restartLoadingLayout;

    /**
     * Starts empty, but updateBanners replaces it with whatever the response holds, which may be
     * null; the banner click handler checks for both.
     */
    private List<BannerBean> banners = new ArrayList<>();

    @Override
    protected void onInit() {
        setContentLayout(R.layout.fragment_signup);
        super.onInit();

        chooseCityLayout = (LinearLayout) findViewById(R.id.vip_fragment_load_choose_city);
        cityText = (TextView) findViewById(R.id.vip_fragment_city);
        bannerView = (ViewBannerAutoScroll) findViewById(R.id.viewBanner);
        refreshLayout = (CusRefreshLayout) findViewById(R.id.refreshLayout);
        comboLayout = (LinearLayout) findViewById(R.id.ll_combo_driving);
        nearbyTrainCarLayout = (LinearLayout) findViewById(R.id.un_vip_tab_nearby_train_car);

        tabDivider = findViewById(R.id.iv_tab_divider);

        learnCarMealTab = (TextView) findViewById(R.id.un_vip_tab_learn_car_meal);

        comboList = (FixListView) findViewById(R.id.lv_combo_drivng);
        moreDrivingText = (TextView) findViewById(R.id.tv_more_driving);
        tryStudyLayout = (RelativeLayout) findViewById(R.id.rl_try_study);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        nodeGrid = (FixGridView) findViewById(R.id.gv_node_info);
        restartLoadingLayout = (LinearLayout) findViewById(R.id.ll_restart_loading);
        contactServiceIcon = (ImageView) findViewById(R.id.iv_contact_service);

        comboTab = (TextView) findViewById(R.id.tv_tab_combo);

        // These sections stay hidden until a response says they have content, and the reload
        // layout only appears after a failed load.
        comboLayout.setVisibility(View.GONE);
        restartLoadingLayout.setVisibility(View.GONE);
        tryStudyLayout.setVisibility(View.GONE);
        serviceLayout.setVisibility(View.GONE);

        // Alpha runs from 0 to 255, so 125 leaves the city picker background about half
        // transparent.
        chooseCityLayout.getBackground().setAlpha(125);

        // Keeps the embedded list and grid from taking focus away from the surrounding layout.
        comboList.setFocusable(false);
        nodeGrid.setFocusable(false);

        chooseCityLayout.setOnClickListener(this);
        restartLoadingLayout.setOnClickListener(this);
        moreDrivingText.setOnClickListener(this);
        tryStudyLayout.setOnClickListener(this);
        contactServiceIcon.setOnClickListener(this);
        learnCarMealTab.setOnClickListener(this);
        nearbyTrainCarLayout.setOnClickListener(this);
        nodeInfoAdapter = new NodeDataAdapter(getContext());
        nodeGrid.setAdapter(nodeInfoAdapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orange_ff651a));

        bannerView.register(new ViewBannerAutoScroll.OnClickOneImageListener() {
            @Override
            public void onClickOne(int position) {
                // A click can arrive while the last response had no banners, or had a null list.
                if (banners == null || banners.size() == 0) {
                    return;
                }

                // The position is passed on unchanged; the presenter reports it as a 1-based rank.
                BannerBean bannerBean = banners.get(position);
                getPresenter().onBannerClick(bannerBean, position);
            }
        });

        // The tab style objects are created after the load request goes out; switchTab only reads
        // them from click handlers and from the response path in handleMessage.
        reloadData();
        initPresenters();
    }

    @Override
    public BasePresenter<Fragment> createPresenter() {
        return new UnVipPresenter();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Records the click for analytics before the switch sends it to its target.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {

            case R.id.tv_more_driving://更多驾校
                startActivity(new Intent(getActivity(), ActivityTrainCarPlace.class));
                break;

            case R.id.vip_fragment_load_choose_city:
                // Request code 1034 is the same code UnVipPresenter.checkCity uses, so either
                // route ends in onActivityResult and triggers a reload.
                startActivityForResult(new Intent(getActivity(), ActivityChooseCity.class), 1034);
                break;

            case R.id.rl_try_study://免费试学
                startActivity(new Intent(getActivity(), ActivityFreeStudy.class));
                break;

            case R.id.iv_contact_service://联系客服
                startActivity(new Intent(getActivity(), ActivityCustomerService.class));
                break;

            case R.id.un_vip_tab_learn_car_meal://套餐驾校
                switchTab(learnCarMealPresenter);
                break;

            case R.id.un_vip_tab_nearby_train_car://附近教练
                switchTab(nearbyTrainCarPresenter);
                break;

            case R.id.ll_restart_loading:
                reloadData();
                break;

            default:
                break;
        }
    }

    /**
     * Updates the city label and sends the index request first, then opens the chooser only if no
     * city is saved. If the chooser returns RESULT_OK, onActivityResult calls this again.
     */
    public void reloadData() {
        getPresenter().loadCityName();
        getPresenter().checkCity();
    }

    private void initPresenters() {
        nearbyTrainCarPresenter = new ComboTabStyle();
        learnCarMealPresenter = new DrivingTabStyle();

        nearbyTrainCarPresenter.setFragment(this);
        learnCarMealPresenter.setFragment(this);
    }

    /**
     * Both this method and showLoadError stop the refresh spinner, so a pull-to-refresh always
     * ends whether the request succeeded or failed.
     */
    public void showSignupData(HomeSignupDeatilBean bean) {
        refreshLayout.setRefreshing(false);
        restartLoadingLayout.setVisibility(View.GONE);
        renderSignup(bean);
    }


    /**
     * Leaves the last rendered content in place and shows the reload layout; tapping it calls
     * reloadData.
     */
    public void showLoadError() {
        refreshLayout.setRefreshing(false);
        restartLoadingLayout.setVisibility(View.VISIBLE);
    }


    public SignUpMealAdapter comboAdapter;// 套餐的adapter
    public PlaceAdapter drivingAdapter;//驾校的adapter

    public TextView comboTab;

    /**
     * A null bean changes nothing beyond what showSignupData has already done. The casts below
     * require the host activity to be MainActivity; any other host would throw ClassCastException.
     */
    private void renderSignup(HomeSignupDeatilBean bean) {
        if (bean == null) return;
        // The membership flag is stored in the application first. A value of 1 also asks
        // MainActivity to refresh its home fragment.
        QXCApplication.getInstance().updateIsMember(bean.getIs_member());
        if (bean.getIs_member() == 1) {
            ((MainActivity) getActivity()).refreshHomeFragment();
        }
        ((MainActivity) getActivity()).refreshCourseText();
        updateBanners(bean.getSlider_data());
        updateComboAndDriving(bean);
        // Must run after updateComboAndDriving, because the trial-study card picks its background
        // from comboLayout's visibility.
        updateTrylearnVisibility(bean.getIs_show_trylearn());
        updateNodeInfo(bean.getNode_data());
        updateCustomerServiceVisibility(bean.getIs_show_customerservice());
    }

    /**
     * Only the exact string "1" shows the card; null, empty or any other value hides it. When the
     * package section above is visible, the card takes the middle-card shadow; otherwise it takes
     * the top-card shadow.
     */
    private void updateTrylearnVisibility(String isShowTryLearn) {
        if (!TextUtils.isEmpty(isShowTryLearn)) {  //是否显示 试学
            if (isShowTryLearn.equals("1")) {
                tryStudyLayout.setVisibility(View.VISIBLE);
                if (comboLayout.getVisibility() == View.VISIBLE) {
                    tryStudyLayout.setBackgroundResource(R.drawable.bg_card_middle_shadow);
                } else {
                    tryStudyLayout.setBackgroundResource(R.drawable.bg_card_top_shadow);
                }
            } else {
                tryStudyLayout.setVisibility(View.GONE);
            }
        } else {
            tryStudyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only a flag of 1 shows the customer-service icon; 0 or any other value hides it.
     */
    private void updateCustomerServiceVisibility(int is_show_customerservice) {
        if (is_show_customerservice == 1) {
            contactServiceIcon.setVisibility(View.VISIBLE);
        } else {
            contactServiceIcon.setVisibility(View.GONE);
        }
    }

    // 更新banner数据
    private void updateBanners(List<BannerBean> bannerBeans) {
        // The field is replaced, not copied into, so later banner clicks index into this same
        // list.
        this.banners = bannerBeans;

        if (banners == null || banners.size() <= 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            setBannerData(banners);
        }
    }

    // 更新套餐的数据
    private void updateComboAndDriving(HomeSignupDeatilBean bean) {
        // The adapters are created once, on the first response, and reused for every later
        // refresh.
        if (comboAdapter == null)
            comboAdapter = new SignUpMealAdapter(getActivity());
        if (drivingAdapter == null)
            drivingAdapter = new PlaceAdapter(getActivity());
        List meals = bean.getCombo_data();
        List places = bean.getDriving_data();
        // The section is hidden only when both lists are null or empty. For example, no meals and
        // three places still shows it, and the adapters receive the empty meals list and the three
        // places.
        if ((meals == null || meals.size() <= 0) && (places == null || places.size() <= 0)) {
            comboLayout.setVisibility(View.GONE);
        } else {
            comboLayout.setVisibility(View.VISIBLE);
            comboAdapter.setMeals(meals);
            drivingAdapter.setPlaces(places);
            // Re-applies whichever tab was last selected, so a refresh keeps the user's tab.
            switchTab(currentTab == 0 ? nearbyTrainCarPresenter : learnCarMealPresenter);
        }
    }

    private void switchTab(UnVipTabStyle presenter) {
        // Anything other than nearbyTrainCarPresenter counts as tab 1.
        currentTab = presenter == nearbyTrainCarPresenter ? 0 : 1;
        presenter.applyStyle();
    }

    // 更新服务保障数据
    private void updateNodeInfo(List<HomeSignupDeatilBean.NodeDataBean> nodes) {
        if (nodes != null && nodes.size() > 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            nodeInfoAdapter.setNodes(nodes);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
    }


    // 设置头部 banner 的数据---首页的几个小轮播图
    private void setBannerData(List<BannerBean> beans) {

        if (beans == null) return;
        // Null banners are skipped, and the remaining URLs keep the order they had in the list.
        List<String> urls = new ArrayList<String>();
        for (BannerBean bannerBean : beans) {
            if (bannerBean != null) {
                urls.add(bannerBean.getSrc());
            }
        }

        bannerView.setData(urls);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser closed without RESULT_OK leaves the current data as it is.
        if (requestCode == 1034 && resultCode == Activity.RESULT_OK) {
            LogUtil.logInfo("requestCode=" + requestCode);
            reloadData();
        }
    }

    /**
     * getActivity() is null while the fragment is detached; the presenter's load path would then
     * have no activity to use for the request or its views.
     */
    public void reloadIfAttached() {
        if (getActivity() != null) {
            reloadData();
        }
    }

    // 刷新控件
    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onResume() {
        // The carousel's auto-scroll starts on every resume and is stopped in onStop, and
        // onDestroy releases it for good.
        bannerView.onStart();
        super.onResume();
    }

    @Override
    public void onStop() {
        bannerView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        bannerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For code 1170, the raw payload is parsed into a HomeSignupDeatilBean. When checkResult
        // passes, the bean is rendered; otherwise the error layout is shown. Either way the
        // message is consumed. Every other code goes to the base class.
        switch (msg.what) {
            case 1170://未签约首页
                ReqResult result = ResponseParser
                        .parse(msg.obj, HomeSignupDeatilBean.class);

                if (checkResult(result)) {
                    HomeSignupDeatilBean resultData = (HomeSignupDeatilBean) result.getData();
                    showSignupData(resultData);
                } else {//请求失败或者参数错误
                    showLoadError();
                }

                return true;
        }
        return super.handleMessage(msg);
    }
}
