package com.meldetec.app.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.util.LogUtil;
import app.util.NumberParser;

import com.core.activity.BaseActivity;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.course.ActivityEvaluateCoach;
import com.meldetec.app.ui.course.ActivityPersonalSchedule;
import com.meldetec.app.ui.examarrange.ActivityExamArrange;
import com.meldetec.app.ui.exercise.ActivityCommonAnswer;
import com.meldetec.app.ui.exercise.ActivityMockExamFour;
import com.meldetec.app.ui.exercise.ActivityMockExamOne;
import com.meldetec.app.ui.exercise.ActivitySpecialPractice;
import com.meldetec.app.ui.group_by.ActivityGroupList;
import com.meldetec.app.ui.lesson.ActivityLessonList;
import com.meldetec.app.ui.main.ActivityMessageList;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.menu.ActivityCouponList;
import com.meldetec.app.ui.menu.ActivityEventDetails;
import com.meldetec.app.ui.menu.ActivityEventList;
import com.meldetec.app.ui.orderinfo.ActivitySnapUpCoupons;
import com.meldetec.app.ui.personal_center.ActivityCustomerService;
import com.meldetec.app.ui.personal_center.ActivityFeedBack;
import com.meldetec.app.ui.personal_center.ActivityPersonalCenter;
import com.meldetec.app.ui.personal_center.ActivityTellFriend;

import app.common.ActivityNavigator;
import helper.PhoneCaller;

import permission.PermissionCallback;
import permission.PermissionRequester;

import app.util.Base64Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.mortbay.util.MultiMap;
import org.mortbay.util.UrlEncoded;

public class UrlJumperImpl implements UrlJumper {

