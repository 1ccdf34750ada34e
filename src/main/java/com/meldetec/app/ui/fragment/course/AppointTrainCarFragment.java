/*
 * Shows a coach's course timetable, lets the user toggle selectable time slots, and submits the
 * chosen slot ids as an order. loadData either opens navigation target 112, when the
 * is_choosecoach argument was 1, or posts a timetable request. onResponse routes each reply by its
 * tag: handleTimetable fills the coach header and the adapter, and handleOrderResult confirms the
 * order. Taps on slots arrive through onCourseChecked, which toggles ids in the static
 * selectedCourseIds list. The commit click joins that list into orderIds for buildOrderParams.
 * When a coach-choice result arrives in onActivityResult, the selection is cleared and the
 * timetable is fetched again for the returned coach.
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
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.TimetableInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.common.Logger;
import app.dialog.AlertDialog2;
import dialog.LoadingDialog;
import navigation.Navigator;
import timetable.TimetableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 预约页面
 */

public class AppointTrainCarFragment extends LoadNetFragment implements View.OnClickListener, TimetableAdapter.OnCourseSelectListener {
    private static final java.lang.String TAG = "AppointTrainCarFragment";

    /**
     * Set in initViews and cleared in onDestroy. getInstance returns null before the first
     * initViews and after this fragment is destroyed.
     */
    private static AppointTrainCarFragment instance;

    private Button commitButton; //提交选择的课程
    private LoadingDialog loadingDialog;
    private TextView coachNameView, coachInServiceView;
    private RecyclerView recyclerView;
    private String coachId;//教练id
    private TimetableAdapter timetableAdapter;
    private CircleImageView coachImage;


    /**
     * Stays -1 when there are no arguments. When it is 1, loadData opens navigation target 112
     * instead of requesting the timetable, and onClick forwards the value under the same key.
     */
    private int chooseCoachMode = -1; //选择教练标志，默认为-1

    private LinearLayout chooseCoachLayout; //选择教练

    //已选择的课程id
    public static ArrayList<String> selectedCourseIds = new ArrayList<>();

    /**
     * Null until the first successful timetable response sets it from the returned coach, so the
     * first request omits coach_id and later loadData calls send it.
     */
    private String selectedCoachId; //当前教练id，用于获取时间表

    /**
     * Rebuilt on every commit click before buildOrderParams reads it.
     */
    private String orderIds = "";//提交的课程ids

