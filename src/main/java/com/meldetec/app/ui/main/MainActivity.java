package com.meldetec.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.bean.VersionAndSetInfo;
import com.meldetec.app.bean.WhetherDownloadDbInfo;
import com.meldetec.app.service.CurriculumService;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.UrlJumperImpl;
import com.meldetec.app.ui.course.ActivityEvaluateCoach;
import com.meldetec.app.ui.main.fragment.personalCenter.PersonalCenterFragment;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.meldetec.app.ui.main.fragment.practice.PracticeFragment;
import com.meldetec.app.ui.main.fragment.safeDriving.SafeDrivingFragment;
import com.meldetec.app.ui.main.fragment.unvip.UnVipFragment;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;
import com.meldetec.app.ui.menu.ActivityJoinGroupBuy;
import com.tencent.android.tpush.XGPushManager;

import app.cache.CourseRecordQueue;
import app.net.ApiRequest;
import app.net.AppUpdateManager;
import app.update.check.DefaultUpdateChecker;
import download.QuestionDownloadManager;
import parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：底部四个tab（首页、练习、安全驾驶、个人中心），fragment放在R.id.content里。
 * Fragments are hidden and shown rather than replaced, so each keeps its state while another tab
 * is showing. The home tab holds VipHomeFragment for a member and UnVipFragment otherwise.
 */
public class MainActivity extends AdbstractBaseActivity implements View.OnClickListener {

    /**
     * A tab picked by a link: tabIndex is 0..3 in bar order, subject is the one-based practice
     * page (0 leaves the page as it is).
     */
    public static class TabSelection {
        private int tabIndex;
        private int subject;

        public int getTabIndex() {
            return tabIndex;
        }

        public void setTabIndex(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }
    }

    /**
     * Read from the "scheme" extra; a non-empty value is opened as a link once the tabs are up.
     */
    String scheme;

    public FragmentManager fragmentManager;
    /**
     * One tag per tab, in bar order. A restored fragment is found again by its tag.
     */
    public String[] fragmentTags = {"home", "practice", "safedriving", "personalcenter"};

    private View homeLayout;
    private View practiceLayout;
    private View safeDrivingLayout;
    private View personalCenterLayout;
    private ImageView homeIcon;
    private ImageView practiceIcon;
    private ImageView safeDrivingIcon;
    private ImageView personalCenterIcon;
    private TextView homeText;
    private TextView practiceText;
    private TextView safeDrivingText;
    private TextView personalCenterText;

    private Fragment homeFragment;
    private PracticeFragment practiceFragment;
    private SafeDrivingFragment safeDrivingFragment;
    private PersonalCenterFragment personalCenterFragment;

    private String stateKey = "key_index";
    private Bundle savedState;
    private int currentTab = 0;
    /**
     * 1 while a tab change asked for by a link is being applied; only then is its subject page
     * opened. Back to 0 after each selectTab(TabSelection).
     */
    private int jumpMode = 0;
    private long lastBackPressTime;
    private final int exitDelayMs = 3000;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLocalBroadcast(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        if (TextUtils.isEmpty(scheme) && getIntent() != null) {
            scheme = getIntent().getStringExtra("scheme");
        }
    }

    @Override
    protected void onStart() {
        // The layout is set here, before the restored fragments look for R.id.content. Started as
        // MainActivity_, setting it also runs afterViews through the view-change notifier.
        if (fragmentManager == null) {
            setContentView(R.layout.activity_main);
            afterViews();
        }
        super.onStart();
    }

    void afterViews() {
        if (fragmentManager != null) {
            return;
        }
        bindViews();
        setupTabs();
        registerReceivers();
        // The version and settings check; its reply (1026) comes back to handleMessage.
        AppUpdateManager.getInstance().start(this, new DefaultUpdateChecker());
        // Whether a newer question bank is to be downloaded; its reply (1032) comes back to handleMessage.
        ApiRequest.getInstance().checkNeedDownload(this);
        XGPushManager.registerPush(getApplicationContext());
        // Links are opened once the tabs exist, since a link may select a tab.
        if (savedState == null && !TextUtils.isEmpty(scheme)) {
            new UrlJumperImpl().jump(scheme, this);
        }
        if (savedState == null) {
            handleIntent(getIntent());
        }
    }

