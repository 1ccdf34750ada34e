/*
 * Turns a course card's option id into an action on the host fragment and main activity. Those
 * actions are a cancel confirmation, a camera-gated QR scan that also starts a course-record
 * service, the coach page, a coach call dialog, or a practice tab. attach must run before
 * onCourseClick, because every action reads the fragment and activities captured there. The host
 * activity must be both a BaseActivity and a MainActivity, or the casts throw. After any id,
 * matched or not, the fragment's scheduleHelper is notified, so VipHomeDelegate must have set it
 * before the first click.
 */
package app.vip.action;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.core.activity.BaseActivity;
import com.meldetec.app.R;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.service.CourseBeanRecord;
import com.meldetec.app.service.CurriculumService;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

import app.course.CoachRouter;
import app.common.DialogHelper;
import app.common.QrcodeScanner;
import permission.PermissionCallback;
import permission.PermissionRequester;
import app.practice.PracticeHelper;
import exam.view.three.SubjectThreeView;
import exam.view.two.SubjectTwoView;
import app.vip.binder.VipHomeBinder;

public class CourseActionHandler implements VipHomeBinder {

    private VipHomeFragment fragment;
    private Context context;
    private BaseActivity activity;
    private MainActivity mainActivity;

    /**
     * Supplies the subject two and subject three callbacks used by the practice actions; release
     * hands it the captured activity through attachFragments.
     */
    private PracticeHelper courseManager = new PracticeHelper();

    @Override
    public void attach(VipHomeFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.activity = (BaseActivity) fragment.getActivity();
        this.mainActivity = (MainActivity) this.activity;
    }

    @Override
    public void release() {
        this.courseManager.attachFragments(activity);
    }

    /**
     * 执行对话框中的按钮的操作, 执行相应的操作
     */
    @Override
    public void onCourseClick(String optionId, VipHomePageBean.CourseBean courseBean) {

        // Stores the clicked course id in fragment.cityCode for every option id, including ids
        // that match no branch below.
        this.fragment.cityCode = courseBean.getId();

        final String subject_id = courseBean.getSubject_id();

        // Literal-first equals lets a null optionId skip every branch without throwing and still
        // reach the notification at the end.
        if ("1".equals(optionId)) {// 取消课程

            this.showCancelConfirm(courseBean);

        } else if ("2".equals(optionId)) { // 扫描二维码

            this.startCurriculumRecording(courseBean);

        } else if ("3".equals(optionId)) {
            // 相关页面

            this.openRelatedPage(mainActivity, courseBean);
        } else if ("4".equals(optionId)) {

            this.callCoachDialog(mainActivity, courseBean);

        } else if ("5".equals(optionId)) {
            // 打开科目练习

            this.openSubjectPage(mainActivity, courseBean);
        } else if ("6".equals(optionId)) {
            // 打开练习页面

            this.setTabForSubject(mainActivity, courseBean);
        } else if ("7".equals(optionId)) {

            this.openCourseWithSubject(mainActivity, courseBean);
        }

        // 再通知更多操作对话框
        this.fragment.scheduleHelper.onOptionSelected(optionId, courseBean);
    }

    private void openRelatedPage(MainActivity mainActivity, VipHomePageBean.CourseBean courseBean) {
        // Only the fragment's stuUrl picks the page, so the clicked course does not change where
        // this goes.
        CoachRouter.startCoachPage(this.fragment.stuUrl, this.fragment);
    }

    /*调用教练操作*/
    private void callCoachDialog(MainActivity mainActivity, VipHomePageBean.CourseBean courseBean) {
        String phone = courseBean.getCoach_phone();
        // A course with no coach phone shows nothing at all.
        if (TextUtils.isEmpty(phone)) return;

        // The message is the localized prompt with the phone appended, and the phone is passed
        // again on its own as the last argument.
        DialogHelper.showCallDialog(mainActivity,
                "温馨提示",
                mainActivity.getString(R.string.vip_couse_alertdialog_call_phone) + phone, phone
        );
    }

