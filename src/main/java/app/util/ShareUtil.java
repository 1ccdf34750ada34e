/*
 * Sends share requests to WeChat through one static IWXAPI and to QQ through one static Tencent
 * instance, so createWxApi and createTencentApi must run before the matching share calls.
 * shareMiniProgram shows a loading indicator and loads the thumbnail with Glide. Only when that
 * load succeeds or fails does it dismiss the indicator, then build and send the WeChat message.
 * The QQ methods pack their arguments into a Bundle and pass it, with the caller's IUiListener, to
 * the Tencent API. sendWxMessage, shareToQq and shareToQzone replace an empty title with a fixed
 * app name.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.Glide;
import com.core.CoreApplication;
import com.core.activity.BaseActivity;
import com.core.wigets.Alert;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareUtil {

    /**
     * Set by createWxApi and read by every WeChat share; while it is null, sendWxMessage shows the
     * not-installed toast and shareImageToWx does nothing.
     */
    private static IWXAPI wxApi;
    /**
     * Created at most once by createTencentApi; the text shares skip silently while it is null,
     * and the image shares need it to be set.
     */
    private static Tencent tencentApi;

    public static IWXAPI createWxApi(Context context, String appId, boolean debug) {
        // Each call replaces the previous instance and registers appId again, so the last call
        // wins.
        wxApi = WXAPIFactory.createWXAPI(context, appId, debug);
        wxApi.registerApp(appId);
        return wxApi;
    }

    public static Tencent createTencentApi(Context context, String appId) {
        // Later calls return the first instance even when given another appId or context.
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance(appId, context);
        }
        return tencentApi;
    }

    /**
     * 微信分享网页或小程序
     *
     * @param userName       //原始ID
     * @param path           //路径以及参数
     * @param miniProgramEnv //小程序版本(true 为体验版，false 为正式版)
     */
    public static void shareMiniProgram(Activity activity, String title, String desc, String url, String thumbImage,
                                        boolean shareToTimeline, String userName, String path, boolean miniProgramEnv) {
        LogUtil.logDebug("小程序得环境：" + miniProgramEnv);
        // The message is built only after the thumbnail load has finished or failed.
        loadThumbAndShare(activity, title, desc, url, thumbImage, shareToTimeline, userName, path, miniProgramEnv);
    }

    /**
     * Chooses the payload by userName: an empty one sends a plain web page; otherwise it sends a
     * mini-program card whose webpageUrl still carries url. The bitmap is attached as the
     * thumbnail when one was loaded.
     */
    private static void sendWxMessage(String title, String desc, String url, Bitmap thumbImage,
                                      boolean shareToTimeline, String userName, String path, boolean miniProgramEnv) {
        if (wxApi != null && wxApi.isWXAppInstalled()) {

            WXMediaMessage msg = null;
            if (TextUtils.isEmpty(title)) {
                title = "趣学车";
            }
            if (TextUtils.isEmpty(userName)) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                msg = new WXMediaMessage(webpage);
            } else {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
                miniProgramObj.userName = userName;          // 小程序原始id
                miniProgramObj.path = path;           //小程序页面路径
                if (miniProgramEnv) {
                    // miniProgramEnv true selects type 2 and false selects type 0, matching the
                    // parameter doc of shareMiniProgram.
                    miniProgramObj.miniprogramType = 2;
                } else {
                    miniProgramObj.miniprogramType = 0;
                }
                msg = new WXMediaMessage(miniProgramObj);
            }

            msg.title = title;
            msg.description = desc;
            if (thumbImage != null) {
                msg.setThumbImage(thumbImage);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the current time in milliseconds as text, so it differs only
            // between requests sent in different milliseconds.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (shareToTimeline) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            if (wxApi != null) {
                wxApi.sendReq(req);
            }

        } else {
            Alert.toast("未安装微信", new int[0]);
        }
    }


    private static void loadThumbAndShare(final Activity activity, final String title, final String desc, final String url, final String thumbImageUrl,
                                          final boolean shareToTimeline, final String userName, final String path, final boolean miniProgramEnv) {
        // The activity must be a BaseActivity, or this cast throws ClassCastException before
        // anything is shown.
        BaseActivity baseActivity = (BaseActivity) activity;
        // The indicator is dismissed, and the share sent, from onResourceReady or, without a thumbnail, from onLoadFailed.
        baseActivity.showLoading(true);
        // Glide decodes the image centre-cropped to 100 by 100 pixels on the application context,
        // so the load is not tied to the activity's lifecycle.
        Glide.with(CoreApplication.getInstance()).load(thumbImageUrl).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(100, 100) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation){
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.dismissLoading();
            sendWxMessage(title, desc, url, bitmap, shareToTimeline, userName, path, miniProgramEnv);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load still shares the message, only without a thumbnail.
                super.onLoadFailed(e, errorDrawable);
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.dismissLoading();
                sendWxMessage(title, desc, url, null, shareToTimeline, userName, path, miniProgramEnv);
            }
        });
    }


    /**
     * @see Tencent#shareToQzone
     */
    public static void shareToQq(Activity activity, String title, String desc, String url, String thumbImage, IUiListener listener) {
        if (TextUtils.isEmpty(title)) {
            title = "趣学车";
        }
        if (tencentApi != null) {
            Bundle bundle = new Bundle();
            // req_type 1, with summary, targetUrl and an image list, is handed to shareToQzone of
            // the Tencent API; the list stays empty when thumbImage is null or blank.
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", desc);
            bundle.putString("targetUrl", url);
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (thumbImage != null && !TextUtils.isEmpty(thumbImage.trim())) {
                imageUrls.add(thumbImage);
            }
            bundle.putStringArrayList("imageUrl", imageUrls);
            bundle.putString("appName", "趣学车");//应用名称
            tencentApi.shareToQzone(activity, bundle, listener);
        }
    }

    /**
     * @see Tencent#shareToQQ
     */
    public static void shareToQzone(Activity activity, String title, String desc, String url, String thumbImage, IUiListener listener) {
        if (TextUtils.isEmpty(title)) {
            title = "趣学车";
        }
        if (tencentApi != null) {
            LogUtil.logInfo("xxx==tencent != null");
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", desc);
            bundle.putString("targetUrl", url);
            if (!TextUtils.isEmpty(thumbImage)) {
                // Unlike shareToQq, the image goes in as a single string and is added only when it
                // is non-empty, so whitespace-only values are kept.
                bundle.putString("imageUrl", thumbImage);
            }
            bundle.putString("appName", "趣学车");
            // The bundle goes to shareToQQ of the Tencent API.
            tencentApi.shareToQQ(activity, bundle, listener);
        }
    }

    /**
     * @see Tencent#shareToQQ
     */
    public static void shareImageToQq(Activity activity, String img, IUiListener listener) {
        // Shares a local image file path with req_type 5. tencentApi is not checked here, so
        // createTencentApi must have run first or this throws NullPointerException.
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", img);
        bundle.putString("appName", "趣学车");
        bundle.putInt("req_type", 5);
        tencentApi.shareToQQ(activity, bundle, listener);
    }

    /**
     * @see Tencent#shareToQQ
     */
    public static void shareImageToQzone(Activity activity, String img, IUiListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", img);
        bundle.putString("appName", "趣学车");
        bundle.putInt("req_type", 5);
        // Same bundle as shareImageToQq, plus cflag 1.
        bundle.putInt("cflag", 1);
        tencentApi.shareToQQ(activity, bundle, listener);
    }

    public static void shareImageToWx(Bitmap bitmap, boolean shareToTimeline) {
        // Unlike sendWxMessage, this sends without checking that WeChat is installed and without a
        // title or thumbnail.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = wxMediaMessage;
        if (shareToTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if (wxApi != null) {
            wxApi.sendReq(req);
        }
    }

    /**
     * A null prefix yields just the millisecond count; otherwise the prefix comes first, e.g.
     * "img" followed by the time.
     */
    private static String buildTransactionId(String o) {

        return o == null ? String.valueOf(System.currentTimeMillis()) : o + System.currentTimeMillis();
    }

}