    private void bindViews() {
        homeLayout = findViewById(R.id.rl_course_layout);
        practiceLayout = findViewById(R.id.rl_subject_layout);
        safeDrivingLayout = findViewById(R.id.rl_message_layout);
        personalCenterLayout = findViewById(R.id.rl_personalcenter_layout);

        homeIcon = (ImageView) findViewById(R.id.iv_course);
        practiceIcon = (ImageView) findViewById(R.id.iv_subject);
        safeDrivingIcon = (ImageView) findViewById(R.id.iv_message);
        personalCenterIcon = (ImageView) findViewById(R.id.iv_personalcenter);

        homeText = (TextView) findViewById(R.id.tv_course);
        practiceText = (TextView) findViewById(R.id.tv_subject);
        safeDrivingText = (TextView) findViewById(R.id.tv_message);
        personalCenterText = (TextView) findViewById(R.id.tv_personalcenter);

        homeLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        safeDrivingLayout.setOnClickListener(this);
        personalCenterLayout.setOnClickListener(this);
    }

    /**
     * After recreation the fragments are already back in the FragmentManager; looking them up by
     * tag makes selectTab show them instead of adding second copies.
     */
    private void setupTabs() {
        fragmentManager = getSupportFragmentManager();
        if (savedState != null) {
            currentTab = savedState.getInt(stateKey);
            homeFragment = fragmentManager.findFragmentByTag(fragmentTags[0]);
            practiceFragment = (PracticeFragment) fragmentManager.findFragmentByTag(fragmentTags[1]);
            safeDrivingFragment = (SafeDrivingFragment) fragmentManager.findFragmentByTag(fragmentTags[2]);
            personalCenterFragment = (PersonalCenterFragment) fragmentManager.findFragmentByTag(fragmentTags[3]);
        }
        refreshCourseText();
        selectTab(currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (fragmentManager != null) {
            String newScheme = intent.getStringExtra("scheme");
            if (!TextUtils.isEmpty(newScheme)) {
                scheme = newScheme;
                new UrlJumperImpl().jump(scheme, this);
            }
            handleIntent(intent);
        }
    }

    /**
     * Extras other screens put on the intent: "order_code" ("-1" opens the order list, any other
     * value that group-buy order), "gotoclass", and a pushed or forwarded link in
     * "notification_content_extra" (JSON with "jump") or "notification_jump".
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String orderCode = bundle.getString("order_code");
        if (!TextUtils.isEmpty(orderCode)) {
            if ("-1".equals(orderCode)) {
                startActivity(new Intent(this, OrderInfoActivity.class));
            } else {
                Intent groupIntent = new Intent(this, ActivityJoinGroupBuy.class);
                groupIntent.putExtra("order_code", orderCode);
                startActivity(groupIntent);
            }
            return;
        }
        if ("OrderInfoActivity".equals(bundle.getString("gotoclass"))) {
            startActivity(new Intent(this, OrderInfoActivity.class));
            return;
        }
        String content = bundle.getString("notification_content_extra");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                new UrlJumperImpl().jump(jsonObject.getString("jump"), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        String jump = bundle.getString("notification_jump");
        if (!TextUtils.isEmpty(jump)) {
            new UrlJumperImpl().jump(jump, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1026) {
            ReqResult result = ResponseParser.parse(msg.obj, VersionAndSetInfo.class);
            if (handleResult(result)) {
                AppUpdateManager.getInstance().applyVersionInfo((VersionAndSetInfo) result.getData());
            }
            return true;
        }
        if (msg.what == 1032) {
            ReqResult result = ResponseParser.parse(msg.obj, WhetherDownloadDbInfo.DataBean.class);
            WhetherDownloadDbInfo.DataBean data = (WhetherDownloadDbInfo.DataBean) result.getData();
            if (handleResult(result) && data != null && "true".equals(data.getNeed_download())) {
                QuestionDownloadManager.getInstance().startDownload(this, data.getUrl());
            }
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_course_layout:
                selectTab(0);
                break;
            case R.id.rl_subject_layout:
                selectTab(1);
                break;
            case R.id.rl_message_layout:
                selectTab(2);
                break;
            case R.id.rl_personalcenter_layout:
                selectTab(3);
                break;
        }
    }

    public void setJumpMode(int jumpMode) {
        this.jumpMode = jumpMode;
    }

    /**
     * Selects the tab a link asked for; in jump mode a practice subject greater than 0 also opens
     * that subject's page.
     */
    public void selectTab(TabSelection selection) {
        selectTab(selection.getTabIndex());
        if (jumpMode == 1 && selection.getTabIndex() == 1 && selection.getSubject() > 0) {
            practiceFragment.selectPage(selection.getSubject());
        }
        jumpMode = 0;
    }

    /**
     * Shows the practice tab on the given one-based subject page.
     */
    public void openPracticeTab(int subject) {
        selectTab(1);
        practiceFragment.selectPage(subject);
    }

    /**
     * The bar's third slot (the message slot of the layout), which holds safe driving.
     */
    public void selectMessageTab() {
        selectTab(2);
    }

    /**
     * Resets every tab to the unselected look, hides every fragment, then highlights and shows
     * one, creating its fragment on first selection. An index outside 0..3 leaves all hidden.
     */
    public void selectTab(int index) {
        resetTabIcons();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (index) {
            case 0:
                homeIcon.setImageResource(R.mipmap.apply_select1_icon1);
                homeText.setTextColor(Color.parseColor("#FA5800"));
                if (homeFragment == null) {
                    homeFragment = createHomeFragment();
                    transaction.add(R.id.content, homeFragment, fragmentTags[index]);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                practiceIcon.setImageResource(R.mipmap.progress_select1_icon1);
                practiceText.setTextColor(Color.parseColor("#FA5800"));
                if (practiceFragment == null) {
                    practiceFragment = PracticeFragment.newInstance();
                    transaction.add(R.id.content, practiceFragment, fragmentTags[index]);
                } else {
                    transaction.show(practiceFragment);
                }
                break;
            case 2:
                safeDrivingIcon.setImageResource(R.mipmap.progress_select1_icon2);
                safeDrivingText.setTextColor(Color.parseColor("#FA5800"));
                if (safeDrivingFragment == null) {
                    safeDrivingFragment = new SafeDrivingFragment();
                    transaction.add(R.id.content, safeDrivingFragment, fragmentTags[index]);
                } else {
                    transaction.show(safeDrivingFragment);
                }
                break;
            case 3:
                personalCenterIcon.setImageResource(R.mipmap.personal_select1_icon1);
                personalCenterText.setTextColor(Color.parseColor("#FA5800"));
                if (personalCenterFragment == null) {
                    personalCenterFragment = new PersonalCenterFragment();
                    transaction.add(R.id.content, personalCenterFragment, fragmentTags[index]);
                } else {
                    transaction.show(personalCenterFragment);
                }
                break;
        }
        currentTab = index;
        // A tab may be picked after onSaveInstanceState (a link, a broadcast).
        transaction.commitAllowingStateLoss();
    }

    private boolean isMember() {
        return QXCApplication.getInstance().getAccount().is_member == 1;
    }

    private Fragment createHomeFragment() {
        if (isMember()) {
            return new VipHomeFragment();
        }
        return new UnVipFragment();
    }

    /**
     * Swaps the home fragment when it no longer matches the stored member flag: VipHomeFragment
     * for a member, UnVipFragment otherwise. A matching fragment is left alone.
     */
    public void refreshHomeFragment() {
        refreshHomeFragment(false);
    }

    /**
     * With renew, a matching fragment is made anew too, so that it loads another user's data.
     */
    private void refreshHomeFragment(boolean renew) {
        if (fragmentManager == null || homeFragment == null) {
            return;
        }
        boolean member = isMember();
        if (!renew && member == (homeFragment instanceof VipHomeFragment)) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(homeFragment);
        homeFragment = createHomeFragment();
        transaction.add(R.id.content, homeFragment, fragmentTags[0]);
        if (currentTab != 0) {
            transaction.hide(homeFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The home tab reads "我的课程" for a member and "我要报名" otherwise.
     */
    public void refreshCourseText() {
        if (homeText == null) {
            return;
        }
        homeText.setText(isMember() ? "我的课程" : "我要报名");
    }

    public PracticeFragment getPracticeFragment() {
        return practiceFragment;
    }

    public void startSubjectOne(FragmentActivity activity) {
        practiceFragment.getSubjectOne().startSequence(activity);
    }

    public void startSubjectFour(FragmentActivity activity) {
        practiceFragment.getSubjectFour().startSequence(activity);
    }

    public void startSubjectTwoAction(FragmentActivity activity, SubjectExamBean.SubActionOneBean action) {
        practiceFragment.getSubjectTwo().openActionOne(activity, action);
    }

    public void startSubjectTwoAction2(FragmentActivity activity, SubjectExamBean.SubActionTwoBean action) {
        practiceFragment.getSubjectTwo().openActionTwo(activity, action);
    }

    public void startSubjectTwoAction(FragmentActivity activity, SubjectExamBean.SubActionThreeBean action) {
        practiceFragment.getSubjectTwo().openActionThree(activity, action);
    }

    public void startPracticeTwoAction4(FragmentActivity activity, SubjectExamBean.SubActionFourBean action) {
        practiceFragment.getSubjectTwo().openActionFour(activity, action);
    }

    public void startSubjectThreeAction1(FragmentActivity activity, SubjectExamBean.SubActionOneBean action) {
        practiceFragment.getSubjectThree().openActionOne(activity, action);
    }

    public void startSubjectThreeAction2(FragmentActivity activity, SubjectExamBean.SubActionTwoBean action) {
        practiceFragment.getSubjectThree().openActionTwo(activity, action);
    }

    public void startPracticeThreeAction4(FragmentActivity activity, SubjectExamBean.SubActionFourBean action) {
        practiceFragment.getSubjectThree().openActionFour(activity, action);
    }

    private void resetTabIcons() {
        homeIcon.setImageResource(R.mipmap.apply_unselect_icon1);
        homeText.setTextColor(Color.parseColor("#999999"));
        practiceIcon.setImageResource(R.mipmap.progress_unselect1_icon);
        practiceText.setTextColor(Color.parseColor("#999999"));
        safeDrivingIcon.setImageResource(R.mipmap.progress_unselect_icon1);
        safeDrivingText.setTextColor(Color.parseColor("#999999"));
        personalCenterIcon.setImageResource(R.mipmap.personal_unselect_icon1);
        personalCenterText.setTextColor(Color.parseColor("#999999"));
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (practiceFragment != null) {
            transaction.hide(practiceFragment);
        }
        if (safeDrivingFragment != null) {
            transaction.hide(safeDrivingFragment);
        }
        if (personalCenterFragment != null) {
            transaction.hide(personalCenterFragment);
        }
    }

    /**
     * Local broadcasts other screens send to the main screen: a login or logout (the login screens
     * and QXCApplication.changeLoginStatus), a member change, a personal centre refresh, the order
     * list, a practice subject, and coach evaluation.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_status_change");
        filter.addAction("main_get_msg");
        filter.addAction("refresh_tab_one");
        filter.addAction("refresh_tab_three");
        filter.addAction("main_goto_order");
        filter.addAction("goto_Exercixe");
        filter.addAction("gotoEvaluteCoach");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void onLocalBroadcast(Intent intent) {
        String action = intent.getAction();
        // A login or logout reloads the home (member or not), the personal centre and its messages.
        boolean login = "login_status_change".equals(action) || "main_get_msg".equals(action);
        if ("refresh_tab_one".equals(action) || login) {
            refreshHomeFragment(login);
            refreshCourseText();
        }
        if ("refresh_tab_three".equals(action) || login) {
            if (personalCenterFragment != null) {
                personalCenterFragment.refresh();
            }
        } else if ("main_goto_order".equals(action)) {
            startActivity(new Intent(this, OrderInfoActivity.class));
        } else if ("goto_Exercixe".equals(action)) {
            int index = 0;
            try {
                index = Integer.parseInt(intent.getStringExtra("goto_Exercixe_index"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (index > 0) {
                openPracticeTab(index);
            } else {
                selectTab(1);
            }
        } else if ("gotoEvaluteCoach".equals(action)) {
            Intent evaluate = new Intent(this, ActivityEvaluateCoach.class);
            evaluate.putExtra("coach_id", intent.getStringExtra("gotoEvaluteCoach_coachId"));
            evaluate.putExtra("course_time", intent.getStringExtra("gotoEvaluteCoach_time"));
            evaluate.putExtra("res_id", intent.getStringExtra("gotoEvaluteCoach_scheduleId"));
            startActivity(evaluate);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within exitDelayMs leaves; otherwise a hint is shown and the timer restarts.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > exitDelayMs) {
            lastBackPressTime = now;
            showMessage("再按一次返回键关闭程序！");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on the main screen, from the background too: the lesson-time watch checks its lessons
        // again, in case a timer was stopped meanwhile.
        if (CourseRecordQueue.getInstance().getRecords().size() > 0) {
            startService(new Intent(this, CurriculumService.class).putExtra("APP_TO_MAIN_FORBACKGROUND", "1"));
        }
        // The login may have changed meanwhile (a logout sends nothing): the home and its tab follow it.
        refreshHomeFragment();
        refreshCourseText();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(stateKey, currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