    //头像显示配置
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.mipmap.default_usericon)
            .showImageForEmptyUri(R.mipmap.default_usericon)
            .showImageOnFail(R.mipmap.default_usericon)
            .build();

    /**
     * Coach from the last successful timetable response; handleTimetable reads its fields right
     * after assigning it.
     */
    private CoachDataBean coach;

    /**
     * No arguments are attached, so chooseCoachMode stays -1 unless arguments are set before
     * onCreate.
     */
    public static AppointTrainCarFragment newInstance() {
        return new AppointTrainCarFragment();
    }

    public static AppointTrainCarFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // getInt returns 0 when the key is absent, so any supplied bundle moves the mode from
            // -1 to at least 0.
            chooseCoachMode = bundle.getInt("is_choosecoach");
            Logger.logDebug("coach_id=" + coachId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_traincar;
    }

    @Override
    public void onActivityCreated(@Nullable android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return AppointTrainCarFragment.class.getSimpleName();
    }

    /**
     * Wires the views and creates the adapter without attaching it; the adapter goes on the
     * RecyclerView only after a successful timetable response.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        initTitle("选择时间",1);
        // Published here, so getInstance returns null until the views exist.
        instance = this;
        loadingDialog = new LoadingDialog(getActivity()).builder();

        // The list is static and outlives earlier fragments, so their selections are dropped here.
        selectedCourseIds.clear();

        commitButton = (Button) findView(R.id.bt_commit_course);
        commitButton.setOnClickListener(this);

        chooseCoachLayout = (LinearLayout) findView(R.id.ll_choose_coach);
        chooseCoachLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) findView(R.id.rv_appoint_traincar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        timetableAdapter = new TimetableAdapter(getContext());
        // Slot taps in the adapter call back into onCourseChecked.
        timetableAdapter.setOnCourseSelectListener(this);

        coachImage = (CircleImageView) findView(R.id.iv_coach_img);
        coachNameView = (TextView) findView(R.id.tv_coach_name1);
        coachInServiceView = (TextView) findView(R.id.tv_coach_inservice1);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer fragment has replaced it in initViews.
        if(instance == this) {
            instance = null;
        }
    }

    @Override
    public void loadData() {


        if(chooseCoachMode == 1) {
            Navigator.open(getActivity(), 112);
        } else {
            // Dismissed in onResponse or onFailure, whichever the request ends with.
            loadingDialog.show();
            //获取课程时间表
            postRequestWithClass("timetableTag", ApiConfig.getApiUrl(), buildTimetableParams(selectedCoachId), TimetableInfo.class);
        }
    }

    /**
     * With a null or empty id, coach_id is left out, so the first load sends only method=timetable
     * and action=preorder.
     */
    private Map buildTimetableParams(String coachId) {
        Map params = new HashMap();
        params.put("method", "timetable");
        params.put("action", "preorder");
        if(!TextUtils.isEmpty(coachId)) {
            params.put("coach_id", coachId);
        }

        return params;
    }

    @Override
    protected void onResponse(String tag, Object object) {
        // Dismissed for every tag before the null check, so a null result still closes the dialog.
        loadingDialog.dismiss();
        if(object != null) {

            // These tags must match the strings passed to postRequestWithClass; any other tag is
            // ignored.
            if(tag.equals("timetableTag")) {
                handleTimetable(object);
            } else if(tag.equals("orderShowTag")) {
                handleOrderResult(object);
            }

        }
    }

    private void handleTimetable(Object object) {
        if(object instanceof TimetableInfo) {
            TimetableInfo info = (TimetableInfo) object;
            // Success is the string "true"; any other value leaves the screen unchanged.
            boolean isSuccess = info.getSuccess().equals("true");
            if(isSuccess) {

                List<TimetableInfo.DataBean.DataBean0> datas = info.getData().getData();
                coach = info.getData().getCoach();
                String name = coach.getName();
                String headImg = coach.getHead_img();
                String introduction = coach.getIntroduction();
                // Remembered so later loadData calls request this coach's timetable.
                selectedCoachId = coach.getId();

                // Values other than 0 and 1 leave the row's visibility as it was.
                int isChooseCoach = info.getData().getIs_choosecoach(); //选择教练标志
                if(isChooseCoach == 1) { //可以选择教练
                    chooseCoachLayout.setVisibility(View.VISIBLE); //选择教练的布局可见
                } else if(isChooseCoach == 0){
                    chooseCoachLayout.setVisibility(View.GONE);
                }

                // The views are looked up again from the layout, replacing the references set in
                // initViews.
                coachImage = (CircleImageView) findView(R.id.iv_coach_img);
                coachNameView = (TextView) findView(R.id.tv_coach_name1);
                coachInServiceView = (TextView) findView(R.id.tv_coach_inservice1);

                // Appending "" makes a null name display as the text "null" rather than passing
                // null to setText.
                coachNameView.setText(name + "");
                coachInServiceView.setText(introduction + "");

                ImageLoader.getInstance().displayImage(headImg, coachImage, displayOptions);

                // The data is set before the adapter is attached, so the first attach shows the
                // new list; later responses reattach the same adapter.
                timetableAdapter.setData(datas);
                recyclerView.setAdapter(timetableAdapter);

            }
        } else if(object instanceof BaseBean) {
            // A BaseBean reply is only logged, with no message shown to the user.
            BaseBean info = (BaseBean) object;
            String msg = info.getMsg();
            Logger.logDebug(msg);
        }
    }

    /**
     * Sends a CoachDataBean to showCoachInfo and shows a BaseBean's message as a toast.
     */
    private void handleCoachDetail(Object object) {
        if(object instanceof CoachDataBean) {
            showCoachInfo((CoachDataBean) object);
        } else if(object instanceof BaseBean) {
            BaseBean info = (BaseBean) object;
            String msg = info.getMsg();
            Alert.toast(msg);
        }
    }

    /**
     * On success shows a one-button dialog whose button finishes the host activity; a success
     * value other than "true" shows nothing.
     */
    private void handleOrderResult(Object object) {
        if(object instanceof TimetableInfo) {
            TimetableInfo info = (TimetableInfo) object;
            boolean isSuccess = info.getSuccess().equals("true");
            if(isSuccess) {
                new AlertDialog2(getActivity()).create()
                        .setTitle("提示").setMessage("约课成功!")
                        .setPositiveButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                //关闭本页面
                                getActivity().finish();
                            }
                        }).show();
            }

        } else if(object instanceof BaseBean) {
            BaseBean info = (BaseBean) object;
            String msg = info.getMsg();
            Alert.toast(msg);
        }
    }

    /**
     * Fills the same header views as handleTimetable, but passes the introduction to setText
     * without appending "".
     */
    private void showCoachInfo(CoachDataBean coachInfo) {
        String coachName = coachInfo.getName();
        String headImg = coachInfo.getHead_img();
        String introduction = coachInfo.getIntroduction();


        coachImage = (CircleImageView) findView(R.id.iv_coach_img);
        coachNameView = (TextView) findView(R.id.tv_coach_name1);
        coachInServiceView = (TextView) findView(R.id.tv_coach_inservice1);

        coachNameView.setText(coachName + "");
        coachInServiceView.setText(introduction);

        ImageLoader.getInstance().displayImage(headImg, coachImage, displayOptions);
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismiss();
        Alert.toast("网络请求失败，请重试");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            //选择教练
            case R.id.ll_choose_coach:

                // Forwards the mode this fragment received, so the opened screen gets the same
                // is_choosecoach value.
                Bundle bundle = new Bundle(); //传递选择教练标志
                bundle.putInt("is_choosecoach", chooseCoachMode);
                Navigator.open(getActivity(), 112, bundle);
                break;
            //提交
            case R.id.bt_commit_course:
                // Reset first so ids from an earlier commit are not appended again.
                orderIds = "";

                if(selectedCourseIds.size() > 0) {
                    for (int i = 0; i < selectedCourseIds.size(); i++) {
                        String id1 = selectedCourseIds.get(i);
                        orderIds = orderIds + "," + id1;
                    }

                    // Strips the leading comma the loop adds; ids ["12","15"] build ",12,15",
                    // which becomes "12,15".
                    orderIds = orderIds.substring(1);
                    Logger.logDebug("获得的ids===" + orderIds);

                    // The reply comes back under orderShowTag and is handled by handleOrderResult.
                    loadingDialog.show();
                    postRequestWithClass("orderShowTag", ApiConfig.getApiUrl(), buildOrderParams(), TimetableInfo.class);
                } else {
                    Alert.toast("您还未选择课程~");
                }

                break;
            default:
                break;
        }
    }



    /**
     * Reads orderIds, so it must run after the commit click has rebuilt it; op is always "1".
     */
    private Map buildOrderParams() {
        Map params = new HashMap();
        params.put("method", "order");
        params.put("action", "preorder");
        params.put("id", orderIds);
        params.put("op", "1");
        return params;
    }

    /**
     * The adapter calls this for a tapped slot. timePosition picks the slot within dataBean1, and
     * the passed views are restyled to match the new selection state.
     */
    @Override
    public void onCourseChecked(TimetableAdapter.ViewHolder holder, ImageView iv_item_checked,
                LinearLayout ll_item_checked, TextView tv_item, TimetableInfo.DataBean.DataBean0.DataBean1 dataBean1, int dataBeanPosition, int timePosition) {
        String oriStr = "";
        String id;

        TimetableInfo.DataBean.DataBean0.DataBean1.DataBean2 dataBean2 = dataBean1.getData().get(timePosition);
        oriStr = dataBean2.getText();
        // A slot with empty text or the literal "null" ignores the tap.
        if (TextUtils.isEmpty(oriStr) || "null".equals(oriStr)) {

        } else {
            // Only slots of type 2 toggle; taps on any other type are ignored.
            if (dataBean2.getType() == 2) {
                id = dataBean2.getId();
                // An empty list takes the same add path as an id that was not found.
                if(selectedCourseIds.size() > 0) {

                    if(containsId(selectedCourseIds, id)) {
                        // Removes the first equal String, and each id is added at most once, so
                        // one removal fully unselects it.
                        selectedCourseIds.remove(id);
                        iv_item_checked.setVisibility(View.GONE);
                        ll_item_checked.setVisibility(View.GONE);
                        // Hides both check views and resets the text to the unselected color.
                        tv_item.setTextColor(Color.parseColor("#999999"));
                    } else {
                        selectedCourseIds.add(id);
                        iv_item_checked.setVisibility(View.VISIBLE);
                        ll_item_checked.setVisibility(View.VISIBLE);
                        tv_item.setTextColor(Color.parseColor("#42e4b1"));
                    }
                } else {
                    selectedCourseIds.add(id);
                    iv_item_checked.setVisibility(View.VISIBLE);
                    ll_item_checked.setVisibility(View.VISIBLE);
                    tv_item.setTextColor(Color.parseColor("#42e4b1"));
                }

            }
        }
    }

    /**
     * A linear equals scan, giving the same answer as contains for a non-null curId; a null curId
     * throws NullPointerException at equals.
     */
    private boolean containsId(ArrayList<String> ids, String curId) {
        boolean containsId = false;
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            if(curId.equals(id)) {
                containsId = true;
                break;
            }
        }

        return containsId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 121 is handled; ChooseCoachFragment returns 121
        // with these same extra keys.
        if(requestCode == 100 && resultCode == 121) {
            String coachHeadImg = data.getStringExtra("coachheadimg");
            String coachName = data.getStringExtra("coachname");
            String coachIntroduction = data.getStringExtra("introduction");
            // This local shadows the field and is the id the refetch below uses. selectedCoachId
            // is updated only when the new timetable response arrives.
            String coachId = data.getStringExtra("coachid");

            coachNameView.setText(coachName + "");
            coachInServiceView.setText(coachIntroduction);

            ImageLoader.getInstance().displayImage(coachHeadImg, coachImage, AppointTrainCarFragment.displayOptions);

            //需要去请求网络获取课程

            selectedCourseIds.clear();
            // The selection is cleared first because the old slot ids belong to the previous
            // coach's timetable.
            loadingDialog.show();

            //获取课程时间表
            postRequestWithClass("timetableTag", ApiConfig.getApiUrl(), buildTimetableParams(coachId), TimetableInfo.class);
        }
    }
}
