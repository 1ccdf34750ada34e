/*
 * Hosts the app's four-tab main screen. Bar taps, local broadcasts, activity results and the open*
 * helpers all end in selectTab, which recolours the bar and, in one fragment transaction, shows
 * the chosen tab's fragment and hides the rest. At start it routes launch extras (an order code, a
 * push payload or the injected scheme) to other screens. It registers with the push service and,
 * once that succeeds, sends the device token to the server. It reads the stored question-bank
 * version on an io thread, asks the server for changed questions, and writes them with the new
 * version. The nested request and listener classes each hold this activity and call back into its
 * private or package-private methods.
 */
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

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.application.BaseApplication;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.MsgInfo;
import com.meldetec.app.bean.QuestionListInfo;
import com.meldetec.app.bean.UpdateDbInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.AppConfig;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.ui.UrlJumperImpl;
import com.meldetec.app.ui.course.ActivityEvaluateCoach_;
import com.meldetec.app.ui.course.ActivityPersonalSchedule_;
import com.meldetec.app.ui.main.OrderCarFragment;
import com.meldetec.app.ui.main.fragment.practice.PracticeFragment;
import com.meldetec.app.ui.main.fragment.personalCenter.PersonalCenterFragment;
import com.meldetec.app.ui.menu.ActivityJoinGroupBuy_;
import com.meldetec.app.ui.mine.SignUpFragment;
import com.meldetec.app.ui.personal_center.ActivityPersonalOrder;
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

import analytics.AnalyticsTracker;
import app.common.Logger;
import app.dialog.AlertDialog2;
import app.prefs.StudentPrefs;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import com.core.activity.BaseAbstractActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.ui.personal_center.CancelListener;

