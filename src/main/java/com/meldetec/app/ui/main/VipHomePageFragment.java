/*
 * Shows the member home page: it loads home data for the saved city, fills a banner header and a
 * list of cards, and sends card actions to other screens, dialogs or requests. initViews builds
 * the header, sound pool and adapter. loadData either opens the city chooser (request 1034) or
 * calls loadHomeData, whose success hands the response to bindHomeData. bindHomeData stores the
 * header data, rebuilds the card list and sets the card click listeners. A course card click saves
 * selectedCourseId and can start a QR scan; onActivityResult turns the scan into a
 * start_end_lesson request and plays a sound. The follow-up requests and returning screens call
 * loadData again to refresh the page.
 */
package com.meldetec.app.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.Logger;
import app.common.QrcodeScanner;
import app.dialog.AlertDialog2;
import app.dialog.MoneyPacketDialog;
import app.dialog.ShareDialog;
import app.prefs.StudentPrefs;
import app.util.NumberParser;
import app.util.ShareUtil;
import app.util.TextUtil;
import network.RequestCallback;
import okhttp3.Call;
import permission.PermissionCallback;
import permission.PermissionRequester;

import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.core.bean.BaseBean;
import com.core.nice_view.ViewBannerAutoScroll;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.bean.StartEndLessonBean;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.bean.VipHomePageWrapper;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.UrlJumperImpl;
import com.meldetec.app.ui.city.ActivityChooseCity_;
import com.meldetec.app.ui.course.ActivityChooseCoach_;
import com.meldetec.app.ui.course.ActivityCoachCourseTable_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;
import com.meldetec.app.ui.insurance.ActivityMyInsurance_;
import com.meldetec.app.ui.menu.ActivityCheckOut_;
import com.meldetec.app.ui.menu.ActivityInsuranceList_;
import com.meldetec.app.ui.personal_center.ActivityAccountDetail_;
import com.meldetec.app.ui.place.ActivitySchoolTraffic_;
import com.meldetec.app.ui.widget.CusRefreshLayout;

import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pull-to-refresh reaches this class through onRefresh, which calls loadHomeData directly rather
 * than loadData.
 */
