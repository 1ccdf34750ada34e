/*
 * Wraps a full-screen Dialog with a message, a close icon and a confirm button. build binds the
 * views and creates the dialog, so it must run before setText, show or dismiss. This object is the
 * click listener and routes taps by view id.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 排期弹窗
 */
public class ScheduleDialog implements View.OnClickListener {
    /**
     * Serves as the inflation context and the Dialog owner; build checks that it is not finishing
     * before creating the Dialog.
     */
    private Activity activity;
    private Dialog dialog;
    private ImageView closeIcon;
    private TextView textView;
    private TextView confirmView;
    private ConfirmListener listener;

    public ScheduleDialog(Activity context) {
        this.activity = context;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public ScheduleDialog build() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_schedule, null);
        closeIcon = contentView.findViewById(R.id.iv_close);
        textView = contentView.findViewById(R.id.tv_text);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        closeIcon.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // No Dialog is made for a finishing activity, leaving show and dismiss as no-ops.
        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            dialog.setContentView(contentView);
            // Back presses and outside taps may both close this dialog.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return this;
    }

    public void setText(String text) {
        // Needs build first; textView is unset before it.
        textView.setText(text);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                if (dialog!=null){
                    dialog.dismiss();
                }
                break;
            case R.id.tv_confirm:
                // Confirm calls the listener and then dismisses. With no listener set, the tap
                // neither notifies nor closes.
                if (listener!=null){
                    listener.onConfirm();
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
