/*
 * Shows the user's booked lessons in a list and turns each row's action button into an action:
 * cancel the booking after a confirm dialog, scan with the camera to start a lesson, open coach
 * evaluation, or reopen checkout. The tapped row's id is kept in courseId so that later callbacks,
 * the dialog confirm and the camera result, know which lesson they belong to. Server replies and
 * successful returns from the evaluation and checkout screens all end in reloadCourses. That call
 * asks the hosting ActivityCourseList to fetch again, and new data comes back through
 * setCourseList. A start/end reply may carry a red-envelope reward, shown in a dialog that can
 * share it or open the account detail screen.
 */
package com.meldetec.app.ui.course;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.common.Logger;
import helper.ShareHelper;

import com.core.activity.BaseAbstractActivity;
import com.core.bean.BaseBean;
import com.meldetec.app.R;
import com.meldetec.app.bean.MyCourseBean;
import com.meldetec.app.bean.StartEndLessonBean;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.menu.ActivityCheckOut_;
import com.meldetec.app.ui.personal_center.ActivityAccountDetail_;

import analytics.AnalyticsTracker;

import listener.CourseActionListener;

import app.dialog.AlertDialog2;
import dialog.RedEnvelopeDialog;
import dialog.ShareDialog;

import util.CameraHelper;
import com.core.wigets.Alert;
import app.common.FastClickChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示课程列表
 */
public class CourseFragment extends BaseFragment {

    /**
     * Created in initViews and null before then, which is why setCourseList checks it before
     * pushing data.
     */
    CourseListAdapter adapter;

    RecyclerView recyclerView;

    /**
     * May still be null when initViews runs; setCourseList swaps a null argument for an empty
     * list.
     */
    private List<MyCourseBean.CourseDataBean> courseList;

