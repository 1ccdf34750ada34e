/*
 * Shows the VIP home screen: a header view with a banner, a city picker and shortcut tiles sits
 * above a RecyclerView of cards, with pull-to-refresh. onInit builds the header and the list,
 * registers a course-record listener and calls loadData. loadData rebuilds the binder and
 * presenters, then either opens the city chooser or asks the presenter to refresh. Server replies
 * come back through handleMessage. The home-page reply stops the spinners, clears the bottom
 * buttons and goes to onHomeDataLoaded, which binds the header through dataBinder and the cards
 * through cardPresenter. Other replies, city and scan results and finished lessons all lead back
 * to loadData, and onDestroy undoes the listener and sound pool set up in onInit.
 */
package com.meldetec.app.ui.main.fragment.vip;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vip.action.CourseActionHandler;
import app.vip.action.CourseMoreDialog;
import app.vip.action.VipHomeDelegate;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import app.vip.binding.VipHomePageBinder;
import app.vip.binding.VipHomeBinderImpl;
import app.common.QrcodeScanner;
import app.vip.binder.VipHomeBinder;
import app.dialog.MoneyPacketDialog;
import app.dialog.ShareDialog;
import app.vip.VipHomePresenter;
import app.mvp.BasePresenter;
import parser.ResponseParser;
import app.prefs.StudentPrefs;
import app.vip.presenter.VipHomeActionHandler;
import app.vip.presenter.VipHomeAssistantPresenter;
import app.vip.presenter.VipHomeDelegatePresenter;
import app.util.ShareUtil;

