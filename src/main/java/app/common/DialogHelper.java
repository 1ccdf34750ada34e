/*
 * Static factories for the app's dialogs and popups. Most build an AppDialog with a title, content
 * and confirm/cancel buttons, call show, and return it so the caller can keep or dismiss it. Every
 * button handler first reports the click to Sensors Data analytics, then does its work, then
 * dismisses. Several confirm handlers cast the passed activity to one specific screen and call a
 * method on it, so the caller's type must match. The popup helpers dim the host window and rely on
 * a dismiss listener to undo the dimming.
 */
package app.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.core.wigets.Alert;
import com.core.wigets.AppDialog;
import com.meldetec.app.R;
import com.meldetec.app.ui.card.ActivityCheckCardInfo;
import com.meldetec.app.ui.insurance.NewRequestClaimActivity;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.personal_center.ActivityPersonalCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.vip.VipHomePresenter;
import helper.PhoneCaller;
import permission.PermissionCallback;
import permission.PermissionRequester;

public class DialogHelper {

    /**
     * Creates, but does not show, a full-width popup whose height wraps its content; the caller
     * must show it. Building it already dims the host window to alpha 0.7, and the dismiss
     * listener set below brings back full opacity.
     */
    public static PopupWindow showPopupWindow(final Activity activity, View view) {
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // 0x000000 has alpha 0, so this background is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.popup_window_bottom2top);
        popupWindow.update();

        Window window = activity.getWindow();
        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.7f;
        window.setAttributes(wl);
        // FLAG_DIM_BEHIND together with the lowered alpha darkens the activity while the popup is
        // up; restoreWindowAlpha clears both.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha(activity);
            }
        });

        return popupWindow;
    }

    /**
     * Undoes the dimming done by showPopupWindow and showPopupAtLocation: alpha goes back to 1.0
     * and FLAG_DIM_BEHIND is cleared. It is called from the popup's dismiss listener, so it runs
     * whenever the popup is dismissed.
     */
    private static void restoreWindowAlpha(Activity activity) {
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 1.0f;
        activity.getWindow().setAttributes(wl);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Single-button notice with no title; the confirm label is given a null listener, so no extra
     * work is attached to the button here.
     */
    public static AppDialog showAlert(final Activity activity, String text) {
        final AppDialog appDialog = new AppDialog(activity);
            appDialog.setContent(text);
            appDialog.setConfirmClickListener("我知道了", null);
            appDialog.show();

        return appDialog;
    }

    /**
     * Same as showAlert, with a title added.
     */
    public static AppDialog showTitledAlert(final Activity activity, String title, String text) {
        final AppDialog appDialog = new AppDialog(activity);
        appDialog.setTitle(title);
        appDialog.setContent(text);
        appDialog.setConfirmClickListener("我知道了", null);
        appDialog.show();

        return appDialog;
    }

    public static AppDialog showCallDialog(final Activity activity, String title, String message, final String phone) {
        final AppDialog appDialog = new AppDialog(activity);
        appDialog.setTitle(title);
        appDialog.setContent(message);
        // The phone call is placed only from onGranted; onDenied shows a toast instead.
        appDialog.setConfirmClickListener("拨打电话", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                PermissionRequester callPermissionRequester = new PermissionRequester(activity, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PhoneCaller.call(phone);
                    }

                    @Override
                    public void onDenied() {
                        Alert.toast("没有CALL_PHONE权限,没法打电话", new int[0]);
                    }
                });
                callPermissionRequester.request(Manifest.permission.CALL_PHONE);
                // Dismissal does not depend on the permission outcome; phone is captured by the
                // callback, so it still reaches PhoneCaller after the dialog closes.
                appDialog.dismiss();
            }
        });

        // Cancel only tracks the click and closes the dialog.
        appDialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                appDialog.dismiss();
            }
        });

        appDialog.show();
        return appDialog;
    }

    @SuppressLint("WrongConstant")
    public static PopupWindow showPopupAtLocation(View rootView, Activity activity) {
        final PopupWindow popupWindow = showPopupWindow(activity, rootView);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Animation style 0 replaces the bottom-to-top animation set in showPopupWindow, so this
        // popup appears without animation.
        popupWindow.setAnimationStyle(0);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        // Dims further than showPopupWindow, from 0.7 down to 0.4; dismissal still restores 1.0
        // through the shared dismiss listener.
        WindowManager.LayoutParams wlBackground = activity.getWindow().getAttributes();
        wlBackground.alpha = 0.4f;
        activity.getWindow().setAttributes(wlBackground);

        return popupWindow;
    }

    public static AppDialog showConfirmDialog(final Activity activity, String title, String message) {
        final AppDialog appDialog = new AppDialog(activity);
        appDialog.setTitle(title);
        appDialog.setContent(message);
        appDialog.setConfirmClickListener("确认", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Logout runs only when the host is ActivityPersonalCenter; from any other
                // activity the confirm button just closes the dialog.
                if (activity instanceof ActivityPersonalCenter) {
                    ActivityPersonalCenter personalCenter = (ActivityPersonalCenter)activity;
                    personalCenter.logout();
                }
                appDialog.dismiss();
            }
        });
        appDialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                appDialog.dismiss();
            }
        });
        appDialog.show();
        return appDialog;
    }

    public static AppDialog showCardInfoDialog(final Activity activity, String title, String message) {
        final AppDialog appDialog = new AppDialog(activity);
        appDialog.setTitle(title);
        appDialog.setContent(message);
        appDialog.setConfirmClickListener("我知道了", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Precondition: activity must be an ActivityCheckCardInfo, because it is cast
                // before submitCardInfo; any other type throws ClassCastException when confirm is
                // pressed.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ((ActivityCheckCardInfo)activity).submitCardInfo();
                appDialog.dismiss();
            }
        });
        appDialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                appDialog.dismiss();
            }
        });
        appDialog.show();
        return appDialog;
    }

    public static AppDialog showCheckoutDialog(final Activity activity, String title, String message) {
        final AppDialog appDialog = new AppDialog(activity);
        appDialog.setTitle(title);
        appDialog.setContent(message);
        appDialog.setConfirmClickListener("去意已决", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Same precondition with ActivityCheckOut: confirming casts the activity and calls
                // checkOrderStatus before dismissing.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ((ActivityCheckOut)activity).checkOrderStatus();
                appDialog.dismiss();
            }
        });
        appDialog.setCancelClickListener("暂不离开", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                appDialog.dismiss();
            }
        });
        appDialog.show();

        return appDialog;
    }

    /**
     * Labels come from the fragment's string resources and the dialog is built on
     * fragment.getActivity(), so the fragment must be attached when this is called.
     */
    public static AppDialog showVipDialog(final VipHomeFragment fragment, String title, String message) {
        final AppDialog appDialog = new AppDialog(fragment.getActivity());
        appDialog.setTitle(title);
        appDialog.setContent(message);
        appDialog.setConfirmClickListener(fragment.getString(R.string.common_confirm), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // No order is requested while the fragment's cityCode is empty; otherwise cityCode
                // is passed to the presenter's requestOrder as its productId.
                if (!TextUtils.isEmpty(fragment.cityCode)) {
                    fragment.getPresenter().requestOrder(fragment.cityCode);
                }
                appDialog.dismiss();
            }
        });
        appDialog.setCancelClickListener(fragment.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                appDialog.dismiss();
            }
        });
        appDialog.show();
        return appDialog;
    }

    public static AppDialog showPaymentDialog(final Activity activity) {
        final AppDialog appDialog = new AppDialog(activity);
        appDialog.setTitle("友情提示");
        appDialog.setContent("请核对支行信息，确保理赔支付成功");
        appDialog.setConfirmClickListener("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // activity must be a NewRequestClaimActivity; the claim is submitted only after
                // the user confirms this notice.
                final NewRequestClaimActivity claimActivity = (NewRequestClaimActivity)activity;
                claimActivity.submitClaim();
                appDialog.dismiss();
            }
        });
        appDialog.setCancelClickListener("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                appDialog.dismiss();
            }
        });
        appDialog.show();
        return appDialog;
    }

    /**
     * General two-button dialog. The title is set only when non-empty, and either listener may be
     * null, in which case its button only closes the dialog.
     */
    public static AppDialog showDialog(final Activity activity, String title, String message, String confirm, String cancel, final View.OnClickListener confirmClickListener, final View.OnClickListener cancelClickListener) {
        final AppDialog appDialog = new AppDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            appDialog.setTitle(title);
        }
        appDialog.setContent(message);
        appDialog.setConfirmClickListener(confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // A click that FastClickChecker reports as too fast returns early, so the caller's
                // listener does not run and the dialog stays open; otherwise the caller's listener
                // runs before dismiss.
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(view);
                }

                appDialog.dismiss();
            }
        });
        // With empty cancel text no cancel button listener is set, and cancelClickListener is
        // never called.
        if (!TextUtils.isEmpty(cancel)) {
            appDialog.setCancelClickListener(cancel, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(view);
                    }

                    appDialog.dismiss();
                }
            });
        }
        appDialog.show();
        return appDialog;
    }

    /**
     * Same as showDialog, plus the cancelable flag handed to AppDialog.setCancelable before the
     * buttons are set.
     */
    public static AppDialog showCancelableDialog(final Activity activity, boolean cancelable, String title, String message, String confirm, String cancel, final View.OnClickListener confirmClickListener, final View.OnClickListener cancelClickListener) {
        final AppDialog appDialog = new AppDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            appDialog.setTitle(title);
        }
        appDialog.setContent(message);
        appDialog.setCancelable(cancelable);
        appDialog.setConfirmClickListener(confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Same fast-click guard as in showDialog.
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(view);
                }
                appDialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(cancel)) {
            appDialog.setCancelClickListener(cancel, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(view);
                    }

                    appDialog.dismiss();
                }
            });
        }

        appDialog.show();
        return appDialog;
    }
}