    /**
     * A null or empty url returns at once, with no navigation and no dismissal.
     */
    @Override
    public void jump(String url, FragmentActivity mContext) {
        if(TextUtils.isEmpty(url)){
            return ;
        }

        LogUtil.logDebugText("jump === " + url);
        // The '?' is wrapped in a regex class because split takes a regex. Element 0 becomes the
        // action and element 1 the query, and any text after a second '?' is dropped.
        String [] urlArray = url.split("[?]") ;
        String actionStr = "" ;
        String fragmentStr = "" ;
        // Stays empty unless an isDismiss pair is found, in which case it holds that pair's raw
        // value.
        String dismissStr = "";
        if(urlArray!=null&&urlArray.length>0){
            actionStr   = urlArray[0];
        }

        if(urlArray!=null&&urlArray.length>=2){
            //取出?之后的参数字符串
            fragmentStr = urlArray[1];

            //添加isDismiss机制
            if(!TextUtils.isEmpty(fragmentStr)){
                // The first isDismiss pair wins because of the break. Empty segments and pairs
                // without '=' are skipped. For example "ref=abc&isDismiss=1" gives dismissStr "1".
                String [] urlItemArray = fragmentStr.split("&") ;
                int length = urlItemArray.length;
                if(urlItemArray!=null&&length>0){
                    for(int i=0 ; i<length; i++){
                        if(!TextUtils.isEmpty(urlItemArray[i])){
                            String[] array = urlItemArray[i].split("=");
                            if(array!=null&&array.length>=2){
                                String keyStr = array[0];
                                if(dismissKey.equals(keyStr)){
                                    dismissStr = array[1];
                                    break;
                                }else{
                                    continue;
                                }
                            }else{
                                continue;
                            }
                        }else{
                            continue;
                        }
                    }
                }
            }

            if(!TextUtils.isEmpty(fragmentStr)){
                // A query with exactly one '=' and a key other than ref is reduced to its value.
                // "type=2" becomes "2", while "sub=1&type=exam" (three parts) and "ref=abc" stay
                // whole.
                String[] params = fragmentStr.split("=");
                if(params!=null&&params.length==2&&!"ref".equals(params[0])){
                    fragmentStr = fragmentStr.split("=")[1] ;
                }
            }
        }


        // For example, a url starting with '?' leaves an empty action, and nothing happens,
        // including no dismissal.
        if(TextUtils.isEmpty(actionStr)){
            return ;
        }

        // equalsIgnoreCase lets both the lowercase and the mixed-case constants below match the
        // same scheme.
        if("qxcstudent://show/web".equalsIgnoreCase(actionStr)){
            //url地址
            openWebView(fragmentStr, mContext);
        }else if("qxcstudent://show/activitylist".equalsIgnoreCase(actionStr)){
            //活动列表
            openEventList(mContext);
            // When the jump came from the web view, that page is closed after the list opens.
            if(mContext instanceof ActivityWebView){
                mContext.finish() ;
            }
        } else if ("QXCStudent://show/activitylistNew".equalsIgnoreCase(actionStr)) {
            //拼团活动
            mContext.startActivity(new Intent(mContext, ActivityGroupList.class));
            if(mContext instanceof ActivityWebView){
                mContext.finish() ;
            }
        }else if("qxcstudent://show/activityhome".equalsIgnoreCase(actionStr)){
            //展示活动详情
            openEventDetails(fragmentStr, mContext);
            if(mContext instanceof ActivityWebView){
                mContext.finish() ;
            }
        }else if("qxcstudent://show/affair".equalsIgnoreCase(actionStr)){
            //考试安排
            openExamArrange(mContext);
        }else if("qxcstudent://action/selectTab".equalsIgnoreCase(actionStr)){
            //选择首页 底部导航
            if(mContext instanceof MainActivity){
                //已经是主页......
                selectMainTab(fragmentStr,mContext);
            }else{
                //重置跳转地址，交给首页处理
                openMainWithJump(url,  mContext );
                // The caller is finished once the link has been handed to a new MainActivity.
                mContext.finish();
            }
        }else if("qxcstudent://show/evaluation".equalsIgnoreCase(actionStr)){
            //去评价
            openEvaluation(fragmentStr, mContext);
        }else if("qxcstudent://show/usercoupon".equalsIgnoreCase(actionStr)){
            //打开优惠券
            mContext.startActivity( new Intent(mContext, ActivityCouponList.class ) );
        }else if("qxcstudent://show/tellFriend".equalsIgnoreCase(actionStr)){
            //“邀请好友”（推荐下载界面）
            if(mContext instanceof ActivityWebView){
                // From the web view the screen is started for a result with request code 1023.
                // Other callers start it normally.
                mContext.startActivityForResult( new Intent(mContext, ActivityTellFriend.class),1023);
            }else{
                mContext.startActivity( new Intent(mContext, ActivityTellFriend.class) );
            }
        } else if ("qxcstudent://show/myMaterial".equalsIgnoreCase(actionStr)) {
            //我的信息
            Intent intent = new Intent(mContext, ActivityPersonalCenter.class);
            // FLAG_ACTIVITY_NEW_TASK is set on both launch paths below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(mContext instanceof ActivityWebView){
                mContext.startActivityForResult( intent,1023);
            }else{
               mContext.startActivity( intent );
            }
        }else if("qxcstudent://show/myorder".equalsIgnoreCase(actionStr)){
            //打开“我的订单”
            mContext.startActivity( new Intent( mContext, OrderInfoActivity.class ));
        }else if("qxcstudent://action/browser".equalsIgnoreCase(actionStr)){
            // 打开浏览器
            openBrowser(fragmentStr, mContext);
        }else if("qxcstudent://show/schedulumanual".equalsIgnoreCase(actionStr)){
            mContext.startActivity( new Intent(mContext, ActivityLessonList.class) );//约课学习手册列表
        }else if("qxcstudent://show/feedback".equalsIgnoreCase(actionStr)){
            //跳转意见反馈页面
            mContext.startActivity( new Intent(mContext, ActivityFeedBack.class ));
        }else if("qxcstudent://show/customerservice".equalsIgnoreCase(actionStr)){
            //跳转客服页面
            mContext.startActivity(new Intent(mContext, ActivityCustomerService.class));
        }else if("qxcstudent://show/myqumoney".equalsIgnoreCase(actionStr)){
            //跳转趣币
            openCoinsWeb(fragmentStr , mContext );
        } else if ("QXCStudent://show/Schedulu".equalsIgnoreCase(actionStr)) {
            //个人约课
            mContext.startActivity(new Intent(mContext, ActivityPersonalSchedule.class));
        } else if ("QXCStudent://show/Practice".equalsIgnoreCase(actionStr)) {
            //练习
            if(mContext instanceof MainActivity){
                //已经是主页......
                openPracticeTab(fragmentStr,mContext);
            }else{
                //重置跳转地址，交给首页处理
                openMainWithJump(url,  mContext );
                mContext.finish();
            }
        }else if("QXCStudent://show/shownotifilist".equalsIgnoreCase(actionStr)){
            //系统通知列表
            mContext.startActivity(new Intent(mContext,ActivityMessageList.class));
        }else if("QXCStudent://action/dial".equalsIgnoreCase(actionStr)){
            //打电话
            dialPhone(fragmentStr,mContext);
        }else if("QXCStudent://action/signedSuccess".equalsIgnoreCase(actionStr)){
            //签约成功
            if (mContext instanceof ActivityWebView) {
                // Only web view callers act on this action. Intent type 4 opens MainActivity with
                // gotoclass=OrderInfoActivity; any other type opens it with "refresh_tab_three".
                // Both then finish the web view.
                int intentType = ((ActivityWebView) mContext).getIntentType();
                if (intentType == 4) {
                    Map<String, String> params = new HashMap<>();
                    params.put("gotoclass", "OrderInfoActivity");
                    ActivityNavigator.startMainWithParams(mContext, params, null);
                } else {
                    ActivityNavigator.startMainWithParams(mContext, null, "refresh_tab_three");
                }
                mContext.finish();
            }
        } else if ("QXCStudent://show/couponPurchaseList".equalsIgnoreCase(actionStr)){
            //优惠购买列表界面
            Intent intent = new Intent(mContext, ActivitySnapUpCoupons.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Receives the possibly reduced query, so "type=2" arrives as "2".
            intent.putExtra("type", fragmentStr);
            mContext.startActivity(intent);
        } else if ("QXCStudent://show/subpractice".equalsIgnoreCase(actionStr)){
            //打开科目练习
            openSubPractice(fragmentStr, mContext);
        } else if("QXCStudent://action/selectpaymethod".equalsIgnoreCase(actionStr)){
            //打开支付界面
            openCheckout(fragmentStr, mContext);
        }

        // Checked after any action, including unmatched ones, so isDismiss=1 closes the caller
        // even when no screen was opened.
        if("1".equals(dismissStr)){
            mContext.finish();
        }
    }

