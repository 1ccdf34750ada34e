/*
 * Runs the "personal center" tab. The tab shows login-dependent controls, loads profile settings
 * from the server and sends each tap to a screen, web page, dialog or phone call. updateLoginState
 * reads the current user from QXCApplication and preferences, toggles the views, and always
 * finishes by sending a signed profile request. onProfileLoaded then fills the fields that later
 * taps read: recommendOpenUrl, couponShareUrl, xczjPhones and friendData. Logout, avatar upload
 * and the xczj phone dialog follow the same pattern: build a params map, send a request or show a
 * dialog, and update the views in a result method.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.Analytics;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.LoginOutInfo;
import com.meldetec.app.bean.PersonalSetInfo;
import com.meldetec.app.bean.UpdateImgDataInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.activity.LoginActivity_;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.course.ActivityPersonalSchedule_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.mine.ActivityCouponList_;
import com.meldetec.app.ui.personal_center.ActivityAbout_;
import com.meldetec.app.ui.personal_center.ActivityFeedBack_;
import com.meldetec.app.ui.personal_center.ActivityPersonWallet_;
import com.meldetec.app.ui.personal_center.ActivityPersonalCenter_;
import com.meldetec.app.ui.personal_center.ActivityPersonalContact_;
import com.meldetec.app.ui.personal_center.ActivityPersonalOrder_;
import com.meldetec.app.ui.personal_center.ActivityTellFriend_;
import com.meldetec.app.utils.BitmapUtils;
import com.meldetec.app.utils.ImageFileUtils;
import com.meldetec.app.utils.LogUtils;
import com.meldetec.app.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import common.DensityUtils;
import common.RequestSigner;
import common.ToastUtil;

import dialog.ActionSheetBuilder;
import dialog.AlertDialogBuilder;
import dialog.PhoneDialog;

import prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Fields hold values from two sources: the user token and name from the app, and the URLs, flags
 * and phone list from the last profile response. Until that response arrives, the taps that need
 * those values do nothing.
 */
public class PersonalCenterFragment extends BaseFragment {
    /**
     * Raw contact number from the "contact_phone" preference, shown in the call dialog exactly as
     * stored, dashes included.
     */
    private String servicePhone;
    private TextView telephoneServiceView;
    private TextView couponLimitView;
    private String recommendFlag;
    private String recommendOpenUrl;
    private String userId;
    private String userName;
    private String avatarUrl;
    private String userToken;
    /**
     * Only written when servicePhone is non-empty, so it keeps its previous value if the
     * preference is later cleared.
     */
    String servicePhoneDigits;  //客服电话
    ImageView userIconView;     //头像
    TextView personalNameView;  //姓名
    LinearLayout recommendGiftLayout;  //推荐有礼
    private TextView orderView;
    private TextView couponListView;
    private TextView walletView;
    private LinearLayout contactUsLayout;
    private LinearLayout serviceTelephoneLayout;
    private LinearLayout studentScheduleLayout;
    private LinearLayout commonQuestionLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout tellFriendsLayout;
    private LinearLayout recommendGetMoneyLayout;
    private TextView editUserInfoView;

    TextView loginOutView;      //退出按钮
    TextView reloginView;        //重新登录按钮
    private BroadcastReceiver receiver;

    private LinearLayout xczjPhoneLayout; //学车总监电话
    private PhoneDialog phoneDialog;

    private List<PhotoInfo> photoList = new ArrayList<>();

    int selectedIndex = 0;

    /**
     * Null until a profile response supplies it; the tell-friends tap checks for null and does
     * nothing before then.
     */
    private PersonalSetInfo.DataBean.FriendDataBean friendData; //分享到App相关数据

    /**
     * Holds the same list object for the fragment's lifetime; onProfileLoaded refills it in place,
     * and the phone dialog reads it each time it opens.
     */
    private List<PersonalSetInfo.DataBean.XczjPhoneBean> xczjPhones = new ArrayList<>();

    /**
     * Only "1" and "0" change the visibility of recommendGetMoneyLayout; any other value leaves it
     * unchanged.
     */
    private String couponShareFlag;
    private String couponShareUrl;

