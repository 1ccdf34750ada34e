/*
 * Shows a sideways-scrolling timetable of a coach's time slots, lets the student pick slots up to
 * a lesson allowance, and submits them as an order. loadData either opens navigation target 112 or
 * posts the timetable request. onResponse routes each reply by tag to handleTimetable or
 * handleOrderResult. Slot taps in onTimeSlotClick add or remove ids in the static
 * selectedCourseIds list, and the commit button joins them into a comma-separated order request. A
 * result of 121 for request 100 in onActivityResult shows the returned coach and reloads the
 * timetable for that coach's id.
 */
package com.meldetec.app.ui.fragment.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.core.wigets.CircleImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.ChooseCourseInfo;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.Timetable1Info;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.common.Logger;
import app.dialog.AlertDialog2;
import dialog.LoadingDialog;
import navigation.Navigator;
import timetable.TimeSlotAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @类描述：约车页面
 */
public class AppointTrainCar1Fragment extends LoadNetFragment implements View.OnClickListener, TimeSlotAdapter.TimeSlotListener {

    private static final String TAG = "AppointTrainCar1Fragment";
    /**
     * Set in initView, so getInstance returns the fragment whose view was created last. It is null
     * until then and again once that view is destroyed.
     */
    private static AppointTrainCar1Fragment instance;
    private RecyclerView courseList;

    private TimeSlotAdapter adapter;
    private CoachDataBean coachInfo;

    private CircleImageView coachAvatar;
    private TextView coachNameView;
    private TextView coachInServiceView;

    /**
     * Shared by every instance: images are cached in memory and on disk, the view is reset before
     * loading, and the default avatar is shown while loading, for an empty url and on failure.
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).considerExifParams(true).showImageOnLoading(R.mipmap.default_usericon).showImageForEmptyUri(R.mipmap.default_usericon).showImageOnFail(R.mipmap.default_usericon).build();

    /**
     * Static, so it outlives any one fragment. It is cleared in initViews and on each successful
     * timetable load, and it is what the commit button reads.
     */
    public static ArrayList<String> selectedCourseIds = new ArrayList<>();
    /**
     * selectedIds is rebuilt on each commit from selectedCourseIds, then sent as the order's "id"
     * parameter.
     */
    private String selectedIds = "", coachId;
    private TextView prepayTipView;
    private LinearLayout chooseCoachLayout;
    private Button commitButton;
    private LoadingDialog progressDialog;
    private LinearLayout infoLayout;
    private String lastCoachId, currentCoachId;
    /**
     * Taken from the timetable's token. 0 blocks every selection, -1 means no cap and hides the
     * tip, and a positive value caps how many slots can be chosen.
     */
    private int availableLessons;
    /**
     * Stays -1 without arguments. A value of 1 makes loadData navigate to target 112 instead of
     * loading the timetable.
     */
    private int chooseCoachFlag = -1;

    public static AppointTrainCar1Fragment newInstance() {
        return new AppointTrainCar1Fragment();
    }

    public static AppointTrainCar1Fragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent.
            chooseCoachFlag = bundle.getInt("is_choosecoach");
            Logger.logDebug("coach_id=" + coachId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_traincar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("选择时间", 1);
        instance = this;
        progressDialog = new LoadingDialog(getActivity()).builder();

        // Clearing here drops ids left in the static list by an earlier instance.
        selectedCourseIds.clear();
        commitButton = findView(R.id.bt_commit_course);
        commitButton.setOnClickListener(this);
        chooseCoachLayout = findView(R.id.ll_choose_coach);
        chooseCoachLayout.setOnClickListener(this);
        courseList = findView(R.id.rv_appoint_traincar);

        // The timetable scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        courseList.setLayoutManager(manager);

        // The adapter field survives view recreation, so the existing adapter and its listener are
        // reused on the new RecyclerView.
        if (adapter == null) {
            adapter = new TimeSlotAdapter(getContext());
            adapter.setListener(this);
        }
        courseList.setAdapter(adapter);

        coachAvatar = findView(R.id.iv_coach_img);
        coachNameView = findView(R.id.tv_coach_name1);
        coachInServiceView = findView(R.id.tv_coach_inservice1);
        prepayTipView = findView(R.id.tv_combo_prepay_show);
        infoLayout = findView(R.id.ll_show_info);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check keeps a newer fragment's registration from being cleared by an older one's
        // teardown.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void loadData() {
        if (chooseCoachFlag == 1) {
            Navigator.open(getActivity(), 112);
        } else {
            progressDialog.show();
            // On the first load currentCoachId is null, so no coach_id is sent and the coach comes
            // back in the response.
            postRequestWithClass("timetableTag", ApiConfig.getApiUrl(), buildTimetableParams(currentCoachId), Timetable1Info.class);
        }
    }

