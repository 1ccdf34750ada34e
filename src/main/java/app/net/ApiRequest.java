/*
 * Builds and queues the app's server calls. Each public method starts from the shared map produced
 * by baseParams and adds an action/method pair plus its own fields. It then logs the map, wraps it
 * in an HttpRequest with a fixed request code, and sets the URL, usually the info URL from
 * AppUrlConfig. Finally it attaches the caller's Context, drops any matching queued entry and adds
 * the request to RequestManager. No builder returns a result. The favorite and wrong-answer
 * helpers instead return bare maps carrying a msgId, which sendRequest merges into the base fields
 * and turns into the request code.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import app.util.JsonUtil;
import app.util.LogUtil;
import app.util.TextUtil;

import app.prefs.StudentPrefs;

import app.common.Md5Util;

import com.core.http.HttpRequest;
import com.core.http.RequestManager;

import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.AnswerLog;
import com.meldetec.app.bean.PlaceDetailInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有服务器接口
 */
public class ApiRequest {

    /**
     * The one shared instance, created lazily by getInstance. The class keeps no other state, so
     * each builder works only on a fresh local map and the static RequestManager.
     */
    private static ApiRequest mRequest;

    /**
     * Creates the instance on the first call, while mRequest is still null, and hands back that
     * same object on every later call.
     */
    public static ApiRequest getInstance() {
        if (mRequest == null) {
            mRequest = new ApiRequest();
        }
        return mRequest;
    }

    /**
     * Every builder calls this with the request it has just configured, right before adding it.
     * Any entry that RequestManager.requests treats as matching is therefore taken out before the
     * new one is queued.
     */
    public void removeRequest(HttpRequest request) {
        RequestManager.requests.remove(request);
    }

