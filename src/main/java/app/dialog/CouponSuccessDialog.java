/*
 * Shows a full-screen success panel with a close icon and a confirm button; the back key or an
 * outside tap also cancels it. create() inflates and wires the controls and builds the Dialog only
 * for a live activity. show() and dismiss() do nothing without that Dialog. Close always dismisses
 * with no callback. Confirm calls the listener and then dismisses only when a listener is set, so
 * without one it does nothing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 优惠券成功提示弹窗
 */
public class CouponSuccessDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private ImageView closeView;
    private TextView textView;
    private TextView confirmView;
    private OnCouponConfirmListener listener;

    public CouponSuccessDialog(Activity activity)
    {
        this.activity = activity;
    }

    public void setListener(OnCouponConfirmListener listener)
    {
        this.listener = listener;
    }

    public CouponSuccessDialog create()
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_coupons_success,null);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        textView = (TextView) view.findViewById(R.id.tv_text);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);

        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        if(activity!=null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Back and outside taps close this dialog without notifying the listener.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        return this;
    }
    // 展示
    public void show()
    {
        if(dialog!=null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // 关闭
    public void dismiss()
    {
        if(dialog!=null)
            dialog.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId())
        {
            case R.id.iv_close: // 关闭
                if(dialog!=null)
                    dialog.dismiss();
                break;

            case R.id.tv_confirm: // 确定，仅在设置了监听时关闭
                if(listener!=null)
                {
                    // The listener runs first, so the dialog is still showing during the callback.
                    listener.onConfirm();
                    if(dialog!=null)
                        dialog.dismiss();

                }
                break;
        }
    }

    public interface OnCouponConfirmListener
    {
        void onConfirm();
    }
}