    /**
     * coach_id is added only when non-empty. For example, null or "" gives a map holding just
     * method and action.
     */
    private Map buildTimetableParams(String coach_id) {
        Map map = new HashMap();
        map.put("method", "timetable_stu"); //这个字段表示的是执行的动作，也是固定的
        map.put("action", "preorder");
        if (!TextUtils.isEmpty(coach_id)) {
            map.put("coach_id", coach_id);
        }

        return map;
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // The dialog is dismissed for every reply, including a null one, which is otherwise
        // ignored.
        progressDialog.dismiss();
        if (response != null) {
            if (tag.equals("timetableTag")) {
                handleTimetable(response);
            } else if (tag.equals("orderShowTag")) {
                handleOrderResult(response);
            }
        }
    }


    /**
     * Runs its work only when success is "true". It resets the selection and counter, fills the
     * coach header, applies is_choosecoach to the choose-coach row, updates the tip and refills
     * the adapter. Values of is_choosecoach other than 0 or 1 leave the row's visibility
     * unchanged.
     */
    private void handleTimetable(Object response) {
        if (response instanceof Timetable1Info) {
            Timetable1Info info = (Timetable1Info) response;
            if (info.getSuccess().equals("true")) {
                selectedCourseIds.clear();
                selectedCount = 0;
                List<Timetable1Info.DataBean.DataBean1> mData = info.getData().getData();//  课程的实体类
                coachInfo = info.getData().getCoach(); //教练的实体类

                Logger.logDebug("coach=====" + coachInfo);

                String name;
                String img;
                String inService;
                name = coachInfo.getName();
                img = coachInfo.getHead_img();
                inService = coachInfo.getIntroduction();
                // Remembered so that a later loadData asks for this same coach.
                currentCoachId = coachInfo.getId();

                int ischoose = info.getData().getIs_choosecoach();
                if (ischoose == 1) {
                    chooseCoachLayout.setVisibility(View.VISIBLE);
                } else if (ischoose == 0) {
                    chooseCoachLayout.setVisibility(View.GONE);
                }

                coachAvatar = findView(R.id.iv_coach_img);
                coachNameView = findView(R.id.tv_coach_name1);
                coachInServiceView = findView(R.id.tv_coach_inservice1);
                coachNameView.setText("" + name);
                coachInServiceView.setText("" + inService);

                ImageLoader.getInstance().displayImage(img, coachAvatar, imageOptions);

                availableLessons = info.getData().getToken();

                // For example, a token of 3 shows "你还可以约3节课". A negative value other than -1
                // leaves the tip's visibility as it was.
                if (availableLessons >= 0) {
                    prepayTipView.setText("你还可以约" + availableLessons + "节课");
                    prepayTipView.setVisibility(View.VISIBLE);
                } else if (availableLessons == -1) {
                    prepayTipView.setVisibility(View.GONE);
                }

                // An empty timetable hides the info block and the tip, and gives the adapter a new
                // empty list.
                if (mData.size() > 0) {
                    infoLayout.setVisibility(View.VISIBLE);
                    adapter.setData(mData);

                    adapter.notifyDataSetChanged();

                } else {
                    List<Timetable1Info.DataBean.DataBean1> data = new ArrayList<>();
                    infoLayout.setVisibility(View.GONE);
                    prepayTipView.setVisibility(View.GONE);
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }


            }
        } else if (response instanceof BaseBean) {
            Logger.logDebug(((BaseBean) response).getMsg());
        }
    }

    /**
     * A CoachDataBean fills the coach header; a BaseBean is shown as a toast with its message.
     */
    private void handleCoachDetail(Object response) {
        if (response instanceof CoachDataBean) {
            showCoachInfo((CoachDataBean) response);
        } else if (response instanceof BaseBean) {
            Alert.toast(((BaseBean) response).getMsg());
        }
    }

    /**
     * Only a success of "true" shows the confirmation dialog, whose button is handled by
     * OrderSuccessClickListener; other values show nothing.
     */
    private void handleOrderResult(Object response) {
        if (response instanceof ChooseCourseInfo) {
            ChooseCourseInfo success = (ChooseCourseInfo) response;
            if (success.getSuccess().equals("true")) {
                AlertDialog2 builder = new AlertDialog2(getActivity());
                builder.create().setTitle("提示").setMessage("约课成功!").setPositiveButton("我知道了", new OrderSuccessClickListener(this)).show();

            }
        } else if (response instanceof BaseBean) {
            Alert.toast(((BaseBean) response).getMsg());
        }
    }

    private void showCoachInfo(CoachDataBean info) {
        String name;
        String img;
        String inService;
        name = info.getName();
        img = info.getHead_img();
        inService = info.getIntroduction();


        coachAvatar = findView(R.id.iv_coach_img);
        coachNameView = findView(R.id.tv_coach_name1);
        coachInServiceView = findView(R.id.tv_coach_inservice1);
        coachNameView.setText("" + name);
        coachInServiceView.setText(inService);
        ImageLoader.getInstance().displayImage(img, coachAvatar, imageOptions);


    }

