/*
 * Presenter behind the personal center fragment that turns menu taps into screen launches, stores
 * share details and opens the system settings page for the app. handleAction picks a branch by
 * bizAction when func is "web", and by tag otherwise. Many branches first check login, either
 * through an empty token from getToken() or through the application's login state, and send the
 * user to the login screen when that check fails. Each method except saveShareInfo returns early
 * unless the view is attached, then casts it to PersonalCenterFragment and reads fields such as
 * signAgreement and shareAppcomboInfo from it.
 */
package com.meldetec.app.ui.main.fragment.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.util.TextUtil;

import com.core.wigets.Alert;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.PersonalCenterBean;
import com.meldetec.app.core.AccountPrefs;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.course.ActivityCourseList;
import com.meldetec.app.ui.insurance.ActivityMyInsurance;
import com.meldetec.app.ui.main.ActivityWithoutSgin;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.meldetec.app.ui.menu.ActivityCouponList;
import com.meldetec.app.ui.personal_center.ActivityAbout;
import com.meldetec.app.ui.personal_center.ActivityCustomerService;
import com.meldetec.app.ui.personal_center.ActivityFeedBack;
import com.meldetec.app.ui.personal_center.ActivityPersonWallet;
import com.meldetec.app.ui.place.ActivitySetRouteDetail;

import app.common.ActivityNavigator;
import app.net.ApiRequest;
import app.mvp.BasePresenter;

public class PersonalCenterPresenter extends BasePresenter<Fragment>{