    private void openCourseWithSubject(MainActivity mainActivity, VipHomePageBean.CourseBean courseBean) {
        // Only subject id "13" (subject two) does anything for option 7; every other subject is
        // ignored here.
        if ("13".equals(courseBean.getSubject_id())) {// 科目二
            SubjectTwoView callback = this.courseManager.getTwoCallback();
            // Without a subject-two callback the tab is not switched either, so the user stays on
            // the current page.
            if (callback != null) {

                this.mainActivity.openPracticeTab(2);

                // The tab is switched first, then action three of the subject-two callback is
                // started against the main activity.
                this.mainActivity.startSubjectTwoAction(this.mainActivity, callback.getActionThree());
            }
        }
    }

    /**
     * 跳转到练习页面去
     */
    private void openSubjectPage(MainActivity mainActivity, VipHomePageBean.CourseBean courseBean) {
        // Unlike option 7, any id other than "13" falls to subject three, so every course leads
        // somewhere once its callback exists.
        if ("13".equals(courseBean.getSubject_id())) {// 科目二
            SubjectTwoView callback = this.courseManager.getTwoCallback();
            if (callback != null) {

                this.mainActivity.openPracticeTab(2);

                this.mainActivity.startSubjectTwoAction(this.mainActivity, callback.getActionOne());
            }
        } else {
            SubjectThreeView callback = this.courseManager.getThreeCallback();
            if (callback != null) {

                // Subject three uses tab index 3 and its own start method with the callback's
                // first action.
                this.mainActivity.openPracticeTab(3);

                this.mainActivity.startSubjectThreeAction1(this.mainActivity, callback.getActionOne());
            }
        }
    }

    private void setTabForSubject(MainActivity mainActivity, VipHomePageBean.CourseBean courseBean) {
        // Same "13" test as above, but this only switches to tab 2 or 3 and starts no action.
        if ("13".equals(courseBean.getSubject_id())) {// 科目二
            this.mainActivity.openPracticeTab(2);
        } else {
            this.mainActivity.openPracticeTab(3);
        }
    }


    /**
     * 取消课程
     */
    private void showCancelConfirm(VipHomePageBean.CourseBean courseBean) {

        // The confirm dialog gets only the fragment and two strings, so the course to cancel
        // reaches it through fragment.cityCode.
        this.fragment.cityCode = courseBean.getId();

        DialogHelper.showVipDialog(this.fragment,
                this.fragment.getString(R.string.tips_message),
                this.fragment.getString(R.string.course_cancel_confirm));
    }

    /**
     * 开始扫一扫上传课程记录
     */
    private void startCurriculumRecording(final VipHomePageBean.CourseBean courseBean) {
        // 申请相机权限
        PermissionRequester mRequester = new PermissionRequester(this.activity, new PermissionCallback() {
            // Runs only after camera permission is granted. It starts the scan, asks the presenter
            // to refresh, then starts the record service for this course.
            @Override
            public void onGranted() {
                // 开始扫描二维码
                QrcodeScanner.startQrScan(fragment);

                fragment.getPresenter().refreshCity();

                String courseEndTime = courseBean.getCourse_end_time();

                String course_id = courseBean.getId();
                String coach_id = courseBean.getCoach_id();

                // Constructor order is coach id, course id, end time, all taken straight from the
                // clicked bean.
                CourseBeanRecord branchEntity = new CourseBeanRecord(coach_id, course_id, courseEndTime);

                Intent intent = new Intent(activity, CurriculumService.class);
                intent.putExtra("CourseBeanRecord", branchEntity);


                // From Android 8.0 (API 26) a background app must use startForegroundService, and
                // the started service must then call startForeground soon or the system stops it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent);
                } else {
                    activity.startService(intent);
                }
            }

            @Override
            public void onDenied() {
                // On denial only a message is shown, so neither the scan nor the service starts.
                activity.showMessage(activity.getString(R.string.common_node_open_camera_permission));
            }

        });

        // The string equals the platform camera permission constant; the callbacks above fire once
        // the request resolves.
        mRequester.request("android.permission.CAMERA");
    }
}
