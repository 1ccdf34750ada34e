package com.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.util.PhotoPicker;

import com.core.wigets.TitleBar;

/**
 * Base of the app's screens. A screen sets its layout in initLayout and then calls
 * super.initLayout(). The layout is shown under a TitleBar that stays hidden until getTitleBar is
 * first called. Replies to requests reach handleMessage through MessageDispatcher.
 */
public class BaseActivity extends FrameBaseActivity {

    public interface OnDialogClickListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Takes a photo or picks one from the gallery for this screen; results are forwarded from
     * onActivityResult.
     */
    protected PhotoPicker photoPicker = new PhotoPicker(this);

    private LinearLayout rootLayout;
    private FrameLayout contentLayout;
    private TitleBar titleBar;

    @Override
    protected void onInitView() {
        super.onInitView();
        initLayout();
    }

    /**
     * Called once from onCreate. Subclasses set their content view first, then call super.
     */
    protected void initLayout() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onPageRestart();
    }

    /**
     * The screen comes back to the front after another one covered it.
     */
    protected void onPageRestart() {
    }

    public Activity getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Requests made by this screen are filed under this tag and cancelled with it.
     */
    public String getRequestTag() {
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    private void ensureRootLayout() {
        if (rootLayout == null) {
            rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            titleBar = new TitleBar(this);
            titleBar.setVisibility(View.GONE);
            titleBar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            rootLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout = new FrameLayout(this);
            rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureRootLayout();
        contentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
        super.setContentView(rootLayout);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view == rootLayout) {
            super.setContentView(view, params);
            return;
        }
        ensureRootLayout();
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
        super.setContentView(rootLayout);
    }

    /**
     * The title bar above the content; asking for it makes it visible.
     */
    public TitleBar getTitleBar() {
        ensureRootLayout();
        titleBar.setVisibility(View.VISIBLE);
        return titleBar;
    }

    /**
     * Shows a spinner over the screen until dismissLoading. A second call while it shows only
     * updates whether back may close it.
     */
    public void showLoading(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(new ProgressBar(this));
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissLoading() {
        dismissDialog();
    }

    /**
     * A message with a single OK button.
     */
    public void showMessage(String msg) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * A question with OK and cancel, answered through the listener.
     */
    public void showDialog(String msg, final OnDialogClickListener listener) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositive();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNegative();
                        }
                    }
                }).show();
    }

    /**
     * What to run when the server says the login has expired; none by default.
     */
    public ActivityTask createLoginTask() {
        return null;
    }

    public void onTokenInvalid() {
        dismissLoading();
        ActivityTask task = createLoginTask();
        if (task != null) {
            task.run();
        }
    }
}