    // 头像显示选项
    private static dl.c_2 options = new dl.c_2.a_2()
            .b(true)
            .c(true)
            .a(ImageScaleType.EXACTLY)
            .a(true)
            .e(true)
            .a(R.mipmap.default_usericon)
            .b(R.mipmap.default_usericon)
            .c(R.mipmap.default_usericon)
            .a();

    /**
     * Has its own TimeClickListener instead of this, so onClick has no case for it.
     */
    private View timeView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    /**
     * Public entry point that lets the host re-run the login-state refresh, for example after the
     * user logs in elsewhere.
     */
    public void refresh() {
        updateLoginState();
    }

    /**
     * A missing token is treated as logged out: the default icon is shown and the name and
     * recommend layout are hidden. The service phone is refreshed and the profile request is sent
     * in both states.
     */
    private void updateLoginState() {
        // Cached in userToken because onClick uses it to decide between a login screen and the
        // target screen.
        userToken = QXCApplication.getInstance().getUserInfo().token;
        if (TextUtils.isEmpty(userToken)) {
            //未登陆状态
            loginOutView.setVisibility(View.GONE);
            reloginView.setVisibility(View.VISIBLE);
            userIconView.setImageResource(R.mipmap.default_usericon);
            recommendGiftLayout.setVisibility(View.GONE);
            personalNameView.setVisibility(View.GONE);
        } else {
            //登陆状态
            loginOutView.setVisibility(View.VISIBLE);
            reloginView.setVisibility(View.GONE);

            userId = QXCApplication.getInstance().getUserInfo().userId;
            avatarUrl = QXCApplication.getInstance().getUserInfo().avatarUrl;
            userName = QXCApplication.getInstance().getUserInfo().userName;
            // Only the exact empty string hides the name; a null name takes the else branch and is
            // passed to setText.
            if ("".equals(userName)) {
                personalNameView.setVisibility(View.GONE);
            } else {
                personalNameView.setVisibility(View.VISIBLE);
                personalNameView.setText(userName);
            }
            // Loads the avatar through the static options, whose placeholder and error images are
            // all default_usericon, so a missing or bad URL still shows the default icon.
            dl.d_2.a().a(avatarUrl, userIconView, options);
            telephoneServiceView.setText(PreferenceUtils.getString("contact_phone", ""));
        }

        // Read again after the if/else, so servicePhone is current even when the user is logged
        // out.
        servicePhone = PreferenceUtils.getString("contact_phone", "");
        if(!TextUtils.isEmpty(servicePhone)){
            // Strips every dash, e.g. "400-123-4567" becomes "4001234567".
            servicePhoneDigits = servicePhone.replace("-","");
        }
        //获取个人设置数据
        requestPersonalInfo();
    }

    /**
     * 获取个人设置数据
     */
    private void requestPersonalInfo() {
        // Builds the getinfo/profile map and signs it before sending. requireNonNull throws if the
        // fragment has no activity, so this must run only while it is attached.
        Map params = buildProfileParams();
        RequestSigner.sign(params);
        new PersonalSetRequest(this, Objects.requireNonNull((AbstractActivity) getActivity()))
                .send(true, params, PersonalSetInfo.class);
    }

