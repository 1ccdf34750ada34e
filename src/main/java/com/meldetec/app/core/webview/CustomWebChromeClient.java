/*
 * Chrome callbacks for ActivityWebView's WebView. Page load progress goes to an optional
 * ProgressListener. Page titles go to the title bar unless noOverrideTitle is set. Geolocation
 * requests are confirmed with a dialog. File inputs open an image chooser whose result the
 * activity returns through request 1333. The activity reference is cleared by detachActivity in
 * the host's onDestroy, after which geolocation and title handling stop touching it.
 */
package com.meldetec.app.core.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.LogUtil;

public class CustomWebChromeClient extends WebChromeClient {
    ActivityWebView activity;
    /**
     * When true, titles reported by pages never replace the title bar text set by the host.
     */
    boolean noOverrideTitle;
    public interface ProgressListener
    {
        void onProgress(WebView view, int progress);
    }

    ProgressListener progressListener;
    public void setProgressListener(ProgressListener listener)
    {
        progressListener = listener;
    }

    public CustomWebChromeClient(ActivityWebView activity, boolean noOverrideTitle) {
        super();
        this.activity = activity;
        this.noOverrideTitle = noOverrideTitle;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // With no host activity no dialog can be shown, so location is denied right away.
        if (activity == null) {
            callback.invoke(origin, false, false);
            return;
        }
        // OK grants and Cancel or dismissal denies. The retain argument is false, so the choice is
        // not remembered and the next request asks again.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener is optional; without one progress is only passed to the base class.
        if(progressListener != null)
        {
            progressListener.onProgress(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(!noOverrideTitle && activity != null) {
            activity.getTitleBar().setTitle(title);
        }
    }

    public void detachActivity()
    {
        activity = null;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        LogUtil.logInfo("onShowFileChooser");
        activity.setFileChooserCallback(filePathCallback);
        openFileChooser();
        return true;
    }

    private void openFileChooser() {
        // fileChooserParams are not consulted: the chooser always asks for openable images.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent intent = Intent.createChooser(i, "File Chooser");
        // Request code 1333 must match the file chooser branch in
        // ActivityWebView.onActivityResult.
        activity.startActivityForResult(intent, 1333);
    }
}
