/*
 * Builds the sign-up home tab. It posts one request for the saved city and fills the screen from
 * the single HomeSignupDeatilBean that comes back, doing so on creation, on pull-to-refresh, on
 * retry and after a city is picked. bindHomeData is the hub: it pushes the member flag to the
 * application and the host MainActivity, then picks one of two layouts. Members see action
 * buttons, safe-driving videos, learner news and places; everyone else sees meal combos, service
 * nodes and places. Each bind method creates its adapter on first use and afterwards only swaps
 * data. Click handlers open detail screens and report analytics events, reading the last combo and
 * banner lists from fields by position.
 */
package com.meldetec.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import analytics.AnalyticsTracker;
import app.common.Logger;
import app.prefs.StudentPrefs;
import app.util.DensityUtil;
import app.util.TextUtil;
import network.RequestCallback;
import okhttp3.Call;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.nice_view.ViewBannerAutoScroll;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.bean.StudyNewsBean;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.ActivityVideo_;
import com.meldetec.app.ui.UrlJumperImpl;
import com.meldetec.app.ui.adapter.NodeDataAdapter;
import com.meldetec.app.ui.adapter.PlaceAdapter;
import com.meldetec.app.ui.adapter.SignUpMealAdapter;
import com.meldetec.app.ui.city.ActivityChooseCity_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.menu.ActivityFreeStudy_;
import com.meldetec.app.ui.menu.ActivityMenuDetail_;
import com.meldetec.app.ui.personal_center.ActivityCustomerService_;
import com.meldetec.app.ui.place.ActivityPlaceDetail_;
import com.meldetec.app.ui.place.ActivityTrainCarPlace_;
import com.meldetec.app.ui.widget.CusRefreshLayout;
import com.meldetec.app.ui.widget.FixGridView;
import com.meldetec.app.ui.widget.FixListView;

import adapter.LearnCarInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the refresh listener here and, through BaseFragment, as the click listener passed as
 * this in initViews; onClick dispatches on view id.
 */
