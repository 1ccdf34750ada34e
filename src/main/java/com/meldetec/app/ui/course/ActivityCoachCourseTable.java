/*
 * Shows one coach's bookable timetable as a horizontally scrolling grid, with a vertical column of
 * time slots beside it, and lets the student pick slots and book them. The timetable is requested
 * during setup and then again every 20 seconds by a Runnable that re-posts itself until onDestroy
 * removes it. Each reply arrives as message 1210 in handleMessage, which fills the coach header,
 * the time column, the adapter and either the price panel or the plain booking button. Submitting
 * joins the adapter's selected ids into one string and creates an order. Reply 1214 then either
 * opens checkout or shows a success dialog, and both paths end by returning RESULT_OK. A reward
 * dialog can be built once per screen, and its reward reply arrives as message 1212.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;
import app.util.TextUtil;

import app.image.ImageLoadUtil;

import app.common.DialogHelper;
import app.common.Logger;
import app.dialog.RedPacketDialog;
import app.net.ApiRequest;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.ChooseCourseInfo;
import com.meldetec.app.bean.CoachCourseTableBean;
import com.meldetec.app.bean.QubiBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Display coach's course table for student selection
 */
public class ActivityCoachCourseTable extends AdbstractBaseActivity implements
        View.OnClickListener {

    /**
     * Request code for the checkout screen; onActivityResult matches it so a successful payment
     * closes this screen with RESULT_OK.
     */
    private final int payRequestCode = 1065;
    Runnable refreshRunnable;
    /**
     * Set to null in onDestroy; the Runnable checks it before re-posting itself, so clearing it
     * ends the refresh loop.
     */
    private Handler handler;

    /**
     * Delay between timetable refreshes in milliseconds: 20 * 1000 gives 20 seconds, used for both
     * the first post and every re-post.
     */
    private int refreshIntervalMs = 20 * 1000;

    RecyclerView recyclerView;
    LinearLayout shaftContainer;
    private CoachCourseTableAdapter adapter;
    private RedPacketDialog redPacketDialog = null;
    /**
     * Taken from the launching Intent, sent with every timetable request and passed on to the
     * coach chooser.
     */
    String coachId;
    private ImageView coachAvatar;
    private TextView nameText;
    private TextView changeCoachView;
    private View emptyView;
    private View priceView;
    private TextView tipsText;
    private TextView priceText;
    private TextView okButton;

    /**
     * Read from the has_coach extra with a default of 0; a value of 1 makes the change-coach
     * action just finish this screen instead of opening the chooser.
     */
    int hasCoach;
    /**
     * These four values are copied from each non-empty timetable reply and handed together to the
     * adapter's setSubjectLimits.
     */
    private int token11;
    private int token12;
    private int token13;
    private int token14;
    private TextView lessonCountText;
    private View tableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        coachId = intent.getStringExtra("coachId");
        // An absent has_coach extra yields 0, which takes the coach-chooser path in
        // openChooseCoach.
        hasCoach=intent.getIntExtra("has_coach",0);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_coach_course_table);
        super.initLayout();
        initViews();
        // The first timetable load happens here; the timer started in initViews only adds the
        // later loads.
        requestSchedule();
    }

    public void initViews() {
        getTitleBar().setTitle("选择时间");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        shaftContainer = (LinearLayout) findViewById(R.id.shaft_container);
        coachAvatar = (ImageView) findViewById(R.id.coach_avatar);
        nameText = (TextView) findViewById(R.id.coach_name);
        changeCoachView = (TextView) findViewById(R.id.change_coach);
        emptyView = findViewById(R.id.empty_view);
        priceView = findViewById(R.id.create_lesson_by_price);
        tipsText = (TextView) findViewById(R.id.tips);
        priceText = (TextView) findViewById(R.id.price);
        lessonCountText = (TextView) findViewById(R.id.lesson_count);
        okButton = (TextView) findViewById(R.id.ok);
        tableView=findViewById(R.id.create_lesson);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; rows arrive through setNewData when reply 1210 carries
        // a non-empty list.
        adapter = new CoachCourseTableAdapter(null);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new CoachCourseTableAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                // Price and lesson count are refreshed on a selection change only while the price
                // panel is shown, which the timetable reply decides through is_show_price.
                if (priceView.getVisibility() == View.VISIBLE) {
                    updatePriceText();
                }
            }
        });

        // The first timed request is sent 20 seconds after this call, not immediately.
        startRefreshTimer();

        tableView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        changeCoachView.setOnClickListener(this);
    }

    private void startRefreshTimer() {
        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // After each request the Runnable posts itself again, forming an endless 20-second
                // loop; the null check stops the re-post once onDestroy has cleared handler.
                requestSchedule();
                if (handler != null) {
                    handler.postDelayed(this, refreshIntervalMs);
                }
            }
        };
        handler.postDelayed(refreshRunnable, refreshIntervalMs);
    }

    private void updatePriceText() {
        if (adapter != null) {
            // Both the total price and the lesson count are read from the adapter's current
            // selection.
            String str = "需付款：￥" + adapter.getTotalPrice();
            priceText.setText(str);

            str="共"+adapter.getSelectedCount()+"节课";
            lessonCountText.setText(str);
        }
    }

    private void requestSchedule() {
        // The loading indicator is dismissed when reply 1210 arrives, and this happens on every
        // timed refresh too.
        showLoading(true);
        ApiRequest.getInstance().getStudentTimetable(getActivity(), coachId);
    }

    private void showRedPacket(CoachCourseTableBean.RedPacketBean redPacket) {

        // Nothing happens when redPacket is null, when is_show is not 1, or when a dialog was
        // already built.
        if(redPacket!=null&& redPacket.getIs_show()==1&& redPacketDialog==null){
            // The dialog is created only once for this screen, so the reward reply is shown on
            // the dialog the user opened.
            redPacketDialog = new RedPacketDialog(getActivity());
            redPacketDialog.build();
            redPacketDialog.setOpenListener(new RedPacketDialog.OpenListener() {
                @Override
                public void onOpenClick() {
                    // Claiming the reward sends the packet's task id; the reply returns as message
                    // 1212 and its amount is shown on this dialog.
                    showLoading(true);
                    ApiRequest.getInstance().addFunMoneyForTask(getActivity(), redPacket.getTaskId());
                }
            });
            redPacketDialog.setQubiListener(new RedPacketDialog.QubiListener() {
                @Override
                public void onQubiClick() {
                    Intent intent1 = new Intent(getActivity(), ActivityWebView.class);
                    intent1.putExtra("url", redPacket.getQubi_url());
                    intent1.putExtra("desc", "我的趣币");
                    startActivity(intent1);
                    redPacketDialog.dismiss();
                }
            });

            redPacketDialog.show();
        }
    }

    private void showSchedule(List<CoachCourseTableBean.ScheduleBean> list) {
        // The time column is rebuilt from scratch on every load, so repeated refreshes do not
        // stack old rows.
        shaftContainer.removeAllViews();
        View v1 = new View(this);
        v1.setBackgroundColor(getResources().getColor(R.color.white));
        // The header spacer is 50dp minus one pixel, so together with the 1-pixel divider below it
        // the header spans exactly dpToPx(50).
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 50) - 1);
        shaftContainer.addView(v1, params1);

        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.line_color));
        // params1 now holds the 1-pixel divider size and is reused for every divider added in the
        // loop below.
        params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        shaftContainer.addView(divider, params1);

        // Each slot label is twice dpToPx(35) minus one pixel, so label and divider together take
        // exactly 2 * dpToPx(35); if dpToPx(35) returns 70, the label is 139 pixels and the row is
        // 140.
        int itemHeight = DensityUtil.dpToPx(this, 35) * 2 - 1;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        // A null schedule leaves only the header spacer and its divider.
        if (list != null) {
            for (CoachCourseTableBean.ScheduleBean bean : list) {
                TextView tv = new TextView(getActivity());
                tv.setTextSize(12);
                tv.setTextColor(getResources().getColor(R.color.text_333333));
                tv.setText(bean.getTime_start() + "\n" + bean.getTime_end());
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(getResources().getColor(R.color.white));
                shaftContainer.addView(tv, itemParams);

                divider = new View(this);
                divider.setBackgroundColor(getResources().getColor(R.color.line_color));
                shaftContainer.addView(divider, params1);

            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        switch (v.getId()) {
            case R.id.ok:
            case R.id.create_lesson:
                submitSelectedCourses();
                break;

            case R.id.change_coach:
                openChooseCoach();
                break;
        }
    }

    public void submitSelectedCourses() {
        List<String> selectedIds = adapter.getSelectedIds();
        // An empty selection shows a toast and sends nothing; this check also keeps the substring
        // call below from running on an empty string.
        if (selectedIds.size() <= 0) {
            showToast("您还未选择课程~");
            return;
        }
        // Each id is prefixed with a comma and the leading comma is cut off afterwards: for ids 12
        // and 15 the loop builds ",12,15" and substring(1) gives "12,15".
        String ids = "";
        for (int i = 0; i < selectedIds.size(); i++) {
            ids += "," + selectedIds.get(i);
        }
        ids = ids.substring(1);

        Logger.logDebug("获得的ids===" + ids);

        createLesson(ids);
    }

    public void openChooseCoach() {

        if(hasCoach==1){
            finish();
        }else{
            Intent intent = new Intent(getActivity(), ActivityChooseCoach.class);
            intent.putExtra("has_coach",hasCoach);
            intent.putExtra("coach_id",coachId);
            startActivity(intent);
        }
    }

    private void createLesson(String ids) {
        showLoading(true);
        ApiRequest.getInstance().submitPreorderOrder(getActivity(), 7, ids, "1");
    }

    private void showBookingSuccess() {
        // Pressing the dialog's button returns RESULT_OK to the caller and finishes, the same
        // result as a paid order.
        DialogHelper.showDialog(getActivity(), "提示", "约课成功!", "我知道了", null, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                setResult(RESULT_OK);
                finish();
            }
        }, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 100 reloads the timetable, while a successful payment from
        // checkout passes RESULT_OK on and closes this screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            requestSchedule();
        }
        if (requestCode == payRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending Runnable and clearing handler stops the refresh loop; a run already
        // in progress sees the null handler and does not re-post.
        if (handler != null) {
            if (refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
            }
            refreshRunnable = null;
            handler = null;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1210: // timetable loaded

                dismissLoading();
                ReqResult rr = ResponseParser.parse(msg.obj, CoachCourseTableBean.class);
                if (handleResult(rr)) {
                    CoachCourseTableBean bean = (CoachCourseTableBean) rr.getData();

                    if (bean != null) {

                        // is_choosecoach controls the change-coach link, and is_show_price
                        // switches between the price panel with its tip and the plain create
                        // button.
                        if(bean.getIs_choosecoach()==1){
                            changeCoachView.setVisibility(View.VISIBLE);
                        }else{
                            changeCoachView.setVisibility(View.GONE);
                        }

                        if(bean.getIs_show_price()==1){
                            priceView.setVisibility(View.VISIBLE);
                            tipsText.setText(TextUtil.nullToEmpty(bean.getTime_base_tip()));
                            tableView.setVisibility(View.GONE);
                        }else{
                            priceView.setVisibility(View.GONE);
                            tableView.setVisibility(View.VISIBLE);
                        }

                        nameText.setText(TextUtil.nullToEmpty(bean.getCoach().getName()));
                        ImageLoadUtil.loadImage(getActivity(), bean.getCoach().getHead_img(), R.mipmap.default_usericon, coachAvatar);

                        // Only a non-empty data list replaces the grid, the time column and the
                        // subject limits; an empty or missing list just shows the empty view and
                        // leaves the earlier grid in the adapter.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            showSchedule(bean.getSchedule());
                            adapter.setNewData(bean.getData());

                            token11 = bean.getToken_11();
                            token12 = bean.getToken_12();
                            token13 = bean.getToken_13();
                            token14 = bean.getToken_14();

                            adapter.setSubjectLimits(token11, token12, token13, token14);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // This runs on every successful load, including the timed refreshes, but a
                        // dialog opens only the first time is_show is 1.
                        showRedPacket(bean.getRed_packet());
                    }

                }
                return false;


            case 1214: // lesson order created
                // Replies with this code whose arg1 is not 7 return false without dismissing the
                // loading indicator; 7 is the value createLesson passes to submitPreorderOrder.
                if (msg.arg1 != 7) {
                    return false;
                }
                dismissLoading();
                ReqResult rr1 = ResponseParser.parse(msg.obj, ChooseCourseInfo.class);
                if (handleResult(rr1)) {
                    // is_go_pay equal to 1 sends the order code to checkout and waits for its
                    // result under payRequestCode; any other value, or no data, counts as booked
                    // without payment and shows the success dialog.
                    if (rr1.getData() != null && ((ChooseCourseInfo) rr1.getData()).getIs_go_pay() == 1) {
                        Intent intent = new Intent(ActivityCoachCourseTable.this, ActivityCheckOut.class);
                        intent.putExtra("order_code", ((ChooseCourseInfo) rr1.getData()).getOrder_code());
                        intent.putExtra("pay_enter", "curr_page");
                        startActivityForResult(intent, payRequestCode);
                    }else{
                        showBookingSuccess();
                    }
                }
                return false;

            case 1212: // red packet reward
                dismissLoading();
                ReqResult rr2 = ResponseParser.parse(msg.obj, QubiBean.class);
                if (handleResult(rr2)) {
                    QubiBean bean=(QubiBean)rr2.getData();
                    // The reward amount is shown only if the dialog built in showRedPacket exists.
                    if(bean!=null&&redPacketDialog!=null){
                        redPacketDialog.showReward(bean.getAmount());
                    }
                }
                return false;
        }
        return super.handleMessage(msg);
    }
}
