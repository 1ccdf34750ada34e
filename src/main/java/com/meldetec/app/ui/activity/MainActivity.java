package com.meldetec.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.MsgInfo;
import com.meldetec.app.bean.QuestionListInfo;
import com.meldetec.app.bean.UpdateDbInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AppConfig;
import com.meldetec.app.ui.JumpRouter;
import com.meldetec.app.ui.course.ActivityEvaluateCoach_;
import com.meldetec.app.ui.course.ActivityPersonalSchedule_;
import com.meldetec.app.ui.course.OrderCarFragment;
import com.meldetec.app.ui.fragment.exercise.PracticeFragment;
import com.meldetec.app.ui.fragment.personcenter.PersonalCenterFragment;
import com.meldetec.app.ui.mine.ActivityJoinGroupBuy_;
import com.meldetec.app.ui.mine.SignUpFragment;
import com.meldetec.app.ui.personal_center.ActivityPersonalOrder_;
import com.meldetec.app.utils.ToastUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;
import background.BackgroundScheduler;
import common.Logger;
import common.PreferenceUtils;
import dialog.AlertDialogBuilder;
import mainthread.MainThreadScheduler;
import network.RequestSigner;
import registry.ActivityRegistry;

/**
 * Main screen that hosts four tab fragments in R.id.content. Fragments are hidden and shown rather
 * than replaced, so each keeps its state while another tab is showing.
 */
@EActivity
public class MainActivity extends AbstractActivity implements View.OnClickListener {

    private View courseLayout;
    private View messageLayout;
    private View personalCenterLayout;
    private View subjectLayout;

    private ImageView courseIcon;
    private ImageView messageIcon;
    private ImageView personalCenterIcon;
    private ImageView subjectIcon;
    private TextView courseText;
    private TextView messageText;
    private TextView personalCenterText;
    private TextView subjectText;
    private BroadcastReceiver receiver = new EventReceiver(this);
    private long lastBackPressTime;
    /**
     * A second back press must come within this many milliseconds to leave the screen.
     */
    private final int exitDelayMs = 3000;
    /**
     * Bundle key under which currentTab is saved in onSaveInstanceState and read back in
     * setupTabs.
     */
    private String stateKey = "key_index";
    /**
     * fragment manager
     */
    private FragmentManager fragmentManager;
    /**
     * Kept from onCreate because tab restoration happens later, in setupTabs, once views are
     * bound.
     */
    private Bundle savedState;
    private SignUpFragment signUpFragment;
    private PracticeFragment practiceFragment;
    private OrderCarFragment orderCarFragment;
    private PersonalCenterFragment personalCenterFragment;