    /**
     * The cast requires the host to be an AbstractActivity; any other host throws
     * ClassCastException here. The login listener is registered after the first refresh.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateLoginState();
        ((AbstractActivity) getActivity()).setLoginStateListener(new ActivityResultListener(this));
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // Looks up every clickable view and points it at this fragment's onClick. The views must
        // exist before updateLoginState touches them.
        userIconView = (ImageView) view.findViewById(R.id.iv_usericon);  //头像
        personalNameView = (TextView) view.findViewById(R.id.tv_personal_name);  //姓名
        recommendGiftLayout = (LinearLayout) view.findViewById(R.id.ll_recommend_gift);  //推荐有礼
        orderView = (TextView) view.findViewById(R.id.tv_person_order);  //我的订单
        couponListView = (TextView) view.findViewById(R.id.tv_mycoupon_list);  //优惠券
        walletView = (TextView) view.findViewById(R.id.tv_person_wallet);  //我的钱包
        contactUsLayout = (LinearLayout) view.findViewById(R.id.ll_contact_us);  //联系我们
        serviceTelephoneLayout = (LinearLayout) view.findViewById(R.id.ll_service_telephone);  //客服电话
        editUserInfoView = (TextView) view.findViewById(R.id.tv_edit_user_info);  //编辑个人信息
        recommendGetMoneyLayout = (LinearLayout) view.findViewById(R.id.ll_recommend_getmoney); //推荐得返现
        studentScheduleLayout = (LinearLayout) view.findViewById(R.id.ll_studentschedule);  //我的课表
        commonQuestionLayout = (LinearLayout) view.findViewById(R.id.ll_common_question);  //常见问题
        feedbackLayout = (LinearLayout) view.findViewById(R.id.ll_feedback);  //建议反馈
        tellFriendsLayout = (LinearLayout) view.findViewById(R.id.ll_tell_friends);  //分享给好友
        aboutLayout = (LinearLayout) view.findViewById(R.id.ll_about);  //关于我们
        loginOutView = (TextView) view.findViewById(R.id.tv_loginout);  //退出
        reloginView = (TextView) view.findViewById(R.id.tv_relogin);  //重新登陆
        telephoneServiceView = (TextView) view.findViewById(R.id.tv_telephone_service);  //客服电话
        couponLimitView = (TextView) view.findViewById(R.id.tv_coupon_limit); //优惠券金额

        xczjPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_xczj_phone);  //学车总监电话
        xczjPhoneLayout.setOnClickListener(this);
        timeView = view.findViewById(R.id.time);
        timeView.setOnClickListener(new TimeClickListener(this));

        userIconView.setOnClickListener(this);
        recommendGiftLayout.setOnClickListener(this);
        orderView.setOnClickListener(this);
        couponListView.setOnClickListener(this);
        walletView.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        serviceTelephoneLayout.setOnClickListener(this);
        editUserInfoView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        studentScheduleLayout.setOnClickListener(this);
        commonQuestionLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        recommendGetMoneyLayout.setOnClickListener(this);
        loginOutView.setOnClickListener(this);
        reloginView.setOnClickListener(this);

        //分享给好友
        tellFriendsLayout.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "PersonalCenterFragment";
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Order, coupons, wallet, recommend gift, schedule and relogin
        // first check userToken and open the login screen with request code 100 when it is empty.
        switch (v.getId()) {
            case R.id.iv_usericon:
                // A logged-out tap opens login with start(), not startForResult, unlike the other
                // guarded items.
                if (TextUtils.isEmpty(userToken)) {
                    LoginActivity_.intent(getActivity()).start();
                } else {
                    //跳转头像设置
                    showAvatarPicker();
                }

                break;
            case R.id.ll_contact_us:
                Analytics.getInstance().trackEvent(getContext(), "app_me_contactUs_clicked");
                ActivityPersonalContact_.intent(getActivity()).start();
                break;
            case R.id.tv_edit_user_info:
                Analytics.getInstance().trackEvent(getContext(), "app_me_edit_clicked");
                //个人中心
                ActivityPersonalCenter_.intent(getActivity()).start();
                break;
            case R.id.tv_person_order:
                Analytics.getInstance().trackEvent(getContext(), "app_me_myOrder_clicked");
                //个人订单
                if (TextUtils.isEmpty(userToken)) {
                    LoginActivity_.intent(getActivity()).startForResult(100);
                } else {
                    ActivityPersonalOrder_.intent(getActivity()).start();
                }

                break;
            case R.id.tv_mycoupon_list:
                Analytics.getInstance().trackEvent(getContext(), "app_me_coupons_clicked");
                //优惠券
                if (TextUtils.isEmpty(userToken)) {
                    LoginActivity_.intent(getActivity()).startForResult(100);
                } else {
                    ActivityCouponList_.intent(getActivity()).start();
                }

                break;
            case R.id.tv_person_wallet:
                Analytics.getInstance().trackEvent(getContext(), "app_me_myWallet_clicked");
                //我的钱包
                if (TextUtils.isEmpty(userToken)) {
                    LoginActivity_.intent(getActivity()).startForResult(100);
                } else {
                    ActivityPersonWallet_.intent(getActivity()).start();
                }

                break;
            case R.id.ll_recommend_gift:
                // Returns when the tap counts as too fast, so a quick double tap opens one page.
                if(ToastUtils.isFastClick()){
                    return;
                }
                // Checked before the token, so while no recommend URL has loaded, a logged-out
                // user is not sent to login either.
                if(TextUtils.isEmpty(recommendOpenUrl)){
                    return;
                }
                if (TextUtils.isEmpty(userToken)) {
                    LoginActivity_.intent(getActivity()).startForResult(100);
                } else {
                    ActivityWebView_.intent(getActivity())
                            .title("推荐有礼")
                            .url(recommendOpenUrl)
                            .start();
                }

                break;
            case R.id.ll_studentschedule:
                // 登录之后跳转课表

                //我的课表
                if (TextUtils.isEmpty(userToken)) {
                    LoginActivity_.intent(getActivity()).startForResult(100);
                } else {
                    // Starts from the fragment rather than the activity, as the About item does.
                    ActivityPersonalSchedule_.intent(PersonalCenterFragment.this).start();
                }

                break;
            case R.id.ll_common_question:
                //常见问题
                String commonProblemUrl = PreferenceUtils.getString("common_problem_url", "");
                if (!TextUtils.isEmpty(commonProblemUrl)) {
                    ActivityWebView_.intent(getActivity())
                            .title("常见问题")
                            .url(commonProblemUrl)
                            .start();
                }
                break;
            case R.id.ll_recommend_getmoney:
                //推荐学员返现
                if(!TextUtils.isEmpty(couponShareUrl)){
                    ActivityWebView_.intent(getActivity())
                            .title("推荐学员返现")
                            .url(couponShareUrl)
                            .start();
                }


                break;
            case R.id.ll_tell_friends:
                Analytics.getInstance().trackEvent(getContext(), "app_me_tellFriend_clicked");
                //分享给好友
                if (friendData != null) {
                    String title = friendData.getTitle();
                    String link = friendData.getLink();
                    String tell_url = friendData.getImgurl();
                    String desc = friendData.getDesc();
                    Bundle bundle = new Bundle();
                    bundle.putString("tell_title", title);
                    bundle.putString("tell_link", link);
                    bundle.putString("tell_url", tell_url);
                    bundle.putString("tell_desc", desc);
                    // The four "tell_" keys carry the share title, link, image URL and description
                    // to ActivityTellFriend_.
                    Intent intent = new Intent(getActivity(), ActivityTellFriend_.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ll_service_telephone:
                //客服电话
                showCallServiceDialog();

                break;
            case R.id.ll_xczj_phone:
                //学车总监电话
                showXczjPhoneDialog();
                break;
            case R.id.ll_feedback:
                Analytics.getInstance().trackEvent(getContext(), "app_me_suggestion_clicked");
                //建议反馈
                ActivityFeedBack_.intent(getActivity()).start();
                break;
            case R.id.ll_about:
                Analytics.getInstance().trackEvent(getContext(), "app_me_about_clicked");
                //关于我们
                ActivityAbout_.intent(PersonalCenterFragment.this).start();
                break;
            case R.id.tv_loginout:
                LogUtils.d((Object) "点击退出按钮");
                showLogoutDialog();
                break;
            case R.id.tv_relogin:
                //重新登录
                if (TextUtils.isEmpty(userToken)) {
                    LoginActivity_.intent(getActivity()).startForResult(100);
                } else {
                    LogUtils.d((Object) "点击退出按钮");
                    startActivity(new Intent(getActivity(), LoginActivity_.class));
                }
                break;
        }
    }

    /**
     * Logout happens only through the dialog's confirm listener. Cancel leaves the state
     * untouched.
     */
    private void showLogoutDialog() {
        new AlertDialogBuilder(getActivity())
                .create()
                .setTitle("提示")
                .setMessage("你确定要退出登录吗？")
                .setPositiveButton("确认", new ConfirmLogoutListener(this))
                .setNegativeButton("取消", new CancelLogoutListener(this))
                .show();
    }

