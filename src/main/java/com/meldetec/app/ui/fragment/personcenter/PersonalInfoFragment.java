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

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseInfo;
import com.meldetec.app.bean.LoginOutInfo;
import com.meldetec.app.bean.UpdateImgDataInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.imageload.UILImageLoader;
import com.meldetec.app.ui.activity.LoginActivity;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.utils.BitmapUtils;
import com.meldetec.app.utils.DebugLog;
import com.meldetec.app.utils.ImageSaver;
import com.meldetec.app.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import common.Logger;
import common.Navigator;
import common.PrefsUtil;
import imageloader.DisplayOptions;
import imageloader.ImageLoader;
import widget.ActionSheetBuilder;
import widget.AlertDialogBuilder;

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
    private static PersonalInfoFragment instance = null;
    private String token, headImgUrl, userName ,appToken;
    private String passwordSetFlag="";
    private String registerFlag;
    private TextView headerText;
    List<PhotoInfo> photoList = new ArrayList<>();
    GalleryFinal.OnHanlderResultCallback photoResultCallback = new PhotoResultCallback(this);

    private static DisplayOptions avatarOptions = new DisplayOptions.Builder()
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
        passwordSetFlag = PrefsUtil.getString("issetpass", "");
        DebugLog.log("===issetpass====="+passwordSetFlag);
        registerFlag = PrefsUtil.getString("isregister", "");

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
    public String getFragmentTag() {

        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(passwordSetFlag.equals("1")){
            passwordText.setText("修改密码");
        }else if(passwordSetFlag.equals("0")){
            passwordText.setText("设置密码");
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitle("我的资料", 1);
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


    private void refreshUserInfo() {
        appToken = PrefsUtil.getString("key_app_token", "");
        if (TextUtils.isEmpty(appToken)) {
            logoutButton.setVisibility(View.GONE);
            reloginButton.setVisibility(View.VISIBLE);
            headImage.setImageResource(R.mipmap.default_usericon);
            usernameText.setText("");
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            reloginButton.setVisibility(View.GONE);

            headImgUrl = PrefsUtil.getString("key_app_head_img","");
            userName = PrefsUtil.getString("key_app_name","");
            DebugLog.log("headimg===="+headImgUrl);

            if ("".equals(userName)){
                usernameText.setVisibility(View.GONE);
            }else{
                usernameText.setVisibility(View.VISIBLE);
                usernameText.setText(userName);
            }

            ImageLoader.getInstance().displayImage(headImgUrl, headImage, avatarOptions);

            //得到是否有密码的标识
            passwordSetFlag = PrefsUtil.getString("issetpass", "");
            if(passwordSetFlag.equals("1")){
                passwordText.setText("修改密码");
            }else if(passwordSetFlag.equals("0")){
                passwordText.setText("设置密码");
            }
        }
    }

    @Override
    public void loadData() {
        token = PrefsUtil.getString("key_app_token", "");
        headImgUrl = PrefsUtil.getString("key_app_head_img","");
        userName = PrefsUtil.getString("key_app_name","");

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
            case R.id.ll_person_head_img://修改用户头像
                //上传用户头像 调使用相机 或相册
                if (ToastUtils.isFastClick()) return;
                token = PrefsUtil.getString("key_app_token", "");
                if (TextUtils.isEmpty(token)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("need_login", "apply");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("login_bundle", bundle);
                    startActivityForResult(intent, 100);
                } else {
                    showPhotoPicker();
                }
                break;
            case R.id.ll_person_name:
                //去修改名称
                if (!ToastUtils.isFastClick()) {
                    token = PrefsUtil.getString("key_app_token", "");
                    if (TextUtils.isEmpty(token)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("need_login", "apply");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("login_bundle", bundle);
                        startActivityForResult(intent, 100);
                    } else {
                        Navigator.startPage(getContext(), 100);
                    }

                }
                break;
            case R.id.ll_personal_password:
                //判断是否登陆
                token = PrefsUtil.getString("key_app_token", "");
                if (TextUtils.isEmpty(token)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("need_login", "apply");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("login_bundle", bundle);
                    startActivityForResult(intent, 100);
                } else {
                    //修改
                    passwordSetFlag = PrefsUtil.getString("issetpass", "");
                    DebugLog.log("issetpass====="+passwordSetFlag);

                    registerFlag = PrefsUtil.getString("isregister", "");
                    //得到本地的缓存标识
                    boolean isLocalPass = PrefsUtil.getBoolean("is_local_pass",false);
                    if (passwordSetFlag.equals("0")) {
                        if(!ToastUtils.isFastClick()) {
                            if(isLocalPass) {
                                Navigator.startPage(getContext(), 99);
                            }else{
                                Navigator.startPage(getContext(), 117);
                            }
                        }
                    } else if (passwordSetFlag.equals("1")) {
                        if(!ToastUtils.isFastClick()) {
                            Navigator.startPage(getContext(), 99);
                        }
                    }

                }
                break;
            case R.id.tv_login_out:
                if(!ToastUtils.isFastClick()) {
                    DebugLog.log("点击退出按钮");
                    //显示
                    showLogoutDialog();
                }
                break;
            case R.id.tv_relogin1://重新登录
                if(!ToastUtils.isFastClick()) {
                    token = PrefsUtil.getString("key_app_token", "");
                    if (TextUtils.isEmpty(token)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("need_login", "apply");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("login_bundle", bundle);
                        startActivityForResult(intent, 100);
                    } else {
                        DebugLog.log("点击退出按钮");
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                    }

                }
        }
    }

    @Override
    protected void onResponse(String tag, Object response) {
        if (response == null) {
            return;
        }

        if (tag.equals("uploadUserPicTag")) {
            //修改头像的标签
            handleUploadResult(response);
        } else if (tag.equals("loginoutTag")) {
            DebugLog.log("退出成功");
            handleLogoutResult(response);
        }
    }


    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }

    private void showLogoutDialog() {
        new AlertDialogBuilder(getActivity()).builder()
                .setTitle("提示")
                .setMessage("你确定要退出登录吗？")
                .setPositiveButton("确认", new CityClickListener(this))
                .setNegativeButton("取消", new CouponListPtrHandler(this))
                .show();

    }

    final void logout() {
        PrefsUtil.remove("key_app_token");
        PrefsUtil.remove("key_app_user_phone");
        PrefsUtil.remove("key_app_head_img");
        PrefsUtil.remove("key_app_name");

        //退出登录后去掉当前日期
        PrefsUtil.remove("key_app_curr_day");
        PrefsUtil.remove("open_learn_url");
        logoutButton.setVisibility(View.GONE);
        reloginButton.setVisibility(View.VISIBLE);
        headImage.setImageResource(R.mipmap.default_usericon);
        usernameText.setVisibility(View.GONE);
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.clearUserState();
            activity.refreshAfterLogout();
        }

        postRequestWithClass("loginoutTag", ApiConfig.API_URL, logoutParams(), LoginOutInfo.class);
    }


    protected Map logoutParams() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "loginOut");
        params.put("action", "user");
        DebugLog.log("得到的params===="+params);
        return params;
    }


    /**
     * 处理退出登录操作结果
     */
    private void handleLogoutResult(Object obj) {
        if (obj instanceof LoginOutInfo) {
            final LoginOutInfo info = (LoginOutInfo) obj;
            Logger.debug("msg==> %s", info.getMsg());
            String success = info.getSuccess();
            info.getCode();
            if (success.equals("true")) {
                ToastUtils.showToast("退出登录成功");
                logoutButton.setVisibility(View.GONE);
                reloginButton.setVisibility(View.VISIBLE);
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.clearUserState();
                    activity.refreshAfterLogout();
                }
            }

        } else if (obj instanceof BaseInfo) {
            final BaseInfo uinfo = (BaseInfo) obj;
            String msg = uinfo.getMsg();
            String code = uinfo.getCode();
            if (code.equals("3")) {
            } else {
                ToastUtils.showToast(msg);
            }
        }
    }


    private void showPhotoPicker() {
        ThemeConfig theme = new ThemeConfig.Builder().b(Color.rgb(255,87,34))
                .a(Color.BLACK).c(Color.BLACK).g(Color.RED).h(Color.BLUE).d(Color.WHITE).e(Color.BLACK).a();
        FunctionConfig functionConfig = new FunctionConfig.Builder().a(3).e(false).b(false).c(true)
                .d(true).f(true).k(false).a();
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .a(new BackClickListener(this)).a();
        GalleryFinal.init(coreConfig);
        new ActionSheetBuilder(getActivity()).builder()
                .setFirstButton("拍照", new DialogConfirmListener(this))
                .setSecondButton("从相册选择", new VerificationCountDownTimer(this))
                .setCancelButton("取消", new ScrollTouchListener(this)).show();
    }


    final void uploadHeadImage(String path) {
        Map<String, String> pictures = new HashMap<>();
        Logger.info("得到的图片的路径===" + path);
        Bitmap bitmap = BitmapUtils.loadBitmap(path);
        if (bitmap == null) {
            ToastUtils.showToast(path);

        } else {
            String imageName = "uploadUserImgPhoto1";
            ImageSaver.saveBitmap(bitmap, imageName);
            String targetPath = ImageSaver.saveDir + imageName + ".JPEG";
            Logger.info("====imageName===" + imageName + ".JPEG");
            Logger.info("====imagePath===" + targetPath);
            DebugLog.log("imageName===="+imageName+".JPEG"+"===imagePath===="+targetPath);
            pictures.put(imageName + ".JPEG", targetPath);
            //调用上传接口
            postRequestWithExtra("uploadUserPicTag", ApiConfig.API_URL, pictures,
                    uploadParams(), UpdateImgDataInfo.class);
        }
    }

    /**
     * 上传用户头像的接口参数
     */
    private Map uploadParams() {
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
            UpdateImgDataInfo info = (UpdateImgDataInfo) obj;
            String msg1 = info.getMsg();
            String success = info.getSuccess();
            if (success.equals("true")) {
                String userHeadImg = info.getData().getImg();
                DebugLog.log("得到的用户的头像链接===="+userHeadImg);
                ImageLoader.getInstance().displayImage(userHeadImg, headImage, avatarOptions);

                //根据key值 保存 用户的头像链接
                PrefsUtil.putString("key_app_head_img", userHeadImg);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 123) {
            String nickName = data.getStringExtra("usernick1");
            if(!"".equals(nickName)){
                usernameText.setText(nickName);
            }
        }


    }


}
