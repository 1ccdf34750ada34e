/*
 * Shows the student's booked course cards in a horizontal pager, with a header node and a booking
 * button, and drives booking, cancelling and QR-scan lesson start and end from them. loadData
 * requests the index data when the user is logged in, and otherwise sends them to login under
 * request code 1120. onCourseCardLoaded then updates the button state, header and pager. Adapter
 * callbacks open the scanner (555 to start, 666 to end), confirm a cancellation, or reload.
 * orderList1 and scanType carry the tapped card from the scan to its lesson request and follow-up,
 * and results from scanning, booking (100) and login (1120) all end in a reload.
 */
package com.meldetec.app.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.core.bean.BaseBean;
import com.meldetec.app.bean.CourseCardInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.activity.LoginActivity_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.core.wigets.Alert;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import analytics.AnalyticsTracker;
import app.dialog.AlertDialog2;
import helper.ParamsUtil;
import com.core.wigets.Alert;
import ordercard.OrderCardAdapter;

public class OrderCarFragment extends BaseFragment implements OrderCardAdapter.OrderCardListener {


    FrameLayout loadingLayout;
    protected RecyclerViewPager viewPager;

    private OrderCardAdapter courseAdapter;
    private Button orderButton;
    private RelativeLayout titleRightLayout;
    private CourseCardInfo.DataBean.NodeBean node;
    private String userGuideText;

    private final String TAG = "OrderCarFragment";
    private ViewOrderCourseHeader header;


