/*
 * Shows the user's profile page (avatar, nickname, a password row, and either a logout or a
 * relogin button) and lets the user change the avatar, open the nickname and password screens, or
 * log out. Each time, a non-empty "key_app_token" in StudentPrefs decides whether the user counts
 * as logged in. The shown name, avatar URL and password flag come from the same store. An avatar
 * change runs from the click through showPhotoPicker, the GalleryFinal camera or gallery listener
 * and PhotoResultCallback into uploadHeadImage, whose reply comes back through onResponse to
 * handleUploadResult. Logout runs from a confirm dialog into logout, which clears stored keys,
 * updates the screen and posts a request answered in handleLogoutResult.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.LoginOutInfo;
import com.meldetec.app.bean.UpdateImgDataInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.imageload.UILImageLoader;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.personal_center.CancelListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.bitmap.BitmapSampler;
import app.common.ActivityNavigator;
import app.common.FastClickChecker;
import app.common.Logger;
import app.dialog.AlertDialog2;
import app.dialog.ChooseDialog;
import app.prefs.StorageUtil;
import app.prefs.StudentPrefs;
import navigation.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PersonalInfoFragment extends LoadNetFragment implements View.OnClickListener {
    private static final String TAG = "PersonalInfoFragment";

    private LinearLayout headImgLayout, nameLayout, passwordLayout;
    private ImageView headImage;
    private TextView usernameText, logoutButton, reloginButton,passwordText;
    /**
     * Set in initViews and never cleared in this class, so getInstance returns the fragment whose
     * views were built most recently, or null before any were built.
     */
    private static PersonalInfoFragment instance = null;
    private String token, headImgUrl, userName ,appToken;
    /**
     * Password flag as read from "issetpass": "1" means a password exists and "0" means none. Any
     * other value, including this empty default, leaves the password label as the layout has it.
     */
    private String passwordSetFlag="";
    private String registerFlag;
    private TextView headerText;
    List<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Shared by the camera and gallery listeners, so both routes end in the same upload path.
     */
    GalleryFinal.OnHanlderResultCallback photoResultCallback = new PhotoResultCallback(this);

    /**
     * One set of options for every avatar load: memory and disk caching, exact scaling with EXIF
     * orientation applied, the view cleared before each load, and default_usericon shown while
     * loading, for an empty URL and on failure.
     */
    private static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.mipmap.default_usericon).showImageForEmptyUri(R.mipmap.default_usericon)
            .showImageOnFail(R.mipmap.default_usericon).build();

    public static PersonalInfoFragment newInstance() {
        return new PersonalInfoFragment();
    }

    public static PersonalInfoFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that onResume can label the password row before any click or refresh has
        // re-read the flag.
        passwordSetFlag = StudentPrefs.getString("issetpass", "");
        Logger.logDebug("===issetpass====="+passwordSetFlag);
        registerFlag = StudentPrefs.getString("isregister", "");

    }


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_personal_info;
    }

    @Override
    public String getFragmentName() {

        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label changes only for "1" (change password) or "0" (set password). The flag is
        // re-read only by refreshUserInfo and the password click, so a change made elsewhere shows
        // after one of those runs.
        if(passwordSetFlag.equals("1")){
            passwordText.setText("修改密码");
        }else if(passwordSetFlag.equals("0")){
            passwordText.setText("设置密码");
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("我的资料", 1);
        // Publishes this fragment through getInstance so outside code can call refresh on it.
        instance = this;
        headImgLayout = (LinearLayout) findView(R.id.ll_person_head_img);
        headImage = (ImageView) findView(R.id.iv_person_head_img1);
        headImgLayout.setOnClickListener(this);
        nameLayout = (LinearLayout) findView(R.id.ll_person_name);
        nameLayout.setOnClickListener(this);
        usernameText = (TextView) findView(R.id.tv_username1);

        passwordLayout = (LinearLayout) findView(R.id.ll_personal_password);
        passwordText = (TextView) findView(R.id.tv_password);
        passwordLayout.setOnClickListener(this);

        logoutButton = (TextView) findView(R.id.tv_login_out);
        reloginButton = (TextView) findView(R.id.tv_relogin1);
        logoutButton.setOnClickListener(this);
        reloginButton.setOnClickListener(this);
    }


    /**
     * Rebuilds the header from StudentPrefs. An empty token shows relogin, the default avatar and
     * a blank name. Otherwise it shows logout, the stored name (hidden when empty) and the stored
     * avatar, and it also re-reads the password flag, which loadData does not.
     */
    private void refreshUserInfo() {
        appToken = StudentPrefs.getString("key_app_token", "");
        if (TextUtils.isEmpty(appToken)) {
            logoutButton.setVisibility(View.GONE);
            reloginButton.setVisibility(View.VISIBLE);
            headImage.setImageResource(R.mipmap.default_usericon);
            usernameText.setText("");
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            reloginButton.setVisibility(View.GONE);

            headImgUrl = StudentPrefs.getString("key_app_head_img","");
            userName = StudentPrefs.getString("key_app_name","");
            Logger.logDebug("headimg===="+headImgUrl);

            if ("".equals(userName)){
                usernameText.setVisibility(View.GONE);
            }else{
                usernameText.setVisibility(View.VISIBLE);
                usernameText.setText(userName);
            }

            // An empty stored URL ends as default_usericon through the empty-URI image in
            // avatarOptions.
            ImageLoader.getInstance().displayImage(headImgUrl, headImage, avatarOptions);

            //得到是否有密码的标识
            passwordSetFlag = StudentPrefs.getString("issetpass", "");
            if(passwordSetFlag.equals("1")){
                passwordText.setText("修改密码");
            }else if(passwordSetFlag.equals("0")){
                passwordText.setText("设置密码");
            }
        }
    }

    /**
     * Uses the same logged-in and logged-out split as refreshUserInfo but leaves the password
     * label alone. In the logged-out branch the name view keeps its visibility and only its text
     * is cleared.
     */
    @Override
    public void loadData() {
        token = StudentPrefs.getString("key_app_token", "");
        headImgUrl = StudentPrefs.getString("key_app_head_img","");
        userName = StudentPrefs.getString("key_app_name","");

        if (!TextUtils.isEmpty(token)) {
            logoutButton.setVisibility(View.VISIBLE);
            reloginButton.setVisibility(View.GONE);

            if ("".equals(userName)){
                usernameText.setVisibility(View.GONE);
            }else{
                usernameText.setVisibility(View.VISIBLE);
                usernameText.setText(userName);
            }

            ImageLoader.getInstance().displayImage(headImgUrl, headImage, avatarOptions);

        } else {
            logoutButton.setVisibility(View.GONE);
            reloginButton.setVisibility(View.VISIBLE);

            headImage.setImageResource(R.mipmap.default_usericon);
            usernameText.setText("");
        }
    }

    /**
     * 刷新用户信息（头像 昵称）
     */
    public void refresh() {
        refreshUserInfo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every row checks the token afresh instead of trusting the shown buttons. Without a
            // token, login starts with request code 100 instead of the chosen action. On this row
            // a fast repeat click returns before anything else.
            case R.id.ll_person_head_img://修改用户头像
                //上传用户头像 调使用相机 或相册
                if (FastClickChecker.isFastClick()) return;
                token = StudentPrefs.getString("key_app_token", "");
                if (TextUtils.isEmpty(token)) {
                    ActivityNavigator.startLogin(getActivity(), TAG, 100);
                } else {
                    showPhotoPicker();
                }
                break;
            case R.id.ll_person_name:
                //去修改名称
                if (!FastClickChecker.isFastClick()) {
                    token = StudentPrefs.getString("key_app_token", "");
                    if (TextUtils.isEmpty(token)) {
                        ActivityNavigator.startLogin(getActivity(), TAG, 100);
                    } else {
                        Navigator.open(getContext(), 100);
                    }

                }
                break;
            case R.id.ll_personal_password:
                //判断是否登陆
                token = StudentPrefs.getString("key_app_token", "");
                // Unlike the other rows, the login check here runs before the fast-click guard, so
                // the guard only covers opening a password screen.
                if (TextUtils.isEmpty(token)) {
                    ActivityNavigator.startLogin(getActivity(), TAG, 100);
                } else {
                    //修改
                    passwordSetFlag = StudentPrefs.getString("issetpass", "");
                    Logger.logDebug("issetpass====="+passwordSetFlag);

                    registerFlag = StudentPrefs.getString("isregister", "");
                    //得到本地的缓存标识
                    boolean isLocalPass = StudentPrefs.getBoolean("is_local_pass",false);
                    // With no password ("0"), the cached "is_local_pass" flag picks Navigator
                    // target 99 when true and 117 when false. With a password ("1") target 99
                    // opens. Any other flag value makes the click do nothing.
                    if (passwordSetFlag.equals("0")) {
                        if(!FastClickChecker.isFastClick()) {
                            if(isLocalPass) {
                                Navigator.open(getContext(), 99);
                            }else{
                                Navigator.open(getContext(), 117);
                            }
                        }
                    } else if (passwordSetFlag.equals("1")) {
                        if(!FastClickChecker.isFastClick()) {
                            Navigator.open(getContext(), 99);
                        }
                    }

                }
                break;
            case R.id.tv_login_out:
                // Logout first asks for confirmation, and LogoutConfirmListener calls logout only
                // when the user accepts.
                if(!FastClickChecker.isFastClick()) {
                    Logger.logDebug("点击退出按钮");
                    //显示
                    showLogoutDialog();
                }
                break;
            case R.id.tv_relogin1://重新登录
                // With no token this acts like the other rows (request 100). With a token, login
                // is started with -1 instead.
                if(!FastClickChecker.isFastClick()) {
                    token = StudentPrefs.getString("key_app_token", "");
                    if (TextUtils.isEmpty(token)) {
                        ActivityNavigator.startLogin(getActivity(), TAG, 100);
                    } else {
                        Logger.logDebug("点击退出按钮");
                        ActivityNavigator.startLogin(getActivity(), TAG, -1);
                    }

                }
        }
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // A null reply is ignored. Otherwise the tag chosen when posting picks the handler:
        // "uploadUserPicTag" comes from uploadHeadImage and "loginoutTag" from logout.
        if (response == null) {
            return;
        }

        if (tag.equals("uploadUserPicTag")) {
            //修改头像的标签
            handleUploadResult(response);
        } else if (tag.equals("loginoutTag")) {
            Logger.logDebug("退出成功");
            handleLogoutResult(response);
        }
    }


    /**
     * A failed request leaves the screen unchanged and shows no message.
     */
    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }

    private void showLogoutDialog() {
        new AlertDialog2(getActivity()).create()
                .setTitle("提示")
                .setMessage("你确定要退出登录吗？")
                .setPositiveButton("确认", new LogoutConfirmListener(this))
                .setNegativeButton("取消", new LogoutCancelListener(this))
                .show();

    }

    /**
     * Clears the stored token, phone, avatar, name, current day and "open_learn_url" and switches
     * the screen to logged out before the request is sent, so the local logout holds whatever the
     * server answers. If the host is MainActivity, it also clears its user state and refreshes its
     * login view.
     */
    final void logout() {
        StudentPrefs.remove("key_app_token");
        StudentPrefs.remove("key_app_user_phone");
        StudentPrefs.remove("key_app_head_img");
        StudentPrefs.remove("key_app_name");

        //退出登录后去掉当前日期
        StudentPrefs.remove("key_app_curr_day");
        StudentPrefs.remove("open_learn_url");
        logoutButton.setVisibility(View.GONE);
        reloginButton.setVisibility(View.VISIBLE);
        headImage.setImageResource(R.mipmap.default_usericon);
        usernameText.setVisibility(View.GONE);
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.clearUserState();
            activity.refreshLoginState();
        }

        postRequestWithClass("loginoutTag", ApiConfig.getApiUrl(), logoutParams(), LoginOutInfo.class);
    }


    /**
     * The two fields that select the server's logout call. The request goes to the same ApiConfig
     * URL as the avatar upload.
     */
    protected Map logoutParams() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "loginOut");
        params.put("action", "user");
        Logger.logDebug("得到的params===="+params);
        return params;
    }


    /**
     * 处理退出登录操作结果
     */
    private void handleLogoutResult(Object obj) {
        // The LoginOutInfo branch is tested first, so the BaseBean branch only sees other reply
        // types. Only a success string of exactly "true" shows the toast and refreshes
        // MainActivity again; any other value stays silent.
        if (obj instanceof LoginOutInfo) {
            final LoginOutInfo info = (LoginOutInfo) obj;
            Logger.logDebug("msg==> " + info.getMsg());
            String success = info.getSuccess();
            info.getCode();
            if (success.equals("true")) {
                Alert.toast("退出登录成功");
                logoutButton.setVisibility(View.GONE);
                reloginButton.setVisibility(View.VISIBLE);
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.clearUserState();
                    activity.refreshLoginState();
                }
            }

        } else if (obj instanceof BaseBean) {
            final BaseBean uinfo = (BaseBean) obj;
            String msg = uinfo.getMsg();
            // The code is compared as text, so an int code 3 becomes "3" and matches. Code 3 stays
            // silent, and every other code shows the server's message as a toast.
            String code = String.valueOf(uinfo.getCode());
            if (code.equals("3")) {
            } else {
                Alert.toast(msg);
            }
        }
    }


    /**
     * Configures GalleryFinal again on every open, before the choice sheet appears. The take and
     * pick listeners read GalleryFinal.getFunctionConfig() at click time, so this init must come
     * first. The picker allows one photo (multi-select is off, so the maximum of 3 has no effect),
     * hides the camera entry in the gallery grid, and offers edit, crop and preview without
     * forcing a crop.
     */
    private void showPhotoPicker() {
        ThemeConfig theme = new ThemeConfig.Builder().setTitleBarBgColor(Color.rgb(255,87,34))
                .setTitleBarTextColor(Color.BLACK).setTitleBarIconColor(Color.BLACK).setFabNornalColor(Color.RED)
                .setFabPressedColor(Color.BLUE).setCheckNornalColor(Color.WHITE).setCheckSelectedColor(Color.BLACK).build();
        FunctionConfig functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(3).setEnableCamera(false)
                .setMutiSelect(false).setEnableEdit(true)
                .setEnableCrop(true).setEnablePreview(true).setForceCrop(false).build();
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new PhotoPickerScrollListener(this)).build();
        GalleryFinal.init(coreConfig);
        new ChooseDialog(getActivity()).create()
                .setCameraButton("拍照", new TakePhotoClickListener(this))
                .setFileButton("从相册选择", new PickPhotoClickListener(this))
                .setCancelButton("取消", new CancelClickListener(this)).show();
    }


    /**
     * Called by PhotoResultCallback with the chosen photo's path. A bitmap that can't be decoded
     * ends in a toast and no request.
     */
    final void uploadHeadImage(String path) {
        Map<String, String> pictures = new HashMap<>();
        Logger.logDebug("得到的图片的路径===" + path);
        Bitmap bitmap = BitmapSampler.decodeSampledBitmap(path);
        if (bitmap == null) {
            Alert.toast("图片读取失败，头像上传失败，请重新选择");

        } else {
            // The fixed name means each upload overwrites the same stored file. For example,
            // uploadUserImgPhoto1 is sent as the part "uploadUserImgPhoto1.JPEG" from path
            // imageDir + "uploadUserImgPhoto1.JPEG".
            String imageName = "uploadUserImgPhoto1";
            StorageUtil.saveBitmap(bitmap, imageName);
            String targetPath = StorageUtil.imageDir + imageName + ".JPEG";
            Logger.logDebug("====imageName===" + imageName + ".JPEG");
            Logger.logDebug("====imagePath===" + targetPath);
            Logger.logDebug("imageName===="+imageName+".JPEG"+"===imagePath===="+targetPath);
            // The file map (part name to local path) travels with uploadParams. The reply is
            // parsed as UpdateImgDataInfo and returns under "uploadUserPicTag".
            pictures.put(imageName + ".JPEG", targetPath);
            //调用上传接口
            postRequestWithExtra("uploadUserPicTag", ApiConfig.getApiUrl(), pictures,
                    uploadParams(), UpdateImgDataInfo.class);
        }
    }

    /**
     * 上传用户头像的接口参数
     */
    private Map uploadParams() {
        // Selects the server's avatar-upload call, sent to the same URL as logout.
        Map<String, String> params = new HashMap<>();
        params.put("action", "profile");
        params.put("method", "uploadheadimg");
        return params;
    }


    /**
     * 处理修改头像结果
     */
    private void handleUploadResult(Object obj) {
        if (obj instanceof UpdateImgDataInfo) {
            // The reply's data arrives as an UpdateImgDataInfo only on success.
            UpdateImgDataInfo info = (UpdateImgDataInfo) obj;
            // Shows the returned URL at once and saves it under "key_app_head_img", so later
            // loadData and refreshUserInfo runs show the new avatar too. Any other reply type is
            // ignored.
            String userHeadImg = info.getImg();
            Logger.logDebug("得到的用户的头像链接===="+userHeadImg);
            ImageLoader.getInstance().displayImage(userHeadImg, headImage, avatarOptions);

            //根据key值 保存 用户的头像链接
            StudentPrefs.putString("key_app_head_img", userHeadImg);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 123 brings a new nickname in "usernick1". An empty string
        // keeps the current name.
        if (requestCode == 100 && resultCode == 123) {
            String nickName = data.getStringExtra("usernick1");
            if(!"".equals(nickName)){
                usernameText.setText(nickName);
            }
        }


    }

    /**
     * "确认" of PersonalInfoFragment's logout prompt: logs out.
     */
    static class LogoutConfirmListener implements View.OnClickListener {

        private final PersonalInfoFragment fragment;

        LogoutConfirmListener(PersonalInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.logout();
        }
    }

    /**
     * "取消" of PersonalInfoFragment's logout prompt: the prompt closes itself.
     */
    static class LogoutCancelListener extends CancelListener {

        LogoutCancelListener(PersonalInfoFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The photo picker's pause-on-scroll listener for PersonalInfoFragment's avatar; like the main
     * version's feedback screen's, it does nothing.
     */
    static class PhotoPickerScrollListener extends FeedBackFragment.PhotoPickerScrollListener {

        PhotoPickerScrollListener(PersonalInfoFragment fragment) {
            super(fragment);
        }
    }

    /**
     * "拍照" of PersonalInfoFragment's photo sheet: takes the avatar with the camera, with the picker's
     * settings the page has just set (GalleryFinal.init); the photo goes to the page's callback.
     */
    static class TakePhotoClickListener implements View.OnClickListener {

        /**
         * Handed to GalleryFinal and returned as the callback's request code. PhotoResultCallback
         * ignores that code, so camera and gallery results are handled alike.
         */
        static final int TAKE_PHOTO_REQUEST_CODE = 1000;

        private final PersonalInfoFragment fragment;

        TakePhotoClickListener(PersonalInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            GalleryFinal.openCamera(TAKE_PHOTO_REQUEST_CODE, GalleryFinal.getFunctionConfig(), fragment.photoResultCallback);
        }
    }

    /**
     * "从相册选择" of PersonalInfoFragment's photo sheet: picks the avatar from the gallery, with the
     * picker's settings the page has just set (GalleryFinal.init); the photo goes to the page's callback.
     */
    static class PickPhotoClickListener implements View.OnClickListener {

        /**
         * Differs from the camera's 1000, though the shared callback never looks at it.
         */
        static final int PICK_PHOTO_REQUEST_CODE = 1001;

        private final PersonalInfoFragment fragment;

        PickPhotoClickListener(PersonalInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            GalleryFinal.openGallerySingle(PICK_PHOTO_REQUEST_CODE, GalleryFinal.getFunctionConfig(), fragment.photoResultCallback);
        }
    }

    /**
     * "取消" of PersonalInfoFragment's photo sheet: the sheet closes itself.
     */
    static class CancelClickListener extends CancelListener {

        CancelClickListener(PersonalInfoFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The photo picker's answer for the avatar (camera or gallery): the first photo is uploaded; a
     * failure shows its message.
     */
    static class PhotoResultCallback implements GalleryFinal.OnHanlderResultCallback {

        private final PersonalInfoFragment fragment;

        PhotoResultCallback(PersonalInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null or empty list is ignored. With several photos only the first is uploaded,
            // though the picker is set to single selection.
            if (resultList != null && resultList.size() > 0) {
                fragment.uploadHeadImage(resultList.get(0).getPhotoPath());
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's own error text unchanged.
            Alert.toast(errorMsg);
        }
    }
}
