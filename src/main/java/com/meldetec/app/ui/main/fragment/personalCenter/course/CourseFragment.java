/*
 * Lists the courses of one type in a RecyclerView and handles each course's buttons: cancel after
 * confirmation, QR check-in behind the camera permission, coach evaluation, or checkout. The type
 * comes from the "type" argument and is sent with every request. Responses arrive in handleMessage
 * and are ignored unless message.arg1 equals that type, so each of several sibling fragments
 * handles only its own replies. After a successful response or a returned screen, the fragment
 * asks its host ActivityCourseList to reload, and fresh data comes back through setCourseList. The
 * tapped course's id is kept in a field, because the scan result that needs it only arrives later
 * in onActivityResult.
 */
package com.meldetec.app.ui.main.fragment.personalCenter.course;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.LogUtil;
import app.util.ShareUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.UIBaseFragment2;
import com.meldetec.app.bean.MyCourseBean;
import com.meldetec.app.bean.StartEndLessonBean;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.course.ActivityCourseList;
import com.meldetec.app.ui.course.ActivityEvaluateCoach;
import com.meldetec.app.ui.course.MyCourseAdapter;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.personal_center.ActivityAccountDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.callback.CourseButtonListener;

import app.dialog.MoneyPacketDialog;
import app.dialog.ShareDialog;

import app.common.DialogHelper;
import app.common.QrcodeScanner;

