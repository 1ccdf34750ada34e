/*
 * Personal-info screen that shows the current account (avatar, real name, ID card, phone), the
 * course-notification state and the password entry, and sends each row to login, settings or an
 * editing screen. refreshUserInfo repaints everything from the application account and login
 * state. It runs at creation, on a "login_status_change" local broadcast, after qualifying
 * activity results and after a successful response in handleMessage. Avatar changes go through a
 * chooser dialog, a runtime permission request and photoPicker to uploadHeadImage, and the server
 * answer is handled in handleMessage. needRefresh records that account data changed, so finish can
 * report result code 999 to the caller.
 */
package com.meldetec.app.ui.personal_center;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PhotoPicker;

import app.util.TextUtil;

import app.image.ImageLoadUtil;

import app.common.ActivityNavigator;
import app.bitmap.BitmapSampler;
import app.common.DialogHelper;
import app.common.NotificationStatus;

import app.dialog.ChooseDialog;

import app.net.ApiRequest;

import app.prefs.StorageUtil;

import app.prefs.StudentPrefs;

import permission.PermissionCallback;
import permission.PermissionRequester;

import parser.ResponseParser;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.UpdateImgDataInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.course.ActivityCourseHaveNotification;
import com.meldetec.app.ui.course.ActivityCourseNoNotification;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class ActivityPersonalCenter extends AdbstractBaseActivity implements View.OnClickListener {

    TextView userImgText;
    ImageView headImageView;
    LinearLayout headImageLayout;
    TextView passwordText;
    LinearLayout passwordLayout;
    TextView logoutText;
    TextView reloginText;
    LinearLayout nameCardLayout;
    TextView realNameText;
    TextView cardNoText;
    TextView notificationStatusText;
    LinearLayout notificationLayout;
    TextView phoneText;
    LinearLayout changePhoneLayout;

    private String headImgUrl;
    private String accountName;
    /**
     * Becomes true after an avatar upload succeeds or a child screen returns 999, and finish then
     * sets result 999. It is a boxed Boolean, but it starts as false, so the unboxing in finish
     * never meets null.
     */
    private Boolean needRefresh = false;
    /**
     * Mirrors the "issetpass" preference, which is reread on every onResume. The value "1" selects
     * the change-password screen; anything else selects the set-password screen.
     */
    private String passwordSetState = "";
    /**
     * Starts from the launching intent's "isPhPOpenCurriSend" extra and is later replaced from the
     * result of a request-100 screen. It decides both the status label and which notification
     * screen opens.
     */
    boolean isNotificationOpen;

    //登录状态变化时刷新用户信息
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered through LocalBroadcastManager in registerLoginReceiver,
            // so only in-process broadcasts reach it. The action check repeats what the filter
            // already enforces.
            if ("login_status_change".equals(intent.getAction())) {
                refreshUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is already set for anything the base class runs
        // during creation.
        isNotificationOpen = getIntent().getBooleanExtra("isPhPOpenCurriSend", false);
        super.onCreate(savedInstanceState);

        // Dereferences the views looked up in initView, so those lookups must already have
        // happened.
        refreshUserInfo();
    }

    @Override
    protected void initLayout() {
        // setContentView must come before super.initLayout and initView so that the findViewById
        // calls find the inflated layout.
        setContentView(R.layout.fragment_personal_info);
        super.initLayout();
        initView();
    }

    public void initView() {
        getTitleBar().setTitle(getString(R.string.my_info));

        userImgText = (TextView) findViewById(R.id.tv_user_img);
        headImageView = (ImageView) findViewById(R.id.iv_person_head_img1);
        headImageLayout = (LinearLayout) findViewById(R.id.ll_person_head_img);
        passwordText = (TextView) findViewById(R.id.tv_password);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_personal_password);
        logoutText = (TextView) findViewById(R.id.tv_login_out);
        reloginText = (TextView) findViewById(R.id.tv_relogin1);
        nameCardLayout = (LinearLayout) findViewById(R.id.ll_name_card);
        realNameText = (TextView) findViewById(R.id.tv_realname);
        cardNoText = (TextView) findViewById(R.id.tv_card_no);
        notificationStatusText = (TextView) findViewById(R.id.notification_is_open);
        notificationLayout = (LinearLayout) findViewById(R.id.ll_personal_course_notification);
        phoneText = (TextView) findViewById(R.id.item_phone);
        changePhoneLayout = (LinearLayout) findViewById(R.id.ll_change_phone);

        headImageLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        nameCardLayout.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        reloginText.setOnClickListener(this);
        // Every photo picked through takePhoto or pickFromAlbum in requestPhotoPermission ends up
        // here and goes straight to the upload.
        photoPicker.setCallback(new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(String photoPath) {
                uploadHeadImage(photoPath);
            }
        });

        // Paired with the unregister in onDestroy.
        registerLoginReceiver();
    }

    public void refreshUserInfo() {
        // Every value is read fresh from the application account on each call, so the screen
        // reflects logins, logouts and avatar updates made elsewhere.
        headImgUrl = QXCApplication.getInstance().getAccount().head_img;
        accountName = QXCApplication.getInstance().getAccount().name;

        String realName = QXCApplication.getInstance().getAccount().realname;
        String cardNo = QXCApplication.getInstance().getAccount().identity;
        String phone = QXCApplication.getInstance().getAccount().phone;

        //已登录状态
        if (QXCApplication.getInstance().getLoginState()) {
            // When logged in, it shows the logout button, loads the rounded avatar with a
            // placeholder icon and fills the identity rows. "未填写" is substituted when the real
            // name or card number is empty or null.
            logoutText.setVisibility(View.VISIBLE);
            reloginText.setVisibility(View.GONE);

            ImageLoadUtil.loadRoundedImage(getActivity(), headImgUrl, R.mipmap.coach_icon, headImageView);
            nameCardLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(realName)) {
                realNameText.setText(realName);
            } else {
                realNameText.setText("未填写");
            }
            if (!TextUtils.isEmpty(cardNo)) {
                cardNoText.setText(cardNo);
            } else {
                cardNoText.setText("未填写");
            }

            phoneText.setText(TextUtil.nullToEmpty(phone));
        } else {

            // When logged out, it swaps to the relogin button, resets the avatar to the default
            // icon and hides the identity row. The phone text is left as it was.
            logoutText.setVisibility(View.GONE);
            reloginText.setVisibility(View.VISIBLE);

            headImageView.setImageResource(R.mipmap.default_usericon);
            nameCardLayout.setVisibility(View.GONE);
        }

        //课程提醒是否已打开
        if (isNotificationOpen) {
            // The label depends only on isNotificationOpen. The system notification setting is
            // checked only when the row is tapped.
            notificationStatusText.setText("已打开");
        } else {
            notificationStatusText.setText("未打开");
        }

        // The listener is reattached on each refresh, replacing the previous one. Because it reads
        // the login state at tap time, logged-out users are sent to login with request code -1.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                if(QXCApplication.getInstance().getLoginState()) {
                    checkNotificationPermission();
                }else {
                    ActivityNavigator.startLogin(getActivity(), ActivityPersonalCenter.class.getSimpleName(), -1);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void checkNotificationPermission() {
        // Status 1 is the only value that opens a notification screen. Status 0 and every other
        // value show a dialog whose positive button calls openAppSettings; the two dialogs differ
        // only in wording.
        int notificationStatus = NotificationStatus.getStatus(this);
        switch (notificationStatus) {
            case 0:
                DialogHelper.showCancelableDialog(getActivity(), true,"友情提示","您未打开消息通知，接收放课通知请在【设置】中开启示例应用的通知权限", "开启通知", "取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        openAppSettings();
                    }
                }, null);
                break;
            case 1:
                if (!isNotificationOpen) {
                    // Both screens start with request code 100, so their answer comes back through
                    // the RESULT_OK branch of onActivityResult, which updates isNotificationOpen.
                    startActivityForResult(new Intent(getActivity(), ActivityCourseNoNotification.class), 100);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCourseHaveNotification.class), 100);
                }
                break;
            default:
                DialogHelper.showCancelableDialog(getActivity(), true,"友情提示","请确保您已经打开消息通知，接收放课通知请在【设置】中开启示例应用的通知权限", "点击查看", "取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        openAppSettings();
                    }
                }, null);
                break;
        }
    }

    /**
     * 启动应用的设置
     */
    public void openAppSettings() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 9 on, it uses the standard app-details settings action with a package URI.
            // Older versions fall to the else branch, which targets the legacy settings component
            // by class name. The two conditions cover every SDK value, so the intent always gets
            // an action.
            if (currentapiVersion >= 9) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
            } else if (currentapiVersion <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(intent);
        } catch (Exception e) {
            // Any exception while building or starting the settings intent ends in this toast
            // instead of a crash.
            showToast("对不起，您的手机暂不支持");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_person_head_img:     //上传头像
                // Changing the avatar or password needs a logged-in account. Otherwise login
                // starts with request code 100 and the method returns before any dialog appears.
                if (!QXCApplication.getInstance().getLoginState()) {
                    ActivityNavigator.startLogin(getActivity(), ActivityPersonalCenter.class.getSimpleName(), 100);
                    return;
                }
                requestPhotoPermission();
                break;
            case R.id.ll_personal_password:          //更改密码
                if (!QXCApplication.getInstance().getLoginState()) {
                    ActivityNavigator.startLogin(getActivity(), ActivityPersonalCenter.class.getSimpleName(), 100);
                    return;
                }
                // Only the exact value "1" counts as a password already set. ActivitySetPassWord
                // writes that value after a successful submit.
                if (passwordSetState != null && passwordSetState.equals("1")) {
                    startActivity(new Intent(getActivity(), ActivityChangePassWord.class));
                } else {
                    startActivity(new Intent(getActivity(), ActivitySetPassWord.class));
                }
                break;
            case R.id.tv_login_out:        //退出登录
                // This branch only shows the confirmation dialog; it does not clear the token or
                // call the server itself.
                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.tips_message), getString(R.string.confirm_exit));
                break;
            case R.id.tv_relogin1:        //重新登录
                ActivityNavigator.startLogin(getActivity(), ActivityPersonalCenter.class.getSimpleName(), -1);
                break;
            case R.id.ll_name_card: //实名认证
                // Request code 2 matches neither branch of onActivityResult here, so this screen's
                // result reaches only super.
                startActivityForResult(new Intent(this, ActivityChangeNameCard.class), 2);
                break;
            case R.id.ll_change_phone:
                // Request code 100 lets a 999 result from the phone screen set needRefresh and
                // trigger a repaint.
                startActivityForResult(new Intent(getActivity(), ActivityChangePhone.class), 100);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so returning from ActivitySetPassWord (which stores "1" on
        // success) switches the label from set password to change password.
        passwordSetState = StudentPrefs.getString("issetpass", "");
        if (passwordSetState.equals("1")) {
            passwordText.setText(getResources().getString(R.string.changepassword));
        } else {
            passwordText.setText(getResources().getString(R.string.setpassword));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering keeps a repeated onDestroy from unregistering
        // it a second time.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 退出登陆
     */
    public void logout() {
        // The token is cleared and the screen repainted before the server call, so the logged-out
        // state shows without waiting for a response.
        QXCApplication.getInstance().clearToken();
        refreshUserInfo();
        ApiRequest.getInstance().logout(getActivity());
    }

    /**
     * 检测拍照的权限
     */
    private void requestPhotoPermission() {
        // The camera option requests CAMERA and WRITE_EXTERNAL_STORAGE, while the album option
        // requests only WRITE_EXTERNAL_STORAGE. On grant, photoPicker starts and the callback set
        // in initView uploads the chosen file. On denial, a message points the user to settings,
        // and Cancel only records the click.
        ChooseDialog mDialog = new ChooseDialog(getActivity());
        mDialog.create()
                .setCameraButton(getResources().getString(R.string.dialog_p_btn), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        PermissionRequester mPermissionRequester = new PermissionRequester(getActivity(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                photoPicker.takePhoto();
                            }

                            @Override
                            public void onDenied() {
                                showMessage("需要开启拍照和存储权限，请到设置中开启相关权限");
                            }
                        });
                        mPermissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                })
                .setFileButton(getResources().getString(R.string.dialog_n_btn), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        PermissionRequester mPermissionRequester = new PermissionRequester(getActivity(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                photoPicker.pickFromAlbum();
                            }

                            @Override
                            public void onDenied() {
                                showMessage("需要开启存储权限，请到设置中开启相关权限");
                            }
                        });
                        mPermissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                })
                .setCancelButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }

    /***
     * 上传头像
     */
    private void uploadHeadImage(String photoPath) {
        Map<String, String> params = new HashMap<>();
        // A null bitmap means the file could not be decoded. The method then stops with a toast,
        // before the loading indicator is shown.
        Bitmap bitmap = BitmapSampler.decodeSampledBitmap(photoPath);
        if (bitmap == null) {
            showToast("图片读取失败，头像上传失败，请重新选择");
            return;
        }
        // The fixed name serves both as the parameter key and as the file name under
        // StorageUtil.imageDir. For example, key "uploadUserImgPhoto1" maps to imageDir +
        // "uploadUserImgPhoto1".
        String str = "uploadUserImgPhoto1";
        StorageUtil.saveBitmap(bitmap, str);
        params.put(str, StorageUtil.imageDir + str);
        // The 1246 case of handleMessage dismisses a loading indicator and applies the returned
        // avatar URL.
        showLoading(true);
        ApiRequest.getInstance().uploadHeadImage(getActivity(), params);
    }

    //注册登录状态变化广播
    public void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_status_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 999 result from a request-100 child means account data changed. The code remembers
        // this for finish, repaints, and returns so the notification branch below is skipped.
        if (requestCode == 100 && resultCode == 999) {
            needRefresh = true;
            refreshUserInfo();
            return;
        }

        // -1 is Activity.RESULT_OK, which is the result that carries the notification choice.
        if (requestCode == 100 && resultCode == -1) {
            //是否开启通知
            if (data != null) {
                // A result with data but no "isOpen" extra counts as open, because the default is
                // true. A result without data counts as closed. For example, RESULT_OK with
                // isOpen=false makes the label read "未打开" after the refresh below.
                isNotificationOpen = data.getBooleanExtra("isOpen", true);
            } else {
                isNotificationOpen = false;
            }

            // The "refresh_tab_three" local broadcast is sent before repainting, and any
            // in-process receiver registered for that action gets it.
            Intent intent = new Intent("refresh_tab_three");
            LocalBroadcastManager.getInstance(ActivityPersonalCenter.this).sendBroadcast(intent);

            refreshUserInfo();
        }
    }

    @Override
    public void finish() {
        // The caller sees result 999 only when something here changed account data; otherwise the
        // result is left untouched.
        if (needRefresh) {
            setResult(999);
        }
        super.finish();
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled = false;

        switch (message.what) {

            case 1244:                      //退出登录

                // handleResult decides success. Only on success do the toast and a repaint of the
                // logged-out state follow, but the message counts as handled either way.
                if (handleResult(ResponseParser.parse(message.obj))) {
                    showToast(getString(R.string.logout_success));
                    refreshUserInfo();
                }
                handled = true;

                break;

            case 1246:
                // The indicator is dismissed before parsing, so it also clears when the result is
                // a failure.
                dismissLoading();

                ReqResult mUpdateImgData = ResponseParser.parse(message.obj, UpdateImgDataInfo.class);
                if (handleResult(mUpdateImgData)) {
                    // On success the new URL is shown at once and stored through updateAvatar, so
                    // later refreshUserInfo calls load it. needRefresh also makes finish report
                    // 999.
                    needRefresh = true;
                    UpdateImgDataInfo data = (UpdateImgDataInfo) mUpdateImgData.getData();
                    String imgUrl = data.getImg();
                    ImageLoadUtil.loadRoundedImage(getActivity(), imgUrl, R.mipmap.coach_icon, headImageView);
                    QXCApplication.getInstance().updateAvatar(imgUrl);
                }
                handled = true;
                break;
            default:
                break;
        }

        // Message codes not matched above fall through to the base class.
        return handled ? true : super.handleMessage(message);
    }
}
