/*
 * Shares a web link to WeChat through a single shared instance. share first loads the image with
 * Glide as a 100x100 center-cropped bitmap. It builds and sends the WeChat request only in the
 * load callback, so sending is asynchronous. A failed load still sends, just without a thumbnail.
 * shareWebPage is the same call with desc taken last.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.core.CoreApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat web-page share of the older pages: the link with its title, description and thumbnail (loaded from the image
 * URL first), to a friend or to the moments.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(final IWXAPI wxApi, final String title, final String desc, final String link, String imageUrl,
                      final boolean timeline) {
        // Loaded with the application object rather than a page, so the load isn't tied to a
        // screen's lifecycle.
        Glide.with(CoreApplication.getInstance()).load(imageUrl).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(100, 100) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = link;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = desc;
                // The bitmap is null on the failure path below, where the message goes out without
                // a thumbnail.
                if (bitmap != null) {
                    msg.setThumbImage(bitmap);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its own transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // timeline true posts to the moments; false sends to a chat.
                req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Reuses the success path with no bitmap so the share still happens.
                onResourceReady(null, null);
            }
        });
    }

    public void shareWebPage(IWXAPI wxApi, String title, String link, String imageUrl, String desc, boolean timeline) {
        // Only the order of the arguments differs.
        share(wxApi, title, desc, link, imageUrl, timeline);
    }
}