    /**
     * Dispatches one menu tap. When func is "web", only bizAction 1 to 3 do anything and tag is
     * ignored. For any other func, only tag is read, and url and bizAction are ignored. A value
     * with no matching case starts nothing.
     */
    public void handleAction(int tag,String func,String url,int bizAction){
        if(isAttached()){
            PersonalCenterFragment personalCenterFragment = (PersonalCenterFragment)getView();
            FragmentActivity activity = personalCenterFragment.getActivity();
            Context mContext = personalCenterFragment.getContext();
            // An empty or null token counts as logged out in the branches below that test it.
            // Other branches ask QXCApplication for the login state instead, so the two checks can
            // disagree.
            String token = getToken();
            if ("web".equals(func)){
                switch (bizAction){
                    case 1:
                        // Gated on the application's login state rather than the token. When
                        // logged out, login is started with request code -1.
                        if (QXCApplication.getInstance().getLoginState()){
                            // TextUtils.equals is null-safe, so a null signAgreement takes the web
                            // view branch. Only the exact string "1" routes to
                            // ActivityWithoutSgin, which receives the url under "button_url"
                            // rather than "url".
                            if(TextUtils.equals("1",personalCenterFragment.signAgreement)){
                                Intent orderIntent = new Intent(activity, ActivityWithoutSgin.class);
                                orderIntent.putExtra("button_url", url);
                                personalCenterFragment.startActivity(orderIntent);
                            }else{
                                Intent intent1 = new Intent(activity, ActivityWebView.class);
                                intent1.putExtra("url", url);
                                // intentType 2 is set only on this web view launch, so
                                // ActivityWebView can tell it apart from the bizAction 2 and 3
                                // launches.
                                intent1.putExtra("intentType", 2);
                                intent1.putExtra("desc","乐驾学车协议");
                                activity.startActivity(intent1);
                            }
                        }else{
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", -1);
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(token)) {
                            // Unlike the tag branches, this login call passes a null source name,
                            // though it uses the same request code 100.
                            ActivityNavigator.startLogin(activity, null , 100);
                        }else {
                            Intent intent = new Intent(activity, ActivityWebView.class);
                            intent.putExtra("url", url);
                            intent.putExtra("desc", "我的趣币");
                            activity.startActivity(intent);
                        }
                        break;
                    case 3:
                        // bizAction 3 opens the url with no login check and no title extra.
                        Intent intent2 = new Intent(activity, ActivityWebView.class);
                        intent2.putExtra("url", url);
                        activity.startActivity(intent2);
                        break;
                }
            }else {
                switch (tag){
                    // Tags 100001 to 100003 (orders, coupons, wallet) need a non-empty token.
                    // Without one, login is started with source "PersonalCenterFragment" and
                    // request code 100.
                    case 100001:
                        if (TextUtils.isEmpty(token)) {
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", 100);
                        }else {
                            personalCenterFragment.startActivity(new Intent(activity, OrderInfoActivity.class));
                        }
                        break;
                    case 100002:
                        if (TextUtils.isEmpty(token)) {
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", 100);
                        }else {
                            personalCenterFragment.startActivity(new Intent(activity, ActivityCouponList.class));
                        }
                        break;
                    case 100003:
                        if (TextUtils.isEmpty(token)) {
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", 100);
                        }else {
                            activity.startActivity(new Intent(activity, ActivityPersonWallet.class));
                        }
                        break;
                    case 100004:
                        // Customer service needs no login. Tag 4 below launches the same screen.
                        mContext.startActivity(new Intent(mContext, ActivityCustomerService.class));
                        break;
                    case 100005:
                        // Tags 100005 to 100008 differ only in intentIndex: 100005 gives 0 and
                        // 100008 gives 3. Each is started through the fragment with request code
                        // 100, so the result is delivered to the fragment's onActivityResult
                        // rather than the activity's.
                        if (QXCApplication.getInstance().getLoginState()){
                            Intent intentCourseList0 = new Intent(activity, ActivityCourseList.class);
                            intentCourseList0.putExtra("intentIndex", 0);
                            personalCenterFragment.startActivityForResult(intentCourseList0, 100);
                        } else{
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", -1);
                        }
                        break;
                    case 100006:
                        if (QXCApplication.getInstance().getLoginState()){
                            Intent intentCourseList1 = new Intent(activity, ActivityCourseList.class);
                            intentCourseList1.putExtra("intentIndex", 1);
                            personalCenterFragment.startActivityForResult(intentCourseList1, 100);
                        } else{
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", -1);
                        }
                        break;
                    case 100007:
                        if (QXCApplication.getInstance().getLoginState()){
                            Intent intentCourseList2 = new Intent(activity, ActivityCourseList.class);
                            intentCourseList2.putExtra("intentIndex", 2);
                            personalCenterFragment.startActivityForResult(intentCourseList2, 100);
                        } else{
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", -1);
                        }
                        break;
                    case 100008:
                        if (QXCApplication.getInstance().getLoginState()){
                            Intent intentCourseList3 = new Intent(activity, ActivityCourseList.class);
                            intentCourseList3.putExtra("intentIndex", 3);
                            personalCenterFragment.startActivityForResult(intentCourseList3, 100);
                        } else{
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", -1);
                        }
                        break;
                    case 1:
                        activity.startActivity(new Intent(activity, ActivityFeedBack.class));
                        break;
                    case 2:
                        // The fragment itself builds and shows the phone dialog.
                        personalCenterFragment.showPhoneDialog();
                        break;
                    case 3:
                        if (QXCApplication.getInstance().getLoginState()){
                            // The fragment performs the notification check, and only for a
                            // logged-in user.
                            personalCenterFragment.checkNotificationSetting();
                        }else {
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", -1);
                        }
                        break;
                    case 4:
                        mContext.startActivity(new Intent(mContext, ActivityCustomerService.class));
                        break;
                    case 5:
                        // With no share info loaded, tag 5 does nothing. Each ShareData field is
                        // null-safe through nullToEmpty, but the "url" extra gets getShare_url()
                        // as-is and may be null.
                        if (personalCenterFragment.shareAppcomboInfo!= null) {
                            ActivityWebView.ShareData shareData = new ActivityWebView.ShareData();
                            shareData.setTitle(TextUtil.nullToEmpty(personalCenterFragment.shareAppcomboInfo.getShare_title()));
                            shareData.setDesc(TextUtil.nullToEmpty(personalCenterFragment.shareAppcomboInfo.getShare_des()));
                            shareData.setImageurl(TextUtil.nullToEmpty(personalCenterFragment.shareAppcomboInfo.getShare_img()));
                            shareData.setLinkurl(TextUtil.nullToEmpty(personalCenterFragment.shareAppcomboInfo.getShare_url()));
                            Intent intent = new Intent(activity, ActivityWebView.class);
                            intent.putExtra("url", personalCenterFragment.shareAppcomboInfo.getShare_url());
                            intent.putExtra("desc", "套餐列表");
                            intent.putExtra("shareData", shareData);
                            activity.startActivity(intent);
                        }
                        break;
                    case 6:
                        if (QXCApplication.getInstance().getLoginState()){
                            personalCenterFragment.startActivity(new Intent(activity,ActivitySetRouteDetail.class));
                        }else{
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", -1);
                        }
                        break;
                    case 8:
                        personalCenterFragment.startActivity(new Intent(activity, ActivityAbout.class));
                        break;
                    // Tag 7 has its own case but starts nothing.
                    case 7:
                        break;
                    case 9:
                        if (QXCApplication.getInstance().getLoginState()){
                            activity.startActivity(new Intent(activity, ActivityMyInsurance.class));
                        }else{
                            ActivityNavigator.startLogin(activity, "PersonalCenterFragment", -1);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Only sends a user-info request through ApiRequest with the fragment's activity. Nothing is
     * shown from this method.
     */
    public void showShare(){
        if(isAttached()){
            PersonalCenterFragment personalCenterFragment = (PersonalCenterFragment)getView();
            ApiRequest.getInstance().getUserInfo(personalCenterFragment.getActivity());
        }
    }

    /**
     * 保存分享信息
     */
    public void saveShareInfo(PersonalCenterBean.ShareAppcomboInfoBean shareAppcomboInfo){
        // A null bean leaves the stored values as they were. Otherwise all four fields are written
        // from the getters as they are, including any null values.
        if (shareAppcomboInfo != null){
            String shareTitle = shareAppcomboInfo.getShare_title();
            String shareLink = shareAppcomboInfo.getShare_url();
            String shareImageUrl = shareAppcomboInfo.getShare_img();
            String shareDesc = shareAppcomboInfo.getShare_des();
            AccountPrefs.setShareTitle(shareTitle);
            AccountPrefs.setShareLink(shareLink);
            AccountPrefs.setShareImageUrl(shareImageUrl);
            AccountPrefs.setShareDesc(shareDesc);
        }
    }

    /**
     * Opens the system page for this app. Any exception from building or starting the intent
     * becomes a toast, so the caller never sees a failure.
     */
    public void openAppSettings() {
        if (isAttached()){
            try {
                PersonalCenterFragment personalCenterFragment = (PersonalCenterFragment)getView();
                Intent intent = new Intent();
                // NEW_TASK lets the settings screen start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // SDK_INT is an int, so these two tests together cover every level. From API 9 the
                // data is a "package:<name>" URI for the details action. At 8 and below, the
                // InstalledAppDetails component is named directly and gets the package name as an
                // extra.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", personalCenterFragment.getActivity().getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", personalCenterFragment.getActivity().getPackageName());
                }
                personalCenterFragment.startActivity(intent);
            } catch (Exception e){
                Alert.toast("对不起，您的手机暂不支持");
            }
        }
    }
}