    private CourseCardInfo.DataBean.UserGuideBean userGuide;
    private int scanType;
    private CourseCardInfo.DataBean.OrderListBean orderList1;
    /**
     * -100 means no user guide has been loaded yet, and the booking button treats it as logged
     * out.
     */
    private int userStatus = -100;
    /**
     * orderLists is replaced by each load's list and backs scans and cancels by position;
     * orderLists1 holds placeholder cards when the list comes back empty.
     */
    List<CourseCardInfo.DataBean.OrderListBean> orderLists = new ArrayList<>();
    List<CourseCardInfo.DataBean.OrderListBean> orderLists1 = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    private SoundPool soundPool;
    private int soundId;
    private TextView titleLeft;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Releasing first avoids holding two pools if the activity is created again for this
        // fragment.
        if (soundPool != null) {
            soundPool.release();
        }
        // Allows up to 10 simultaneous streams on the system stream; the loaded sound plays after
        // a start-lesson scan.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(getActivity(), R.raw.sound_message_voice, 1);
    }

    @Override
    public void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView(View rootView, Bundle mBundle) {
        orderButton = (Button) rootView.findViewById(R.id.order_course_button);
        titleRightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_right);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.ll_restart_loading);
        header = (ViewOrderCourseHeader) rootView.findViewById(R.id.header);
        loadingLayout.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        viewPager = (RecyclerViewPager) rootView.findViewById(R.id.viewpager);
        setupViewPager();
        // The adapter starts with the initial empty list, which setData replaces after a load.
        courseAdapter = new OrderCardAdapter((AbstractActivity) getActivity(), orderLists);
        viewPager.setAdapter(courseAdapter);
        courseAdapter.setListener(this);
        titleLeft = (TextView) rootView.findViewById(R.id.tv_title_left);
        titleLeft.setOnClickListener(new FragmentHandler(this));

    }


    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void loadData() {
        requestCourseCard();
    }

    /**
     * 请求课程本卡数据
     */
    private void requestCourseCard() {
        // Skips the request when detached, since the request object needs the activity.
        if (getActivity() == null) {
            return;
        }
        // When logged out, opens login under request code 1120, whose OK result reloads the cards
        // in onActivityResult.
        if (!QXCApplication.getInstance().getLoginState()) {
            QXCApplication.getInstance().gotoLoginForResult(this, 1120);
            Alert.toast("请您先登录");
            return;
        }
        Map rm = buildIndexParams();
        ParamsUtil.prepare(rm);
        new DownloadConfirmListener(this, Objects.requireNonNull((AbstractActivity) getActivity())).post(rm, CourseCardInfo.class);

    }

    /**
     * 组装首页参数
     *
     * @return
     */
    private Map buildIndexParams() {
        Map rm = new HashMap();
        rm.put("method", "index");
        rm.put("action", "preorder");
        return rm;
    }

    /**
     * 消息
     *
     * @param response
     */
    private void onMessage(Object response) {
        BaseBean messageBean = (BaseBean) response;
        // Shows the message and reloads only when the response carries one.
        if (messageBean.getMsg() != null) {
            Alert.toast(messageBean.getMsg());
            loadData();
        }
    }

    /**
     * 首页数据
     *
     * @param response
     */
    private void onCourseCardLoaded(Object response) {
        CourseCardInfo courseCardInfo = (CourseCardInfo) response;
        CourseCardInfo.DataBean data = courseCardInfo.getData();
        // Null data leaves the previous list, header and button state as they were.
        if (data != null) {
            orderLists = data.getOrder_list();
            node = data.getNode();
            userGuide = data.getUser_guide();
            updateGuideButton();
            updateHeader();
            updateViewPager();
        }
    }

    private void updateViewPager() {
        if (orderLists != null) {
            if (orderLists.size() > 0) {
                // Picks the initial card: the first item with status "4", else the first with
                // status "1". For statuses ["1","4","1"], it scrolls to index 1; with neither
                // status present, the pager stays where it is.
                courseAdapter.setData(orderLists);
                int orderListCounrseId = -1;
                for (CourseCardInfo.DataBean.OrderListBean item : orderLists) {
                    if (item != null && "4".equals(item.getRes_status())) {
                        orderListCounrseId = orderLists.indexOf(item);
                        break;
                    }
                }

                if (orderListCounrseId == -1) {
                    for (CourseCardInfo.DataBean.OrderListBean item : orderLists) {
                        if (item != null && "1".equals(item.getRes_status())) {
                            orderListCounrseId = orderLists.indexOf(item);
                            break;
                        }
                    }
                }

                if (orderListCounrseId != -1) {
                    viewPager.scrollToPosition(orderListCounrseId);
                }
            } else {
                // With no orders, three placeholders with id "-1" (the same object three times)
                // are shown and the pager centers on the middle one. They are also appended to
                // orderLists, so scan and cancel positions still resolve.
                orderLists1.clear();
                CourseCardInfo.DataBean.OrderListBean orderList = new CourseCardInfo.DataBean.OrderListBean();
                orderList.setId("-1");
                orderLists1.add(orderList);
                orderLists1.add(orderList);
                orderLists1.add(orderList);
                orderLists.addAll(orderLists1);
                courseAdapter.setData(orderLists1);
                viewPager.scrollToPosition(1);
            }
        }
    }

    private void updateGuideButton() {
        if (userGuide != null) {
            userStatus = userGuide.getStatus();
            userGuideText = userGuide.getText();
            // Status 1 gets the active background; every other status gets the inactive one.
            if (userStatus == 1) {
                orderButton.setBackgroundResource(R.drawable.bt_bg_select_top);
            } else {
                orderButton.setBackgroundResource(R.drawable.bt_bg_select_top_no);
            }
        }
    }

    /**
     * 更新header
     */
    private void updateHeader() {
        if (node != null) {
            header.setData(node);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_right:
                // An empty account token opens login; otherwise the click is tracked and the
                // schedule screen opens.
                if (TextUtils.isEmpty(QXCApplication.getInstance().getAccount().token)) {
                    LoginActivity_.builder(getActivity()).start();
                } else {
                    AnalyticsTracker.getInstance().onEvent(getContext(), "app_roadTraining_learningProcess_clicked");
                    ActivityPersonalSchedule_.builder(this).start();
                }
                break;
            case R.id.ll_restart_loading:
                loadData();
                break;
            case R.id.order_course_button:
                // 0 shows the server's guide text, 1 opens booking with the server's choose-coach
                // flag under request code 100, -100 asks for login, and 2 refuses; any other value
                // does nothing.
                if (userStatus == 0) {
                    Alert.toast(userGuideText);
                } else if (userStatus == 1) {
                    ActivityAppointTrainCarNew_.builder(this)
                            .setChooseCoach(userGuide.getIs_choosecoach())
                            .startForResult(100);
                    AnalyticsTracker.getInstance().onEvent(getContext(), "app_roadTraining_booking_clicked");
                } else if (userStatus == -100) {
                    Alert.toast("请您先登录");
                    QXCApplication.getInstance().gotoLoginForResult(this, 1120);
                } else if (userStatus == 2) {
                    Alert.toast("您还不能约课~");
                }
                break;

        }
    }

    /**
     * 设置并初始化课程卡
     */
    protected void setupViewPager() {
        //设置布局
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The trigger offset and fling factor set how far a swipe must travel to change cards.
        viewPager.setTriggerOffset(0.15f);
        viewPager.setFlingFactor(0.25f);
        viewPager.setLayoutManager(llm);
        viewPager.setHasFixedSize(true);
        viewPager.setLongClickable(true);
        // The scroll, page-change and layout listeners each receive this fragment.
        viewPager.addOnScrollListener(new VerificationRequest(this));
        viewPager.addOnPageChangedListener(new LoginRequest(this));
        viewPager.addOnLayoutChangeListener(new RegisterRequest(this));
    }


    @Override
    public void onScanClick(int type, TextView view, int postion) {
        scanType = type;
        if (orderLists != null) {
            // Remembers the tapped card and scan type, which are read again when the scan result
            // and lesson response return. Type 1 scans under 555 and type 2 under 666; other types
            // open nothing.
            orderList1 = orderLists.get(postion);
            if (type == 1) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 555);
            } else if (type == 2) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 666);
            }
        }
    }

    @Override
    public void onCancelClick(int postion) {
        if (orderLists != null) {
            // The positive button's handler is given the position so it can act on the matching
            // card.
            new AlertDialog2(getActivity())
                    .create()
                    .setMessage("确认取消该课程?")
                    .setCancelable(true)
                    .setTitle("提示")
                    .setPositiveButton("确定", new CountdownTickRunnable(this, postion))
                    .setNegativeButton("取消", new ResetCountdownRunnable(this))
                    .show();
        }
    }

    @Override
    public void onReload() {
        loadData();
    }

    /**
     * 取消约课
     *
     * @param id
     */
    private void cancelOrder(String id) {
        Map rm = buildCancelParams(id);
        ParamsUtil.prepare(rm);
        new CancelOrderRequest(this, Objects.requireNonNull((AbstractActivity) getActivity())).post(rm, BaseBean.class);
    }

    private Map buildCancelParams(String id) {
        Map rm = new HashMap();
        rm.put("method", "order");
        rm.put("action", "preorder");
        rm.put("id", id);
        // op "2" marks a cancel, versus "1" in the booking screen's order request.
        rm.put("op", "2");
        return rm;
    }

    /**
     * 统计上课/下课扫码事件
     *
     * @param flag
     */
    private void trackLessonEvent(String flag) {
        Map<String, String> map = new HashMap<>();
        map.put("action", flag);
        AnalyticsTracker.getInstance().onEvent(getContext(), "app_roadTraining_start_end_lesson_clicked", map);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 || requestCode == 555) {
            // Only an OK scan is handled, and the scanner's text is read from the "result" extra.
            if (getActivity().RESULT_OK == resultCode) {
                Bundle extras = data.getExtras();
                String result1 = extras.getString("result");

                if (orderList1 != null && orderList1.getCoach_id() != null && orderList1.getId() != null) {
                    String start1 = orderList1.getCoach_id();
                    String start2 = orderList1.getId();
                    // The scanned text is sent as coach_id and the card's id as id; a card lacking
                    // a coach id or an order id sends no request.
                    startLesson(result1, start2);
                }
                // The reload and event tracking run even when no lesson request was sent; the
                // sound and the "start" event come only from a 555 scan.
                loadData();
                if (requestCode == 555) {
                    soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    trackLessonEvent("start");
                } else {
                    trackLessonEvent("end");
                }
            }
        }
        // -1 equals Activity.RESULT_OK, so a successful booking or evaluation reloads the cards.
        if (requestCode == 100 && resultCode == -1) {
            loadData();
        }

        if (requestCode == 1120 && resultCode == Activity.RESULT_OK) {
            loadData();
        }

    }

    /**
     * 开始/结束上课
     *
     * @param start1
     */
    private void startLesson(String start1, String start2) {
        Map rm = buildStartLessonParams(start2, start1);
        ParamsUtil.prepare(rm);
        new StartLessonRequest(this, Objects.requireNonNull((AbstractActivity) getActivity())).post(rm, BaseBean.class);

    }

    private Map buildStartLessonParams(String orderId, String coachId) {
        Map rm = new HashMap();
        rm.put("method", "start_end_lesson");
        rm.put("action", "member_lesson");
        rm.put("coach_id", coachId);
        rm.put("id", orderId);
        return rm;
    }

    private void onLessonResult(Object response) {
        loadData();
        // Only after an end-lesson scan (type 2) does this open the evaluation screen, passing the
        // course time as the date, a space, then start and end joined by a hyphen.
        if (scanType != 1 && scanType == 2) {
            String div_id = orderList1.getCoach_id();
            String button = orderList1.getId();
            String dressText = orderList1.getTime_end();
            String d = orderList1.getTime_start();
            String first_invoice_id = orderList1.getCourse_date();
            ActivityEvaluateCoach_.builder(this).setCourseTime(first_invoice_id + " " + d + "-" + dressText).setCoachId(div_id).setOrderId(button).startForResult(100);
        }
    }
}
