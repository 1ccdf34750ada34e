/*
 * Intercepts navigation in ActivityWebView's WebView and turns qxcstudent links into native
 * actions. http(s) URLs load in the same view. The login and share links have their query decoded
 * into a callback name, which goes to ShareLoginListener.onLoginRequest. The share link also fills
 * the share fields and opens ShareDialog. Other qxcstudent links go to DismissManager. The dialog
 * calls back into the on*Share methods, which pass the stored share fields to ShareUtil, so the
 * fields must be filled before the dialog is shown.
 */
package com.meldetec.app.core.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.Base64Util;
import app.util.LogUtil;
import app.util.ShareUtil;
import app.prefs.StudentPrefs;
import app.dialog.ShareDialog;
import share.ShareCallback;

import com.core.activity.BaseActivity;
import com.meldetec.app.ui.DismissManager;

import java.util.Map;
import java.util.Set;

import org.mortbay.util.MultiMap;
import org.mortbay.util.UrlEncoded;

public class CustomWebViewClient extends WebViewClient implements ShareDialog.ShareOptionListener {
    BaseActivity activity;
    private String loginCallback;
    private String shareCallback;
    private ShareLoginListener listener;
    private ShareCallback shareListener;

    /**
     * Filled either by the share link or by showShareDialog and read when a dialog option is
     * chosen. They are never reset, so keys missing from a later share link keep earlier values.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareThumb;
    private String shareUrl;
    private String noQQ;

    public CustomWebViewClient(BaseActivity activity, ShareLoginListener listener, ShareCallback shareListener) {
        super();
        loginCallback = "";
        shareCallback = "";

        this.activity = activity;
        this.listener = listener;
        this.shareListener = shareListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL starting with http, including https, is loaded in this same WebView instead of
        // an external browser.
        if(url.startsWith("http")) {
            view.loadUrl(url);
            return true;
        }
        String[] urlParts = url.split("[?]");
        String address = "";
        String parameters = "";
        if(urlParts != null && urlParts.length >= 2) {
            address = urlParts[0];
            parameters = urlParts[1];
        }
        else {
            address = url;
        }

        if(address.equalsIgnoreCase("qxcstudent://show/login")) {
            return handleLoginScheme(parameters);
        }

        if(address.equalsIgnoreCase("qxcstudent://show/share")) {
            handleShareScheme(parameters);
            return true;
        }

        // Other links whose scheme starts with qxcstudent are handed over whole, query included,
        // to DismissManager.
        if(!TextUtils.isEmpty(address) && address.toLowerCase().startsWith("qxcstudent")) {
            DismissManager.getInstance().dismiss(url, activity);
        }
        else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    private boolean handleLoginScheme(String parameters) {
        MultiMap params = new MultiMap();
        // Parameters are decoded as form-encoded UTF-8, so %XX escapes and plus signs are turned
        // back into text.
        UrlEncoded.decodeTo(parameters, params, "UTF-8");

        for(Map.Entry item:(Set<Map.Entry>)params.entrySet()) {

            String key = (String)item.getKey();
            String value = (String)item.getValue();

            LogUtil.logInfo(key + "=" + value);

            if(key.equals("callback")) {
                loginCallback = value;
            }
        }

        if(listener != null) {
            // needLogin is true here, so the activity starts login and later calls the stored
            // callback.
            listener.onLoginRequest(loginCallback, true);
        }
        return true;
    }
    private boolean handleShareScheme(String parameters) {
        // With no query nothing is shown, although shouldOverrideUrlLoading still reports the URL
        // as handled.
        if(TextUtils.isEmpty(parameters)) {
            return false;
        }

        MultiMap params = new MultiMap();
        UrlEncoded.decodeTo(parameters, params, "UTF-8");

        for(Map.Entry item:(Set<Map.Entry>)params.entrySet()) {
            String key = (String)item.getKey();
            String value = (String)item.getValue();

            if(key.equals("title")) {
                shareTitle = value;
            }
            else if(key.equals("description")) {
                shareDescription = value;
            }
            else if(key.equals("thumbImage")) {
                // Only thumbImage and urlToShare arrive Base64-encoded; the other values are used
                // as decoded.
                shareThumb = Base64Util.decodeBase64(value);
            }
            else if(key.equals("urlToShare")) {
                shareUrl = Base64Util.decodeBase64(value);
            }
            else if(key.equals("NOQQ")) {
                noQQ = value;
            }
            else if(key.equals("callback")) {
                shareCallback = value;
            }
        }

        if(listener != null) {
            // needLogin is false, so the activity only stores the callback and invokes it when the
            // WeChat share broadcast reports success.
            listener.onLoginRequest(shareCallback, false);
        }

        // noQQ is passed as received and is null if the link never supplied it.
        ShareDialog dialog = new ShareDialog(activity, this, noQQ);
        dialog.show();
        return true;
    }

    /**
     * Used by the activity's title bar share button. It overwrites all four share fields and
     * passes "0" as the dialog's noQQ value.
     */
    public void showShareDialog(String title,String content,String url,String imgurl) {
        this.shareTitle = title;
        this.shareDescription = content;
        this.shareUrl = url;
        this.shareThumb = imgurl;

        ShareDialog dialog = new ShareDialog(activity, this, "0");
        dialog.show();
    }

    @Override
    public void onWechatShare() {
        // The final flag is true only when url_status is 3, the same preference AppUrlConfig uses
        // to pick the production address.
        ShareUtil.shareMiniProgram(activity, shareTitle, shareDescription, shareUrl, shareThumb,
                false, null, null, StudentPrefs.getInt("url_status", 3) == 3);
    }

    @Override
    public void onWechatMomentsShare() {
        ShareUtil.shareMiniProgram(activity, shareTitle, shareDescription, shareUrl, shareThumb,
                true, null, null, StudentPrefs.getInt("url_status", 3) == 3);
    }

    @Override
    public void onQqShare() {
        // Both QQ options pass shareListener, which the activity also hands to Tencent in
        // onActivityResult.
        ShareUtil.shareToQzone(activity, shareTitle, shareDescription, shareUrl, shareThumb, shareListener);
    }

    @Override
    public void onQqZoneShare() {
        ShareUtil.shareToQq(activity, shareTitle, shareDescription, shareUrl, shareThumb, shareListener);
    }

    public void detachActivity()
    {
        activity = null;
    }

    /**
     * Implemented by ActivityWebView. needLogin tells whether to start login or only to remember
     * jsCallback.
     */
    public interface ShareLoginListener {
        void onLoginRequest(String jsCallback, boolean needLogin);
    }
}