    /**
     * 退出登录
     */
    final void performLogout(){
        QXCApplication.getInstance().logout();
        //移除跳转网页的url
        PreferenceUtils.remove("open_learn_url");
        loginOutView.setVisibility(View.GONE);
        reloginView.setVisibility(View.VISIBLE);
        userIconView.setImageResource(R.mipmap.default_usericon);
        recommendGiftLayout.setVisibility(View.GONE);
        personalNameView.setVisibility(View.GONE);
        requestLogout(); //请求退出登录接口
    }

    /**
     * 请求退出登录接口
     */
    private void requestLogout() {
        // Same build-then-sign order as requestPersonalInfo. The response type is LoginOutInfo.
        Map params = buildLogoutParams();
        RequestSigner.sign(params);
        new LogoutRequest(this, Objects.requireNonNull((AbstractActivity) getActivity())).send(
                params, LoginOutInfo.class);
    }

    /**
     * 拨打客服电话弹窗
     */
    private void showCallServiceDialog(){
        // servicePhone is shown as stored, so an unset preference gives a message ending in an
        // empty number.
        new AlertDialogBuilder(getActivity())
                .create()
                .setTitle("友情提示")
                .setMessage("确认拨打客服电话 :" + servicePhone)
                .setPositiveButton("确认", new CallConfirmListener(this))
                .setNegativeButton("取消", new CallCancelListener(this))
                .show();
    }

