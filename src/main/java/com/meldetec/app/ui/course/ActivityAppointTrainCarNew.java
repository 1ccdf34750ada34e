/*
 * Lets a student pick practice time slots from a coach's timetable and book them all in one
 * request. After the views bind, initViews either opens the coach picker for a result or fetches
 * the timetable directly. onTimetableLoaded then fills the coach header, the two remaining-count
 * labels and the horizontal slot list. onTimeSlotClick toggles slot ids in the static selectedIds
 * list and charges each one against a per-subject counter, and commitCourse joins those ids for
 * the booking request. A picker result reloads the timetable for the chosen coach, and any other
 * returned result closes the screen.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.bean.ChooseCourseInfo;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.Timetable1Info;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.widget.CoachHeadView;
import app.common.Logger;
import com.core.wigets.Alert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import analytics.AnalyticsTracker;
import app.dialog.AlertDialog2;
import helper.ParamsUtil;
import timetable.TimeSlotAdapter;

@EActivity
public class ActivityAppointTrainCarNew extends AbstractActivity implements TimeSlotAdapter.TimeSlotListener {
    @ViewById
    TextView prepayShowText;
    @ViewById
    Button commitButton;
    @ViewById
    TextView loadMoreText;
    @ViewById
    LinearLayout chooseCoachLayout;
    @ViewById
    RecyclerView timeRecyclerView;
    @ViewById
    LinearLayout allLayout;
    @ViewById
    LinearLayout figureLayout;
    @ViewById
    CoachHeadView coachHead;
    @ViewById
    TextView assembleNumText;
    @ViewById
    TextView normalNumText;

    /**
     * Filled from the "is_choose_coach" intent extra by the subclass; a value of 1 makes the
     * screen open the coach picker before any timetable is fetched.
     */
    @Extra
    int isChooseCoach;

    private CoachDataBean coach;
    /**
     * Set from the loaded coach in showCoach. It is null before the first successful load, and
     * then the coach_id parameter is left out of the request.
     */
    private String coachId;
    private TimeSlotAdapter timeAdapter;

    /**
     * Remaining-slot counters per subject type, with maxToken0 and maxToken1 holding the totals
     * from the last timetable. A max of -1 means no limit, and both maxima are 0 until a timetable
     * arrives.
     */
    private int maxToken0;
    private int maxToken1;
    private int token0Count;
    private int token1Count;
    /**
     * Static, so the selection is shared by every instance of this screen and outlives it.
     * setupViews and each timetable load clear it, and it is handed to the adapter after each
     * toggle.
     */
    public static ArrayList<String> selectedIds = new ArrayList<>();
    private String selectedIdsText = "";

    @AfterViews
    public void initViews() {
        setupViews();
        loadTimetable();
    }

    public void setupViews() {
        setTitleText("选择时间");
        // Clearing here drops any ids left in the static list by an earlier visit.
        selectedIds.clear();
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timeRecyclerView.setLayoutManager(llm);
        // The adapter is created once, and this activity registers as its slot-click listener.
        if (null == timeAdapter) {
            timeAdapter = new TimeSlotAdapter(this);
            timeRecyclerView.setAdapter(timeAdapter);
            timeAdapter.setListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadTimetable() {
        // With 1, the picker opens under request code 100, and the timetable is fetched only from
        // onActivityResult with the picked coach.
        if (isChooseCoach == 1) {
            ActivityChooseCoach_
                    .intentBuilder(this).startForResult(100);
        } else {
            //获取教练课表
            requestTimetable(coachId);
        }
    }

    private void requestTimetable(String coachId) {
        Map rm = buildTimetableParams(coachId);
        ParamsUtil.prepare(rm);
        new TimetableRequest(this).request(rm, Timetable1Info.class);
    }

    /**
     * 组装教练课表的参数
     */
    private Map buildTimetableParams(String coachId) {
        Map rm = new HashMap();
        rm.put("method", "timetable_stu");
        rm.put("action", "preorder");
        // A null or empty id omits coach_id entirely, as on the first load when no coach is known
        // yet.
        if (!TextUtils.isEmpty(coachId)) {
            rm.put("coach_id", coachId);
        }
        return rm;
    }

    void onTimetableLoaded(Object response) {
        Timetable1Info timetable1Info = (Timetable1Info) response;
        // Each load starts from an empty selection and resets the counters to the previous maxima,
        // so the labels match before the new data is parsed.
        selectedIds.clear();
        token0Count = maxToken0;
        token1Count = maxToken1;
        normalNumText.setText("(" + token0Count + ")");
        assembleNumText.setText("(" + token1Count + ")");

        if (timetable1Info.getData() != null
                && timetable1Info.getData().getData() != null
                && timetable1Info.getData().getCoach() != null) {
            List<Timetable1Info.DataBean.DataBean1> timetableList = timetable1Info.getData().getData();
            coach = timetable1Info.getData().getCoach();
            // If any coach field is missing, the method returns here: after the reset above, but
            // before the counters, header and slot list are refreshed.
            if (coach.getName() == null || coach.getHead_img() == null || coach.getIntroduction() == null || coach.getId() == null) {
                return;
            }
            showCoach();

            //是否可选择教练 1.可选择 0.不可选择
            int isChooseCoach = timetable1Info.getData().getIs_choosecoach();
            if (isChooseCoach == 1) {
                chooseCoachLayout.setVisibility(View.VISIBLE);
            } else if (isChooseCoach == 0) {
                chooseCoachLayout.setVisibility(View.GONE);
            }

            token0Count = timetable1Info.getData().getToken_type_0();
            token1Count = timetable1Info.getData().getToken_type_1();
            // The fresh counts become the caps that onTimeSlotClick checks against.
            maxToken0 = token0Count;
            maxToken1 = token1Count;

            // A value of -1 marks an unlimited subject, so its label is hidden.
            if (token0Count == -1) {
                normalNumText.setVisibility(View.GONE);
            } else {
                normalNumText.setVisibility(View.VISIBLE);
                normalNumText.setText("(" + token0Count + ")");
            }
            if (token1Count == -1) {
                assembleNumText.setVisibility(View.GONE);
            } else {
                assembleNumText.setVisibility(View.VISIBLE);
                assembleNumText.setText("(" + token1Count + ")");
            }

            if (timetableList.size() > 0) {
                figureLayout.setVisibility(View.VISIBLE);
                timeAdapter.setData(timetableList);
                timeAdapter.notifyDataSetChanged();
            } else {
                // An empty list is still set so that slots from a previous coach disappear; the
                // prepay text and figure row are hidden as well.
                List<Timetable1Info.DataBean.DataBean1> nullTimeList = new ArrayList<>();
                prepayShowText.setVisibility(View.GONE);
                figureLayout.setVisibility(View.GONE);
                timeAdapter.setData(nullTimeList);
                timeAdapter.notifyDataSetChanged();
            }
        }
    }

    void onBookingResult(Object response) {
        // Only a ChooseCourseInfo response counts as success and shows the confirmation dialog;
        // anything else is ignored here.
        if (response instanceof ChooseCourseInfo) {
            new AlertDialog2(this)
                    .create()
                    .setTitle("提示").setMessage("约课成功!")
                    .setSingleButton("我知道了", new KnowConfirmListener(this))
                    .show();
        }
    }

    @Click
    public void commitCourse() {
        selectedIdsText = "";
        // Builds a comma-separated id string. For ["12","15"], the loop yields ",12,15" and
        // substring(1) strips the leading comma to give "12,15".
        if (selectedIds.size() <= 0) {
            Alert.toast("您还未选择课程~");
        } else {
            for (int i = 0; i < selectedIds.size(); i++) {
                selectedIdsText += "," + selectedIds.get(i);
            }
            selectedIdsText = selectedIdsText.substring(1);
            Logger.logDebug("获得的ids===" + selectedIdsText);

            requestBooking();
        }
    }


    @Click
    public void chooseCoach() {
        // Needs a loaded coach; before a successful timetable load, coach is null and a message is
        // shown instead.
        if (coach == null || coach.getId() == null || TextUtils.isEmpty(coach.getId())) {
            showMessage("您未选择教练");
            return;
        }
        // Reuses request code 100, so the picker's result comes back through onActivityResult just
        // like the initial pick.
        ActivityChooseCoach_.intentBuilder(this)
                .withHasCoach(isChooseCoach)
                .withCoachId(coach.getId())
                .startForResult(100);
    }

    /**
     * 请求约课接口
     */
    private void requestBooking() {
        Map rm = buildBookingParams();
        ParamsUtil.prepare(rm);
        new BookingRequest(this).request(rm, ChooseCourseInfo.class);


    }

    /**
     * 统计确认约课按钮点击
     */
    final void trackBookingConfirm(String title) {
        Map<String, String> map = new HashMap<>();
        map.put("action", title);
        AnalyticsTracker.getInstance().onEvent(this, "app_roadTraining_booking_confirm_clicked", map);
    }

    /**
     * 约课参数
     */
    private Map buildBookingParams() {
        Map rm = new HashMap();
        rm.put("method", "order");
        rm.put("action", "preorder");
        // id carries the joined string from commitCourse, so that method must run first. op is "1"
        // here, versus "2" in the fragment's cancel call on the same method.
        rm.put("id", selectedIdsText);
        rm.put("op", "1");
        return rm;
    }


    @Override
    public void onTimeSlotClick(TimeSlotAdapter.TimeSlotViewHolder holder, ImageView dressImg, LinearLayout dressLayout, TextView cancelText, Timetable1Info.DataBean.DataBean1 data, int position, int i) {
        // i indexes the tapped slot within the day entry's own list.
        Timetable1Info.DataBean.DataBean1.DataBean2 dataBean = data.getData().get(i);
        String id = dataBean.getId();
        Logger.logDebug("id=====" + id);
        // Only slots with status 3 react to taps; taps on other statuses change nothing.
        if (dataBean.getStatus() == 3) {
            boolean selected = isSelected(selectedIds, id);
            // Subject type "0" draws on token0Count and the normal label; type "1" below uses
            // token1Count and the assemble label in the same way.
            if (dataBean.getSubject_type().equals("0")) {
                if (selected) {
                    //退
                    selectedIds.remove(id);
                    dressImg.setVisibility(View.GONE);
                    dressLayout.setVisibility(View.GONE);
                    token0Count++;
                } else {
                    // With maxToken0 at 2, the counter goes 2→1→0 over two picks. A third pick
                    // finds it below 1, shows the limit toast and returns without selecting; a cap
                    // of -1 skips this check.
                    if (maxToken0 != -1 && token0Count < 1) {
                        Alert.toast("你只能选择" + maxToken0 + "节课");
                        dressImg.setVisibility(View.GONE);
                        dressLayout.setVisibility(View.GONE);
                        return;
                    }
                    //进
                    token0Count--;
                    selectedIds.add(id);
                    dressImg.setVisibility(View.VISIBLE);
                    dressLayout.setVisibility(View.VISIBLE);
                }
                timeAdapter.setSelectedIds(selectedIds);
                // With an unlimited cap, the counter starts at -1 and would drop to -2 on a pick.
                // It is held at 0 instead, and its label is hidden anyway.
                if (token0Count < 0) {
                    token0Count = 0;
                }
                normalNumText.setText("(" + token0Count + ")");
            }
            if (dataBean.getSubject_type().equals("1")) {
                if (selected) {
                    //退
                    selectedIds.remove(id);
                    dressImg.setVisibility(View.GONE);
                    dressLayout.setVisibility(View.GONE);
                    token1Count++;
                } else {
                    if (maxToken1 != -1 && token1Count < 1) {
                        Alert.toast("你只能选择" + maxToken1 + "节课");
                        dressImg.setVisibility(View.GONE);
                        dressLayout.setVisibility(View.GONE);
                        return;
                    }

                    //进
                    token1Count--;
                    selectedIds.add(id);
                    dressImg.setVisibility(View.VISIBLE);
                    dressLayout.setVisibility(View.VISIBLE);
                }
                timeAdapter.setSelectedIds(selectedIds);
                if (token1Count < 0) {
                    token1Count = 0;
                }
                assembleNumText.setText("(" + token1Count + ")");
            }
        }
    }

    /**
     * A linear scan by equals that returns true on the first match and false for an empty list; id
     * must be non-null.
     */
    private boolean isSelected(ArrayList<String> selectedIds, String id) {
        boolean isExist = false;
        for (int i = 0; i < selectedIds.size(); i++) {
            String oldId = selectedIds.get(i);
            if (id.equals(oldId)) {
                return true;
            }
        }
        return isExist;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 121 from the coach picker carries the chosen id in "coachid" and reloads the
        // timetable for it. Any other request or result code, including a cancelled pick, closes
        // this screen.
        if (requestCode == 100 && resultCode == 121) {
            String coachId = data.getStringExtra("coachid");
            requestTimetable(coachId);
        } else {
            finish();
        }
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    public void showCoach() {
        // Keeps the id that loadTimetable passes to requestTimetable.
        coachId = coach.getId();
        coachHead.setData(coach, true);
    }
}