    /**
     * Lives only as long as the view: built in initViews, then released and nulled in
     * onDestroyView, so onActivityResult must check it for null.
     */
    private SoundPool soundPool;
    /**
     * Handle returned by load and later passed to play after a successful scan.
     */
    private int soundId;
    /**
     * Id of the row whose button was last tapped; the confirm dialog and onActivityResult read it
     * later, and an empty value blocks both requests.
     */
    private String courseId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_viewpager_course;
    }


    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        // Built here rather than at construction so it matches the view's lifetime and is rebuilt
        // when the view is recreated after onDestroyView.
        soundPool = new SoundPool(10, 1, 5);
        soundId = soundPool.load(getActivity(), R.raw.sound_message_voice, 1);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Receives whatever list setCourseList stored before the view existed; later lists reach
        // the adapter through setNewData instead.
        adapter = new CourseListAdapter(courseList);
        // The parent is passed only so layout params resolve; false keeps the view unattached so
        // the adapter can place it itself.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_empty, (ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);
        adapter.setOnCourseActionListener(new CourseActionListener() {
            @Override
            public void onButtonClick(VipHomePageBean.BtmbtnBean btnBean, MyCourseBean.CourseDataBean data) {
                String type = btnBean.getType();
                // Stored in the field before branching because the dialog, permission and camera
                // callbacks run later; a tap on another row overwrites it.
                courseId = data.getId();
                if ("1".equals(type)) {//取消课程
                    new AlertDialog2(getActivity()).create()
                            .setMessage("确认取消该课程?").
                            setCancelable(true).setTitle("提示").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked again at confirm time because the field may have changed
                            // since the dialog opened.
                            if (!TextUtils.isEmpty(courseId)) {
                                requestPreorder(courseId);
                                AnalyticsTracker.getInstance().trackEvent(getContext(), "app_roadTraining_cancelCourse_clicked");
                            }
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else if ("2".equals(type)) {//开始练车

                    ((AbstractActivity) getActivity()).new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Reached only after the camera permission is granted; the scan result
                            // comes back through this fragment's onActivityResult.
                            CameraHelper.open(CourseFragment.this);
                        }

                        @Override
                        public void onDenied() {
                            ((AbstractActivity) CourseFragment.this.getActivity()).showToast("需要开启拍照权限，请到设置中开启相关权限");
                        }
                    }.request("android.permission.CAMERA");

                } else if ("3".equals(type)) {//课程评价
                    // Request code 100 is matched in onActivityResult so the list reloads after a
                    // finished evaluation.
                    ActivityEvaluateCoach_.builderFor(CourseFragment.this)
                            .coachId(data.getCoach_id())
                            .courseDate(data.getCourse_date())
                            .courseId(courseId)
                            .startForResult(100);
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "order_car_goto_evaluate_clicked");
                } else if ("4".equals(type)) {//立即支付
                    // Request code 1034 is matched in onActivityResult; a successful return
                    // reloads the list.
                    ActivityCheckOut_.builder(CourseFragment.this).orderCode(data.getOrder_code()).source("after_pay_failed").startForResult(1034);
                }

            }
        });
    }

    @Override
    public void initData() {
    }


    @Override
    public String getPageName() {
        return "CourseFragment";
    }

    @Override
    public void onDestroyView() {
        // Nulling after release lets a later onActivityResult skip the sound instead of playing on
        // a released pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroyView();
    }

    /**
     * 通知父页面刷新
     */
    private void reloadCourses() {
        ((ActivityCourseList) getActivity()).loadCourses();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-empty scan paired with a known courseId sends the start/end request, plays the
        // sound and tracks the "start" event.
        String result = CameraHelper.parseResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(courseId)) {
            Logger.logDebug(result);
            requestStartEndLesson(result, courseId);
            if (soundPool != null) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
            trackStartEndAction("start");
        }
        // -1 is Activity.RESULT_OK, so a cancelled evaluation or checkout screen leaves the list
        // untouched.
        if (requestCode == 100 && resultCode == -1) {//评价课程完成
            reloadCourses();
        }
        if (requestCode == 1034 && resultCode == -1) {
            reloadCourses();
        }
    }

    /**
     * 请求服务器 取消预订
     */
    private void requestPreorder(String courseId) {
        // The hosting activity's RequestCallback sends these parameters and parses the reply as
        // BaseBean; failure is ignored, so the list stays as it was.
        Map params = buildPreorderParams(courseId);
        Logger.logDebug(params);
        ((AbstractActivity) getActivity()).new RequestCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                onPreorderResult(bean);
            }

            @Override
            public void onFailure() {

            }

        }.request(params, BaseBean.class);
    }

    /**
     * 预订返回结果
     */
    private void onPreorderResult(BaseBean bean) {
        if (bean.getMsg() != null) {
            String msg = bean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                Alert.toast(msg);
            }
        }
        // Reload runs whether or not the server sent a message.
        reloadCourses();
    }

    private Map buildPreorderParams(String courseId) {
        // The method and action keys set this cancel call apart from the start/end request; id
        // carries the booking from courseId.
        Map params = new HashMap();
        params.put("method", "order");
        params.put("action", "preorder");
        params.put("id", courseId);
        params.put("op", "2");
        return params;
    }

    /**
     * The action value goes out as an event parameter; the only caller shown passes "start".
     */
    private void trackStartEndAction(String action) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        AnalyticsTracker.getInstance().trackEventWithParams(getContext(), "app_roadTraining_start_end_lesson_clicked", map);
    }


    /**
     * 开始练车和结束练车
     */
    private void requestStartEndLesson(String coachId, String courseId) {
        // The builder takes its arguments as (courseId, coachId), the reverse of this method's
        // order; the scanned text arriving as coachId ends up under coach_id.
        Map params = buildStartEndParams(courseId, coachId);
        Logger.logDebug(params);
        ((AbstractActivity) getActivity()).new RequestCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The cast holds because the request below asks for the reply to be parsed as
                // StartEndLessonBean.
                StartEndLessonBean startEndLessonBean = (StartEndLessonBean) bean;
                if (startEndLessonBean != null) {
                    // getData returns a nested StartEndLessonBean holding the message, red_money
                    // and share fields.
                    StartEndLessonBean data = startEndLessonBean.getData();
                    if (data != null) {
                        //如果请求成功获取到msg则进行显示
                        if (!TextUtils.isEmpty(data.getMsg())) {
                            Toast.makeText(CourseFragment.this.getContext(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        //红包不为空，则显示红包对话框
                        if (!TextUtils.isEmpty(data.getRed_money())) {
                            // A non-empty red_money string is the only trigger for the reward
                            // dialog.
                            showRedEnvelope(data);
                        }
                    }
                }
                // Runs on every success, even when the reply carried no data, so the list always
                // refreshes.
                onStartEndDone(bean);
            }

            @Override
            public void onFailure() {

            }

        }.request(params, StartEndLessonBean.class);
    }


    /**
     * 开始练车和结束练车结束
     */
    private void onStartEndDone(Object bean) {
        // The bean is ignored; completion only means refreshing through the host activity.
        reloadCourses();
    }

    private void showRedEnvelope(StartEndLessonBean dataBean) {
        RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog(getActivity()).builder();
        redEnvelopeDialog.setMoney(dataBean.getRed_money());
        // Copied into finals so the anonymous share callbacks can capture them; all four share
        // targets send the same values.
        final String shareTitle = dataBean.getShare_title();
        final String shareDesc = dataBean.getShare_desc();
        final String shareUrl = dataBean.getShare_url();
        final String shareImage = dataBean.getShare_image();
        redEnvelopeDialog.setShowOffListener(new RedEnvelopeDialog.ShowOffListener() {
            @Override
            public void onShowOff() {
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "classredenvelopes_clickshowoff");
                new ShareDialog(getActivity(), new ShareDialog.ShareCallback() {
                    @Override
                    public void onShareWechatFriend() {
                        // The last argument picks the target: false here for a chat friend, true
                        // below for moments.
                        ShareHelper.shareToWechat((BaseAbstractActivity) getActivity(), shareTitle, shareDesc, shareUrl, shareImage, false);
                    }

                    @Override
                    public void onShareWechatMoments() {
                        ShareHelper.shareToWechat((BaseAbstractActivity) getActivity(), shareTitle, shareDesc, shareUrl, shareImage, true);
                    }

                    @Override
                    public void onShareQq() {
                        ShareHelper.shareToQq(getActivity(), shareTitle, shareDesc, shareUrl, shareImage, null);
                    }

                    @Override
                    public void onShareWeibo() {
                        ShareHelper.shareToWeibo(getActivity(), shareTitle, shareDesc, shareUrl, shareImage, null);
                    }
                }, "").show();
            }
        });
        redEnvelopeDialog.setCollectListener(new RedEnvelopeDialog.CollectListener() {
            @Override
            public void onCollect() {
                ActivityAccountDetail_.intentBuilder(getActivity()).type(1).start();
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "classredenvelopes_clickcollardetail");
            }
        });
        // The dialog is shown before the show event is tracked.
        redEnvelopeDialog.show();
        AnalyticsTracker.getInstance().trackEvent(getActivity(), "classredenvelopes_show");
    }

    private Map buildStartEndParams(String courseId, String coachId) {
        Map params = new HashMap();
        params.put("method", "start_end_lesson");
        params.put("action", "member_lesson");
        // Carries the scanned camera text passed in as coachId.
        params.put("coach_id", coachId);
        params.put("id", courseId);
        return params;
    }


    public void setCourseList(List<MyCourseBean.CourseDataBean> courseList) {
        this.courseList = courseList;
        // Normalizing null means the adapter is never handed null from here, so an empty result
        // shows the empty view.
        if (this.courseList == null) {
            this.courseList = new ArrayList<>();
        }
        // Before initViews the adapter is null; the stored list is then passed to its constructor
        // instead.
        if (adapter != null) {
            adapter.setNewData(this.courseList);
        }
    }

}