import com.core.http.ReqResult;
import com.core.nice_view.ViewBannerAutoScroll;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseFragment2;
import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.bean.StartEndLessonBean;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.service.CourseBeanRecord;
import com.meldetec.app.service.CourseRecordListener;
import com.meldetec.app.service.CourseRecordManager;
import com.meldetec.app.ui.city.ActivityChooseCity;
import com.meldetec.app.ui.personal_center.ActivityAccountDetail;
import com.meldetec.app.ui.place.ActivitySchoolTraffic;
import com.meldetec.app.ui.widget.CusRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VipHomeFragment extends UIBaseFragment2<VipHomePresenter> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private final String tag = "VipHomeFragment";

    /**
     * Inflated in onInit with no parent and added to cardAdapter as its header, so the banner and
     * tiles scroll together with the cards.
     */
    View headerView;

    private LinearLayout studentKnowLayout;

    private LinearLayout aboutExamLayout;

    private LinearLayout regularBusLayout;

    /**
     * Public and read in onActivityResult, which sends a scanned course code to requestPay only
     * while this is non-empty; loadData reads the stored city into a local variable of the same
     * name and leaves this field unchanged.
     */
    public String cityCode;

    public String extraInfo;

    public CusRefreshLayout refreshLayout;

    ViewBannerAutoScroll banner;

    public TextView cityText;

    /**
     * Starts as an empty list rather than null. setBannerList replaces it with whatever it is
     * given, null included, so every reader checks both null and size.
     */
    private List<BannerBean> bannerList = new ArrayList<>();

    FrameLayout bannerFrame;

    RelativeLayout actionBtnLayout;

    /**
     * setBottomButtons replaces this list as a whole, while clearBottomButtons empties it in place
     * before each home-page bind.
     */
    private List<VipHomePageBean.BtmbtnBean> bottomButtonList = new ArrayList<>();

    LinearLayout chooseCityLayout;

    /**
     * Built in onInit and holds the single message sound that plays after a scanned course is sent
     * for payment; it is released in onDestroy.
     */
    private SoundPool soundPool;

    private int soundId;

    RecyclerView recyclerView;

    /**
     * Data used for share info and open url
     */
    public String examinationUrl;

    public String stuUrl;

    /**
     * While this is null, openStudentNotice does nothing, so the student-notice tile has no effect
     * until it is set.
     */
    public VipHomePageBean.StuReadData stuReadData;

    // Homepage presenters

    public VipHomeBinder homePresenter;

    /**
     * Both this and homePresenter are recreated and attached on every loadData call. When the page
     * arrives, onHomeDataLoaded uses this one to bind the card list and then releases
     * homePresenter.
     */
    public presenter.VipHomePresenter cardPresenter;

    public CourseMoreDialog scheduleHelper;

    public VipHomeAssistantPresenter reservationPresenter;

    /**
     * Recreated in loadData and used by onHomeDataLoaded to fill the header views from the page
     * bean.
     */
    private VipHomePageBinder dataBinder;

    public VipHomeCardListAdapter cardAdapter;

    @Override
    public BasePresenter<Fragment> createPresenter() {
        return new VipHomePresenter();
    }

    /**
     * A lesson that CurriculumService watches and that runs past its end (state 2): the cards are
     * loaded again, on the main thread, to show the lesson as the server has it now.
     */
    private final CourseRecordListener recordListener = new CourseRecordListener() {
        @Override
        public void onRecordChanged(CourseBeanRecord beanRecord) {
            Activity activity = getActivity();
            // Only state 2 triggers a reload. The null check skips callbacks that arrive while the
            // fragment has no activity, because runOnUiThread is called on that activity.
            if (beanRecord.getState() == 2 && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            }
        }
    };

    @Override
    protected void onInit() {
        // The content layout is set before super.onInit runs, and the refresh layout and recycler
        // view are looked up from it further down.
        setContentLayout(R.layout.fragment_vip_homepage);
        super.onInit();
        // Paired with removeListener in onDestroy; between the two, every record change reaches
        // recordListener.
        CourseRecordManager.getInstance().addListener(recordListener);

        // Allows up to 10 streams on the system audio stream. The id returned by load is what
        // onActivityResult later passes to play.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(getActivity(), R.raw.sound_message_voice, 1);

        headerView = View.inflate(getActivity(), R.layout.headerview_vip_home_fragment, null);

        banner = headerView.findViewById(R.id.viewBanner);

        cityText = headerView.findViewById(R.id.vip_fragment_city);

        chooseCityLayout = headerView.findViewById(R.id.vip_fragment_load_choose_city);

        bannerFrame = headerView.findViewById(R.id.framelayout_banner);

        actionBtnLayout = headerView.findViewById(R.id.ll_action_btn);

        studentKnowLayout = headerView.findViewById(R.id.vip_fragment_student_should_know);

        aboutExamLayout = headerView.findViewById(R.id.vip_fragment_about_examination);

        regularBusLayout = headerView.findViewById(R.id.vip_fragment_regular_bus);

        // All four tiles share this fragment's onClick, which picks the action by view id.
        regularBusLayout.setOnClickListener(this);

        aboutExamLayout.setOnClickListener(this);

        studentKnowLayout.setOnClickListener(this);

        chooseCityLayout.setOnClickListener(this);

        // A value of 125 out of 255 leaves the city button background about half opaque.
        chooseCityLayout.getBackground().setAlpha(125);  // 取值0~255，透明度由透明到不透明

        // Banner  图片点击监听

        banner.register(new ViewBannerAutoScroll.OnClickOneImageListener() {
            @Override
            public void onClickOne(int pos) {
                // pos indexes the non-null beans of bannerList, which is the list last passed to
                // setBannerList. The guard skips clicks while that list is null or empty.
                if (bannerList != null && bannerList.size() > 0) {
                    List<BannerBean> shown = new ArrayList<>();
                    for (BannerBean item : bannerList) {
                        if (item != null) {
                            shown.add(item);
                        }
                    }
                    // The filtered list matches updateBanner, which skips nulls in the same way.
                    // For example, with [A, null, B] the banner shows two images and pos 1 picks
                    // B, not the null.
                    BannerBean bean = shown.get(pos);
                    getPresenter()
                            .onBannerClick(bean, pos);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (CusRefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orange_ff651a));

        refreshLayout.setOnRefreshListener(this);

        // Passing null starts the adapter empty; the cards are filled in later through
        // cardPresenter.
        cardAdapter = new VipHomeCardListAdapter(null);

        cardAdapter.addHeaderView(headerView);

        cardAdapter.openLoadAnimation(new AlphaInAnimation());

        // With isFirstOnly false, the alpha animation plays again each time a row scrolls into
        // view, not only the first time.
        cardAdapter.isFirstOnly(false);

        recyclerView.setAdapter(cardAdapter);

        // The first load runs last, after the adapter and refresh layout exist, because its reply
        // uses both of them.
        this.loadData();

    }

    // Ask for a city first when none is stored

    public void loadData() {

        // A new binder and new presenters are made on every call and attached before the request
        // goes out, so the reply is bound with these instances.
        dataBinder = new VipHomeBinderImpl();

        cardPresenter = new VipHomeDelegatePresenter(new VipHomeActionHandler());

        homePresenter = new VipHomeDelegate(new CourseActionHandler());

        cardPresenter.attachFragment(this);

        homePresenter.attach(this);

        // A missing key returns the default "", so a city that was never chosen and a stored empty
        // code both open the chooser.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "");

        if (TextUtils.isEmpty(cityCode)) {
            Intent intent = new Intent(getActivity(), ActivityChooseCity.class);
            // Request code 1034 is the one onActivityResult checks, and it reloads the page when a
            // city comes back with RESULT_OK.
            startActivityForResult(intent, 1034);
        } else {
            // The loading view shown here is dismissed in handleMessage when the home-page reply
            // arrives, whether or not the reply succeeds.
            showLoading(true);
            getPresenter()
                    .refreshCity();
        }

    }

    // If the banner list isEmpty then the banner is not visible

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
        // With a null or empty list the banner is made INVISIBLE rather than GONE, so it keeps its
        // space in the header.
        if (bannerList != null && bannerList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            updateBanner(bannerList);
        } else {
            banner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新Banner图
     */
    private void updateBanner(List<BannerBean> list) {
        // Null beans are dropped below, so a list of three with one null gives the banner two
        // image URLs.
        if (list == null)
            return;

        List<String> imgurl = new ArrayList<>();


        for (BannerBean bean : list) {
            if (bean != null) {
                imgurl.add(bean.getSrc());
            }
        }
        banner.setData(imgurl);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The analytics click is recorded before the tap is handled, for every tile.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.vip_fragment_student_should_know:
                openStudentNotice();
                break;
            case R.id.vip_fragment_about_examination:
                // Without an examination URL the tap does nothing. Otherwise the page opens in the
                // web view with the string resource as its desc extra.
                if (!TextUtils.isEmpty(examinationUrl)) {
                    Intent intent = new Intent(getContext(), ActivityWebView.class);
                    intent.putExtra("url", examinationUrl);
                    intent.putExtra("desc", getString(R.string.vip_card_examination_process));
                    intent.putExtra("noOverrideTitle", true);
                    startActivity(intent);

                }
                break;
            case R.id.vip_fragment_load_choose_city:
                // Uses the same request code 1034 as loadData, so picking a city from here also
                // reloads the page.
                Intent intent = new Intent(getActivity(), ActivityChooseCity.class);
                startActivityForResult(intent, 1034);
                break;
            case R.id.vip_fragment_regular_bus:
                // Goto regular bus thing
                startActivity(new Intent(getActivity(), ActivitySchoolTraffic.class));
                break;
        }
    }

    /**
     * 打开学员须知
     */
    public void openStudentNotice() {
        // The tap is ignored until stuReadData is set. The share fields are copied into the web
        // view's own ShareData type and passed as the shareData extra, together with the open URL.
        if (stuReadData != null) {
            String openUrl = stuReadData.getOpen_url();
            VipHomePageBean.ShareData shareInfo = stuReadData.getShareInfo();
            ActivityWebView.ShareData data = new ActivityWebView.ShareData();
            data.setTitle(shareInfo.getTitle());
            data.setDesc(shareInfo.getDesc());
            data.setImageurl(shareInfo.getImageurl());
            data.setLinkurl(shareInfo.getUrl());

            Intent intent = new Intent(getContext(), ActivityWebView.class);
            intent.putExtra("url", openUrl);
            intent.putExtra("desc", "学员须知");
            intent.putExtra("noOverrideTitle", true);
            intent.putExtra("shareData", data);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh calls the presenter directly instead of loadData, so the binder and
        // presenters from the last loadData stay in use. The home-page reply stops the spinner.
        getPresenter()
                .refreshCity();
    }

    //====================
    // 显示红包
    //====================
    public void showRedPacketDialog(final StartEndLessonBean bean) {
        // handleMessage opens this when a lesson reply carries red_money. The share values are
        // copied into final locals so the nested listeners can still read them after this method
        // returns.
        MoneyPacketDialog dialog = new MoneyPacketDialog(getActivity()).build();
        dialog.setMoney(bean.getRed_money());

        final String shareTitle = bean.getShare_title();
        final String shareDesc = bean.getShare_desc();
        final String shareUrl = bean.getShare_url();
        final String shareImage = bean.getShare_image();

        // 分享业务
        dialog.setShareListener(new MoneyPacketDialog.ShareListener() {
            @Override
            public void onShareClick() {
                new ShareDialog(getActivity(), new ShareDialog.ShareOptionListener() {
                    @Override
                    public void onWechatShare() {
                        // The two WeChat options differ only in the boolean after the image: false
                        // here and true for moments. The last argument is true when url_status is
                        // 3 or unset, because 3 is the default.
                        ShareUtil.shareMiniProgram(getActivity(), shareTitle, shareDesc, shareUrl,
                                shareImage, false, null, null, StudentPrefs.getInt("url_status", 3) == 3);
                    }

                    @Override
                    public void onWechatMomentsShare() {
                        ShareUtil.shareMiniProgram(getActivity(), shareTitle, shareDesc, shareUrl,
                                shareImage, true, null, null, StudentPrefs.getInt("url_status", 3) == 3);
                    }

                    @Override
                    public void onQqShare() {
                        ShareUtil.shareToQzone(getActivity(), shareTitle, shareDesc, shareUrl,
                                shareImage, null);
                    }

                    @Override
                    public void onQqZoneShare() {
                        ShareUtil.shareToQq(getActivity(), shareTitle, shareDesc, shareUrl,
                                shareImage, null);
                    }
                }, "").show();
            }
        });

        dialog.setDetailListener(new MoneyPacketDialog.DetailListener() {
            @Override
            public void onDetailClick() {
                Intent intent = new Intent(getActivity(), ActivityAccountDetail.class);
                intent.putExtra("intentType", 1);
                startActivity(intent);
            }
        });
        // The share and detail listeners are attached before the dialog is shown.
        dialog.show();
    }

    //======================================
    // Data binding for this vip home fragment
    //======================================
    public void onHomeDataLoaded(VipHomePageBean data) {
        // Complete the binding
        dataBinder.bindHomePage(this, data);
        // Complete the card list binding
        cardPresenter.bindHomePage(data);
        // Release the presenters
        homePresenter.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 解析
        String courseCode = QrcodeScanner.parseScanResult(requestCode, resultCode, data);
        // The scanner helper turns this activity result into a course code. The code is sent only
        // when both it and the cityCode field are non-empty, and the message sound plays right
        // after the pay request.
        if (!TextUtils.isEmpty(courseCode) && !TextUtils.isEmpty(cityCode)) {
            getPresenter()
                    .requestPay(courseCode, cityCode);
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
        // 选择城市后需要重新加载数据
        if (requestCode == 1034 && resultCode == Activity
                .RESULT_OK) {
            // Each request code is checked on its own. 1034 is the city chooser's code, and 1023
            // and 100 lead to the same reload. A result other than RESULT_OK leaves the page as it
            // is.
            loadData();
        }
        if (requestCode == 1023 && resultCode == Activity
                .RESULT_OK)
            loadData();

        if (requestCode == 100 && resultCode == Activity
                .RESULT_OK) {
            loadData();
        }

    }

    /**
     * 设置底部的操作集合
     */
    public void setBottomButtons(List<VipHomePageBean.BtmbtnBean> list) {
        this.bottomButtonList = list;
    }

    /**
     * 获取底部的操作集合
     *
     * @return List<BtmbtnBean>
     */
    public List<VipHomePageBean.BtmbtnBean> getBottomButtons() {
        return this.bottomButtonList;
    }

    /**
     * 清除底部的操作
     */
    public void clearBottomButtons() {
        if (bottomButtonList != null) {
            bottomButtonList.clear();
        }
    }

    @Override
    public void onResume() {
        // banner.onStart here and banner.onStop in onStop match the banner's own start and stop
        // calls to the fragment being resumed and stopped.
        banner.onStart();
        super.onResume();
    }

    @Override
    public void onStop() {
        banner.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        banner.onDestroy();
        // Removing the listener stops the singleton manager from calling loadData on this fragment
        // after it is destroyed.
        CourseRecordManager.getInstance().removeListener(recordListener);
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1230:
                // Replies 1230 and 1214 are handled only when arg1 is 5. Any other arg1 returns
                // false without reaching the base class.
                if (msg.arg1 != 5) {
                    return false;
                }
                ReqResult result2 = ResponseParser.parseBean(msg.obj, StartEndLessonBean.class);
                // On success, the server message is toasted if present and a red-packet dialog
                // opens when red_money is set. The page reloads even when the bean itself is null.
                if (checkResult(result2)) {
                    StartEndLessonBean startLesson = (StartEndLessonBean) result2.getData();
                    if (startLesson != null) {
                        if (!TextUtils.isEmpty(startLesson.getMsg()))
                            showToast(startLesson.getMsg());
                        // 如果有红包则需要弹框显示
                        if (!TextUtils.isEmpty(startLesson.getRed_money())) {
                            showRedPacketDialog(startLesson);
                        }
                    }
                    loadData();
                }
                return false;
            case 1214:
                if (msg.arg1 != 5) {
                    return false;
                }
                // This reply is parsed without a bean type; only its message and success matter
                // before the reload.
                ReqResult result3 = ResponseParser.parse(msg.obj);
                if (checkResult(result3)) {
                    if (!TextUtils.isEmpty(result3.getMsg()))
                        showToast(result3.getMsg());
                    loadData();
                }
                return false;
            case 1268:
                // Both spinners stop before the result is checked, so a failed reply still ends
                // the loadData loading view and the pull-to-refresh.
                dismissLoading();
                refreshLayout.setRefreshing(false);
                ReqResult result = ResponseParser.parseBean(msg.obj, VipHomePageBean.class);
                // The bottom buttons are cleared first, so the list is empty when onHomeDataLoaded
                // binds the new page.
                if (checkResult(result)) {
                    // clear all bottom buttons
                    clearBottomButtons();
                    onHomeDataLoaded((VipHomePageBean) result.getData());
                }
                return true;
            case 1270:
                // A successful reply here reloads the whole page with loadData.
                ReqResult result1 = ResponseParser.parse(msg.obj);
                if (checkResult(result1)) {
                    loadData();
                }
                return true;
        }
        // Any other what value goes to the base class.
        return super.handleMessage(msg);
    }
}