    /**
     * 打开支付界面
     * @param param
     * @param mContext
     */
    public void openCheckout(String param, FragmentActivity mContext){
        // Stay empty when ordercode or cash is absent from the query, and are still passed to the
        // checkout screen.
        String orderCode = "", price = "";
        MultiMap pars = new MultiMap();
        // Decodes the form-encoded query into key/value entries. Each value is then cast to String
        // in the loop.
        UrlEncoded.decodeTo(param, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            LogUtil.logInfo(key + '=' + value);
            if (key.equals("ordercode")) {
                orderCode = value;
            }
            if (key.equals("cash")) {
                price = value;
            }
        }

        Intent intent = new Intent(mContext, ActivityCheckOut.class);
        // These fixed extras mark the checkout as entered from the coupon page.
        intent.putExtra("h5_coupon_in", true);
        intent.putExtra("pay_enter", "coupon_page");
        intent.putExtra("order_code", orderCode);
        intent.putExtra("real_price", price);
        mContext.startActivity(intent);
    }

    /**
     * 打开tab练习
     * @param param
     * @param mContext
     */
    public void openPracticeTab(String param, FragmentActivity mContext) {
        // Empty when the query has no "sub" key, which parseIntOrDefault then turns into the
        // passed fallback 0.
        String sub = "";
        MultiMap pars = new MultiMap();
        UrlEncoded.decodeTo(param, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            LogUtil.logInfo(key + '=' + value);
            if(key.equals("sub")){
                sub= value ;
            }
        }

        // Opens tab index 1 with the parsed subject. The jump mode is set to 1 before selectTab
        // runs.
        if(mContext instanceof MainActivity){
            int subject = NumberParser.parseIntOrDefault(sub, 0);
            ((MainActivity) mContext).setJumpMode(1);
            MainActivity.TabSelection tabSelection = new MainActivity.TabSelection();
            tabSelection.setTabIndex(1);
            tabSelection.setSubject(subject);
            ((MainActivity) mContext).selectTab(tabSelection);
        }
    }