    /**
     * 退出登录成功
     */
    private void onLogoutSuccess(Object o){
        // Resets the same views performLogout already reset, then tells a MainActivity host to
        // clear its user state and refresh. Other host types only get the view reset.
        ToastUtils.show("退出登录成功");
        loginOutView.setVisibility(View.GONE);
        reloginView.setVisibility(View.VISIBLE);
        userIconView.setImageResource(R.mipmap.default_usericon);
        recommendGiftLayout.setVisibility(View.GONE);
        personalNameView.setVisibility(View.GONE);
        // The response can arrive after the fragment is detached, when getActivity() returns null.
        // The instanceof check also rules out null, so the outer test is extra care.
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mineHomeActivity = (MainActivity) getActivity();
                mineHomeActivity.resetUserState();
                mineHomeActivity.refreshAfterLogout();
            }
        }
    }

    /**
     * Protected, so a subclass can change the logout request; the map is signed after it is
     * returned.
     */
    protected Map buildLogoutParams() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "loginOut");
        params.put("action", "user");
        LogUtils.d((Object) ("得到的params====" + params));
        return params;
    }

    protected Map buildProfileParams() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getinfo");
        params.put("action", "profile");
        LogUtils.d((Object) ("得到的params====" + params));
        return params;
    }

    /**
     * Casts the result to PersonalSetInfo, the class requestPersonalInfo asks for. A response of
     * another type would throw ClassCastException. Each flag is applied only when it is exactly
     * "1" or "0".
     */
    private void onProfileLoaded(Object o) {
        // Set to null first, so onDestroy skips unregistering once a profile has loaded.
        receiver = null;
        //加载成功
        PersonalSetInfo personalSetInfo = (PersonalSetInfo) o;
        recommendFlag = personalSetInfo.getData().getIs_exist_recommend();
        String coupon_title = personalSetInfo.getData().getRecommend_title();
        if(TextUtils.isEmpty(coupon_title)){
            // An empty title shows " ¥0.00元奖励券". A title of "20.00" shows " ¥20.00", with the text
            // after the yen sign taken as sent.
            couponLimitView.setText(" ¥0.00元奖励券");
        }else{
            couponLimitView.setText(" ¥" + coupon_title);
        }
        recommendOpenUrl = personalSetInfo.getData().getRecommend_open_url();
        // "1" shows and "0" hides the recommend layout; null or any other value leaves the
        // visibility as it was.
        if ("1".equals(recommendFlag)) {
            recommendGiftLayout.setVisibility(View.VISIBLE);
        } else if("0".equals(recommendFlag)){
            recommendGiftLayout.setVisibility(View.GONE);
        }

        //优惠券分享
        couponShareFlag = personalSetInfo.getData().getIs_exist_coupon_share();
        couponShareUrl = personalSetInfo.getData().getCoupon_share_open_url();
        if("1".equals(couponShareFlag)){
            recommendGetMoneyLayout.setVisibility(View.VISIBLE);
        }else if("0".equals(couponShareFlag)){
            recommendGetMoneyLayout.setVisibility(View.GONE);
        }

        // A null or empty list hides the entry and keeps the old xczjPhones contents. The dialog
        // still checks the list size itself.
        if (personalSetInfo.getData().getXczj_phone() != null && personalSetInfo.getData().getXczj_phone().size() > 0) {
            xczjPhoneLayout.setVisibility(View.VISIBLE);
            // Clear before addAll, so repeated loads replace the list instead of appending
            // duplicates.
            xczjPhones.clear();
            xczjPhones.addAll(personalSetInfo.getData().getXczj_phone());
        } else {
            xczjPhoneLayout.setVisibility(View.GONE);
        }
        //设置分享
        friendData = personalSetInfo.getData().getFriend_data();
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver goes through getActivity(), so a non-null receiver needs the fragment
        // to still have its activity here.
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }


    /**
     * 设置头像
     */
    private void showAvatarPicker() {
        // Two choices, camera and gallery, each with its own listener holding this fragment. Only
        // the cancel listener is paired with neither.
        new ActionSheetBuilder(getActivity())
                .create()
                .addFirstItem("拍照", new TakePhotoListener(this))
                .addSecondItem("从相册选择", new GalleryListener(this))
                .setCancelButton("取消", new CancelPhotoListener(this))
                .show();
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String pathname) {
        // Maps the upload file name to its path on disk, for the upload call.
        Map<String, String> fileParams = new HashMap<>();
        Bitmap bitmap = BitmapUtils.decodeFile(pathname);
        // If the file cannot be decoded, a toast says the upload failed and nothing is uploaded.
        if (bitmap == null) {
            ToastUtils.show("图片读取失败，头像上传失败，请重新选择");
        } else {
            // The bitmap is written under the fixed name "uploadUserImgPhoto", and the path below
            // appends ".JPEG" to that name inside ImageFileUtils.SAVE_DIR. The two must stay in
            // step or the upload points at a file that was never written.
            ImageFileUtils.saveBitmap(bitmap, "uploadUserImgPhoto");
            fileParams.put("uploadUserImgPhoto.JPEG", ImageFileUtils.SAVE_DIR + "uploadUserImgPhoto.JPEG");

            // These params are not passed to RequestSigner before upload, unlike the profile and
            // logout requests.
            Map<String, String> uploadParams = buildUploadParams();
            new UploadAvatarRequest(this, Objects.requireNonNull((AbstractActivity) getActivity())).upload(fileParams,
                    uploadParams, UpdateImgDataInfo.class);
        }
    }

    /**
     * Sets action "profile" with method "uploadheadimg", the same action the profile read uses.
     */
    private Map buildUploadParams() {
        Map<String, String> params = new HashMap<>();
        //添加其他参数
        params.put("action", "profile");
        params.put("method", "uploadheadimg");
        return params;
    }

    private String uploadedImgUrl;

    /**
     * Casts the result to UpdateImgDataInfo, shows the new image URL at once with the shared
     * options, and hands it to QXCApplication.
     */
    private void onAvatarUploaded(BaseBean o) {
        UpdateImgDataInfo dateInfo = (UpdateImgDataInfo) o;
        uploadedImgUrl = dateInfo.getData().getImg();
        dl.d_2.a().a(uploadedImgUrl, userIconView, options);
        QXCApplication.getInstance().updateAvatar(uploadedImgUrl);
    }


    /**
     * The dialog is built once, and its rows are refilled from xczjPhones on every tap, so later
     * profile loads show up the next time it opens. The open event is tracked on
     * every tap, even when no phone is listed.
     */
    private void showXczjPhoneDialog() {
        Analytics.getInstance().trackEvent(getContext(), "app_me_contactAssistants_clicked");
        if (phoneDialog == null) {
            phoneDialog = new PhoneDialog(getActivity());
            phoneDialog.setCancelable(true);
            phoneDialog.setCanceledOnTouchOutside(true);
            phoneDialog.setOnDismissListener(new DismissListener(this));
        }
        // A fresh layout is inflated on every tap, so rows from an earlier open are never appended
        // twice.
        View view = View.inflate(getActivity(), R.layout.activtiy_leader_phone, null);
        fillPhoneList(view);
        phoneDialog.setContentView(view);

        // The content is replaced even when the list is empty; then only a toast appears and the
        // dialog stays hidden.
        if (xczjPhones.size() > 0) {
            phoneDialog.show();
        } else {
            ToastUtil.show(getActivity(), "该地区暂无学车总监");
        }
    }

    /**
     * Each phone adds a row and then a 1-pixel divider, and a cancel row comes last. Two phones
     * give five children: row, line, row, line, cancel.
     */
    private void fillPhoneList(View view) {
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.container);
        // Rows are 40dp high, converted to pixels for the current screen density. The one params
        // object is shared by every row and the cancel button.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 40.0F));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);

        for (PersonalSetInfo.DataBean.XczjPhoneBean xcpBean : xczjPhones) {
            //添加contactItem
            addPhoneItem(llContainer, itemParams, xcpBean);
            //添加分割线
            addDivider(llContainer, lineParams);
        }

        addCancelButton(llContainer, itemParams);
    }

    private void addCancelButton(LinearLayout llContainer, LinearLayout.LayoutParams itemParams) {
        // The cancel row goes through CancelPhoneListener, which leads to cancelPhoneDialog for
        // tracking and dismissal.
        TextView tv = new TextView(getContext());
        tv.setOnClickListener(new CancelPhoneListener(this));
        tv.setGravity(Gravity.CENTER);
        tv.setText("取消");
        llContainer.addView(tv, itemParams);
    }

    private void addDivider(LinearLayout llContainer, LinearLayout.LayoutParams lineParams) {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.line_color));
        llContainer.addView(view, lineParams);
    }

    private void addPhoneItem(LinearLayout llContainer, LinearLayout.LayoutParams itemParams, PersonalSetInfo.DataBean.XczjPhoneBean busPhoneBean) {
        // Each row lays out the name on the left, a weighted spacer in the middle and the number
        // on the right.
        LinearLayout llItem = new LinearLayout(getContext());
        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The padding is in raw pixels, not dp, so the visible inset depends on screen density.
        llItem.setPadding(40, 0, 40, 0);
        llItem.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv1 = new TextView(getContext());
        tv1.setGravity(Gravity.CENTER);
        tv1.setBackgroundColor(getResources().getColor(R.color.white));
        tv1.setText(busPhoneBean.getRealname());
        llItem.addView(tv1, tv1Params);

        View vBlock = new View(getContext());
        // Zero size with weight 1.0 makes the spacer take all leftover width, pushing the number
        // to the right edge.
        LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(0, 0, 1.0f);
        llItem.addView(vBlock, blockParams);

        TextView tv2 = new TextView(getContext());
        tv2.setBackgroundColor(getResources().getColor(R.color.white));
        tv2.setText(busPhoneBean.getPhone());
        tv2.setGravity(Gravity.CENTER);
        llItem.addView(tv2, tv1Params);
        llContainer.addView(llItem, itemParams);
        // Each row's listener keeps its own bean, so a tap dials that row's number.
        llItem.setOnClickListener(new PhoneItemClickListener(this, busPhoneBean));
    }

    /**
     * Records a "cancel" action under the contact-assistants event and then dismisses. phoneDialog
     * is created only in showXczjPhoneDialog, so this must not run before the dialog has been
     * opened.
     */
    final void cancelPhoneDialog() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "cancel");
        trackContactAssistants(params);
        phoneDialog.dismiss();
    }

    /**
     * Tracks a "dial" action first, then places the call. ACTION_CALL dials directly and needs the
     * platform's call permission; without it, startActivity throws.
     */
    private void dialPhone(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "dial");
        trackContactAssistants(params);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        getActivity().startActivity(intent);
    }

    /**
     * Sends the given params under the change-icon event name.
     */
    private void trackChangeIcon(Map<String, String> params) {
        Analytics.getInstance().trackEventWithParams(getContext(), "app_me_changeIcon_clicked", params);
    }

    /**
     * Sends the given params under the customer-service dial event name, spelled "dail" as
     * written.
     */
    private void trackDialCustomerService(Map<String, String> params) {
        Analytics.getInstance().trackEventWithParams(getContext(), "app_me_dailCustomerService_clicked", params);
    }

    /**
     * Uses the same event name that showXczjPhoneDialog logs on open, so opens, cancels and dials
     * are told apart only by the "action" param.
     */
    final void trackContactAssistants(Map<String, String> params) {
        Analytics.getInstance().trackEventWithParams(getContext(), "app_me_contactAssistants_clicked", params);
    }

}