import app.mvp.BasePresenter;
import app.prefs.StudentPrefs;
import permission.PermissionCallback;
import permission.PermissionRequester;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends UIBaseFragment2<CourseFragmentPresenter> {

    /**
     * Stays 0 when there are no arguments. It is compared with message.arg1 and passed to both
     * presenter calls.
     */
    private int courseType;

    RecyclerView recyclerView;

    /**
     * Starts null and is filled only by setCourseList, which may run before or after onInit.
     */
    private List<MyCourseBean.CourseDataBean> courseList;
    MyCourseAdapter adapter;

    /**
     * Id of the last course whose button was tapped. Each tap overwrites it, so a pending confirm
     * dialog or scan result uses the most recent tap.
     */
    private String courseId;
    /**
     * Plays a sound after a successful scan. It is created in onInit, released before it is
     * rebuilt, and released for good in onDestroy.
     */
    private SoundPool soundPool;
    private int soundId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            // getInt returns 0 when "type" is absent.
            courseType = args.getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        if (soundPool != null) {
            // Nulled after release so onInit and onDestroy never release the same pool twice.
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onInit() {
        setContentLayout(R.layout.fragment_viewpager_course);
        super.onInit();
        // The pager makes the view again on paging back; the pool of the earlier view goes first.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);//第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音品质
        // The returned id is what onActivityResult later passes to play.
        soundId = soundPool.load(getActivity(), R.raw.sound_message_voice, 1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list may still be null here. setCourseList replaces it through setNewData once data
        // arrives.
        adapter = new MyCourseAdapter(courseList);
        // Inflated against the RecyclerView's parent for layout params but not attached to it
        // (false). The adapter shows it when the list is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_empty,(ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);
        adapter.setListener(new CourseButtonListener() {
            @Override
            public void onCourseButtonClick(VipHomePageBean.BtmbtnBean button, MyCourseBean.CourseDataBean course) {
                // Button types "1" to "4" are handled. Any other value only updates courseId.
                String userAction = button.getType();
                courseId = course.getId();
                if ("1".equals(userAction)){
                    DialogHelper.showCancelableDialog(getActivity(), true, "提示", "确认取消该课程?", "确定", "取消", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            // Checked again at confirm time because courseId is read when the
                            // button is pressed, not captured at tap time.
                            if (!TextUtils.isEmpty(courseId)){
                                getPresenter().startCourseAction(courseType,courseId);
                            }
                        }
                    }, null);
                }else if("2".equals(userAction)){
                    new PermissionRequester(getActivity(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The scan result comes back through onActivityResult, which pairs it
                            // with courseId.
                            QrcodeScanner.startQrScan(CourseFragment.this);
                        }

                        @Override
                        public void onDenied() {
                            showMessage("需要开启拍照权限，请到设置中开启相关权限");
                        }
                    }).request(Manifest.permission.CAMERA);

                }else if("3".equals(userAction)){
                    Intent intent = new Intent(getActivity(), ActivityEvaluateCoach.class);
                    intent.putExtra("coach_id", course.getCoach_id());
                    intent.putExtra("course_time", course.getCourse_date());
                    intent.putExtra("res_id", courseId);
                    // Request code 100 makes onActivityResult reload the list when the evaluation
                    // returns RESULT_OK.
                    startActivityForResult(intent, 100);
                }else if ("4".equals(userAction)){
                    Intent intent1 = new Intent(getActivity(), ActivityCheckOut.class);
                    intent1.putExtra("order_code", course.getOrder_code());
                    intent1.putExtra("pay_enter","after_pay_failed");
                    // Request code 1034 triggers the same reload after checkout returns RESULT_OK.
                    startActivityForResult(intent1, 1034);
                }
            }
        });

    }

    /**
     * Requires the host activity to be ActivityCourseList; the cast throws otherwise. The reload
     * goes through the activity so that all course fragments are refreshed from there.
     */
    private void reloadCourses(){
        ActivityCourseList courseListActivity = (ActivityCourseList)getActivity();
        courseListActivity.loadCourses();
    }

    @Override
    public BasePresenter<Fragment> createPresenter() {
        return new CourseFragmentPresenter();
    }

    /**
     * Shows the red packet dialog with its amount. The four share fields are read once and
     * captured by the listeners. Its detail button opens the account detail screen with intentType
     * 1.
     */
    public void showRedPacketDialog(StartEndLessonBean redPacket){
        MoneyPacketDialog moneyPacketDialog = new MoneyPacketDialog(getActivity()).build();
        moneyPacketDialog.setMoney(redPacket.getRed_money());
        String shareTitle = redPacket.getShare_title();
        String shareDesc = redPacket.getShare_desc();
        String shareUrl = redPacket.getShare_url();
        String shareImage = redPacket.getShare_image();
        moneyPacketDialog.setShareListener(new MoneyPacketDialog.ShareListener() {
            @Override
            public void onShareClick() {
                ShareDialog shareDialog = new ShareDialog(getActivity(), new ShareDialog.ShareOptionListener() {
                    @Override
                    public void onWechatShare() {
                        int shareStatus = StudentPrefs.getInt("url_status", 3);
                        // isOpen is false only when "url_status" is 3, which is also the default
                        // when the key is missing. For example, a stored 1 gives true and a
                        // missing key gives false.
                        boolean isOpen = shareStatus == 3?false:true;
                        ShareUtil.shareMiniProgram(getActivity(),shareTitle, shareDesc, shareUrl, shareImage, false,null,null, isOpen);

                    }

                    @Override
                    public void onWechatMomentsShare() {
                        int shareStatus = StudentPrefs.getInt("url_status", 3);
                        boolean isOpen = shareStatus == 3?false:true;
                        // Same as the chat share except the sixth argument is true.
                        ShareUtil.shareMiniProgram(getActivity(), shareTitle, shareDesc, shareUrl, shareImage, true,null,null, isOpen);

                    }

                    @Override
                    public void onQqShare() {
                        ShareUtil.shareToQzone(getActivity(), shareTitle, shareDesc, shareUrl, shareImage,null);
                    }

                    @Override
                    public void onQqZoneShare() {
                        ShareUtil.shareToQq(getActivity(), shareTitle, shareDesc, shareUrl, shareImage,null);
                    }
                },"");
                shareDialog.show();
            }
        });

        moneyPacketDialog.setDetailListener(new MoneyPacketDialog.DetailListener() {
            @Override
            public void onDetailClick() {
                Intent intent = new Intent(getActivity(), ActivityAccountDetail.class);
                intent.putExtra("intentType", 1);
                startActivity(intent);
            }
        });

        moneyPacketDialog.show();
    }

    /**
     * A null list is replaced by an empty one, so the adapter never receives null. Before onInit
     * the adapter is null, and the list is only stored for onInit to use.
     */
    public void setCourseList(List<MyCourseBean.CourseDataBean> courseList){
        this.courseList = courseList;
        if (this.courseList == null){
            this.courseList = new ArrayList<>();
        }
        if (adapter != null){
            adapter.setNewData(this.courseList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-empty text is taken as a scanned code. It only takes effect if a course was tapped
        // first, so that courseId is set.
        String result = QrcodeScanner.parseScanResult(requestCode,resultCode,data);
        if (!TextUtils.isEmpty(result)){
            if (!TextUtils.isEmpty(courseId)){
                LogUtil.logInfo(result);
                getPresenter().startCourseActionWithExtra(courseType,result,courseId);
                // Full volume on both channels, priority 0, no loop, normal rate.
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        }

        // Both reload checks run after the scan check, so one result can trigger a scan request
        // and a reload.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            reloadCourses();
        }

        if (requestCode == 1034 && resultCode == Activity.RESULT_OK){
            reloadCourses();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        ReqResult reqResult ;
        // Every handled case returns false. Only unknown message codes reach the base class.
        switch (message.what){
            // response carrying lesson data, possibly with a red packet
            case 1230:
                // Replies for another course type are left to the fragment that owns that type,
                // without calling super.
                if (message.arg1 != courseType){
                    return false;
                }
                reqResult = ResponseParser.parse(message.obj,StartEndLessonBean.class);
                if (checkResult(reqResult)){
                    StartEndLessonBean redPacket = (StartEndLessonBean)reqResult.getData();
                    // checkResult can pass with null data. Then no message or dialog is shown, but
                    // the list still reloads.
                    if (redPacket != null){
                        if(!TextUtils.isEmpty(redPacket.getMsg())){
                            showMessage(redPacket.getMsg());
                        }
                        // The dialog appears only when a red packet amount is present, and the
                        // message is shown first.
                        if (!TextUtils.isEmpty(redPacket.getRed_money())){
                            showRedPacketDialog(redPacket);
                        }
                    }
                    reloadCourses();
                }
                break;
            case 1214:
                if (message.arg1 != courseType){
                    return false;
                }
                // Parsed without a bean type. Only the status and message are used before the
                // reload.
                reqResult = ResponseParser.parse(message.obj);
                if (checkResult(reqResult)){
                    if(!TextUtils.isEmpty(reqResult.getMsg())){
                        showMessage(reqResult.getMsg());
                    }
                    reloadCourses();
                }

                break;
            default:
                return super.handleMessage(message);
        }
        return false;
    }
}