/**
 * Extended by the generated MainActivity_, which fills scheme before onCreate and calls init once
 * the layout is set; WelcomeActivity starts MainActivity_, not this class.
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
    /**
     * Created with the instance so registerReceivers can register it; onDestroy unregisters it and
     * sets it to null.
     */
    private BroadcastReceiver receiver = new EventReceiver(this);
    /**
     * Time of the last back press that showed the exit toast; with exitDelayMs, a second press
     * within 3000 ms of it closes the screen.
     */
    private long lastBackPressTime;
    private final int exitDelayMs = 3000;
    /**
     * Bundle key under which onSaveInstanceState stores currentTab and setupTabs reads it back.
     */
    private String stateKey = "key_index";
    /**
     * fragment manager
     */
    private FragmentManager fragmentManager;
    /**
     * Kept from onCreate because init runs later, from the generated subclass. Non-null means the
     * activity is being recreated, so fragments are looked up rather than created, and the scheme
     * is not followed again.
     */
    private Bundle savedState;
    private SignUpFragment signUpFragment;
    private PracticeFragment practiceFragment;
    private OrderCarFragment orderCarFragment;
    private PersonalCenterFragment personalCenterFragment;

    /**
     * Filled from the launching intent's "scheme" extra by MainActivity_ before onCreate; init
     * passes it to UrlJumperImpl only on a fresh start.
     */
    @Extra
    String scheme;
    /**
     * Fragment tags by tab index 0 to 3. selectTab adds each fragment under its tag and setupTabs
     * finds it again after recreation, so the order must match the cases in selectTab.
     */
    private String[] tabTags = {"signup", "practice", "ordercar", "peronalcenter"};

    /**
     * Index of the shown tab; every selectTab updates it and it survives recreation through
     * stateKey; 0 on a fresh start.
     */
    private int currentTab = 0;

    /**
     * Launch extras are handled only without saved state, so a rotation or process restore does
     * not open the order or push target a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseActivity.inForeground = false;
        BaseApplication.getInstance().onMainActivityAttached(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent() != null) {
            handleIntent(getIntent());
        }
        savedState = savedInstanceState;
    }

    /**
     * Runs once the layout is set, from MainActivity_.onViewChanged. Views must be bound before
     * setupTabs, because selectTab writes to the bar icons and texts.
     */
    @AfterViews
    void init() {
        // Only on a fresh start, so a recreated activity does not repeat the jump.
        if (savedState == null && !TextUtils.isEmpty(scheme)) {
            new UrlJumperImpl().jump(scheme, this);
        }
        bindViews();
        setupTabs();
        registerReceivers();
    }

    /**
     * Gets the fragment manager. After recreation it restores the tab index and points the four
     * fragment fields at the fragments the system restored by tag; without that, selectTab would
     * add a second copy over a restored fragment. A tag that is not found leaves its field null,
     * and selectTab then creates that fragment.
     */
    public void setupTabs() {
        fragmentManager = getSupportFragmentManager();
        initXgPush();
        if (savedState != null) {
            currentTab = savedState.getInt(stateKey);
            signUpFragment = (SignUpFragment) fragmentManager.findFragmentByTag(tabTags[0]);
            practiceFragment = (PracticeFragment) fragmentManager.findFragmentByTag(tabTags[1]);
            orderCarFragment = (OrderCarFragment) fragmentManager.findFragmentByTag(tabTags[2]);
            personalCenterFragment = (PersonalCenterFragment) fragmentManager.findFragmentByTag(tabTags[3]);
        }
        // Shows the restored tab or tab 0; needs fragmentManager, set above, and the views bound
        // in bindViews.
        selectTab(currentTab);
        BaseApplication.getInstance().setMainActivity(this);
        fetchMessages();
        subscribeData();
    }

    /**
     * Reads the stored question-bank version on an io thread, then on the main thread
     * DataSubscriber logs it and starts checkDbVersion.
     */
    private void subscribeData() {

        Observable.create(new DataSubscribeSource(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataSubscriber(this));

    }

    /**
     * 注册adn绑定的id
     */

    public void bindViews() {
        // The four layouts are the tap targets for onClick; icons and texts are recoloured by
        // selectTab and resetTabIcons.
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

    /**
     * Runs when the activity is brought back with a new intent, for example from a push tap; its
     * extras are handled as on a fresh launch, but the scheme extra is not looked at here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /**
     * A non-empty "order_code" wins over a push payload: "-1" opens the personal order list, and
     * any other code opens the group-buy screen for that code. Only without an order code is
     * "notification_content_extra" parsed as JSON and its "jump" value passed to UrlJumperImpl; a
     * payload that is not JSON or lacks "jump" ends in the catch and is only printed.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String param = bundle.getString("order_code");
            if (!TextUtils.isEmpty(param)) {
                if ("-1".equals(param)) {
                    startActivity(new Intent(this, ActivityPersonalOrder.class));
                } else {
                    ActivityJoinGroupBuy_.intentBuilder(this).orderCode(param).start();
                }
            } else {
                //通过推送的方式跳转进来
                String jump = bundle.getString("notification_content_extra");
                if (!TextUtils.isEmpty(jump)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jump);
                        String jumpUrl = jsonObject.getString("jump");
                        new UrlJumperImpl().jump(jumpUrl, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Answer to the push-token upload: a success value of exactly "true" is only logged, anything
     * else toasts the server's message. An object that is not a BaseBean is ignored.
     */
    private void handleBaseResponse(Object o) {
        if (o instanceof BaseBean) {
            BaseBean bean = (BaseBean) o;
            String success = bean.getSuccess();
            String msg = bean.getMsg();
            if (success.equals("true")) {
                Logger.logDebug("信鸽接口成功");
            } else {
                Alert.toast(msg);
            }

        }
    }

    /**
     * Request parameters that tie this device's push token to the account on the server;
     * registerXgPush adds the common parameters before sending.
     */
    private Map buildPushParams(String deviceToken) {
        Map maps = new HashMap<>();
        maps.put("action", "constant");
        maps.put("method", "join_xinge");
        maps.put("device_token", deviceToken);
        return maps;
    }

    /**
     * Called from PushRegisterCallback once push registration succeeds. It reads the token from
     * the push config and sends it with the common parameters; JoinXingeRequest passes the answer
     * to handleBaseResponse.
     */
    final void registerXgPush() {
        String deviceToken = XGPushConfig.getToken(this);
        Map params = buildPushParams(deviceToken);
        AppUrlConfig.getInstance().addCommonParams(params);
        new JoinXingeRequest(this).request(false, params, BaseBean.class);
    }

    /**
     * Registers with the push service under AppConfig.udid; on success the callback uploads the
     * token. The notification callback set here only logs, and onDestroy clears it again.
     */
    private void initXgPush() {
        XGPushConfig.enableDebug(this, true);
        Context context = getApplicationContext();
        XGPushManager.registerPush(context, AppConfig.udid, new PushRegisterCallback(this));
        XGPushManager.setDefaultNotificationBuilder(context, null);
        XGPushManager.setPushNotificationBuilder(context, 1, null);
        XGPushManager.setNotifactionCallback(new PushNotificationCallback(this));
        String token = XGPushConfig.getToken(context);
        Logger.logDebug("token=" + token);
    }

    /**
     * The bar order differs from the view names: course is tab 0, subject tab 1, message tab 2 and
     * personal centre tab 3.
     */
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

    /**
     * Resets all bar items to grey and hides every created fragment. Then, in the same
     * transaction, it marks the chosen item orange and either adds its fragment on first use,
     * under its tabTags tag, or shows the fragment again. Each call logs an analytics event with
     * the tab's 1-based position; for example, index 2 sends "3". An index outside 0 to 3 leaves
     * every tab hidden and every item grey, but is still stored as currentTab.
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
                    // isHidden reflects the state before this transaction, because the hide queued
                    // by hideAllFragments is not committed yet. The course cards therefore reload
                    // only when the tab comes back from hidden, not when the already shown tab is
                    // tapped again.
                    if (orderCarFragment.isHidden()) {
                        orderCarFragment.loadCourseCards();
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
        // commitAllowingStateLoss lets this run after onSaveInstanceState, for example from a
        // broadcast, without an exception; such a change can be lost if the activity is then
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Sends "app_tab_clicked" with the tab's display name and 1-based position, both as strings.
     */
    private void trackTabClick(String tabName, String tabIndex) {
        Map maps = new HashMap();
        maps.put("name", tabName);
        maps.put("position", tabIndex);
        AnalyticsTracker.getInstance().onEvent(this, "app_tab_clicked", maps);
    }

    /**
     * Puts every bar item back to its unselected icon and grey text, so selectTab only has to
     * highlight one.
     */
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

    /**
     * Hides only fragments already created; tabs never shown still have null fields and are
     * skipped.
     */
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

    /**
     * Double press to exit. A press more than 3000 ms after the last toast only records the time
     * and shows the toast again. For example, after a toast at 10000 ms, a press at 12500 ms (2500
     * ms later) runs the normal back handling, while a press at 13500 ms shows the toast again and
     * restarts the window. lastBackPressTime starts at 0, so the first press always shows the
     * toast.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > exitDelayMs) {
            lastBackPressTime = now;
            Alert.toast("再按一次返回键关闭程序！");
        } else
            super.onBackPressed();
    }

    /**
     * With request code 100, the result code picks a tab: 101 sign-up, 201 practice, 301 personal
     * centre, and 401 order car plus the personal schedule screen. Every result, whatever its
     * codes, is then also passed to each existing personal centre, practice and order car
     * fragment; the sign-up fragment does not get it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 201) {
            selectTab(1);
        }
        if (requestCode == 100 && resultCode == 401) {
            selectTab(2);
            ActivityPersonalSchedule_.builderFor(this).start();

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
        // Stored before the super call so that setupTabs can restore the tab.
        outState.putInt(stateKey, currentTab);
        super.onSaveInstanceState(outState);
    }

    public void checkOrderCar() {
        if (orderCarFragment != null) {
        }
    }

    /**
     * Does nothing until the sign-up tab has been shown once.
     */
    public void refreshSignUp() {
        if (signUpFragment != null) {
            signUpFragment.refresh();
        }
    }

    /**
     * After a login or logout by the older login and profile pages: the tabs reload as on the
     * "login_status_change" broadcast.
     */
    public void refreshLoginState() {
        refreshSignUp();
        refreshPersonalCenter();
        fetchMessages();
    }

    /**
     * After the older profile page's logout: the app's stored account is blanked, as the main
     * version's logout does.
     */
    public void clearUserState() {
        QXCApplication.getInstance().clearToken();
    }

    /**
     * Called by the older code login page after a login; this screen holds no web page of its own
     * to reload.
     */
    public void refreshWebPage() {
    }

    /**
     * Does nothing until the personal centre tab has been created.
     */
    public void refreshPersonalCenter() {
        if (personalCenterFragment != null) {
            personalCenterFragment.refresh();
        }

    }

    /**
     * Switches to the personal centre tab first, so going back from the order list lands there.
     */
    public void openPersonalOrder() {
        selectTab(3);
        startActivity(new Intent(this, ActivityPersonalOrder.class));

    }

    /**
     * Switches to the order-car tab, then opens the coach rating screen. Values from a broadcast
     * without the matching extras arrive here as null.
     */
    public void openEvaluateCoach(String coachCode, String subject, String bookingId) {
        selectTab(2);
        ActivityEvaluateCoach_.builderFor(this).withCoachId(coachCode).withCourseTime(subject).withResId(bookingId).start();

    }

    /**
     * selectTab creates the practice fragment if it is missing, so it is non-null here. On a first
     * call, the transaction that adds it has only been committed, not yet run, when selectPage is
     * called.
     */
    public void openPractice(int subjectType) {
        selectTab(1);
        if (practiceFragment != null) {
            practiceFragment.selectPage(subjectType);
        }
    }


    /**
     * Parameters for fetching the messages waiting for the user; fetchMessages adds the common
     * ones.
     */
    protected Map buildMsgParams() {
        Map params = new HashMap();
        params.put("action", "user");
        params.put("method", "get_msg");
        return params;
    }

    /**
     * Parameters for confirming a type "2" message; confirmKemu adds the common ones.
     */
    protected Map buildConfirmParams() {
        Map params = new HashMap();
        params.put("action", "user");
        params.put("method", "comfirm_kemu2");
        return params;
    }

    /**
     * Sends nothing when logged out; the first returned message becomes a dialog in
     * handleMsgResponse. Runs at startup, on a login change and on the "main_get_msg" broadcast.
     */
    public void fetchMessages() {
        if (QXCApplication.getInstance().getLoginState()) {
            Map maps = buildMsgParams();
            AppUrlConfig.getInstance().addCommonParams(maps);
            new GetMsgRequest(this).request(false, maps, MsgInfo.class);
        }
    }

    /**
     * Sent when the user confirms a type "2" message; ConfirmKemu2Request toasts the server's
     * message.
     */
    public void confirmKemu() {
        Map maps = buildConfirmParams();
        AppUrlConfig.getInstance().addCommonParams(maps);
        new ConfirmKemu2Request(this).request(false, maps, BaseBean.class);
    }

    private void showBaseMessage(Object o) {
        BaseBean baseBean = (BaseBean) o;
        Alert.toast(baseBean.getMsg());
    }

    /**
     * Only the first message is shown. Type "1" gets a one-button notice that just closes; type
     * "2" gets a confirm dialog whose confirm button calls confirmKemu; any other type shows
     * nothing.
     */
    private void handleMsgResponse(Object o) {
        MsgInfo msgInfo = (MsgInfo) o;
        List<MsgInfo.DataBean> datas = msgInfo.getData();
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

    /**
     * The positive button runs the given listener through DialogConfirmClickListener; the negative
     * button only closes the dialog.
     */
    public void showConfirmDialog(Activity mContext, String content, View.OnClickListener listener) {
        new AlertDialog2(mContext).create()
                .setTitle("提示").setMessage(content)
                .setPositiveButton("确认", new DialogConfirmClickListener(this, listener))
                .setNegativeButton("取消", new DialogCancelClickListener(this))
                .show();
    }


    /**
     * One-button variant for notices; the button runs onClickListener when it is non-null.
     */
    public void showSingleButtonDialog(Activity mContext, String content, View.OnClickListener onClickListener) {
        new AlertDialog2(mContext).create()
                .setTitle("提示").setMessage(content)
                .setSingleButton("确认",
                        new DialogConfirmClickListener(this, onClickListener)).show();
    }

    /**
     * 注册广播
     * 登录和注销
     */
    public void registerReceivers() {
        // Local broadcasts sent inside the app; EventReceiver turns each action into a tab refresh
        // or a navigation.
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

        // Registered from init and unregistered in onDestroy, so between the two a broadcast can
        // switch tabs at any time.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

    }


    /**
     * After the base handling, a non-empty refer code is shown in a confirm dialog; confirming
     * switches to the sign-up tab, and cancelling only closes the dialog.
     */
    @Override
    public void handleReferCode(String referCode) {
        super.handleReferCode(referCode);
        if (!TextUtils.isEmpty(referCode)) {
            showConfirmDialog(this, referCode, new ReferCodeClickListener(this));
        }
    }

    /**
     * Unregisters the receiver and clears the push notification callback, since both hold this
     * activity and would otherwise keep calling into it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        XGPushManager.setNotifactionCallback(null);

    }

    /**
     * Sends the stored question-bank version, or "1.0" when none is stored yet; UpdateDbRequest
     * fetches the changed questions if the server lists any.
     */
    final void checkDbVersion() {
        Map<String, String> maps = new HashMap<>();
        maps.put("method", "updateExamByVersion");
        maps.put("action", "constant");
        maps.put("exam_version", StudentPrefs.getString("key_app_db_version", "1.0"));
        new UpdateDbRequest(this).request(false, maps, UpdateDbInfo.class);
    }


    /**
     * The version travels in the request object, not in the parameters, so QuestionListRequest can
     * store it once the questions are written.
     */
    final void fetchQuestions(String ids, String version) {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "subject");
        maps.put("method", "getquestion");
        maps.put("questionids", ids);
        new QuestionListRequest(this, version).request(false, maps, QuestionListInfo.class);
    }

    /**
     * The older main screen's local broadcasts (registered in registerReceivers): a login change and
     * the tab refreshes reload the tabs, and the others open what their senders put in the extras.
     */
    static class EventReceiver extends BroadcastReceiver {

        private final MainActivity activity;

        EventReceiver(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * LocalBroadcastManager delivers on the main thread, so each branch may touch views and
         * fragments directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("login_status_change".equals(action)) {
                activity.refreshSignUp();
                activity.refreshPersonalCenter();
                activity.fetchMessages();
            } else if ("refresh_tab_one".equals(action)) {
                activity.refreshSignUp();
            } else if ("refresh_tab_two".equals(action)) {
                activity.checkOrderCar();
            } else if ("refresh_tab_three".equals(action) || "refresh_tab_four".equals(action)) {
                // "refresh_tab_three" is what the personal centre sends after the user's details change.
                activity.refreshPersonalCenter();
            } else if ("main_goto_order".equals(action)) {
                activity.openPersonalOrder();
            } else if ("goto_Exercixe".equals(action)) {
                // Falls back to page 0 when the "goto_Exercixe_index" extra is missing or not a
                // number. Integer.parseInt(null) also throws NumberFormatException, so a missing
                // extra lands in the catch as well. For example, "2" opens page 2.
                int index = 0;
                try {
                    index = Integer.parseInt(intent.getStringExtra("goto_Exercixe_index"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                activity.openPractice(index);
            } else if ("setTabSele".equals(action)) {
                // No sender shows the extra; the tab number is read as "index".
                activity.selectTab(intent.getIntExtra("index", 0));
            } else if ("gotoEvaluteCoach".equals(action)) {
                activity.openEvaluateCoach(intent.getStringExtra("gotoEvaluteCoach_coachId"),
                        intent.getStringExtra("gotoEvaluteCoach_time"),
                        intent.getStringExtra("gotoEvaluteCoach_scheduleId"));
            } else if ("main_get_msg".equals(action)) {
                activity.fetchMessages();
            }
        }
    }

    /**
     * Reads, off the main thread, the version of the local question bank for the older main
     * screen's check (DataSubscriber).
     */
    static class DataSubscribeSource implements Observable.OnSubscribe<String> {

        private final MainActivity activity;

        DataSubscribeSource(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            // Emits the stored version, or "1.0" when none is stored, once, then completes.
            subscriber.onNext(StudentPrefs.getString("key_app_db_version", "1.0"));
            subscriber.onCompleted();
        }
    }

    /**
     * On the main thread, with the local question bank's version read: asks the server whether a
     * newer one is out (MainActivity.checkDbVersion).
     */
    static class DataSubscriber extends Subscriber<String> {

        private final MainActivity activity;

        DataSubscriber(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * The version is only logged; checkDbVersion reads the stored value again itself.
         */
        @Override
        public void onNext(String version) {
            Logger.logDebug("question bank version " + version);
            activity.checkDbVersion();
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // On failure nothing is asked of the server; the version check waits for the next
            // setupTabs.
            Logger.logDebug("question bank version not read: " + e);
        }
    }

    /**
     * Sends the push token (constant/join_xinge) for the older main screen.
     */
    static class JoinXingeRequest extends BaseAbstractActivity.RequestCallback<BaseBean> {

        final MainActivity activity;

        JoinXingeRequest(MainActivity activity) {
            // activity.super() runs the constructor of the inner class RequestCallback with this
            // activity as its enclosing instance, which Java requires when a nested class outside
            // BaseAbstractActivity extends it.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseBean data) {
            activity.handleBaseResponse(data);
        }
    }

    /**
     * The push registration's answer: once registered, the older main screen sends the token to the
     * server.
     */
    static class PushRegisterCallback implements XGIOperateCallback {

        private final MainActivity activity;

        PushRegisterCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Object data, int flag) {
            Logger.logDebug("信鸽注册成功，token=" + data);
            activity.registerXgPush();
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            // On failure the token is never sent; only the error code and message are logged.
            Logger.logDebug("信鸽注册失败，错误码：" + errCode + ",错误信息：" + msg);
        }
    }

    /**
     * Told of each push notification shown while the older main screen is up; it is only logged.
     */
    static class PushNotificationCallback implements XGPushNotifactionCallback {

        private final MainActivity activity;

        PushNotificationCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleNotify(XGNotifaction notification) {
            Logger.logDebug("处理信鸽通知：" + notification.getTitle() + " " + notification.getContent());
        }
    }

    /**
     * Loads the messages waiting for the user (user/get_msg) for the older main screen.
     */
    static class GetMsgRequest extends BaseAbstractActivity.RequestCallback<MsgInfo> {

        final MainActivity activity;

        GetMsgRequest(MainActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(MsgInfo data) {
            activity.handleMsgResponse(data);
        }
    }

    /**
     * Confirms the subject-two message (user/comfirm_kemu2) for the older main screen and shows the server's answer.
     */
    static class ConfirmKemu2Request extends BaseAbstractActivity.RequestCallback<BaseBean> {

        final MainActivity activity;

        ConfirmKemu2Request(MainActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseBean data) {
            activity.showBaseMessage(data);
        }
    }

    /**
     * The button of a message of type "1", a notice: it only closes the dialog.
     */
    static class SingleMsgClickListener extends CancelListener {

        SingleMsgClickListener(MainActivity activity) {
            super(activity);
        }
    }

    /**
     * Confirming a message of type "2" (the subject-two confirmation) tells the server.
     */
    static class ConfirmMsgClickListener implements View.OnClickListener {

        private final MainActivity activity;

        ConfirmMsgClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.confirmKemu();
        }
    }

    /**
     * The confirm button of the older main screen's confirm dialog, and the one button of its notice
     * dialog: runs the listener the dialog was shown with.
     */
    static class DialogConfirmClickListener implements View.OnClickListener {

        private final MainActivity activity;
        private final View.OnClickListener listener;

        DialogConfirmClickListener(MainActivity activity, View.OnClickListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // A null listener is skipped, so the button then runs no action of its own.
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    /**
     * The cancel button of the older main screen's confirm dialog: the dialog closes, nothing else.
     */
    static class DialogCancelClickListener extends CancelListener {

        DialogCancelClickListener(MainActivity activity) {
            super(activity);
        }
    }

    /**
     * Confirming the refer code dialog: the sign-up tab, where the code is used, is shown.
     */
    static class ReferCodeClickListener implements View.OnClickListener {

        private final MainActivity activity;

        ReferCodeClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.selectTab(0);
        }
    }

    /**
     * Asks whether the question bank has a newer version (constant/updateExamByVersion); when
     * questions changed, the older main screen fetches them.
     */
    static class UpdateDbRequest extends BaseAbstractActivity.RequestCallback<UpdateDbInfo> {

        final MainActivity activity;

        UpdateDbRequest(MainActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(UpdateDbInfo data) {
            // A null response, null data or an empty id list means there is nothing to fetch.
            // Otherwise the ids and the server's version go to fetchQuestions, and the stored
            // version is raised only after those questions are written.
            UpdateDbInfo.DataBean info = data == null ? null : data.getData();
            if (info != null && !TextUtils.isEmpty(info.getQuestionids())) {
                activity.fetchQuestions(info.getQuestionids(), info.getExam_version());
            }
        }
    }

    /**
     * Fetches changed questions (subject/getquestion) and writes them into the local question bank,
     * which then is at the given version.
     */
    static class QuestionListRequest extends BaseAbstractActivity.RequestCallback<QuestionListInfo> {

        final MainActivity activity;
        final String version;

        QuestionListRequest(MainActivity activity, String version) {
            activity.super();
            this.activity = activity;
            this.version = version;
        }

        @Override
        public void onSuccess(QuestionListInfo data) {
            // A null response leaves both the database and the stored version unchanged, so the
            // next check asks for the same questions again.
            if (data == null) {
                return;
            }
            // The version is stored after the database write; if the write throws, the old version
            // stays and the next check fetches the questions again.
            DBHelper.getInstance().updateSubjectQuestionList(data.getData(), version);
            StudentPrefs.putString("key_app_db_version", version);
        }
    }}