public class VipHomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private final String tag = VipHomePageFragment.class.getSimpleName();

    /**
     * The fields from bannerView to actionButtonLayout are looked up in the inflated header view,
     * not in the fragment layout, so they stay null until initViews runs.
     */
    ViewBannerAutoScroll bannerView;
    TextView cityTextView;
    LinearLayout locationLayout;
    FrameLayout bannerFrame;
    RelativeLayout actionButtonLayout;
    RecyclerView recyclerView;
    CusRefreshLayout refreshLayout;

    /**
     * Created with no data and given the header once; each successful load replaces its items
     * through setNewData in bindHomeData.
     */
    VipHomeCardListAdapter adapter;
    View headerView;

    //记录选择的课程ID
    private String selectedCourseId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_homepage;
    }

    @Override
    public String getFragmentName() {
        return "VipHomePageFragment";
    }

    @Override
    public void onDestroy() {
        // Releases the native sound resources and nulls the field so that a later initViews builds
        // a fresh pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        // initViews can run again for the same instance, so any earlier pool is released before a
        // new one replaces it.
        if (soundPool != null) {
            soundPool.release();
        }
        // Allows up to 10 streams on the system stream; the third argument is SoundPool's
        // sample-rate quality setting.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The returned id is kept in soundId and played in onActivityResult once a scan result
        // arrives.
        soundId = soundPool.load(getActivity(), R.raw.sound_message_voice, 1);

        headerView = View.inflate(getActivity(), R.layout.headerview_vip_home_fragment, null);
        bannerView = headerView.findViewById(R.id.viewBanner);
        cityTextView = headerView.findViewById(R.id.vip_fragment_city);
        locationLayout = headerView.findViewById(R.id.vip_fragment_load_choose_city);
        bannerFrame = headerView.findViewById(R.id.framelayout_banner);
        actionButtonLayout = headerView.findViewById(R.id.ll_action_btn);

        scheduleLayout = headerView.findViewById(R.id.vip_fragment_student_should_know);
        examProcessLayout = headerView.findViewById(R.id.vip_fragment_about_examination);
        busTimeLayout = headerView.findViewById(R.id.vip_fragment_regular_bus);

        // The three shortcut rows and the city row all go to this fragment's onClick, which
        // switches on the view id.
        busTimeLayout.setOnClickListener(this);
        examProcessLayout.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // An alpha of 125 out of 255 leaves the city row's background about half transparent.
        locationLayout.getBackground().setAlpha(125);

        bannerView.register(new ViewBannerAutoScroll.OnClickOneImageListener() {
            @Override
            public void onClickOne(int pos) {
                // bannerList may be null or empty after a load that returned no sliders, so clicks
                // are ignored then. pos indexes its non-null beans, the ones shown.
                if (bannerList != null && bannerList.size() > 0) {
                    // Rebuilds the same null-free list that showBannerImages turns into images, so
                    // pos lines up with the shown image; for [A, null, B] the images are A and B,
                    // and pos 1 picks B.
                    List<BannerBean> shown = new ArrayList<>();
                    for (BannerBean item : bannerList) {
                        if (item != null) {
                            shown.add(item);
                        }
                    }
                    BannerBean b = shown.get(pos);
                    // Navigation runs before analytics, and both get the same filtered bean.
                    handleBannerClick(b);
                    trackBannerClick(pos, b);
                }
            }
        });

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (CusRefreshLayout) v.findViewById(R.id.refreshLayout);
        // Sets the colour of the refresh spinner; clearing the spinner happens in both request
        // callbacks of loadHomeData.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orange_ff651a));
        refreshLayout.setOnRefreshListener(this);

        adapter = new VipHomeCardListAdapter(null);
        adapter.addHeaderView(headerView);
        // With isFirstOnly(false), the adapter replays the alpha animation whenever an item
        // scrolls into view, not only the first time it appears.
        adapter.openLoadAnimation(new AlphaInAnimation());
        adapter.isFirstOnly(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts empty, then holds the server's slider list, which may be null, so every reader checks
     * for null and for size.
     */
    private List<BannerBean> bannerList = new ArrayList<>();

    /**
     * INVISIBLE rather than GONE keeps the banner's space in the header when a load returns no
     * sliders.
     */
    private void setBanners(List<BannerBean> list) {
        bannerList = list;
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            showBannerImages(bannerList);
        } else {
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null beans are skipped, so the image list can be shorter than the bean list; the click
     * handler repeats this filtering to map positions.
     */
    private void showBannerImages(List<BannerBean> list) {
        if (list != null) {
            List<String> imageList = new ArrayList<>();
            for (BannerBean banner : list) {
                if (banner != null)
                    imageList.add(banner.getSrc());
            }
            bannerView.setData(imageList);
        }
    }

    /**
     * A non-empty href wins and opens the web view with the banner title and task id; only without
     * one is the jump path given to UrlJumperImpl, and if both are empty nothing happens.
     */
    private void handleBannerClick(BannerBean banner) {
        if (banner != null) {
            String url = banner.getHref();
            String title = banner.getTitle();
            String jumpPath = banner.getJump();

            if (!TextUtils.isEmpty(url)) {
                ActivityWebView_.builder(getActivity()).withDesc(title).withUrl(url).withTaskid(banner.getTaskid()).start();
            } else if (!TextUtils.isEmpty(jumpPath)) {
                new UrlJumperImpl().jump(jumpPath, (AbstractActivity) getActivity());
            }
        }
    }

    /**
     * The position is sent as a string, and the event name depends on whether the account's
     * is_member equals 1.
     */
    private void trackBannerClick(int pos, BannerBean banner) {
        Map<String, String> map = new HashMap<>();
        map.put("position", String.valueOf(pos));
        if (banner != null) {
            map.put("title", banner.getTitle());
            map.put("src", banner.getSrc());
        }
        if (QXCApplication.getInstance().getAccount().is_member == 1) {
            AnalyticsTracker.getInstance().onEvent(getContext(), "registered_home_banner_clicked", map);
        } else {
            AnalyticsTracker.getInstance().onEvent(getContext(), "home_banner_clicked", map);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Request code 1034 is the same one loadData uses, so choosing a city here also
            // triggers a reload in onActivityResult.
            case R.id.vip_fragment_load_choose_city: {
                ActivityChooseCity_.createIntentBuilder(this).startForResult(1034);
                break;
            }
            case R.id.vip_fragment_student_should_know: {
                // stuReadData is null until the first successful load, so taps before then do
                // nothing.
                if (stuReadData != null) {
                    String openUrl = stuReadData.getOpen_url();
                    VipHomePageBean.ShareData share = stuReadData.getShareInfo();
                    ActivityWebView.ShareData data = new ActivityWebView.ShareData();
                    data.setTitle(share.getTitle());
                    data.setDesc(share.getDesc());
                    data.setImageurl(share.getImageurl());
                    data.setLinkurl(share.getUrl());

                    ActivityWebView_.builder(getActivity()).withDesc("学员须知").withUrl(openUrl).withShareData(data).start();
                }
                break;
            }
            case R.id.vip_fragment_about_examination: {
                // courseProcessUrl comes from the last load; an empty or missing value makes the
                // tap do nothing.
                if (!TextUtils.isEmpty(courseProcessUrl)) {
                    ActivityWebView_.builder(getActivity()).withDesc("约考流程").withUrl(courseProcessUrl).start();
                }
                break;
            }
            case R.id.vip_fragment_regular_bus: {
                ActivitySchoolTraffic_.createIntentBuilder(getActivity()).start();
                break;
            }
        }
    }

    /**
     * Created in initViews, released in onDestroy, and played after a scan result.
     */
    private SoundPool soundPool;
    private int soundId;

    /**
     * With no saved city code, the city chooser opens first. Its result calls back into loadData,
     * so loading starts only once a city is saved.
     */
    @Override
    public void loadData() {
        // An empty default here means no city has been chosen yet, unlike loadHomeData, which
        // falls back to a fixed city.
        String selectedCity = StudentPrefs.getString("key_app_choose_city_code", "");
        if (TextUtils.isEmpty(selectedCity)) {
            //jump to choose city first
            ActivityChooseCity_.createIntentBuilder(this).startForResult(1034);
        } else {
            ((AbstractActivity) getActivity()).showLoading(true);
            loadHomeData();
        }
    }

    /**
     * Scan results are parsed first for any request code; a lesson request goes out only when both
     * the scan text and selectedCourseId are non-empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //for scan code to start lesson
        String result = QrcodeScanner.parseScanResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(selectedCourseId)) {
            Logger.logDebug(result);
            requestStartEndLesson(result, selectedCourseId);
            // The sound plays as soon as the request is sent, before the server replies.
            soundPool.play(soundId, 1, 1, 0, 0, 1);

            // The event is logged with the action "start" whether the scan starts or ends a
            // lesson.
            trackStartEndLesson("start");
        }

        // Code 1034 is the city chooser, 1023 the checkout screen, and 100 the insurance, coach
        // and course-table screens; each reloads the page only on RESULT_OK.
        if (requestCode == 1034 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
        if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    /**
     * Sends one analytics event with a single action parameter.
     */
    private void trackStartEndLesson(String action) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);

        AnalyticsTracker.getInstance().onEvent(getContext(), "app_roadTraining_start_end_lesson_clicked", map);
    }

    /**
     * 上课
     *
     * @param content  扫描内容
     * @param courseId 课程ID
     */
    private void requestStartEndLesson(String content, String courseId) {
        // The arguments are passed as (courseId, content), so the course id goes into the "id" key
        // and the scanned text into "coach_id".
        Map param = buildStartLessonParams(courseId, content);

        Logger.logDebug(param);
        ((AbstractActivity) getActivity()).new RequestCallback<StartEndLessonBean>() {

            @Override
            public void onSuccess(StartEndLessonBean startEndLessonBean) {
                // A message is toasted when present, and the red envelope dialog appears only when
                // red_money is non-empty.
                if (startEndLessonBean != null) {
                    StartEndLessonBean dataBean = startEndLessonBean.getData();
                    if (dataBean != null) {
                        if (!TextUtils.isEmpty(dataBean.getMsg())) {
                            Toast.makeText(getContext(), dataBean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        //show red envelope dialog
                        if (!TextUtils.isEmpty(dataBean.getRed_money())) {
                            showRedEnvelope(dataBean);
                        }
                    }
                }

                // Every successful reply reloads the page, even one with no data; a failure leaves
                // the page as it is.
                loadData();
            }

            @Override
            public void onFailure() {

            }
        }.request(param, StartEndLessonBean.class);
    }

    /**
     * 开课红包
     */
    private void showRedEnvelope(StartEndLessonBean dataBean) {
        // The share fields are copied into final locals so the nested share listeners can read
        // them after this method returns.
        MoneyPacketDialog redEnvelopeDialog = new MoneyPacketDialog(getActivity()).build();
        redEnvelopeDialog.setMoney(dataBean.getRed_money());
        final String shareTitle = dataBean.getShare_title();
        final String shareDesc = dataBean.getShare_desc();
        final String shareUrl = dataBean.getShare_url();
        final String shareImage = dataBean.getShare_image();
        redEnvelopeDialog.setShareListener(new MoneyPacketDialog.ShareListener() {
            @Override
            public void onShareClick() {
                AnalyticsTracker.getInstance().onEvent(getActivity(), "classredenvelopes_clickshowoff");
                new ShareDialog(getActivity(), new ShareDialog.ShareOptionListener() {
                    @Override
                    public void onWechatShare() {
                        // The last argument is true only when the stored url_status is 3, and 3 is
                        // also the default when nothing is stored.
                        ShareUtil.shareMiniProgram(getActivity(), shareTitle, shareDesc, shareUrl, shareImage, false,
                                null, null, StudentPrefs.getInt("url_status", 3) == 3);
                    }

                    @Override
                    public void onWechatMomentsShare() {
                        ShareUtil.shareMiniProgram(getActivity(), shareTitle, shareDesc, shareUrl, shareImage, true,
                                null, null, StudentPrefs.getInt("url_status", 3) == 3);
                    }

                    @Override
                    public void onQqShare() {
                        ShareUtil.shareToQzone(getActivity(), shareTitle, shareDesc, shareUrl, shareImage, null);
                    }

                    @Override
                    public void onQqZoneShare() {
                        ShareUtil.shareToQq(getActivity(), shareTitle, shareDesc, shareUrl, shareImage, null);
                    }
                }, "").show();
            }
        });
        redEnvelopeDialog.setDetailListener(new MoneyPacketDialog.DetailListener() {
            @Override
            public void onDetailClick() {
                // Opens the account detail screen with intent type 1 and then logs the detail
                // click.
                ActivityAccountDetail_.intentBuilder(getActivity()).setIntentType(1).start();
                AnalyticsTracker.getInstance().onEvent(getActivity(), "classredenvelopes_clickcollardetail");
            }
        });
        // The show event is logged only after the dialog is displayed.
        redEnvelopeDialog.show();
        AnalyticsTracker.getInstance().onEvent(getActivity(), "classredenvelopes_show");
    }

    /**
     * Builds the start_end_lesson request with action member_lesson; the second argument is stored
     * under "coach_id" and the first under "id".
     */
    private Map buildStartLessonParams(String id, String coachId) {
        Map map = new HashMap();
        map.put("method", "start_end_lesson");
        map.put("action", "member_lesson");
        map.put("coach_id", coachId);
        map.put("id", id);
        return map;
    }

    /**
     * The preference defaults apply when no city was stored. This matters for pull-to-refresh,
     * which skips the city check in loadData.
     */
    void loadHomeData() {
        // Runs from loadData and directly from onRefresh, and in both cases posts the indexSign
        // request for the stored city code.
        Map map = new HashMap();
        //根据当前选择的城市，加载相应的数据
        String selectedCity = StudentPrefs.getString("key_app_choose_city_code", "C001");
        String selectedCityName = StudentPrefs.getString("key_app_choose_city", "赣州");

        // Shows the stored city name, which falls back to the default name when none is stored.
        cityTextView.setText(TextUtil.nullToEmpty(selectedCityName));

        map.put("action", "sign");
        map.put("method", "indexSign");
        map.put("city_code", selectedCity);

        // The response is parsed as VipHomePageBean, and the request is tagged "indexSign".
        getRequestManager().request("indexSign", "post", ApiConfig.getApiUrl(), map, null, new RequestCallback() {

            @Override
            public void onSuccess(String tag, Object response) {
                // Both callbacks stop the spinner and dismiss the overlay, so neither is left
                // showing after a failed load.
                refreshLayout.setRefreshing(false);
                ((AbstractActivity) getActivity()).dismissLoading();
                // A refusal comes as a plain BaseBean: a failure.
                if (response instanceof VipHomePageBean) {
                    bindHomeData((VipHomePageBean) response);
                }
            }

            @Override
            public void onError(String tag, Call call, Exception e) {
                refreshLayout.setRefreshing(false);
                ((AbstractActivity) getActivity()).dismissLoading();
            }
        }, VipHomePageBean.class, 0, getActivity());
    }

    /**
     * Both fields are set on each successful load and read by the header shortcuts in onClick.
     */
    private VipHomePageBean.StuReadData stuReadData;
    private String courseProcessUrl;

    //学员课程
    private LinearLayout scheduleLayout;
    private LinearLayout examProcessLayout;
    private LinearLayout busTimeLayout;

    /**
     * Stores the header data and membership first, then rebuilds the list: one assistant card
     * (type 1) when present, followed by one course card (type 2) for each course in server order.
     * For example, an assistant and two courses give three rows after the header.
     */
    private void bindHomeData(VipHomePageBean homePageBean) {
        VipHomePageBean data = homePageBean;
        if (data != null) {
            //学员须知
            stuReadData = data.getStu_read();

            //约考流程
            courseProcessUrl = data.getCourse_process();

            //need update student status
            int isMember = data.getIs_member();
            // The membership flag is saved globally before the host is asked to refresh; a value
            // of 0 also triggers refreshHomeFragment on MainActivity.
            QXCApplication.getInstance().updateIsMember(isMember);
            if (isMember == 0) {
                ((MainActivity) getActivity()).refreshHomeFragment();
            }

            ((MainActivity) getActivity()).refreshCourseText();

            //banner
            setBanners(data.getSlider_data());

            VipHomePageBean.AssistantBean assistantBean = data.getAssistant();
            List<VipHomePageBean.CourseBean> courseBeanList = data.getClasslist();

            List<VipHomePageWrapper> list = new ArrayList<>();
            if (assistantBean != null) {
                VipHomePageWrapper wrapper = new VipHomePageWrapper();
                wrapper.setItemType(1);
                wrapper.setAssistant(assistantBean);
                list.add(wrapper);
            }
            if (null != courseBeanList && courseBeanList.size() > 0) {
                for (int i = 0; i < courseBeanList.size(); i++) {
                    VipHomePageBean.CourseBean course = courseBeanList.get(i);
                    VipHomePageWrapper wrapper = new VipHomePageWrapper();
                    wrapper.setItemType(2);
                    wrapper.setCourse(course);
                    list.add(wrapper);
                }
            }

            // The listeners are set again on every load, each time replacing the ones from the
            // previous load.
            adapter.setNewData(list);
            adapter.setAssistantClickListener(new VipHomeCardListAdapter.AssistantClickListener() {
                @Override
                public void onAssistantClick(String actionId, VipHomePageBean.AssistantBean assistant) {

                    // Action ids arrive as strings and each is tested on its own; ids 2 and 5 do
                    // nothing here.
                    if ("1".equals(actionId)) {
                        // The remaining surplus amount is passed as the real price string, and
                        // request code 1023 makes a successful checkout reload the page.
                        ActivityCheckOut_.builder(VipHomePageFragment.this).setPayEnter("order_page").setOrderCode(assistant.getOrder_code()).
                                setRealPrice(String.valueOf(assistant.getSurplus_amount())).startForResult(1023);
                    }
                    if ("2".equals(actionId)) {
                    }

                    if ("3".equals(actionId)) {
                        ActivityWebView_.builder(getActivity()).withDesc("查看详情").withUrl(assistant.getDetail_url()).start();
                    }
                    if ("4".equals(actionId)) {
                        AnalyticsTracker.getInstance().onEvent(getActivity(), "myorder_insurance_clicked");

                        // Request code 100 reloads the page when the insurance list returns
                        // RESULT_OK.
                        ActivityInsuranceList_.intentBuilder(VipHomePageFragment.this).fromPage("1").startForResult(100);
                    }
                    if ("5".equals(actionId)) {
                    }
                    if ("6".equals(actionId)) {
                        ((MainActivity) getActivity()).selectTab(1);
                    }
                    if ("7".equals(actionId)) {
                        //查看保险订单
                        ActivityMyInsurance_.builder(VipHomePageFragment.this).startForResult(100);
                    }
                    if ("8".equals(actionId)) {
                        ActivityWebView_.builder(getActivity()).withUrl(assistant.getPoints_url()).start();
                    }
                    if ("9".equals(actionId)) {
                        ((MainActivity) getActivity()).selectTab(4);
                    }
                    if ("10".equals(actionId)) {
                        //预约课程
                        int isChooseCoach = NumberParser.parseIntOrDefault(assistant.getIs_choosecoach(), 0);
                        if (isChooseCoach == 1) {
                            ActivityChooseCoach_.intentBuilder(VipHomePageFragment.this).withHasCoach(isChooseCoach).startForResult(100);
                        } else {
                            ActivityCoachCourseTable_.intentBuilder(VipHomePageFragment.this).withHasCoach(isChooseCoach).startForResult(100);
                        }

                        // The city name, with an empty default, is sent as the booking event's
                        // city parameter.
                        String city = StudentPrefs.getString("key_app_choose_city", "");
                        Logger.logDebug(city);

                        AnalyticsTracker.getInstance().onEvent(getContext(), "app_roadTraining_booking_clicked",
                                AnalyticsTracker.buildParams("city", city));

                    }
                    if ("11".equals(actionId)) {
                        //预约考试
                        ActivityWebView_.builder(getActivity()).withUrl(assistant.getReserve_exam_url()).start();
                    }

                    if ("12".equals(actionId)) {
                        // Only the positive button sends brushTimeFinished, which reloads the page
                        // when the request succeeds; the negative button just closes the dialog.
                        new AlertDialog.Builder(getActivity()).setTitle("友情提示").setMessage(assistant.getAlert_text()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendBrushTimeFinished();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }

                }
            });


            adapter.setCourseClickListener(new VipHomeCardListAdapter.CourseClickListener() {
                @Override
                public void onCourseClick(String actionId, VipHomePageBean.CourseBean course) {
                    // Set on every course click before the action is checked, so the next scan
                    // result and the cancel confirmation both use the most recently clicked
                    // course.
                    selectedCourseId = course.getId();
                    if ("1".equals(actionId)) {
                        //取消课程
                        new AlertDialog2(getActivity()).create().setMessage("确认取消该课程?").setCancelable(true).setTitle("提示")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The field is read when the button is pressed, not when
                                        // the dialog opened.
                                        if (!TextUtils.isEmpty(selectedCourseId)) {
                                            cancelCourse(selectedCourseId);

                                            AnalyticsTracker.getInstance().onEvent(getContext(), "app_roadTraining_cancelCourse_clicked");
                                        }
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                    if ("2".equals(actionId)) {
                        //start scan qrcode
                        new PermissionRequester(getActivity(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                QrcodeScanner.startQrScan(VipHomePageFragment.this);
                            }

                            @Override
                            public void onDenied() {
                                ((AbstractActivity) getActivity()).showMessage("需要开启拍照权限，请到设置中开启相关权限");
                            }
                        }).request(Manifest.permission.CAMERA);
                    }
                }
            });
        }
    }

    /**
     * 取消课程
     *
     * @param id 课程ID
     */
    private void cancelCourse(String id) {
        // Builds the preorder cancel parameters and logs them before sending.
        Map param = buildCancelParams(id);
        Logger.logDebug(param);

        ((AbstractActivity) getActivity()).new RequestCallback<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Only a successful reply is handled; a failure does nothing and does not reload.
                handleCancelResult(baseBean);
            }

            @Override
            public void onFailure() {
            }
        }.request(param, BaseBean.class);
    }

    /**
     * Shows the server message as a toast when it is non-empty, then always reloads the page.
     */
    private void handleCancelResult(BaseBean b) {
        if (b.getMsg() != null) {
            String msg = b.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                Alert.toast(msg);
            }
        }

        loadData();
    }

    /**
     * 构建取消课程的request参数
     *
     * @param id 课程ID
     * @return map parameters
     */
    private Map buildCancelParams(String id) {
        // Cancelling uses the order/preorder call with op "2" and the course id under "id".
        Map map = new HashMap();
        map.put("method", "order");
        map.put("action", "preorder");
        map.put("id", id);
        map.put("op", "2");
        return map;
    }

    /**
     * Tells the server that the brush-time step is finished; only a successful reply reloads the
     * page.
     */
    private void sendBrushTimeFinished() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "sign");
        map.put("method", "brushTimeFinished");

        ((AbstractActivity) getActivity()).new RequestCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                loadData();
            }

            @Override
            public void onFailure() {

            }
        }.request(map, BaseBean.class);
    }

    /**
     * This bypasses loadData's city check and its loading overlay; with no stored city,
     * loadHomeData's fallback city code and name are used.
     */
    @Override
    public void onRefresh() {
        loadHomeData();
    }
}