    /**
     * Covers both request errors and the offline path, where call and e are null.
     */
    @Override
    protected void onFailure(String title, Call call, Exception e) {
        progressDialog.dismiss();
        Alert.toast("网络异常，请稍后重试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_coach:
                Bundle bundle = new Bundle();
                bundle.putInt("is_choosecoach", chooseCoachFlag);
                // coachInfo is set only by a successful timetable load.
                bundle.putString("coach_id", coachInfo.getId());
                Navigator.open(getActivity(), 112, bundle);
                break;
            case R.id.bt_commit_course:
                selectedIds = "";
                if (selectedCourseIds.size() <= 0) {
                    Alert.toast("您还未选择课程~");
                } else {
                    // For example, ids ["12","15"] build ",12,15", and substring(1) strips the
                    // leading comma to give "12,15".
                    for (int i = 0; i < selectedCourseIds.size(); i++) {
                        selectedIds += "," + selectedCourseIds.get(i);
                    }
                    selectedIds = selectedIds.substring(1);
                    Logger.logDebug("获得的ids===" + selectedIds);
                    progressDialog.show();
                    postRequestWithClass("orderShowTag", ApiConfig.getApiUrl(), buildOrderParams(), ChooseCourseInfo.class);
                }
                break;
        }
    }

    /**
     * The "id" value is the comma-joined selectedIds built in onClick just before this runs.
     */
    private Map buildOrderParams() {
        Map map = new HashMap();
        map.put("method", "order");
        map.put("action", "preorder");
        map.put("id", selectedIds);
        map.put("op", "1");
        return map;
    }

    /**
     * Tracks the count of selected slots alongside the list and drives the remaining-lessons tip.
     * It is reset when a timetable loads.
     */
    private int selectedCount;

    @Override
    public void onTimeSlotClick(TimeSlotAdapter.TimeSlotViewHolder holder, ImageView img, LinearLayout layout, TextView course, Timetable1Info.DataBean.DataBean1 mData, int groupPosition, int childPosition) {
        List<Timetable1Info.DataBean.DataBean1.DataBean2> data = mData.getData();
        Timetable1Info.DataBean.DataBean1.DataBean2 dataBean2 = data.get(childPosition);
        String id = dataBean2.getId();

        Logger.logDebug("id=====" + id);
        // Only slots with status 3 respond, and only while the allowance is not 0; taps on other
        // slots do nothing.
        if (dataBean2.getStatus() == 3 && availableLessons != 0) {

            // A second tap on a selected slot deselects it and restores the grey text.
            if (containsCourse(selectedCourseIds, id)) {
                selectedCourseIds.remove(id);
                img.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                course.setTextColor(Color.parseColor("#999999"));
                selectedCount -= 1;
                adapter.setSelectedIds(selectedCourseIds);
            } else {
                if (availableLessons == -1) {
                    selectedCount += 1;
                    selectedCourseIds.add(id);
                    img.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    course.setTextColor(Color.parseColor("#42e4b1"));
                    adapter.setSelectedIds(selectedCourseIds);
                } else if (selectedCourseIds.size() < availableLessons) {
                    selectedCount += 1;
                    selectedCourseIds.add(id);
                    img.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    course.setTextColor(Color.parseColor("#42e4b1"));
                    adapter.setSelectedIds(selectedCourseIds);
                } else {
                    Alert.toast("你只能选择" + availableLessons + "节课");
                    img.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    course.setTextColor(Color.parseColor("#999999"));
                    // Returning here skips the tip update, since the selection did not change.
                    return;
                }
            }

            int resultCount = availableLessons - selectedIds.length();
            if (availableLessons >= 0) {
                // For example, an allowance of 3 with one slot selected shows 2 remaining.
                prepayTipView.setText("你还可以约" + (availableLessons - selectedCount) + "节课");
            }
        }
    }

    /**
     * A linear scan with equals; it returns on the first match and gives false for an empty list.
     */
    private boolean containsCourse(ArrayList<String> ids, String id) {
        boolean isContained = false;
        for (int i = 0; i < ids.size(); i++) {
            if (id.equals(ids.get(i))) {
                isContained = true;
                break;
            }
        }
        return isContained;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 121 is handled; the coach's image, name,
        // introduction and id are read from the extras.
        if (requestCode == 100 && resultCode == 121) {
            String img = data.getStringExtra("coachheadimg");
            String name = data.getStringExtra("coachname");
            String inService = data.getStringExtra("introduction");
            String id = data.getStringExtra("coachid");

            coachNameView.setText("" + name);
            coachInServiceView.setText(inService);

            ImageLoader.getInstance().displayImage(img, coachAvatar, imageOptions);

            progressDialog.show();
            // The timetable is reloaded for the chosen id, and currentCoachId is updated when that
            // response arrives.
            postRequestWithClass("timetableTag", ApiConfig.getApiUrl(), buildTimetableParams(id), Timetable1Info.class);
        }
    }
}