public class SignUpFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = "SignUpFragment";

    private LinearLayout locationLayout;
    private ImageView tryStudyImage;
    private LinearLayout tryStudyLayout;
    private FixListView studyMealList;
    private FixListView placeList;
    private ScrollView scrollView;
    private LinearLayout applyOneLayout;
    private LinearLayout applyTwoLayout;
    private ViewBannerAutoScroll bannerView;
    LinearLayout restartLoadingLayout;
    private FixGridView nodeGrid;
    SwipeRefreshLayout refreshLayout;
    private NodeDataAdapter nodeAdapter;
    private PlaceAdapter placeAdapter;
    private SignUpMealAdapter comboAdapter;
    /**
     * Banners from the last response, in the order the banner click handler indexes them by
     * position; each bind replaces it, possibly with null.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    private int selectedIndex = 0;
    private ImageView contactServiceView;
    private FixListView studyNewsList;
    private VideoListAdapter videoAdapter;
    /**
     * The full combo list from the last response, not only the shown ones; both the item click
     * handler and the load-more button read it.
     */
    private List<HomeSignupDeatilBean.ComboDataBean> comboList;
    private List<HomeSignupDeatilBean.NodeDataBean> nodeList;
    private TextView cityText;
    private LinearLayout serviceLayout;
    private LinearLayout studyNewsLayout;
    private LinearLayout carPlaceLayout;
    private LearnCarInfoAdapter learnCarAdapter;
    private LinearLayout loadMoreComboLayout;
    private ViewPagerActionBtn actionButton;
    private LinearLayout studyComboLayout;
    private LinearLayout safeDriveLayout;
    private RecyclerView videoRecyclerView;
    private LinearLayout allPlaceLayout;
    private LinearLayout allSafeVideoLayout;
    private LinearLayout allNewsLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signup;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        //定位显示区
        locationLayout = (LinearLayout) view.findViewById(R.id.vip_fragment_load_choose_city);
        // 0x7D is 125 of the 255 alpha steps, so the location pill's background is drawn at about
        // half opacity.
        locationLayout.getBackground().setAlpha(0x7D);
        locationLayout.setOnClickListener(this);

        cityText = (TextView) view.findViewById(R.id.vip_fragment_city);
        //banner图片
        bannerView = (ViewBannerAutoScroll) view.findViewById(R.id.viewBanner);
        tryStudyImage = (ImageView) view.findViewById(R.id.iv_try_study1);
        tryStudyLayout = (LinearLayout) view.findViewById(R.id.ll_try_study);
        tryStudyImage.setOnClickListener(this);
        //套餐列表
        studyMealList = (FixListView) view.findViewById(R.id.lv_study_meal);
        //报名地列表
        placeList = (FixListView) view.findViewById(R.id.lv_study_place);
        allPlaceLayout = (LinearLayout) view.findViewById(R.id.ll_all_place);
        allNewsLayout = (LinearLayout) view.findViewById(R.id.ll_all_news);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        applyOneLayout = (LinearLayout) view.findViewById(R.id.ll_apply_one);
        applyTwoLayout = (LinearLayout) view.findViewById(R.id.ll_apply_two);
        restartLoadingLayout = (LinearLayout) view.findViewById(R.id.ll_restart_loading);
        restartLoadingLayout.setVisibility(View.GONE);

        //节点信息
        nodeGrid = (FixGridView) view.findViewById(R.id.gv_node_info);

        studyComboLayout = (LinearLayout) view.findViewById(R.id.ll_study_combo);
        serviceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
        studyNewsLayout = (LinearLayout) view.findViewById(R.id.ll_study_news);
        carPlaceLayout = (LinearLayout) view.findViewById(R.id.ll_car_place);

        contactServiceView = (ImageView) view.findViewById(R.id.iv_contact_service);

        actionButton = (ViewPagerActionBtn) view.findViewById(R.id.gv_action_button);
        studyNewsList = (FixListView) view.findViewById(R.id.lv_study_news);
        safeDriveLayout = (LinearLayout) view.findViewById(R.id.ll_safe_drive);
        allSafeVideoLayout = (LinearLayout) view.findViewById(R.id.ll_all_safe_video);
        // Its own id: the safe-driving tab beside it in the main screen has a recyclerview_video.
        videoRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_signup_video);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoRecyclerView.setLayoutManager(linearLayoutManager);

        // Every content section starts hidden, and bindHomeData reveals the ones the response and
        // membership call for, so nothing empty shows before the first response.
        serviceLayout.setVisibility(View.GONE);
        studyNewsLayout.setVisibility(View.GONE);
        carPlaceLayout.setVisibility(View.GONE);

        contactServiceView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);

        studyComboLayout.setVisibility(View.GONE);
        tryStudyLayout.setVisibility(View.GONE);
        safeDriveLayout.setVisibility(View.GONE);


        // nodeAdapter is made here, unlike the other adapters, so bindNodeList can call setNodes
        // on it without a null check.
        if (nodeAdapter == null) {
            nodeAdapter = new NodeDataAdapter(getContext());
            nodeGrid.setAdapter(nodeAdapter);
            nodeAdapter.notifyDataSetChanged();
        }

        // The view is cast to CusRefreshLayout, so the layout must use that subclass.
        refreshLayout = (CusRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orange_ff651a));

        loadMoreComboLayout = (LinearLayout) view.findViewById(R.id.ll_loadmore_combo);
        loadMoreComboLayout.setOnClickListener(this);

        //ll_all_news
        allNewsLayout.setOnClickListener(this);

        allPlaceLayout.setOnClickListener(this);
        restartLoadingLayout.setOnClickListener(this);

        // Until bindVideoList installs its own listener, a tap here reaches onClick, which has no
        // case for this id and does nothing.
        allSafeVideoLayout.setOnClickListener(this);
        contactServiceView.setOnClickListener(this);

        // The tapped image position maps straight onto bannerList, and an empty or null list
        // ignores the tap. The target is opened before the analytics event is sent.
        bannerView.register(new ViewBannerAutoScroll.OnClickOneImageListener() {
            @Override
            public void onClickOne(int position) {
                if (bannerList != null && bannerList.size() > 0) {
                    BannerBean bannerBean = bannerList.get(position);
                    openBannerTarget(bannerBean);
                    trackBannerClick(position, bannerBean);
                }
            }
        });
    }

    /**
     * Sends the position, title and image source. The event name splits on the application-wide
     * member flag, which bindHomeData refreshes from each response, so a member sends
     * registered_home_banner_clicked.
     */
    private void trackBannerClick(int position, BannerBean bannerBean) {
        Map<String, String> properties = new HashMap<>();
        properties.put("position", String.valueOf(position));
        if (null != bannerBean) {
            properties.put("title", bannerBean.getTitle());
            properties.put("src", bannerBean.getSrc());
        }
        if (QXCApplication.getInstance().getAccount().is_member == 1) {
            AnalyticsTracker.getInstance().onEvent(getContext(), "registered_home_banner_clicked", properties);
        } else {
            AnalyticsTracker.getInstance().onEvent(getContext(), "home_banner_clicked", properties);
        }
    }

    /**
     * The label value joins every label with a trailing comma, so labels A and B are sent as
     * "A,B,". A null combo sends only the position.
     */
    private void trackComboClick(int position, HomeSignupDeatilBean.ComboDataBean comboBean) {
        Map<String, String> properties = new HashMap<>();
        properties.put("position", String.valueOf(position));
        if (null != comboBean) {
            properties.put("price", comboBean.getPrice());
            properties.put("name", comboBean.getCombo_name());
            StringBuffer sb = new StringBuffer();
            for (String label : comboBean.getLabel_depict()) {
                sb.append(label);
                sb.append(",");
            }
            properties.put("label", sb.toString());
        }
        AnalyticsTracker.getInstance().onEvent(getContext(), "home_combo_clicked", properties);
    }

    /**
     * Always sends the home request first, using the default city code if none was saved. It then
     * opens the city picker under request code 1034 when no city name is stored, and
     * onActivityResult reloads once the picker returns RESULT_OK.
     */
    public void loadData() {
        requestHomeData();
        if (TextUtils.isEmpty(StudentPrefs.getString("key_app_choose_city", ""))) {
            ActivityChooseCity_.createIntentBuilder(this).startForResult(1034);
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public boolean shouldLoadData() {
        // Loaded from onActivityCreated (above), not from the base's load hook.
        return false;
    }

    /**
     * The request is sent for the hosting activity, so the fragment must be attached;
     * requireNonNull throws if getActivity() is null. Both outcomes stop the refresh spinner.
     * Failure (a refusal comes as a plain BaseBean) shows the retry view and success hides it.
     */
    private void requestHomeData() {
        // Building the params also writes the chosen city name into the header.
        Map<String, String> params = buildRequestParams();
        Logger.logDebug(params);
        getRequestManager().request("sign_index", "post", ApiConfig.getApiUrl(), params, null, new RequestCallback() {

            @Override
            public void onSuccess(String tag, Object response) {
                // Any other response type, null included, goes through onError, so the retry view
                // appears instead of a bind.
                if (!(response instanceof HomeSignupDeatilBean)) {
                    onError(tag, null, null);
                    return;
                }
                restartLoadingLayout.setVisibility(View.GONE);
                bindHomeData((HomeSignupDeatilBean) response);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String tag, Call call, Exception e) {
                refreshLayout.setRefreshing(false);
                restartLoadingLayout.setVisibility(View.VISIBLE);
            }
        }, HomeSignupDeatilBean.class, 0, Objects.requireNonNull(getActivity()));
    }

    /**
     * Returns the raw-typed map with city_code, action and method. When nothing is stored, the
     * city code and the displayed name fall back to built-in defaults.
     */
    private Map buildRequestParams() {
        String city = StudentPrefs.getString("key_app_choose_city_code", "C001");
        String cn = StudentPrefs.getString("key_app_choose_city", "赣州");
        String cityName = TextUtil.nullToEmpty(cn);
        cityText.setText(cityName);

        Map<String, String> map = new HashMap<String, String>();
        map.put("city_code", city);
        map.put("action", "sign");
        map.put("method", "index");
        return map;
    }

    /**
     * A null response leaves the screen as it was.
     */
    private void bindHomeData(HomeSignupDeatilBean result) {
        if (null == result) {
            return;
        }
        HomeSignupDeatilBean homeData = result;

        // The flag is stored app-wide before anything else, since trackBannerClick reads
        // membership from the account rather than from this response.
        QXCApplication.getInstance().updateIsMember(homeData.getIs_member());

        // These casts require the host activity to be MainActivity. Members also get the home tab
        // refreshed, and the course text is refreshed for everyone.
        if (homeData.getIs_member() == 1) {
            ((MainActivity) getActivity()).refreshHomeFragment();
        }
        ((MainActivity) getActivity()).refreshCourseText();

        updateTryStudyVisibility(homeData.getIs_show_trylearn());
        updateContactServiceVisibility(homeData.getIs_show_customerservice());
        setBanners(homeData.getSlider_data());

        // The visibilities set below are per-membership defaults. The bind calls after them can
        // still hide a section whose list is empty, so they must run after these lines. Both
        // branches bind the place list.
        if (homeData.getIs_member() == 1) {
            actionButton.setVisibility(View.VISIBLE);
            studyNewsLayout.setVisibility(View.VISIBLE);
            studyComboLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
            carPlaceLayout.setVisibility(View.VISIBLE);
            safeDriveLayout.setVisibility(View.VISIBLE);

            bindActionButtons(homeData.getIndexAction_data());
            bindVideoList(homeData.getVideo_list());
            bindLearnCarInfo(homeData.getLearncar_info());
            bindPlaceList(homeData.getDriving_data());
        } else {
            actionButton.setVisibility(View.GONE);
            studyNewsLayout.setVisibility(View.GONE);
            studyComboLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            carPlaceLayout.setVisibility(View.VISIBLE);
            safeDriveLayout.setVisibility(View.GONE);

            bindComboList(homeData.getCombo_data());
            bindPlaceList(homeData.getDriving_data());
            bindNodeList(homeData.getNode_data());
        }

    }

    /**
     * attr must be non-null because trim() is called on it. Blank or "0" hides the try-study entry
     * and "1" shows it. Any other value leaves the previous visibility, e.g. "2" after an earlier
     * "1" stays visible.
     */
    private void updateTryStudyVisibility(String attr) {
        if (TextUtils.isEmpty(attr.trim())) {
            tryStudyImage.setVisibility(View.GONE);
            tryStudyLayout.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(attr.trim()) == false && attr.equals("1")) {
            tryStudyImage.setVisibility(View.VISIBLE);
            tryStudyLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(attr.trim()) == false && attr.equals("0")) {
            tryStudyImage.setVisibility(View.GONE);
            tryStudyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only 1 shows the customer-service button; 0 or any other value hides it.
     */
    private void updateContactServiceVisibility(int attr) {
        if (attr == 1) {
            contactServiceView.setVisibility(View.VISIBLE);
        } else {
            contactServiceView.setVisibility(View.GONE);
        }
    }

    /**
     * clear() empties the previous list object before the field is repointed at the new one. A
     * null or empty new list hides the banner.
     */
    private void setBanners(List<BannerBean> sliderDatas) {
        if (bannerList != null) {
            bannerList.clear();
        }
        bannerList = sliderDatas;

        if (bannerList != null && bannerList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bindBannerImages(bannerList);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most the first two combos and offers load-more only when there are more. For
     * example, five combos show items 0 and 1 plus the button, and tapping it shows all five. The
     * shown list is always a prefix of comboList, so the click handler can index comboList by the
     * clicked position. A refresh collapses the list back to two.
     */
    private void bindComboList(List<HomeSignupDeatilBean.ComboDataBean> comboData) {
        if (comboAdapter == null) {
            comboAdapter = new SignUpMealAdapter(getActivity());
            studyMealList.setAdapter(comboAdapter);
            studyMealList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    trackComboClick(position, comboList.get(position));
                    ActivityMenuDetail_.intentBuilder(getActivity()).comboId(comboList.get(position).getId()).comboName(comboList.get(position).getCombo_name()).start();
                }
            });
        }
        comboList = comboData;
        //适配器只显示两个
        List<HomeSignupDeatilBean.ComboDataBean> comboDataToShow = new ArrayList<>();

        // A null or empty list hides the whole combo section, overriding the default set in
        // bindHomeData.
        if (comboList != null && comboList.size() != 0) {
            studyComboLayout.setVisibility(View.VISIBLE);
            if (comboList.size() > 2) {
                comboDataToShow.add(comboList.get(0));
                comboDataToShow.add(comboList.get(1));
                loadMoreComboLayout.setVisibility(View.VISIBLE);
            } else if (comboList.size() == 2) {
                comboDataToShow.add(comboList.get(0));
                comboDataToShow.add(comboList.get(1));
                loadMoreComboLayout.setVisibility(View.GONE);
            } else if (comboList.size() == 1) {
                comboDataToShow.add(comboList.get(0));
                loadMoreComboLayout.setVisibility(View.GONE);
            }
            comboAdapter.setMeals(comboDataToShow);

        } else {
            studyComboLayout.setVisibility(View.GONE);
        }
    }

    private void bindNodeList(List<HomeSignupDeatilBean.NodeDataBean> nodeData) {
        nodeList = nodeData;
        if (nodeList != null && nodeList.size() > 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            nodeAdapter.setNodes(nodeList);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener reads the tapped place from the list's own adapter, so it matches what is
     * shown; a null item opens nothing. setPlaces is still called with null or empty data after
     * the section is hidden.
     */
    private void bindPlaceList(List<HomeSignupDeatilBean.DrivingDataBean> placeData) {
        if (placeAdapter == null) {
            placeAdapter = new PlaceAdapter(getContext());
            placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HomeSignupDeatilBean.DrivingDataBean data = (HomeSignupDeatilBean.DrivingDataBean) ((PlaceAdapter) parent.getAdapter())
                            .getItem(position);
                    if (data != null) {
                        ActivityPlaceDetail_.intent(getActivity()).withSchoolCode(data.getSchool_code()).withSchoolName(data.getName()).start();
                    }
                }
            });
            placeList.setAdapter(placeAdapter);
        }
        if (placeData != null && placeData.size() > 0) {
            carPlaceLayout.setVisibility(View.VISIBLE);
        } else {
            carPlaceLayout.setVisibility(View.GONE);
        }
        placeAdapter.setPlaces(placeData);
    }

    /**
     * The adapter is created once with no data and then filled through setNewData. Each non-empty
     * call also replaces the see-all listener so it carries the current list, held in finalVideos
     * for the anonymous class. A null or empty list hides the section and keeps the old listener.
     */
    private void bindVideoList(List<HomeSignupDeatilBean.DataBean.VideoListBean> videos) {

        if (videos != null && videos.size() > 0) {
            safeDriveLayout.setVisibility(View.VISIBLE);
            if (videoAdapter == null) {
                videoAdapter = new VideoListAdapter(null);
                videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        HomeSignupDeatilBean.DataBean.VideoListBean item = (HomeSignupDeatilBean.DataBean.VideoListBean) videoAdapter.getItem(position);
                        ActivityVideo_.intent(getActivity()).setPath(item.getHref()).setTitle(item.getTitle()).start();
                        AnalyticsTracker.getInstance().onEvent(getActivity(), "home_video_clicked", AnalyticsTracker.buildParams(item.getTitle()));
                    }
                });
                videoRecyclerView.setAdapter(videoAdapter);

            }

            final List<HomeSignupDeatilBean.DataBean.VideoListBean> finalVideos = videos;
            videoAdapter.setNewData(videos);
            allSafeVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityVideoList_.intentBuilder(SignUpFragment.this.getActivity())
                            .withVideoList(finalVideos).start();
                    AnalyticsTracker.getInstance().onEvent(SignUpFragment.this.getActivity(), "home_video_all_clicked");
                }
            });
        } else {
            safeDriveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The pager is 115dp tall with more than four actions, which is when ViewPagerActionBtn shows
     * its page indicator, and 105dp otherwise, always with a 10dp top margin. For example, six
     * actions give two pages, a visible indicator and 115dp.
     */
    private void bindActionButtons(List<HomeSignupDeatilBean.DataBean.IndexActionData> data) {
        if (data != null && data.size() > 0) {
            actionButton.setVisibility(View.VISIBLE);
            int height = 0;
            if (data.size() > 4) {
                height = DensityUtil.dpToPx(getActivity(), 115);
            } else {
                height = DensityUtil.dpToPx(getActivity(), 105);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.topMargin = DensityUtil.dpToPx(getActivity(), 10);
            actionButton.setLayoutParams(layoutParams);
            actionButton.setData(data);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * On empty data only the list view is hidden, not its section, and the adapter still receives
     * the data, null included. A tap builds share data from the tapped item and opens its link in
     * the in-app web view under the item's title.
     */
    private void bindLearnCarInfo(List<StudyNewsBean.LearnCarInfo> learnCarInfo) {
        if (learnCarAdapter == null) {
            learnCarAdapter = new LearnCarInfoAdapter(getActivity());
            studyNewsList.setAdapter(learnCarAdapter);
            studyNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final List<StudyNewsBean.LearnCarInfo> data = learnCarAdapter.getData();
                    StudyNewsBean.LearnCarInfo item = data.get(position);

                    if (item != null) {
                        ActivityWebView.ShareData shareData = new ActivityWebView.ShareData();
                        shareData.setTitle(item.getArt_title());
                        shareData.setDesc(item.getShare_des());
                        shareData.setImageurl(item.getArt_imgurl());
                        shareData.setLinkurl(item.getOpen_url());

                        ActivityWebView_.builder(getActivity()).withDesc(item.getArt_title())
                                .withUrl(item.getOpen_url()).withIntentType(1).withShareData(shareData).start();
                        AnalyticsTracker.getInstance().onEvent(getActivity(), "learncarinfo_page_open");
                    }
                }
            });
        }

        if (learnCarInfo != null && learnCarInfo.size() > 0) {
            studyNewsList.setVisibility(View.VISIBLE);
        } else {
            studyNewsList.setVisibility(View.GONE);
        }

        learnCarAdapter.setData(learnCarInfo);
    }

    //banner图片轮播
    private void bindBannerImages(List<BannerBean> data) {
        // Passes one image source per non-null banner; a null list leaves the banner images
        // unchanged.
        if (null != data) {
            List<String> images = new ArrayList<>();
            for (BannerBean bannerBean : data) {
                if (null != bannerBean) {
                    images.add(bannerBean.getSrc());
                }
            }
            bannerView.setData(images);
        }
    }

    /**
     * Ids without a case, including the see-all videos view, fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重新加载
            case R.id.ll_restart_loading:
                loadData();
                break;

            //选择城市
            case R.id.vip_fragment_load_choose_city:
                ActivityChooseCity_.createIntentBuilder(this).startForResult(1034);
                break;
            //免费试学
            case R.id.iv_try_study1:
                AnalyticsTracker.getInstance().onEvent(getContext(), "app_register_try_clicked");
                ActivityFreeStudy_.builder(getActivity()).start();
                break;

            // Swaps the two-item preview for the full combo list and hides the button; the event
            // is reported even when there are no combos.
            case R.id.ll_loadmore_combo:
                if (comboList != null && comboList.size() > 0) {
                    comboAdapter.setMeals(comboList);
                    loadMoreComboLayout.setVisibility(View.GONE);
                }
                AnalyticsTracker.getInstance().onEvent(getContext(), "home_morecombo_clicked");
                break;

            case R.id.ll_all_news:
                ActivityStudyNews_.createBuilder(getActivity()).start();
                AnalyticsTracker.getInstance().onEvent(getActivity(), "registered_home_allLearncarinfo_clicked");
                break;
            //地点
            case R.id.ll_all_place:
                ActivityTrainCarPlace_.createIntentBuilder(this).start();
                AnalyticsTracker.getInstance().onEvent(getContext(), "home_moreschool_clicked");
                break;

            case R.id.iv_contact_service:
                ActivityCustomerService_.intentBuilder(getActivity()).start();

                break;

            default:
                break;
        }
    }

    /**
     * A non-empty href opens the in-app web view and wins over jump. Otherwise jump goes to
     * UrlJumperImpl, which needs the host to be an AbstractActivity. With neither value, nothing
     * opens.
     */
    private void openBannerTarget(BannerBean bannerBean) {
        if (null != bannerBean) {
            String url = bannerBean.getHref();
            String title = bannerBean.getTitle();
            String jump = bannerBean.getJump();
            if (!TextUtils.isEmpty(url)) {
                ActivityWebView_.builder(getActivity()).withDesc(title).withUrl(url).withTaskid(bannerBean.getTaskid()).start();
            } else if (!TextUtils.isEmpty(jump)) {
                new UrlJumperImpl().jump(jump, (AbstractActivity) getActivity());
            }
        }
    }

    /**
     * Only a successful return from the city picker reloads; a cancelled picker keeps the data
     * loaded with the previous or default city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1034 && resultCode == Activity.RESULT_OK) {
            Logger.logDebug("requestCode=" + requestCode);
            loadData();
        }
    }

    /**
     * The guard matters because requestHomeData throws through requireNonNull when the fragment is
     * detached.
     */
    public void reloadIfAttached() {
        if (getActivity() != null) {
            loadData();
        }
    }


    /**
     * Pull-to-refresh reruns the full loadData, so it can also open the city picker when no city
     * is saved.
     */
    @Override
    public void onRefresh() {
        loadData();
    }
}