    /**
     * 基础公共参数
     */
    private Map<String, String> baseParams() {
        // Starts from an empty map and lets AppUrlConfig fill in the common fields. The map that
        // call returns, not baseMap, is the one extended below and handed back to the caller.
        Map<String, String> baseMap = new HashMap<>();
        Map<String, String> params = AppUrlConfig.getInstance().addCommonParams(baseMap);
        // The token stays empty when no account is present. An empty token is then left out of the
        // map entirely rather than sent as an empty value.
        String token = "";
        if (QXCApplication.getInstance().getAccount() != null) {
            token = QXCApplication.getInstance().getAccount().getToken();
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // url_status defaults to 3 when nothing was stored. Any other stored value, for example 1,
        // adds debug=1, while 3 or no stored value sends no debug key at all.
        int urlStatus = StudentPrefs.getInt("url_status", 3);
        if (urlStatus != 3) {
            params.put("debug", "1");
        }
        // post and toastNet are always set to true here. Callers that need another value overwrite
        // the key later, because HashMap.put replaces an existing entry; fetchUrl and
        // getLegacyRequest do this with post=false.
        params.put("post", "true");
        params.put("toastNet", "true");
        return params;
    }

    /**
     * 三险列表
     * @param context
     * @param comboId
     */
    public void getInsuranceList(Context context, String comboId, String fromPage) {
        // combo_id and from_page are always present. A null argument becomes an empty string
        // through TextUtil.nullToEmpty instead of dropping the key.
        Map<String, String> params = baseParams();
        params.put("method", "insList");
        params.put("action", "insurance");
        params.put("combo_id", TextUtil.nullToEmpty(comboId));
        params.put("from_page", TextUtil.nullToEmpty(fromPage));

        // Logging happens after all fields are in place, so the log line shows exactly what the
        // request carries, including the token and debug flag added by baseParams.
        LogUtil.logRequestMethod(params);
        // 1000 is the request code handed to HttpRequest for this call; the other builders each
        // hard-code their own value in the same position.
        HttpRequest request = new HttpRequest(params, 1000);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        // Same two-step ending as the other builders: drop any matching entry from
        // RequestManager.requests, then queue the new request through the RequestManager instance.
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 当日预约单详情
     * @param context
     */
    public void getSignOrderInfo(Context context) {
        // Sends only the base fields plus action and method, so the token from baseParams is the
        // only user-specific value in this request.
        Map<String, String> params = baseParams();
        params.put("method", "order_info");
        params.put("action", "sign");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1002);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 取消小巴预约单
     * @param context
     * @param code
     */
    public void cancelSign(Context context, String code) {
        // order_code is stored exactly as given. A null code becomes a null map value, since
        // HashMap accepts nulls; this differs from the nullToEmpty handling used in
        // getInsuranceList.
        Map<String, String> params = baseParams();
        params.put("action", "sign");
        params.put("method", "cancle_sign");
        params.put("order_code", code);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1004);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 取消自动续费
     * @param context
     */
    public void cancelWithhold(Context context) {
        // Carries no fields of its own beyond the action/method pair; the user is represented only
        // by the base token.
        Map<String, String> params = baseParams();
        params.put("action", "alipay");
        params.put("method", "cancel_withhold");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1006);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 查询学习状态
     * @param context
     */
    public void getLearnStatus(Context context) {
        // Another argument-free query: base fields, action profile and method learn_status,
        // request code 1008.
        Map<String, String> params = baseParams();
        params.put("action", "profile");
        params.put("method", "learn_status");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1008);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 退款列表请求
     * @param context
     */
    public void getRefundInfo(Context context) {
        // Shares action refund with getRefundDetail below; only the method name and request code
        // differ between the two.
        Map<String, String> params = baseParams();
        params.put("method", "getRefundInfo");
        params.put("action", "refund");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1010);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 退款详情
     * @param context
     */
    public void getRefundDetail(Context context) {
        // Takes no refund identifier, so the request holds only base fields, the refund action and
        // getRefundDetail as method.
        Map<String, String> params = baseParams();
        params.put("method", "getRefundDetail");
        params.put("action", "refund");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1012);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 题目列表
     * @param context
     */
    public void getQuestions(Context context) {
        // Sends the base fields plus action combo and method get_question, with the chosen city as
        // an extra field.
        Map<String, String> params = baseParams();
        params.put("method", "get_question");
        params.put("action", "combo");
        // The city comes from the stored choice and falls back to C001 when none was saved. It is
        // sent under the key code, whereas getDrivingIndex, getSplash and getNotSignIndex send the
        // same preference as city_code.
        params.put("code", StudentPrefs.getString("key_app_choose_city_code", "C001"));

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1014);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 三险种类
     * @param context
     */
    public void getSignIns(Context context) {
        // Query with no extra fields: action insurance, method getSignIns, request code 1016.
        Map<String, String> params = baseParams();
        params.put("method", "getSignIns");
        params.put("action", "insurance");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1016);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 理赔页面 提示/金额
     * @param context
     * @param type
     * @param isNewIns 区分是否是新三险
     */
    public void editApplyClaim(Context context, String type, boolean isNewIns) {
        Map<String, String> params = baseParams();
        params.put("action", "insurance");
        params.put("method", "editApplyClaim");
        params.put("type", type);
        // is_newIns is only added when isNewIns is true. Passing false omits the key instead of
        // sending 0.
        if (isNewIns) {
            params.put("is_newIns", "1");
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1018);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 理赔申请按钮
     * @param context act
     * @param img1 card_1
     * @param img2 card_2
     * @param type type
     * @param bankNumber bank_number
     * @param ownBank own_bank
     * @param subBank sub_bank
     * @param count122Pw count_122_pw
     */
    public void submitApplyClaim(Context context, String img1, String img2, String type, String failId, String claimFund, String bankNumber,
                                 String ownBank, String subBank, String count122Pw, String bankCity, String bankProvince, String ownBankName) {
        // Text fields go into params, while the two image paths are collected in a separate
        // filesMap keyed card_1 and card_2.
        Map<String, String> params = baseParams();
        Map<String, String> filesMap = new HashMap<>();

        // Each image is attached only when its path is non-empty. One image gives a single-entry
        // map; none leaves the map empty.
        if (!TextUtils.isEmpty(img1)) {
            filesMap.put("card_1", img1);
        }

        if (!TextUtils.isEmpty(img2)) {
            filesMap.put("card_2", img2);
        }

        params.put("action", "insurance");
        params.put("method", "submitApplyClaim");
        params.put("type", type);
        params.put("fail_id", failId);
        params.put("claim_fee", claimFund);
        params.put("bank_number", bankNumber);
        params.put("own_bank", ownBank);
        params.put("sub_bank", subBank);
        params.put("count_122_pw", count122Pw);
        // Unlike editApplyClaim, this call always sends is_newIns=1 whatever the caller passes.
        params.put("is_newIns", "1");

        params.put("bank_city", bankCity);
        params.put("bank_province", bankProvince);
        params.put("own_bank_name", ownBankName);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1020);

        // Multipart mode is switched on only when at least one image passed the checks above. With
        // no images the request keeps its default post type and carries no files. No addFileField
        // call is made, unlike submitRouteError and submitFeedback.
        if (filesMap.size() > 0) {
            // 1: multipart 表单上传
            request.setPostType(1);
            request.setFiles(filesMap);
        }

        request.setContext(context);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 查询理赔银行卡所属银行
     * @param context
     * @param bankNumber
     */
    public void getBankCardInfo(Context context, String bankNumber) {
        // bank_number is passed through unchanged, with no null or trimming handling.
        Map<String, String> params = baseParams();
        params.put("action", "insurance");
        params.put("method", "getBankCardInfo");
        params.put("bank_number", bankNumber);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1022);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 预约订单列表
     * @param context
     */
    public void getMyCourseList(Context context) {
        // Query under action member_lesson with no fields of its own beyond method myCourseList.
        Map<String, String> params = baseParams();
        params.put("action", "member_lesson");
        params.put("method", "myCourseList");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1024);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 常量首页
     * @param context
     */
    public void getConstantIndex(Context context) {
        // Base fields plus action constant and method index; request code 1026.
        Map<String, String> params = baseParams();
        params.put("method", "index");
        params.put("action", "constant");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1026);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 上传推送设备TOKEN
     * @param context
     * @param deviceToken
     */
    public void joinXinge(Context context, String deviceToken) {
        // device_token is stored as given, so a null token becomes a null map value.
        Map<String, String> params = baseParams();
        params.put("action", "constant");
        params.put("method", "join_xinge");
        params.put("device_token", deviceToken);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1028);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 检查小巴预约课程
     * @param context
     */
    public void checkTimingChargePreorder(Context context) {
        // Argument-free check under action user, method checkTimingChargePreorder, request code
        // 1030.
        Map<String, String> params = baseParams();
        params.put("method", "checkTimingChargePreorder");
        params.put("action", "user");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1030);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 检查更新
     * @param context
     */
    public void checkNeedDownload(Context context) {
        Map<String, String> params = baseParams();
        params.put("action", "constant");
        params.put("method", "checkNeedDownload");

        // The stored digest defaults to an empty string when none was saved, so a first run sends
        // zip_file_md5 with an empty value rather than omitting it.
        String dbFileMd5 = StudentPrefs.getString("key_app_db_file_md5", "");

        params.put("zip_file_md5", dbFileMd5);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1032);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 新的webview接口
     * @param context
     * @param url
     */
    public void fetchUrl(Context context, String url) {
        // The base map is built mainly for logging and for the HttpRequest constructor. The target
        // URL comes from the caller instead of AppUrlConfig, and no action or method is added.
        Map<String, String> params = baseParams();
        // Replaces the post=true set by baseParams.
        params.put("post", "false");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1034);
        // Appends the token with ? when the URL has no query yet and & otherwise: /page becomes
        // /page?token=abc, and /page?id=1 becomes /page?id=1&token=abc. With no account the token
        // key is absent, so nullToEmpty gives token= with nothing after it. String.valueOf only
        // protects the contains check; a null url still concatenates as the text null.
        request.setUrl(url + (String.valueOf(url).contains("?") ? "&" : "?") + "token=" + TextUtil.nullToEmpty(params.get("token")));
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取推送消息
     * @param context
     */
    public void getMessages(Context context) {
        // Base fields plus action user and method get_msg; request code 1036.
        Map<String, String> params = baseParams();
        params.put("action", "user");
        params.put("method", "get_msg");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1036);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 小巴预约课程取消
     * @param context
     * @param code
     */
    public void cancelTimingChargeOrder(Context context, String code) {
        // Sends order_code like cancelSign, but under action preorder and method
        // timingChargeCancleOrder, with request code 1038.
        Map<String, String> params = baseParams();
        params.put("method", "timingChargeCancleOrder");
        params.put("action", "preorder");
        params.put("order_code", code);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1038);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 关闭点评弹窗
     * @param context
     * @param resvId
     */
    public void closeUncommentBullet(Context context, String resvId) {
        // resv_id is passed through unchanged under action member_comment.
        Map<String, String> params = baseParams();
        params.put("method", "closeUncommentBullet");
        params.put("action", "member_comment");
        params.put("resv_id", resvId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1040);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 提交报名信息 V2
     * @param context
     * @param comboId combo_id
     * @param drivingId driving_id
     * @param actId act_id
     * @param actGroupId act_group_id
     */
    public void applyComboV2(Context context, String comboId, String drivingId, String actId, String actGroupId) {
        // combo_id and driving_id are always present, with null turned into an empty string.
        Map<String, String> params = baseParams();
        params.put("combo_id", TextUtil.nullToEmpty(comboId));
        params.put("action", "sign");
        params.put("method", "applyV2");
        params.put("driving_id", TextUtil.nullToEmpty(drivingId));

        // The activity ids are optional: each is added only when non-empty, so a null or "" id
        // leaves its key out entirely.
        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }

        if (!TextUtils.isEmpty(actGroupId)) {
            params.put("act_group_id", actGroupId);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1042);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 套餐详情
     * @param context
     * @param comboId combo_id
     * @param actId act_id
     * @param actGroupId act_group_id
     */
    public void getComboDetail(Context context, String comboId, String actId, String actGroupId) {
        // combo_id is stored without null handling here, unlike applyComboV2. The two activity ids
        // follow the same optional rule as there.
        Map<String, String> params = baseParams();
        params.put("method", "detail");
        params.put("action", "combo");
        params.put("combo_id", comboId);

        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }
        if (!TextUtils.isEmpty(actGroupId)) {
            params.put("act_group_id", actGroupId);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1044);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 驾校详情
     * @param context
     * @param schoolCode
     */
    public void getDrivingDetail(Context context, String schoolCode) {
        Map<String, String> params = baseParams();
        params.put("method", "detail");
        params.put("action", "driving");

        // A null school code is replaced by an empty string, while an empty string passes through
        // as is, so the school_code key is always present.
        if (schoolCode != null) {
            params.put("school_code", schoolCode);
        } else {
            params.put("school_code", "");
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1046);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 提交报名信息
     * @param context
     * @param bean
     */
    public void applyComboBean(Context context, PlaceDetailInfo.ComboDataBean bean) {
        // combo_id comes from the bean's id and driving_id from its school id. The bean must not
        // be null because its getters are called directly.
        Map<String, String> params = baseParams();
        params.put("combo_id", bean.getId());
        params.put("driving_id", bean.getSchool_id());

        params.put("action", "sign");
        params.put("method", "apply");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1048);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 报名页面 使用优惠券报名
     * @param context
     * @param comboId combo_id
     * @param drivingId driving_id
     * @param couponCodes coupon_codes
     * @param cityCode inviter_code
     * @param actId act_id
     * @param actGroupId act_group_id
     * @param insData ins_data
     * @param prepaidPrice prepaid_price
     */
    public void applyComboWithCoupon(Context context, String comboId, String drivingId, String couponCodes, String cityCode, String actId, String actGroupId, String insData, String prepaidPrice) {
        // Same sign/applyV2 pair as applyComboV2, with added coupon, inviter, insurance and
        // prepaid fields. combo_id and driving_id are stored without null handling.
        Map<String, String> params = baseParams();
        params.put("combo_id", comboId);
        params.put("driving_id", drivingId);

        params.put("action", "sign");
        params.put("method", "applyV2");
        // prepaid_price is always stored, even when the argument is null.
        params.put("prepaid_price", prepaidPrice);
        if (!TextUtils.isEmpty(couponCodes)) {
            params.put("coupon_codes", couponCodes);
        }

        // The condition holds for any non-null cityCode, because the second clause accepts exactly
        // the empty string the first rejects. Both "" and "X1" are sent under inviter_code; only
        // null is skipped.
        if (!TextUtils.isEmpty(cityCode) || "".equals(cityCode)) {
            params.put("inviter_code", cityCode);
        }

        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }

        if (!TextUtils.isEmpty(actGroupId)) {
            params.put("act_group_id", actGroupId);
        }

        // ins_data is added only when non-empty, so no insurance selection leaves the key out.
        if (!TextUtils.isEmpty(insData)) {
            params.put("ins_data", insData);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1050);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 创建订单
     * @param context
     * @param comboId combo_id
     * @param drivingId driving_id
     * @param realname realname
     * @param identity identity
     * @param phone phone
     * @param preFund pre_price
     * @param inviterCode invite_code
     * @param couponCodes coupon_codes
     * @param actId act_id
     * @param actGroupId act_group_id
     * @param insComboIds ins_combo_ids
     */
    public void createOrder(Context context, String comboId, String drivingId, String realname, String identity, String phone, String preFund, String inviterCode, String couponCodes, String actId, String actGroupId, String insComboIds) {
        // Realname, identity, phone and pre_price are always put, whatever their values. The
        // optional codes and ids below are added only under their own checks.
        Map<String, String> params = baseParams();
        params.put("action", "sign");
        params.put("method", "create_order");

        params.put("combo_id", comboId);
        params.put("driving_id", drivingId);

        params.put("realname", realname);
        params.put("identity", identity);
        params.put("phone", phone);

        params.put("pre_price", preFund);

        // As in applyComboWithCoupon, any non-null inviterCode, including "", is sent as
        // invite_code; only null is left out.
        if (!TextUtils.isEmpty(inviterCode) || "".equals(inviterCode)) {
            params.put("invite_code", inviterCode);
        }

        if (!TextUtils.isEmpty(couponCodes)) {
            params.put("coupon_codes", couponCodes);
        }

        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }

        if (!TextUtils.isEmpty(actGroupId)) {
            params.put("act_group_id", actGroupId);
        }

        // ins_combo_ids is skipped when empty, so an order with no insurance selection carries no
        // such key.
        if (!TextUtils.isEmpty(insComboIds)) {
            params.put("ins_combo_ids", insComboIds);
        }


        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1052);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 所有驾校和套餐列表
     * @param context
     */
    public void getDrivingIndex(Context context) {
        // Base fields, the stored city and action driving with method index; request code 1054.
        Map<String, String> params = baseParams();
        // The stored city choice, falling back to C001 when nothing was saved.
        params.put("city_code", StudentPrefs.getString("key_app_choose_city_code", "C001"));
        params.put("action", "driving");
        params.put("method", "index");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1054);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 报名页面 套餐对应所有路线
     * @param context
     * @param drivingId driving_id
     */
    public void getPickUpStation(Context context, String drivingId) {
        Map<String, String> params = baseParams();
        params.put("action", "driving");
        params.put("method", "PickUpStation");

        // driving_id is sent only when non-empty; otherwise the server receives no driving_id key
        // at all.
        if (!TextUtils.isEmpty(drivingId)) {
            params.put("driving_id", drivingId);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1056);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取所有开通城市信息
     * @param context
     */
    public void openCity(Context context) {
        // Argument-free query under action user, method open_city, request code 1058.
        Map<String, String> params = baseParams();
        params.put("action", "user");
        params.put("method", "open_city");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1058);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 闪屏图片
     * @param context
     */
    public void getSplash(Context context) {
        Map<String, String> params = baseParams();
        params.put("method", "get_splash");
        params.put("action", "user");
        // The stored city choice with the C001 fallback, sent as city_code.
        params.put("city_code", StudentPrefs.getString("key_app_choose_city_code", "C001"));

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1060);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取接送站点
     * @param context
     */
    public void getPickUpSite(Context context) {
        // Base fields plus action driving and method getPickUpSite; request code 1062.
        Map<String, String> params = baseParams();
        params.put("action", "driving");
        params.put("method", "getPickUpSite");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1062);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 添加接送站点
     * @param context
     * @param routeId route_id
     * @param pointId point_id
     * @param isPickUp is_pickup
     */
    public void addPickUpSite(Context context, String routeId, String pointId, String isPickUp) {
        Map<String, String> params = baseParams();
        params.put("action", "driving");
        params.put("method", "addPickUpSite");
        // route_id and point_id are each optional and skipped when empty.
        if (!TextUtils.isEmpty(routeId)) {
            params.put("route_id", routeId);
        }
        if (!TextUtils.isEmpty(pointId)) {
            params.put("point_id", pointId);
        }
        // is_pickup is always put, so a null argument becomes a null map value.
        params.put("is_pickup", isPickUp);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1064);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 教练详情
     * @param context
     * @param coachId
     */
    public void getCoachDetail(Context context, String coachId) {
        Map<String, String> params = baseParams();
        params.put("method", "detail");
        params.put("action", "coach");
        // coach_id is omitted when empty rather than sent blank, unlike getCoachComments which
        // always sends the key.
        if (!TextUtils.isEmpty(coachId)) {
            params.put("coach_id", coachId);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1066);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 教练评论列表
     * @param context
     * @param coachId
     * @param page
     * @param size
     */
    public void getCoachComments(Context context, String coachId, int page, int size) {
        Map<String, String> params = baseParams();
        params.put("action", "member_comment");
        params.put("method", "coach_comment");
        // Null and empty coach ids both become "", so coach_id is always present.
        if (!TextUtils.isEmpty(coachId)) {
            params.put("coach_id", coachId);
        } else {
            params.put("coach_id", "");
        }
        // Page and size are converted with string concatenation. For example, page 2 and size 10
        // become "2" and "10"; there is no range check, so 0 or negative values are sent as given.
        params.put("page", page + "");
        params.put("size", size + "");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1068);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 班车详情页
     * @param context
     * @param busRouteId
     */
    public void getBusRouteDetail(Context context, String busRouteId) {
        // bus_route_id is passed through unchanged; request code 1070.
        Map<String, String> params = baseParams();
        params.put("method", "busRouteDetail");
        params.put("action", "driving");
        params.put("bus_route_id", busRouteId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1070);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 设置常坐路线
     * @param context
     * @param routeId
     * @param isCommonly
     */
    public void setRouteCommonly(Context context, String routeId, int isCommonly) {
        Map<String, String> params = baseParams();
        params.put("method", "setRouteCommonly");
        params.put("action", "driving");
        params.put("route_id", routeId);

        // The flag is inverted before sending. Passing 1 sends is_commonly=0; passing 0, or any
        // value other than 1, sends is_commonly=1. Callers pass the route's current state, and the
        // request asks for the opposite.
        if (isCommonly == 1) {
            params.put("is_commonly", "0");
        } else {
            params.put("is_commonly", "1");
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1072);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 上传班车路线纠错
     * @param context
     * @param content 补充内容
     * @param busRouteId bus_route_id
     * @param phone 手机号
     * @param filesMap 图片
     */
    public void submitRouteError(Context context, String content, String busRouteId, String phone, Map<String, String> filesMap) {
        // content and bus_route_id are always put. phone is added only when non-empty.
        Map<String, String> params = baseParams();
        params.put("content", content);
        params.put("action", "profile");
        params.put("method", "getRouteErrorInfo");
        params.put("bus_route_id", busRouteId);
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1074);

        // With a null or empty file map the request goes out as a plain post. Otherwise it
        // switches to post type 1, attaches the map and registers fee_imgs[] as the file field,
        // the same field name submitFeedback uses.
        if (filesMap != null && filesMap.size() > 0) {
            request.setPostType(1);
            request.setFiles(filesMap);
            request.addFileField("fee_imgs[]");
        }

        request.setContext(context);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取优惠券列表
     * @param context
     * @param comboId combo_id
     * @param drivingId driving_id
     */
    public void getCouponList(Context context, String comboId, String drivingId) {
        // combo_id and driving_id are put as given, with no null handling.
        Map<String, String> params = baseParams();
        params.put("action", "coupon");
        params.put("method", "select_list");
        params.put("combo_id", comboId);
        params.put("driving_id", drivingId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1076);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 检测优惠券code是否有效
     * @param context
     * @param comboId combo_id
     * @param drivingId driving_id
     * @param couponCode coupon_code
     * @param happyCode city_code
     */
    public void checkCoupon(Context context, String comboId, String drivingId, String couponCode, String happyCode) {
        // The code from the user goes in coupon_code, and happyCode is sent as city_code.
        Map<String, String> params = baseParams();
        params.put("coupon_code", couponCode);
        params.put("city_code", happyCode);

        params.put("action", "coupon");
        params.put("method", "checkCode");
        params.put("combo_id", comboId);
        params.put("driving_id", drivingId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1078);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 检测优惠券是否合法
     * @param context
     * @param couponCodes coupon_codes
     * @param comboId combo_id
     * @param drivingId driving_id
     * @param actId act_id
     */
    public void checkUsedCoupon(Context context, String couponCodes, String comboId, String drivingId, String actId) {
        Map<String, String> params = baseParams();
        // coupon_codes is always put. act_id is added only when non-empty.
        params.put("coupon_codes", couponCodes);

        params.put("action", "coupon");
        params.put("method", "check_used");
        params.put("combo_id", comboId);
        params.put("driving_id", drivingId);

        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1080);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 检查邀请码
     * @param context
     * @param usePrice use_price
     * @param inviteCode invite_code
     */
    public void checkInviteCode(Context context, String usePrice, String inviteCode) {
        Map<String, String> params = baseParams();
        // The city comes from the stored choice, falling back to an empty string rather than C001.
        params.put("city_code", StudentPrefs.getString("key_app_choose_city_code", ""));
        params.put("use_price", TextUtil.nullToEmpty(usePrice));
        // Surrounding whitespace is stripped from the invite code after null is turned into "", so
        // " AB12 " is sent as AB12.
        params.put("invite_code", TextUtil.nullToEmpty(inviteCode).trim());
        params.put("action", "inviter");
        params.put("method", "checkCode");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1082);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 上传报名或者已报名并缴费用户信息
     * @param context
     * @param realName realname
     * @param identify identity
     */
    public void updatePhoneAndId(Context context, String realName, String identify) {
        // realname and identity are put as given under action user, method updataPhoneAndId.
        Map<String, String> params = baseParams();
        params.put("action", "user");
        params.put("method", "updataPhoneAndId");
        params.put("realname", realName);
        params.put("identity", identify);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1082);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 预结单支付请求
     * @param context
     * @param code orderCode
     * @param payWayCurrent selectedEnter
     * @param payWay1 defaultEnter
     * @param payWay2 alternateEnter
     * @param price realPrice
     * @param insMessage insComboIds
     */
    public void payAdvance(Context context, String code, String payWayCurrent, String payWay1, String payWay2, String price, String insMessage) {
        Map<String, String> params = baseParams();
        params.put("action", "pay");
        params.put("method", "advance");

        // order_code, real_price and ins_combo_ids are each added only when non-empty.
        if (!TextUtils.isEmpty(code)) {
            params.put("order_code", code);
        }

        // Sends whichever of the two pay entries is not the current one. With current A, payWay1 A
        // and payWay2 B, B is sent; with current B, A is sent. payWayCurrent must not be null,
        // because equals is called on it.
        if (payWayCurrent.equals(payWay1)) {
            params.put("pay_enter", payWay2);
        } else {
            params.put("pay_enter", payWay1);
        }

        if (!TextUtils.isEmpty(price)) {
            params.put("real_price", price);
        }

        if (!TextUtils.isEmpty(insMessage)) {
            params.put("ins_combo_ids", insMessage);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1084);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 支付订单
     * @param context
     * @param tag 参数
     * @param payCode pay_code
     * @param orderCode order_code
     * @param price pre_price
     */
    public void applyPay(Context context, int tag, String payCode, String orderCode, String price) {
        // pay_code is always put. order_code and pre_price are skipped when empty.
        Map<String, String> params = baseParams();
        params.put("action", "pay");
        params.put("method", "apply");
        params.put("pay_code", payCode);

        if (!TextUtils.isEmpty(orderCode)) {
            params.put("order_code", orderCode);
        }

        if (!TextUtils.isEmpty(price)) {
            params.put("pre_price", price);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1086);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        // The caller's tag rides along on the request next to the fixed request code 1086.
        request.setTag(tag);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 查询支付结果
     * @param context
     * @param outTradeNo out_trade_no
     * @param payCode pay_code
     */
    public void getPayResult(Context context, String outTradeNo, String payCode) {
        // out_trade_no and pay_code are both put as given; request code 1088.
        Map<String, String> params = baseParams();
        params.put("method", "pay_result");
        params.put("action", "pay");
        params.put("out_trade_no", outTradeNo);
        params.put("pay_code", payCode);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1088);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取需要用到的公位城市
     * @param context
     */
    public void getUnionPayIndex(Context context) {
        // Argument-free query under action unionpay, method index, request code 1090.
        Map<String, String> params = baseParams();
        params.put("method", "index");
        params.put("action", "unionpay");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1090);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 银行签约请求
     * @param context
     * @param id
     * @param userName
     * @param phone
     * @param identity
     * @param code
     * @param cardNo
     * @param orderPrice
     */
    public void signUnionPayCardByOrder(Context context, String id, String userName, String phone, String identity, String code, String cardNo, String orderPrice) {
        // Sends action unionpay, method pay_sign with the signer's details and request code 1092.
        Map<String, String> params = baseParams();

        params.put("method", "pay_sign");
        params.put("action", "unionpay");

        // All identity and order fields are put as given, so null arguments become null values.
        params.put("id", id);
        params.put("user_name", userName);
        params.put("phone", phone);
        params.put("identity", identity);
        params.put("order_code", code);

        // cardNo is sent under card_exp, with null turned into "".
        params.put("card_exp", TextUtil.nullToEmpty(cardNo));
        params.put("pre_price", orderPrice);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1092);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 银行签约请求
     * @param context
     * @param id
     * @param userName
     * @param phone
     * @param identity
     * @param cardNo
     * @param code
     * @param orderPrice
     */
    public void signUnionPayCard(Context context, String id, String userName, String phone, String identity, String cardNo, String code, String orderPrice) {
        // Same fields and pay_sign method as signUnionPayCardByOrder, but with request code 1096.
        // The argument order also differs: here cardNo comes before code, though both still land
        // in card_exp and order_code.
        Map<String, String> params = baseParams();

        params.put("method", "pay_sign");
        params.put("action", "unionpay");

        params.put("id", id);
        params.put("user_name", userName);
        params.put("phone", phone);
        params.put("identity", identity);

        params.put("card_exp", TextUtil.nullToEmpty(cardNo));
        params.put("order_code", code);
        params.put("pre_price", orderPrice);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1096);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 上传验证码，返回签约结果
     * @param context
     * @param code
     * @param signId
     */
    public void confirmUnionPay(Context context, String code, String signId) {
        // Sends the entered code together with sign_id under method affirm_pay; request code 1094.
        Map<String, String> params = baseParams();
        params.put("method", "affirm_pay");
        params.put("action", "unionpay");
        params.put("code", code);
        params.put("sign_id", signId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1094);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 检测公位卡是否可以购买套餐
     * @param context
     * @param cardNo
     */
    public void checkUnionCard(Context context, String cardNo) {
        // cardNo is sent as card_number here, not as card_exp as in the two signing calls.
        Map<String, String> params = baseParams();
        params.put("action", "unionpay");
        params.put("method", "check_card");
        params.put("card_number", cardNo);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1098);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取活动组合套餐详情
     * @param context
     * @param id
     */
    public void getActGroupDetail(Context context, String id) {
        // The id argument is sent as ag_id; request code 1110.
        Map<String, String> params = baseParams();
        params.put("action", "act");
        params.put("method", "actGroupDeatil");
        params.put("ag_id", id);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1110);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 拼团开关
     * @param context
     * @param id
     * @param type
     */
    public void toggleFreeJoin(Context context, String id, int type) {
        Map<String, String> params = baseParams();
        params.put("action", "act");
        params.put("method", "openCloseFreeJoin");
        params.put("act_group_id", id);
        // The int type is sent as its decimal text, for example 1 becomes "1".
        params.put("type", type + "");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1112);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 开团踢人
     * @param context
     * @param id 拼团ID
     */
    public void kickGroup(Context context, String id) {
        // The id argument is sent as join_id.
        Map<String, String> params = baseParams();
        params.put("method", "kick_group");
        params.put("action", "act");
        params.put("join_id", id);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1114);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 报名参加活动
     * @param context
     * @param actGroupId
     */
    public void addActivity(Context context, String actGroupId) {
        // actGroupId is sent as ag_id, matching getActGroupDetail rather than the act_group_id key
        // used elsewhere.
        Map<String, String> params = baseParams();
        params.put("action", "act");
        params.put("method", "add_activity");
        params.put("ag_id", actGroupId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1116);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 检测活动便捷信息
     * @param context
     * @param joinId
     */
    public void checkActDetail(Context context, String joinId) {
        // joinId is sent under the key act_group_id.
        Map<String, String> params = baseParams();
        params.put("action", "act");
        params.put("method", "actDetailCheck");
        params.put("act_group_id", joinId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1118);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 活动分享
     * @param context
     * @param tag
     */
    public void shareActivity(Context context, int tag) {
        // No fields of its own beyond action act and method activity_share.
        Map<String, String> params = baseParams();
        params.put("method", "activity_share");
        params.put("action", "act");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1120);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        // The caller's tag is attached in addition to request code 1120.
        request.setTag(tag);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 拼团订单详情
     * @param context
     */
    public void getActOrderDetail(Context context, String orderCode) {
        // order_code is put as given under action act, method order_detail.
        Map<String, String> params = baseParams();
        params.put("method", "order_detail");
        params.put("action", "act");
        params.put("order_code", orderCode);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1122);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 上传凭证
     * @param context
     */
    public void uploadPayImages(Context context, String orderCode, Map<String, String> payImages) {
        // orderCode is sent under the key content.
        Map<String, String> params = baseParams();
        params.put("content", orderCode);
        params.put("action", "sign");
        params.put("method", "upload_payimgs");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1124);

        // Images are attached only when the map is non-null and non-empty. In that case the
        // request becomes multipart and the files go under offpay_img[].
        if (payImages != null && payImages.size() > 0) {
            request.setPostType(1);
            request.setFiles(payImages);
            request.addFileField("offpay_img[]");
        }

        request.setContext(context);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 活动详情
     * @param context
     * @param cityCode city_code
     * @param actId act_id
     * @param actGroupId act_group_id
     */
    public void getActDetail(Context context, String cityCode, String actId, String actGroupId) {
        Map<String, String> params = baseParams();
        params.put("method", "detail");
        params.put("action", "act");
        // city_code is always put. The two activity ids are optional and skipped when empty.
        params.put("city_code", cityCode);

        if(!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }

        if (!TextUtils.isEmpty(actGroupId)) {
            params.put("act_group_id", actGroupId);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1126);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 优惠券 卡券中心
     * @param context
     * @param type type
     */
    public void getCouponSellIndex(Context context, String type) {
        Map<String, String> params = baseParams();
        params.put("action", "coupon");
        params.put("method", "sell_index");
        params.put("type", type);
        // The city comes from the stored choice with an empty-string fallback; type is put as
        // given.
        params.put("city_code", StudentPrefs.getString("key_app_choose_city_code", ""));

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1128);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 发送验证码
     * @param context
     * @param phone phone
     * @param ts 时间戳
     */
    public void sendVerifyCode(Context context, String phone, String ts, String inputType, String ticket) {
        // The branch depends only on whether inputType is empty.
        Map<String, String> params = baseParams();
        params.put("phone", phone);

        // With no inputType the call sends t, the current Unix time in seconds, plus ts. For
        // example, 1000123456789 ms becomes t=1000123456. Otherwise it sends ticket, null turned
        // into "", and input_type, and leaves out t and ts.
        if (TextUtils.isEmpty(inputType)) {
            params.put("t", (System.currentTimeMillis() / 1000) + "");
            params.put("ts", ts);
        } else {
            params.put("ticket", TextUtil.nullToEmpty(ticket));
            params.put("input_type", inputType);
        }
        params.put("action", "act");
        params.put("method", "send_code");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1130);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 申请试学
     * @param context
     * @param phone phone
     * @param verifyCode verify_code
     * @param cityCode city_code
     * @param cityName city_name 城市名
     */
    public void applyTryLearning(Context context, String phone, String verifyCode, String cityCode, String cityName) {
        // All four fields are put as given under action trylearning, method apply.
        Map<String, String> params = baseParams();
        params.put("action", "trylearning");
        params.put("method", "apply");
        params.put("city_code", cityCode);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        params.put("city_name", cityName);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1132);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 获取自己的现金券记录
     * @param context
     * @param page
     * @param size
     */
    public void getCashDetail(Context context, int page, int size) {
        // Page and size become decimal strings, as in getCoachComments.
        Map<String, String> params = baseParams();
        params.put("method", "cashDetail");
        params.put("action", "profile");
        params.put("page", page + "");
        params.put("size", size + "");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1134);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 验证码登录
     *
     * @param context
     * @param phone
     * @param code
     */
    public void login(Context context, String phone, String code, String loginType) {
        // phone, code and login_type are put as given; request code 1136.
        Map<String, String> params = baseParams();
        params.put("method", "login");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("code", code);
        params.put("login_type", loginType);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1136);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 新用户注册
     *
     * @param context
     * @param phone
     * @param code
     * @param realname
     * @param identity
     */
    public void register(Context context, String phone, String code, String realname, String identity, String loginType) {
        Map<String, String> params = baseParams();
        params.put("method", "register");
        params.put("action", "user");
        params.put("phone", phone);
        params.put("code", code);
        // realname and identity are optional in effect: null becomes "", so the keys are always
        // present.
        params.put("realname", TextUtil.nullToEmpty(realname));
        params.put("identity", TextUtil.nullToEmpty(identity));
        params.put("login_type", loginType);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1138);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 发送验证码
     * @param context
     * @param type  1:之前的协议 其他:需要传入票证
     * @param phone 手机号
     * @param ts    用第一个接口获取的ts
     * @param ticket 票证
     * @param inputType 票证输入串
     */
    public void sendCodeWithTicket(Context context, int type, int reqFrom, String phone, String ts, String ticket, String inputType) {
        Map<String, String> params = baseParams();
        params.put("phone", phone);

        // type 1 sends t and ts, as the no-inputType branch of sendVerifyCode does. Any other type
        // sends ticket, null turned into "", and adds input_type only when it is non-empty. Unlike
        // sendVerifyCode, this call uses action user rather than act.
        if (type == 1) {
            params.put("t", (System.currentTimeMillis() / 1000) + "");
            params.put("ts", ts);
        } else {
            params.put("ticket", TextUtil.nullToEmpty(ticket));
            if (!TextUtils.isEmpty(inputType)) {
                params.put("input_type", inputType);
            }
        }

        params.put("action", "user");
        params.put("method", "send_code");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1140);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        // reqFrom travels as the request tag next to request code 1140.
        request.setTag(reqFrom);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * Sends only the base fields with post=false, no action or method, to getApiUrl instead of
     * getInfoUrl. The caller's reqCode is attached as the tag.
     */
    @Deprecated
    public void getLegacyRequest(Context context, int reqCode) {
        Map<String, String> params = baseParams();
        params.put("post", "false");
        LogUtil.logRequestMethod(params);

        HttpRequest request = new HttpRequest(params, 1142);
        request.setUrl(AppUrlConfig.getInstance().getApiUrl());
        request.setContext(context);
        request.setTag(reqCode);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 密码登录
     *
     * @param context
     * @param phone
     */
    public void loginWithPassword(Context context, String phone, String password, String loginType) {
        Map<String, String> params = baseParams();
        params.put("method", "loginPass");
        params.put("action", "user");
        params.put("phone", phone);
        // The password is sent as the lowercase hex output of Md5Util.md5, never as entered.
        params.put("password", Md5Util.md5(password).toLowerCase());
        params.put("login_type", loginType);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1146);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 获取更改手机短信
     *
     * @param context
     * @param phone
     */
    public void getUpdatePhoneCode(Context context, String phone, String ts, String ticket) {
        Map<String, String> params = baseParams();
        params.put("phone", TextUtil.nullToEmpty(phone));
        // t and ts are always sent, null ts becoming "". ticket is added only when non-empty, so
        // the nullToEmpty inside that branch never changes its value.
        params.put("t", (System.currentTimeMillis() / 1000) + "");
        params.put("ts", TextUtil.nullToEmpty(ts));
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", TextUtil.nullToEmpty(ticket));
        }
        params.put("action", "user");
        params.put("method", "getUpdataPhoneCode");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1148);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);

        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 修改手机
     *
     * @param context
     * @param phone
     * @param code
     */
    public void updatePhone(Context context, String phone, String code) {
        // phone and code are put as given; request code 1150.
        Map<String, String> params = baseParams();
        params.put("action", "user");
        params.put("method", "updataPhone");
        params.put("phone", phone);
        params.put("code", code);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1150);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param phone
     */
    public void resetPassword(Context context, String phone, String password, String rePassword, String code) {
        Map<String, String> params = baseParams();
        params.put("method", "forgetPass");
        params.put("action", "user");
        params.put("phone", phone);
        // Both password fields are hashed and lowercased the same way as in loginWithPassword
        // before sending.
        params.put("password", Md5Util.md5(password).toLowerCase());
        params.put("repassword", Md5Util.md5(rePassword).toLowerCase());
        params.put("code", code);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1152);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 我的易错
     *
     * @param context
     */
    public void getEasyErrorList(Context context, String type, String studyType, String dayType) {
        Map<String, String> params = baseParams();
        params.put("action", "exam");
        params.put("method", "getEasyErrorList");

        // type equal to studyType sends sub_type 1; equal to dayType sends 2; matching neither
        // sends no sub_type. If studyType and dayType are equal, the first branch wins. type must
        // not be null.
        if (type.equals(studyType)) {
            params.put("sub_type", "1");
        } else if (type.equals(dayType)) {
            params.put("sub_type", "2");
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1154);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 取消收藏
     *
     * @param id
     */
    public Map cancelFavorite(String id) {
        // Builds no base fields and queues nothing. The map is meant for sendRequest, which adds
        // the base fields and reads msgId as the request code.
        Map<String, String> params = new HashMap<>();
        params.put("questionid", id);
        params.put("action", "exam");
        params.put("method", "favorite");
        params.put("op", "cancel");

        // msgId is only a carrier for the request code. sendRequest parses it and removes it
        // before the map is sent.
        params.put("msgId", "1158");
        return params;
    }

    /**
     * 删除错题
     *
     * @param id
     */
    public Map deleteError(String id) {
        // Same pattern as cancelFavorite: a bare map with questionid, action, method and msgId
        // 1156, for sendRequest to send.
        Map<String, String> params = new HashMap<>();
        params.put("questionid", id);
        params.put("action", "exam");
        params.put("method", "del_error");

        params.put("msgId", "1156");
        return params;
    }

    /**
     * 收藏
     *
     * @param id questionid
     */
    public Map addFavorite(String id) {
        // Same pattern with op=join. sendRequest turns this into a request with code 1160.
        Map<String, String> params = new HashMap<>();
        params.put("questionid", id);
        params.put("action", "exam");
        params.put("method", "favorite");
        params.put("op", "join");

        params.put("msgId", "1160");
        return params;
    }

    /**
     * 抽离所有请求
     * 统一 action 和 method 放Map
     *
     * @param context
     * @param filesMap 请求参数，其中 msgId 作为请求码
     */
    public void sendRequest(Context context, Map<String, String> filesMap) {
        // Base fields come first, and then every entry of the given map is copied on top. A caller
        // entry with the same key, for example post or token, replaces the base value.
        Map<String, String> params = baseParams();
        if (filesMap != null && filesMap.size() > 0) {
            for (Map.Entry<String, String> entry : filesMap.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // msgId must be present and numeric: a missing key gives Integer.parseInt(null) and a
        // non-number throws NumberFormatException. For addFavorite("42") the code is 1160, and the
        // sent map holds questionid=42, action, method, op=join and the base fields, without
        // msgId.
        int retCode = Integer.parseInt(params.get("msgId"));
        params.remove("msgId");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, retCode);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 添加错题
     *
     * @param context
     * @param bars
     */
    public void addErrorSubject(Context context, String bars) {
        Map<String, String> params = baseParams();
        params.put("action", "subject");
        params.put("method", "addErrorSubject");
        // bars is sent as question_id, unchanged.
        params.put("question_id", bars);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1162);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 上传答题log
     *
     * @param context
     * @param logDate log_data
     */
    public void joinLog(Context context, String logDate) {
        Map<String, String> params = baseParams();
        params.put("action", "exam");
        params.put("method", "join_log");
        // The answer log string is sent as log_data, unchanged.
        params.put("log_data", logDate);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1164);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 练习记录提交
     */
    public void setPracticeRecord(Context context, AnswerLog answerLog) {
        Map<String, String> params = baseParams();
        params.put("action", "subject");
        params.put("method", "setPracticeRecord");

        // type, subject_id and is_add are always put. The four fields below are each added only
        // when non-empty, so a practice record without a chapter sends no chapter_id key.
        params.put("type", answerLog.getType());
        params.put("subject_id", answerLog.getSubject_id());
        params.put("is_add", answerLog.getIs_add());

        if (!TextUtils.isEmpty(answerLog.getChapter_id())) {
            params.put("chapter_id", answerLog.getChapter_id());
        }
        if (!TextUtils.isEmpty(answerLog.getScore())) {
            params.put("score", answerLog.getScore());
        }
        if (!TextUtils.isEmpty(answerLog.getQuestion_num())) {
            params.put("question_num", answerLog.getQuestion_num());
        }
        if (!TextUtils.isEmpty(answerLog.getAll_question_num())) {
            params.put("all_question_num", answerLog.getAll_question_num());
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1166);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 分享有礼
     *
     * @param reqCode
     */
    public void getQrCode(Context context, int reqCode) {
        Map<String, String> params = baseParams();
        params.put("action", "setlike");
        params.put("method", "getQrCode");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1168);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        // reqCode becomes the request tag; the request code itself stays 1168.
        request.setTag(reqCode);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 今日没报名接口
     *
     * @param context
     */
    public void getNotSignIndex(Context context) {
        // The city is read before the base map is built and falls back to C001.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");
        Map<String, String> params = baseParams();
        params.put("city_code", cityCode);
        params.put("action", "sign");
        params.put("method", "indexNotSign");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1170);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 提现规则
     *
     * @param context
     */
    public void getWithdrawRule(Context context) {
        Map<String, String> params = baseParams();
        params.put("method", "withdrawCashRule");
        params.put("action", "profile");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1172);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 提现
     *
     * @param context
     */
    public void withdraw(Context context, String totalMoney, String aLiPayAccount, String aLiAccountName) {
        Map<String, String> params = baseParams();
        params.put("method", "withdraw");
        params.put("action", "profile");
        // The amount and account fields go under price, alipay_account and alipay_name, the same
        // keys as the non-bank branch of withdrawCash.
        params.put("price", totalMoney);
        params.put("alipay_account", aLiPayAccount);
        params.put("alipay_name", aLiAccountName);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1174);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 查看空闲时间
     *
     * @param context
     */
    public void getFreeTime(Context context) {
        // Argument-free query under action free_date, method show_free_time.
        Map<String, String> params = baseParams();
        params.put("method", "show_free_time");
        params.put("action", "free_date");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1176);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 取消选定的空闲时间
     *
     * @param cancelIds ids
     */
    public void cancelFreeTime(Context context, String cancelIds) {
        Map<String, String> params = baseParams();
        params.put("action", "free_date");
        params.put("method", "cancel_free_time");

        // ids is sent only when non-empty, so an empty selection sends the call without any ids
        // key.
        if (!TextUtils.isEmpty(cancelIds)) {
            params.put("ids", cancelIds);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1178);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 理赔列表
     *
     * @param context
     * @param type
     */
    public void getMyClaimList(Context context, String type) {
        Map<String, String> params = baseParams();
        params.put("method", "myClaimList");
        params.put("action", "insurance");
        // A null type becomes "", so the type key is always present.
        params.put("type", TextUtil.nullToEmpty(type));

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1180);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 理赔详情
     *
     * @param context
     * @param idRepair
     */
    public void getMyClaimDetail(Context context, String idRepair) {
        Map<String, String> params = baseParams();
        params.put("method", "myClaimDetail");
        params.put("action", "insurance");
        // idRepair is sent as id, unchanged.
        params.put("id", idRepair);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1182);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 小巴自动排单功能
     *
     * @param context
     */
    public void confirmBestSign(Context context) {
        // No fields of its own beyond action bestSign and method confirmSign.
        Map<String, String> params = baseParams();
        params.put("action", "bestSign");
        params.put("method", "confirmSign");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1184);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 完成任务获得趣币界面的趣币功能
     *
     * @param context
     * @param id
     */
    public void addFunMoney(Context context, String id) {
        // Sends action fun_money, method addFunMoneyByTask and id, the same fields as
        // addFunMoneyForTask but with request code 1186.
        Map<String, String> params = baseParams();
        params.put("action", "fun_money");
        params.put("method", "addFunMoneyByTask");
        params.put("id", id);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1186);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 检查是否被邀请开通小巴
     *
     * @param context
     */
    public void getHadOpenCurriSend(Context context) {
        // Argument-free query under action preorder; request code 1188.
        Map<String, String> params = baseParams();
        params.put("method", "getHadOpenCurriSend");
        params.put("action", "preorder");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1188);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 关闭开通小巴弹窗，且不再提醒
     *
     * @param context
     */
    public void closeCurriSend(Context context) {
        // Argument-free call under action preorder, method curriSendClose.
        Map<String, String> params = baseParams();
        params.put("method", "curriSendClose");
        params.put("action", "preorder");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1190);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取有效期的一周时间以，和被邀请的开通小巴信息
     *
     * @param context
     */
    public void getOpenCurriSendWeek(Context context) {
        // Argument-free query under action preorder, method getOpenCurrSendWeek.
        Map<String, String> params = baseParams();
        params.put("method", "getOpenCurrSendWeek");
        params.put("action", "preorder");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1192);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 确认被邀请开通小巴
     *
     * @param context
     */
    public void confirmCurriSendOpen(Context context, String curriSend) {
        // curriSend is sent as curri_send, unchanged.
        Map<String, String> params = baseParams();
        params.put("method", "confirmCurriSendOpen");
        params.put("action", "preorder");
        params.put("curri_send", curriSend);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1194);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);

    }

    /**
     * 获取理赔数据
     *
     * @param context
     */
    public void getClaimInfo(Context context, String type) {
        // type is put as given; request code 1196.
        Map<String, String> params = baseParams();
        params.put("action", "insurance");
        params.put("method", "getClaimInfo");
        params.put("type", type);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1196);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 提交理赔数据
     *
     * @param context
     * @param type
     * @param zhifubaoNo
     * @param applyPrice
     */
    public void postClaimInfo(Context context, String type, String id, String zhifubaoNo, String applyPrice) {
        Map<String, String> params = baseParams();
        params.put("action", "insurance");
        params.put("method", "postClaimInfo");
        params.put("type", type);
        // The id argument is sent as fail_id, and the account number as zfb_account.
        params.put("fail_id", id);
        params.put("zfb_account", zhifubaoNo);
        params.put("claim_fee", applyPrice);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1198);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 用户消息列表
     *
     * @param context
     * @param page
     * @param size
     */
    public void getUserMessageList(Context context, int page, int size) {
        Map<String, String> params = baseParams();
        params.put("method", "userMessageList");
        params.put("action", "profile");
        // Page and size become decimal strings, as in getCashDetail.
        params.put("page", page + "");
        params.put("size", size + "");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1200);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取小巴驾校信息
     *
     * @param context
     */
    public void getDrivingInfo(Context context) {
        // Argument-free query under action preorder, method drivinginfo.
        Map<String, String> params = baseParams();
        params.put("method", "drivinginfo");
        params.put("action", "preorder");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1202);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * @param context
     * @param coachId coach_id
     */
    public void getTimetable(Context context, String coachId) {
        Map<String, String> params = baseParams();
        params.put("action", "free_date");
        params.put("method", "timetable");

        // coach_id is added only when non-empty.
        if (!TextUtils.isEmpty(coachId)) {
            params.put("coach_id", coachId);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1204);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 设置空闲时间
     *
     * @param context
     * @param coachId  coach_id
     * @param cancelId cancel_ids
     * @param free     userfreetime
     */
    public void submitFreeTime(Context context, String coachId, String cancelId, String free) {
        Map<String, String> params = baseParams();
        params.put("action", "free_date");
        params.put("method", "submit_free_time");

        // coach_id and cancel_ids are each optional and skipped when empty.
        if (!TextUtils.isEmpty(coachId)) {
            params.put("coach_id", coachId);
        }

        if (!TextUtils.isEmpty(cancelId)) {
            params.put("cancel_ids", cancelId);
        }

        // The free-time string is passed through JsonUtil.toJson before being stored, so the sent
        // value is its serialized form rather than the raw argument.
        params.put("userfreetime", JsonUtil.toJson(free));

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1206);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPassword oldpassword
     * @param password    password
     * @param rePassword  repassword
     */
    public void changePassword(Context context, String oldPassword, String password, String rePassword) {
        Map<String, String> params = baseParams();
        params.put("method", "changePassword");
        params.put("action", "profile");
        // The three password fields are put exactly as passed.
        params.put("oldpassword", oldPassword);
        params.put("password", password);
        params.put("repassword", rePassword);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1208);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 查看排单表
     *
     * @param context
     * @param coachId coach_id
     */
    public void getStudentTimetable(Context context, String coachId) {
        Map<String, String> params = baseParams();
        params.put("method", "timetable_stu");
        params.put("action", "preorder");

        // coach_id is optional here as in getTimetable, but the call goes to action preorder,
        // method timetable_stu.
        if (!TextUtils.isEmpty(coachId)) {
            params.put("coach_id", coachId);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1210);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 完成任务增加趣币
     *
     * @param context
     * @param id
     */
    public void addFunMoneyForTask(Context context, String id) {
        // Same action, method and id as addFunMoney; only the request code, 1212, differs.
        Map<String, String> params = baseParams();
        params.put("action", "fun_money");
        params.put("method", "addFunMoneyByTask");
        params.put("id", id);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1212);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 请求开通小巴应约
     *
     * @param context
     * @param op
     */
    public void submitPreorderOrder(Context context, int code, String id, String op) {
        Map<String, String> params = baseParams();
        params.put("method", "order");
        params.put("action", "preorder");
        // id and op are put as given. The separate code argument is not a parameter: it becomes
        // the request tag.
        params.put("id", id);
        params.put("op", op);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1214);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        request.setTag(code);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 发布理赔
     *
     * @param context
     * @param insProductType ins_product_type
     */
    public void publishInsClaim(Context context, String insProductType) {
        // insProductType is sent as ins_product_type.
        Map<String, String> params = baseParams();
        params.put("action", "insurance");
        params.put("method", "insClaimPub");
        params.put("ins_product_type", insProductType);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1216);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * @param context
     * @param coachId coach_id
     */
    public void getMemberCommentPage(Context context, String coachId) {
        // coach_id is always put here, unlike getTimetable which skips it when empty.
        Map<String, String> params = baseParams();
        params.put("method", "memberCommentPage");
        params.put("action", "member_comment");
        params.put("coach_id", coachId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1218);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 提交评论
     *
     * @param context
     * @param tagIds      comment_tag_ids
     * @param tags        comment_tags
     * @param id          res_id
     * @param coachId     coach_id
     * @param isAnonymous is_anonymous
     * @param content     content
     * @param starNum     star
     */
    public void submitComment(Context context, String tagIds, String tags, String id, String coachId, boolean isAnonymous, String content, String starNum) {
        Map<String, String> params = baseParams();
        // Null or empty tag strings are normalised to "", so comment_tag_ids and comment_tags are
        // always present with a non-null value.
        if (TextUtils.isEmpty(tagIds)) {
            tagIds = "";
        }

        if (TextUtils.isEmpty(tags)) {
            tags = "";
        }

        params.put("method", "comment");
        params.put("action", "member_comment");
        params.put("res_id", id);
        params.put("coach_id", coachId);
        // The boolean becomes "1" when anonymous and "0" otherwise.
        if (isAnonymous) {
            params.put("is_anonymous", "1");
        } else {
            params.put("is_anonymous", "0");
        }
        params.put("content", content);
        params.put("star", starNum);
        params.put("comment_tag_ids", tagIds);
        params.put("comment_tags", tags);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1220);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取拼团列表
     *
     * @param context
     * @param cityCode city_code
     * @param page     page
     * @param size     size
     * @param fromPage from_page
     */
    public void getActIndex(Context context, String cityCode, int page, int size, String fromPage) {
        Map<String, String> params = baseParams();
        params.put("method", "index");
        params.put("action", "act");
        params.put("city_code", cityCode);
        params.put("page", page + "");
        params.put("size", size + "");
        // from_page is added only when non-empty. city_code, page and size are always sent.
        if (!TextUtils.isEmpty(fromPage)) {
            params.put("from_page", fromPage);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1222);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 验证码界面 获取优惠券
     *
     * @param context
     */
    public void getMyCoupons(Context context) {
        // Argument-free query under action coupon, method myCoupon.
        Map<String, String> params = baseParams();
        params.put("action", "coupon");
        params.put("method", "myCoupon");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1224);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 验证码界面 优惠券code验证
     *
     * @param context
     */
    public void checkCouponCode(Context context, String couponCode) {
        // Same action and method as checkCoupon, but only coupon_code is sent, with no combo,
        // driving or city fields; request code 1226.
        Map<String, String> params = baseParams();
        params.put("coupon_code", couponCode);
        params.put("action", "coupon");
        params.put("method", "checkCode");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1226);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取小巴大页index
     *
     * @param context
     */
    public void getPreorderIndex(Context context) {
        // Argument-free query under action preorder, method index.
        Map<String, String> params = baseParams();
        params.put("method", "index");
        params.put("action", "preorder");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1228);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 上课和下课
     *
     * @param context
     * @param tag
     * @param id
     */
    public void startEndLesson(Context context, int tag, String coachId, String id) {
        Map<String, String> params = baseParams();
        params.put("method", "start_end_lesson");
        params.put("action", "member_lesson");
        params.put("coach_id", coachId);
        params.put("id", id);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1230);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        // The caller's tag is attached next to request code 1230. coach_id and id are put as
        // given.
        request.setTag(tag);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 小巴考试节点详情
     *
     * @param context
     */
    public void getNodeDetail(Context context, String nodeId) {
        // nodeId is sent as node_id; request code 1232.
        Map<String, String> params = baseParams();
        params.put("method", "node_detail");
        params.put("action", "preorder");
        params.put("node_id", nodeId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1232);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 小巴考试节点列表
     *
     * @param context
     */
    public void getNodeList(Context context) {
        // Argument-free query under action preorder, method node_list.
        Map<String, String> params = baseParams();
        params.put("method", "node_list");
        params.put("action", "preorder");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1234);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 小巴考试&通过考试
     *
     * @param context
     */
    public void confirmNode(Context context, String nodeId) {
        // nodeId is sent as node_id under method confirm_node.
        Map<String, String> params = baseParams();
        params.put("method", "confirm_node");
        params.put("action", "preorder");
        params.put("node_id", nodeId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1236);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取组合活动列表
     *
     * @param context
     */
    public void getActGroupList(Context context, int page, int size, String cityCode, String keyWord) {
        Map<String, String> params = baseParams();
        params.put("action", "act");
        params.put("method", "actGroupList");
        params.put("page", page + "");
        params.put("size", size + "");
        params.put("city_code", cityCode);

        // key_word is added only when non-empty. page, size and city_code are always present.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("key_word", keyWord);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1238);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取课程点评
     *
     * @param context
     */
    public void getLessonComments(Context context, String lessonIds) {
        Map<String, String> params = baseParams();
        params.put("method", "lesson_comment_list");
        params.put("action", "member_lesson");

        // lesson_ids is optional and skipped when empty.
        if (!TextUtils.isEmpty(lessonIds)) {
            params.put("lesson_ids", lessonIds);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1240);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取灯光语音列表
     *
     * @param context
     */
    public void getLightVoiceList(Context context, String cityCode) {
        // cityCode is put as given, with no stored-city fallback.
        Map<String, String> params = baseParams();
        params.put("action", "subject");
        params.put("method", "lightVoiceList");
        params.put("city_code", cityCode);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1242);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 登出接口
     *
     * @param context
     */
    public void logout(Context context) {
        // Sends the base fields, which carry the token when an account is present, plus action
        // user and method loginOut.
        Map<String, String> params = baseParams();
        params.put("method", "loginOut");
        params.put("action", "user");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1244);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 上传头像
     *
     * @param context
     * @param imagesMap 头像
     */
    public void uploadHeadImage(Context context, Map<String, String> imagesMap) {
        Map<String, String> params = baseParams();
        params.put("action", "profile");
        params.put("method", "uploadheadimg");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1246);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());

        // With a non-empty map the request becomes multipart and the image goes under head_img.
        // With no image the call still goes out, without files.
        if (imagesMap != null && imagesMap.size() > 0) {
            request.setPostType(1);
            request.setFiles(imagesMap);
            request.addFileField("head_img");
        }

        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取班车行车路线，用于地图描点
     *
     * @param context
     * @param busRouteId
     */
    public void getBusRouteDetailInMap(Context context, String busRouteId) {
        // bus_route_id is put as given; request code 1248.
        Map<String, String> params = baseParams();
        params.put("method", "busRouteDetailInMap");
        params.put("action", "driving");
        params.put("bus_route_id", busRouteId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1248);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取班车实时位置
     *
     * @param context
     * @param busRouteId
     */
    public void getBusRealtimePosition(Context context, String busRouteId) {
        // Same key as getBusRouteDetailInMap, with method busRealtimePosition and request code
        // 1250.
        Map<String, String> params = baseParams();
        params.put("method", "busRealtimePosition");
        params.put("action", "driving");
        params.put("bus_route_id", busRouteId);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1250);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取用户信息
     *
     * @param context
     */
    public void getUserInfo(Context context) {
        // Argument-free query under action profile, method getinfo.
        Map<String, String> params = baseParams();
        params.put("action", "profile");
        params.put("method", "getinfo");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1252);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取提现帐号
     *
     * @param context
     * @param isBank  是否是银行卡
     */
    public void getMyWithdrawAccount(Context context, boolean isBank) {
        Map<String, String> params = baseParams();
        params.put("action", "profile");
        params.put("method", "getMyWithdrawAccount");
        // Bank accounts are requested with type 1, everything else with type 2.
        if (isBank) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1254);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 请求提现
     *
     * @param context
     * @param isBank      是银行卡还是支付宝
     * @param price       金额
     * @param name        银行卡的名字
     * @param phone       银行卡的手机号
     * @param identity    银行卡的身份证
     * @param blankCardNo 银行卡号
     * @param aliName     支付宝的名字
     * @param aliNo       支付宝的帐号
     */
    public void withdrawCash(Context context, boolean isBank, String price, String name, String phone, String identity, String blankCardNo, String aliName, String aliNo) {
        Map<String, String> params = baseParams();

        // The branch picks both the method and the key set. Bank withdrawals send money, name,
        // phone, identity and blankcard_no. The other branch sends price, alipay_name and
        // alipay_account under the same withdraw method as withdraw(). Arguments unused by the
        // chosen branch are ignored.
        if (isBank) {
            params.put("method", "bankWithdraw");
            params.put("action", "profile");
            params.put("money", price);
            params.put("name", name);
            params.put("phone", phone);
            params.put("identity", identity);
            params.put("blankcard_no", blankCardNo);
        } else {
            params.put("method", "withdraw");
            params.put("action", "profile");
            params.put("price", price);
            params.put("alipay_name", aliName);
            params.put("alipay_account", aliNo);
        }

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1256);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }


    /**
     * 送考报名
     *
     * @param context
     * @param subject
     * @param examId
     * @param examDate
     * @param examTime
     */
    public void submitExamNotice(Context context, String subject, String examId, String examDate, String examTime) {
        // All four exam fields are put as given under action sign, method examNotice.
        Map<String, String> params = baseParams();
        params.put("action", "sign");
        params.put("method", "examNotice");
        params.put("subject", subject);
        params.put("exam_id", examId);
        params.put("exam_date", examDate);
        params.put("exam_time", examTime);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1258);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 自动预约
     *
     * @param context
     * @param type
     * @param subject
     */
    public void reserveExam(Context context, String type, String subject) {
        // type and subject are put as given; request code 1260.
        Map<String, String> params = baseParams();
        params.put("action", "sign");
        params.put("method", "reservationExam");
        params.put("type", type);
        params.put("subject", subject);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1260);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取视频地址
     *
     * @param context
     */
    public void getSafeDrivingVideo(Context context) {
        // Argument-free query under action subject_ali.
        Map<String, String> params = baseParams();
        params.put("action", "subject_ali");
        params.put("method", "getSafeDrivingVideo");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1262);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 评论小班课
     *
     * @param context
     * @param coachId     coach_id
     * @param subjectType subject_id
     */
    public void getMemberSubjectComment(Context context, String coachId, String subjectType) {
        Map<String, String> params = baseParams();
        params.put("method", "memberSubjectComment");
        params.put("action", "member_comment");
        params.put("coach_id", coachId);
        // subjectType is sent under the key subject_id.
        params.put("subject_id", subjectType);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1264);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 获取学习index
     *
     * @param context
     * @param sub
     */
    public void getStudyIndex(Context context, int sub) {
        Map<String, String> params = baseParams();
        params.put("method", "indexStudy");
        params.put("action", "subject");
        // sub is sent both as the sub field and, below, as the request tag, so the two always
        // match.
        params.put("sub", sub + "");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1266);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        request.setTag(sub);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 当日预约页面
     *
     * @param context
     * @param cityCode city_code
     */
    public void getSignIndex(Context context, String cityCode) {
        Map<String, String> params = baseParams();
        params.put("action", "sign");
        params.put("method", "indexSign");
        // cityCode is put as given; this call does not read the stored city.
        params.put("city_code", cityCode);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1268);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 设置禁止预约当天
     *
     * @param context
     */
    public void finishBrushTime(Context context) {
        // Argument-free call under action sign, method brushTimeFinished.
        Map<String, String> params = baseParams();
        params.put("action", "sign");
        params.put("method", "brushTimeFinished");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1270);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 个人中心主页
     *
     * @param context
     */
    public void getProfileIndex(Context context) {
        // Argument-free query under action profile, method index.
        Map<String, String> params = baseParams();
        params.put("method", "index");
        params.put("action", "profile");

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1272);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 设置密码
     *
     * @param context
     * @param password   password
     * @param rePassword repassword
     */
    public void setPassword(Context context, String password, String rePassword) {
        Map<String, String> params = baseParams();
        params.put("method", "setPassword");
        params.put("action", "profile");
        // Both password fields are put exactly as passed.
        params.put("password", password);
        params.put("repassword", rePassword);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1274);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 排单 确认课程
     *
     * @param context
     * @param id
     */
    public void confirmLesson(Context context, String id) {
        Map<String, String> params = baseParams();
        params.put("method", "confirm_lesson");
        params.put("action", "member_lesson");
        // id is put as given under action member_lesson, method confirm_lesson.
        params.put("id", id);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1276);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());
        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 意见反馈
     *
     * @param context
     * @param filesMap 图片
     * @param content  反馈内容
     * @param phone    phone
     */
    public void submitFeedback(Context context, Map<String, String> filesMap, String content, String phone) {
        Map<String, String> params = baseParams();
        params.put("content", content);
        params.put("action", "profile");
        params.put("method", "feedback");
        // content and phone are always put, so null values are sent as null entries.
        params.put("phone", phone);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1278);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());

        // Images are optional. A non-empty map switches to multipart under the field fee_imgs[],
        // the same field name submitRouteError uses.
        if (filesMap != null && filesMap.size() > 0) {
            request.setPostType(1);
            request.setFiles(filesMap);
            request.addFileField("fee_imgs[]");
        }

        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 安心驾学保险理赔
     *
     * @param context
     * @param imgsMap     理赔资料
     * @param type        保险类型
     * @param zhifubaoNo  支付宝帐号
     * @param applyPrice  理赔金额
     * @param inputString 个人email
     */
    public void submitClaimWithEmail(Context context, Map<String, String> imgsMap, String type, String zhifubaoNo, String applyPrice, String inputString) {
        // Uses the same insurance/submitApplyClaim pair as submitApplyClaim, but sends the account
        // as zfb_account and adds user_email.
        Map<String, String> params = baseParams();
        params.put("action", "insurance");
        params.put("method", "submitApplyClaim");

        params.put("type", type);
        params.put("zfb_account", zhifubaoNo);
        params.put("claim_fee", applyPrice);
        params.put("user_email", inputString);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1280);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());

        // Files are attached in multipart mode only when the map is non-empty. No file field name
        // is set here.
        if (imgsMap != null && imgsMap.size() > 0) {
            request.setPostType(1);
            request.setFiles(imgsMap);
        }

        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }

    /**
     * 安心驾学保险理赔
     *
     * @param context
     * @param imgsMap     理赔资料
     * @param type        保险类型
     * @param zhifubaoNo  支付宝帐号
     * @param applyPrice  理赔金额
     * @param inputString 单号
     */
    public void submitClaimWithFailId(Context context, Map<String, String> imgsMap, String type, String zhifubaoNo, String applyPrice, String inputString) {
        // Same as submitClaimWithEmail, except that the final argument is sent as fail_id instead
        // of user_email; both use request code 1280.
        Map<String, String> params = baseParams();
        params.put("action", "insurance");
        params.put("method", "submitApplyClaim");

        params.put("type", type);
        params.put("zfb_account", zhifubaoNo);
        params.put("claim_fee", applyPrice);
        params.put("fail_id", inputString);

        LogUtil.logRequestMethod(params);
        HttpRequest request = new HttpRequest(params, 1280);
        request.setUrl(AppUrlConfig.getInstance().getInfoUrl());

        if (imgsMap != null && imgsMap.size() > 0) {
            request.setPostType(1);
            request.setFiles(imgsMap);
        }

        request.setContext(context);
        removeRequest(request);
        RequestManager.getInstance().add(request);
    }
}