    /**
     * Read by jump. Only the value "1" finishes the calling screen after dispatch.
     */
    private final String dismissKey = "isDismiss" ; //參數中是否銷毀當前界面的key值(isDismiss=1表示需要銷毀)
    /**
     * 打開評價界面
     */
    public void openEvaluation(String param, FragmentActivity mContext ){
        // Maps coachId to coach_id, time to course_time and scheduleId to res_id. Absent keys are
        // passed as empty strings.
        String coach_id = "" , time = "", res_id = "";
        MultiMap pars = new MultiMap();
        UrlEncoded.decodeTo(param, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            LogUtil.logInfo(key + '=' + value);
            if(key.equals("coachId")){
                coach_id = value ;
            }
            if(key.equals("time")){
                time = value ;
            }
            if(key.equals("scheduleId")){
                res_id = value ;
            }
        }


        Intent intent = new Intent(mContext, ActivityEvaluateCoach.class);
        intent.putExtra("coach_id", coach_id);
        intent.putExtra("course_time", time);
        intent.putExtra("res_id",res_id);
        mContext.startActivity(intent);
    }

    /**
     * 打开选择tab界面
     * @param param
     */
    public void selectMainTab(String param, FragmentActivity mContext){
        // Defaults to tab 0 when the query has no "index" key.
        String index = "0" ;
        MultiMap pars = new MultiMap();
        UrlEncoded.decodeTo(param, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            LogUtil.logInfo(key + '=' + value);
            if(key.equals("index")){
                index = value ;
            }
        }

        // On any other activity the parsed index is ignored and nothing happens.
        if(mContext instanceof MainActivity){
            int tabIndex = NumberParser.parseIntOrDefault(index, 0);
            ((MainActivity) mContext).setJumpMode(1);
            MainActivity.TabSelection tabSelection = new MainActivity.TabSelection();
            tabSelection.setTabIndex(tabIndex);
            ((MainActivity) mContext).selectTab(tabSelection);
        }
    }