    @Extra
    String scheme;
    /**
     * Position in this array must match the case numbers in selectTab. Each entry is the tag used
     * to find a restored fragment. Renaming one means a restored fragment is no longer found and a
     * second copy is added.
     */
    private String[] tabTags = {"signup", "practice", "ordercar", "peronalcenter"};

    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both lines run before super.onCreate, so they are already in place while the base class
        // sets up.
        inForeground = false;
        QXCApplication.getInstance().prepareMain();
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Handles extras on the launching intent; later intents arrive through onNewIntent.
            handleIntent(getIntent());
        }
        savedState = savedInstanceState;
    }

    @AfterViews
    void init() {
        // The scheme jump is started before the tabs are built.
        if (!TextUtils.isEmpty(scheme)) {
            JumpRouter.getInstance().jump(scheme, this);
        }
        // Order matters: selectTab, called from setupTabs, sets icons and text colors, so the
        // views must be bound first.
        bindViews();
        setupTabs();
        registerReceivers();
    }

    /**
     * After recreation the FragmentManager has already re-added the fragments. Looking them up by
     * tag makes selectTab show them instead of adding duplicates. A tag that isn't found leaves
     * the field null, and selectTab creates a new fragment.
     */
    public void setupTabs() {
        fragmentManager = getSupportFragmentManager();
        initXgPush();
        if (savedState != null) {
            // getInt yields 0 when the key is absent, which selects the first tab.
            currentTab = savedState.getInt(stateKey);
            signUpFragment = (SignUpFragment) fragmentManager.findFragmentByTag(tabTags[0]);
            practiceFragment = (PracticeFragment) fragmentManager.findFragmentByTag(tabTags[1]);
            orderCarFragment = (OrderCarFragment) fragmentManager.findFragmentByTag(tabTags[2]);
            personalCenterFragment = (PersonalCenterFragment) fragmentManager.findFragmentByTag(tabTags[3]);
        }
        selectTab(currentTab);
        ActivityRegistry.getInstance().attach(this);
        fetchMessages();
        subscribeData();
    }

    private void subscribeData() {

        rx.a_2.a(new DataSubscribeSource(this)).b(BackgroundScheduler.get()).a(MainThreadScheduler.get()).b(new DataSubscriber(this));

    }

    /**
     * 注册adn绑定的id
     */

    public void bindViews() {
        courseLayout = findViewById(R.id.rl_course_layout);
        messageLayout = findViewById(R.id.rl_message_layout);
        subjectLayout = findViewById(R.id.rl_subject_layout);
        personalCenterLayout = findViewById(R.id.rl_personalcenter_layout);

        courseIcon = (ImageView) findViewById(R.id.iv_course);
        subjectIcon = (ImageView) findViewById(R.id.iv_subject);
        messageIcon = (ImageView) findViewById(R.id.iv_message);
        personalCenterIcon = (ImageView) findViewById(R.id.iv_personalcenter);

        courseText = (TextView) findViewById(R.id.tv_course);
        messageText = (TextView) findViewById(R.id.tv_message);
        subjectText = (TextView) findViewById(R.id.tv_subject);
        personalCenterText = (TextView) findViewById(R.id.tv_personalcenter);

        courseLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        personalCenterLayout.setOnClickListener(this);
        subjectLayout.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /**
     * order_code takes priority. "-1" opens the order list, and any other non-empty value opens
     * group-buy for that code. Otherwise a push extra is read as JSON. Bad JSON or a missing
     * "jump" key throws JSONException, which is only logged, so nothing opens.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String param = bundle.getString("order_code");
            if (!TextUtils.isEmpty(param)) {
                if ("-1".equals(param)) {
                    ActivityPersonalOrder_.intent(this).start();
                } else {
                    ActivityJoinGroupBuy_.intent(this).orderCode(param).start();
                }
            } else {
                //通过推送的方式跳转进来
                String jump = bundle.getString("notification_content_extra");
                if (!TextUtils.isEmpty(jump)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jump);
                        String jumpUrl = jsonObject.getString("jump");
                        JumpRouter.getInstance().jump(jumpUrl, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void handleBaseResponse(Object o) {
        if (o instanceof BaseBean) {
            BaseBean bean = (BaseBean) o;
            String success = bean.getSuccess();
            String msg = bean.getMsg();
            // Only the exact string "true" counts as success. Anything else shows the server
            // message as a toast.
            if (success.equals("true")) {
                Logger.debug("信鸽接口成功");
            } else {
                ToastUtils.show(msg);
            }

        }
    }

    private Map buildPushParams(String deviceToken) {
        Map maps = new HashMap<>();
        maps.put("action", "constant");
        maps.put("method", "join_xinge");
        maps.put("device_token", deviceToken);
        return maps;
    }

    final void registerXgPush() {
        // The token is read at call time, and every field is in the map before sign is called.
        String deviceToken = XGPushConfig.getToken(this);
        Map params = buildPushParams(deviceToken);
        RequestSigner.sign(params);
        new JoinXingeRequest(this).execute(false, params, BaseBean.class);
    }

    private void initXgPush() {
        XGPushConfig.enableDebug(this, true);
        Context context = getApplicationContext();
        // Registration uses the application context, while both callbacks hold this activity.
        XGPushManager.registerPush(context, AppConfig.pushAccount, new PushRegisterCallback(this));
        XGPushManager.setDefaultNotificationBuilder(context, null);
        XGPushManager.setPushNotificationBuilder(context, 1, null);
        XGPushManager.setNotifactionCallback(new PushNotificationCallback(this));
        String token = XGPushConfig.getToken(context);
        Logger.debug("token=" + token);
    }

    @Override
    public void onClick(View v) {
        // Layout names don't follow tab order: course is tab 0, subject is 1, message is 2
        // (order-car), personal center is 3.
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

    /**
     * Resets every tab to the unselected look, hides every existing fragment, then highlights and
     * shows one. Fragments are created on first selection and kept afterwards. An index outside
     * 0..3 leaves everything hidden and unhighlighted, but is still stored in currentTab.
     */
    public void selectTab(int index) {
        resetTabIcons();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        switch (index) {
            case 0:
                trackTabClick("我要报名", "1");
                courseIcon.setImageResource(R.mipmap.apply_select1_icon1);
                courseText.setTextColor(Color.parseColor("#FA5800"));
                if (signUpFragment == null) {
                    signUpFragment = new SignUpFragment();
                    // Added with its tag so setupTabs can find it after recreation.
                    fragmentTransaction.add(R.id.content, signUpFragment, tabTags[index]);
                } else {
                    fragmentTransaction.show(signUpFragment);
                }
                break;
            case 1:

                trackTabClick("模拟练习", "2");
                subjectIcon.setImageResource(R.mipmap.progress_select1_icon1);
                subjectText.setTextColor(Color.parseColor("#FA5800"));
                if (practiceFragment == null) {
                    practiceFragment = PracticeFragment.newInstance();
                    fragmentTransaction.add(R.id.content, practiceFragment, tabTags[index]);
                } else {
                    fragmentTransaction.show(practiceFragment);
                }
                break;
            case 2:
                trackTabClick("约车训练", "3");
                messageIcon.setImageResource(R.mipmap.progress_select1_icon2);
                messageText.setTextColor(Color.parseColor("#FA5800"));
                if (orderCarFragment == null) {
                    orderCarFragment = new OrderCarFragment();
                    fragmentTransaction.add(R.id.content, orderCarFragment, tabTags[index]);
                } else {
                    // The hide queued in this transaction isn't committed yet, so isHidden
                    // reflects the state before this selection. It is true when coming from
                    // another tab and false when re-selecting tab 2, so data refreshes only on a
                    // switch.
                    if (orderCarFragment.isHidden()) {
                        orderCarFragment.refreshData();
                    }
                    fragmentTransaction.show(orderCarFragment);
                }
                break;
            case 3:
                trackTabClick("个人中心", "4");
                personalCenterIcon.setImageResource(R.mipmap.personal_select1_icon1);
                personalCenterText.setTextColor(Color.parseColor("#FA5800"));
                if (personalCenterFragment == null) {
                    personalCenterFragment = new PersonalCenterFragment();
                    fragmentTransaction.add(R.id.content, personalCenterFragment, tabTags[index]);
                } else {
                    fragmentTransaction.show(personalCenterFragment);
                }
                break;
        }
        currentTab = index;
        // Lets a tab be selected after onSaveInstanceState, for example from onActivityResult or a
        // broadcast, without IllegalStateException. Such a change can be lost if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * position is the 1-based tab number as a string, for example "3" for tab 2.
     */
    private void trackTabClick(String tabName, String tabIndex) {
        Map maps = new HashMap();
        maps.put("name", tabName);
        maps.put("position", tabIndex);
        Analytics.getInstance().onEvent(this, "app_tab_clicked", maps);
    }

    private void resetTabIcons() {
        courseIcon.setImageResource(R.mipmap.apply_unselect_icon1);
        courseText.setTextColor(Color.parseColor("#999999"));
        messageIcon.setImageResource(R.mipmap.progress_unselect_icon1);
        messageText.setTextColor(Color.parseColor("#999999"));
        subjectIcon.setImageResource(R.mipmap.progress_unselect1_icon);
        subjectText.setTextColor(Color.parseColor("#999999"));
        personalCenterIcon.setImageResource(R.mipmap.personal_unselect_icon1);
        personalCenterText.setTextColor(Color.parseColor("#999999"));
    }

    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (signUpFragment != null) {
            fragmentTransaction.hide(signUpFragment);
        }
        if (orderCarFragment != null) {
            fragmentTransaction.hide(orderCarFragment);
        }
        if (personalCenterFragment != null) {
            fragmentTransaction.hide(personalCenterFragment);
        }
        if (practiceFragment != null) {
            fragmentTransaction.hide(practiceFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. For presses at
        // 10000 and 12500 ms, the gap is 2500, so the screen closes. For 10000 and 13500 ms, the
        // gap is 3500 > 3000, so the toast shows again and the timer restarts.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > exitDelayMs) {
            lastBackPressTime = now;
            ToastUtils.show("再按一次返回键关闭程序！");
        } else
            super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 maps result 101 to tab 0, 201 to tab 1, 401 to tab 2 plus the schedule
        // screen, and 301 to tab 3. All results are then forwarded to personal center, practice
        // and order-car; signUpFragment gets none.
        if (requestCode == 100 && resultCode == 201) {
            selectTab(1);
        }
        if (requestCode == 100 && resultCode == 401) {
            selectTab(2);
            ActivityPersonalSchedule_.intent(this).start();

        }
        if (requestCode == 100 && resultCode == 101) {
            selectTab(0);
        }
        if (requestCode == 100 && resultCode == 301) {
            selectTab(3);
        }
        if (personalCenterFragment != null) {
            personalCenterFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (practiceFragment != null) {
            practiceFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (orderCarFragment != null) {
            orderCarFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the tab before super saves fragment state.
        outState.putInt(stateKey, currentTab);
        super.onSaveInstanceState(outState);
    }

    public void checkOrderCar() {
        if (orderCarFragment != null) {
        }
    }

    public void refreshSignUp() {
        if (signUpFragment != null) {
            signUpFragment.refresh();
        }
    }

    public void refreshPersonalCenter() {
        if (personalCenterFragment != null) {
            personalCenterFragment.refreshUserInfo();
        }

    }

    public void openPersonalOrder() {
        // The tab switch comes first, so personal center is showing when the user returns from the
        // order screen.
        selectTab(3);
        ActivityPersonalOrder_.intent(this).start();

    }

    public void openEvaluateCoach(String coachCode, String subject, String bookingId) {
        selectTab(2);
        ActivityEvaluateCoach_.intent(this).coachCode(coachCode).subject(subject).bookingId(bookingId).start();

    }

    public void openPractice(int subjectType) {
        selectTab(1);
        // selectTab(1) has just created practiceFragment if it was missing, so this check passes
        // after the switch.
        if (practiceFragment != null) {
            practiceFragment.showSubject(subjectType);
        }
    }


    protected Map buildMsgParams() {
        Map params = new HashMap();
        params.put("action", "user");
        params.put("method", "get_msg");
        return params;
    }

    protected Map buildConfirmParams() {
        Map params = new HashMap();
        params.put("action", "user");
        params.put("method", "comfirm_kemu2");
        return params;
    }

    public void fetchMessages() {
        // Without a login no request is sent.
        if (QXCApplication.getInstance().isLogin()) {
            Map maps = buildMsgParams();
            RequestSigner.sign(maps);
            new GetMsgRequest(this).execute(false, maps, MsgInfo.class);
        }
    }

    public void confirmKemu() {
        Map maps = buildConfirmParams();
        RequestSigner.sign(maps);
        new ConfirmKemu2Request(this).execute(false, maps, BaseBean.class);
    }

    private void showBaseMessage(Object o) {
        BaseBean baseBean = (BaseBean) o;
        ToastUtils.show(baseBean.getMsg());
    }

    private void handleMsgResponse(Object o) {
        MsgInfo msgInfo = (MsgInfo) o;
        List<MsgInfo.DataBean> datas = msgInfo.getData();
        // Only the first message is shown. Type "1" gets a one-button dialog and "2" a
        // confirm/cancel dialog. Other types, a null list or an empty list show nothing.
        if (datas != null && datas.size() > 0) {
            MsgInfo.DataBean bean = datas.get(0);
            String confirm_url = bean.getConfirm_url();
            String content = bean.getContent();
            String type = bean.getType();
            if (type.equals("1")) {
                showSingleButtonDialog(this, content, new SingleMsgClickListener(this));
            } else if (type.equals("2")) {
                showConfirmDialog(this, content, new ConfirmMsgClickListener(this));
            }
        }
    }

    public void showConfirmDialog(Activity mContext, String content, View.OnClickListener listener) {
        new AlertDialogBuilder(mContext).builder()
                .setTitle("提示").setMsg(content)
                .setPositiveButton("确认", new DialogConfirmClickListener(this, listener))
                .setNegativeButton("取消", new DialogCancelClickListener(this))
                .show();
    }


    public void showSingleButtonDialog(Activity mContext, String content, View.OnClickListener onClickListener) {
        new AlertDialogBuilder(mContext).builder()
                .setTitle("提示").setMsg(content)
                .setCenterButton("确认",
                        new DialogOkClickListener(this, onClickListener)).show();
    }

    /**
     * 注册广播
     * 登录和注销
     */
    public void registerReceivers() {
        // LocalBroadcastManager delivers only in-process broadcasts. Senders must use these action
        // strings exactly as spelled. The receiver is removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_status_change");
        filter.addAction("refresh_tab_one");
        filter.addAction("refresh_tab_three");
        filter.addAction("refresh_tab_two");
        filter.addAction("refresh_tab_four");
        filter.addAction("main_goto_order");
        filter.addAction("goto_Exercixe");
        filter.addAction("setTabSele");

        filter.addAction("gotoEvaluteCoach");
        filter.addAction("main_get_msg");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

    }


    @Override
    public void handleReferCode(String referCode) {
        // Base handling runs first. A dialog appears only for a non-empty code.
        super.handleReferCode(referCode);
        if (!TextUtils.isEmpty(referCode)) {
            showConfirmDialog(this, referCode, new ReferCodeClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is nulled after unregistering, so a repeated onDestroy skips the call.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }

    }

    final void checkDbVersion() {
        Map<String, String> maps = new HashMap<>();
        maps.put("method", "updateExamByVersion");
        maps.put("action", "constant");
        // Sends the stored question-bank version, or "1.0" when none has been stored.
        maps.put("exam_version", PreferenceUtils.getString("key_app_db_version", "1.0"));
        new UpdateDbRequest(this).execute(false, maps, UpdateDbInfo.class);
    }


    final void fetchQuestions(String ids, String version) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "subject");
        maps.put("method", "getquestion");
        maps.put("questionids", ids);
        // version goes to the request object only; the server receives just the question ids.
        new QuestionListRequest(this, version).execute(false, maps, QuestionListInfo.class);
    }
}