    /**
     * 打开首页
     * @param param
     */
    public void openMainWithJump(String param, FragmentActivity mContext){
        // An empty link opens nothing.
        if(TextUtils.isEmpty(param)){
            return ;
        }

        Intent intent = new Intent(mContext ,MainActivity.class);
        // Wraps the whole link as {"jump": param} in the extra "notification_content_extra". If
        // building the JSON fails, the exception is printed and MainActivity is not started.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jump", param) ;
            intent.putExtra("notification_content_extra", jsonObject.toString());
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启考试安排界面
     * @param mContext
     */
    public void openExamArrange(FragmentActivity mContext){
        // Opens the exam arrangement screen with no extras.
        mContext.startActivity(new Intent( mContext, ActivityExamArrange.class ));
    }

    /**
     * 打开活动列表
     * @param mContext
     */
    public void openEventList(FragmentActivity mContext){
        // Opens the event list with no extras. Closing a calling web view is left to jump.
        mContext.startActivity(new Intent(mContext, ActivityEventList.class));//活动列表界面
    }

    /**
     * 打開webView界面
     * @param param
     */
    public void openWebView(String param, FragmentActivity mContext ){
        // Stays empty unless the query has a "ref" key.
        String url = "";
        MultiMap pars = new MultiMap();
        UrlEncoded.decodeTo(param, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            if(key.equals("ref")){
                url = value ;
            }
        }

        // "ref" is Base64-decoded, then URL-decoded with UTF-8. If the Base64 result is empty,
        // nothing opens.
        String webUrl = Base64Util.decodeBase64(url);
        try {
            if(TextUtils.isEmpty(webUrl)){
                return ;
            }
            String decodeUrl = URLDecoder.decode(webUrl ,"utf-8");
            Intent intent = new Intent(mContext, ActivityWebView.class);
            // The start goes through the application context rather than the activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", decodeUrl);
            QXCApplication.getInstance().startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * 活动详情
     * @param param
     */
    public void openEventDetails(String param , FragmentActivity mContext){
        // An empty param opens nothing.
        if(TextUtils.isEmpty(param)){
            return ;
        }

        // Takes everything after the first "activtyId=" as the id. "a=1&activtyId=12" gives "12",
        // and a param without the key opens nothing.
        final String KEY = "activtyId=";
        String [] params = param.split(KEY);
        if(params!=null&&params.length>=2){
            String activtyid = params[1];
            Intent intent = new Intent(mContext, ActivityEventDetails.class);
            intent.putExtra("activtyid",activtyid);
            mContext.startActivity(intent);
        }
    }

    /**
     * 打开浏览器
     * @param param
     * @param mContext
     */
    public void openBrowser(String param, FragmentActivity mContext){
        String ref = "";
        MultiMap pars = new MultiMap();
        UrlEncoded.decodeTo(param, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            LogUtil.logInfo(key + '=' + value);
            if(key.equals("ref")){
                ref = value ;
            }
        }

        // Same Base64-then-URL decoding as openWebView. An empty decode result opens nothing.
        String webUrl = app.util.Base64Util.decodeBase64(ref);
        try {
            if(TextUtils.isEmpty(webUrl)){
                return ;
            }

            String decodeUrl = URLDecoder.decode(webUrl ,"utf-8");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodeUrl));
            // resolveActivity checks that some app can view the URL first. Otherwise startActivity
            // would throw ActivityNotFoundException, so with no handler nothing happens.
            if (intent.resolveActivity(QXCApplication.getInstance().getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开趣币浏览
     * @param param
     * @param mContext
     */
    public void openCoinsWeb(String param , FragmentActivity mContext){
        String ref = "";
        MultiMap pars = new MultiMap();
        UrlEncoded.decodeTo(param, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            LogUtil.logInfo(key + '=' + value);
            if(key.equals("ref")){
                ref = value ;
            }
        }

        // Decoded like openWebView. Any exception while decoding or launching is printed and
        // ignored.
        String webUrl = app.util.Base64Util.decodeBase64(ref);
        try {
            if(TextUtils.isEmpty(webUrl)){
                return ;
            }

            String decodeUrl = URLDecoder.decode(webUrl ,"utf-8");
            Intent intent = new Intent(mContext, ActivityWebView.class);
            intent.putExtra("url",decodeUrl);
            intent.putExtra("desc","我的趣币");
            // Launched through the application context with the fixed title "我的趣币" in "desc".
            QXCApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for the number under the "phone" key of the query.
     */
    public void dialPhone(String s, FragmentActivity activity) {
        String ref = "";
        MultiMap pars = new MultiMap();
        UrlEncoded.decodeTo(s, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            LogUtil.logInfo(key + '=' + value);
            if (key.equals("phone")) {
                ref = value;
            }
        }

        // A call is attempted only with a non-empty number and an AdbstractBaseActivity caller.
        // CALL_PHONE is requested at runtime, and the call is made only after it is granted.
        if (!TextUtils.isEmpty(ref) && activity instanceof AdbstractBaseActivity) {
            final String phoneNumber= ref;
            new PermissionRequester(activity, new PermissionCallback() {
                @Override
                public void onGranted() {
                    PhoneCaller.call(phoneNumber);
                }

                @Override
                public void onDenied() {
                    ((BaseActivity) activity).showMessage("没有CALL_PHONE权限,没法打电话");
                }
            }).request(Manifest.permission.CALL_PHONE);
        }
    }


    /**
     * 打开科目练习
     * eg: qxcstudent://show/subpractice?sub=1&type=sequence
     *     （sub 可以取 1或者4    type可以取 random，sequence，exam，chapter中任何一个值）
     * @param param
     * @param mContext
     */
    public void openSubPractice(String param, FragmentActivity mContext){
        // Both sub and type are required. If either is missing, nothing opens.
        String sub = "", type = "";
        MultiMap pars = new MultiMap();
        UrlEncoded.decodeTo(param, pars, "UTF-8");
        for (Object o : pars.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey(), value = (String) entry.getValue();
            LogUtil.logInfo(key + '=' + value);
            if(key.equals("sub")){
                sub = value ;
            }
            if(key.equals("type")){
                type = value ;
            }
        }

        if(TextUtils.isEmpty(sub) || TextUtils.isEmpty(type)){
            return ;
        }

        //科一练习、顺序、随机、自考、章节
        if(sub.equals("1")){
            // Subject "1" maps to sub_type "1". Sequence and random share ActivityCommonAnswer,
            // chapter opens ActivitySpecialPractice and exam opens ActivityMockExamOne. Any other
            // type does nothing.
            if(type.equals("sequence")){
               //顺序练习
                Intent intent = new Intent(mContext, ActivityCommonAnswer.class);
                intent.putExtra("sub_type", "1");
                intent.putExtra("type", "sequence");
                mContext.startActivity(intent);
            }else if(type.equals("chapter")){
                //章节练习
                Intent intent = new Intent(mContext, ActivitySpecialPractice.class);
                intent.putExtra("sub_type", "1");
                mContext.startActivity(intent);
            }else if(type.equals("random")){
                //随机练习
                Intent intent = new Intent(mContext, ActivityCommonAnswer.class);
                intent.putExtra("sub_type", "1");
                intent.putExtra("type", "random");
                mContext.startActivity(intent);
            }else if(type.equals("exam")){
                //考试练习
                Intent intent = new Intent(mContext, ActivityMockExamOne.class);
                intent.putExtra("type", "exam");
                intent.putExtra("sub_type", "1");
                mContext.startActivity(intent);
            }
        } else if(sub.equals("4")){
            // Subject "4" maps to sub_type "2", with exam opening ActivityMockExamFour. Any other
            // sub value falls through and nothing opens.
            if(type.equals("sequence")){
                //顺序练习
                Intent intent = new Intent(mContext, ActivityCommonAnswer.class);
                intent.putExtra("sub_type", "2");
                intent.putExtra("type", "sequence");
                mContext.startActivity(intent);
            }else if(type.equals("chapter")){
                //章节练习
                Intent intent = new Intent(mContext, ActivitySpecialPractice.class);
                intent.putExtra("sub_type", "2");
                mContext.startActivity(intent);
            }else if(type.equals("random")){
                //随机练习
                Intent intent = new Intent(mContext, ActivityCommonAnswer.class);
                intent.putExtra("sub_type", "2");
                intent.putExtra("type", "random");
                mContext.startActivity(intent);
            }else if(type.equals("exam")){
                //考试练习
                Intent intent = new Intent(mContext, ActivityMockExamFour.class);
                intent.putExtra("sub_type", "2");
                intent.putExtra("type", "exam");
                mContext.startActivity(intent);
            }
        }
    }
}
