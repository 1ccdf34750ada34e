/*
 * Shows a full-screen, non-cancelable result panel with a title and two count strings; it closes
 * through either a close icon or a confirm button. create() inflates the layout, wires both
 * controls to this object's onClick, and builds the Dialog only for a live activity. setContent
 * fills in the text and must follow create(), which finds the views. Both controls dismiss first
 * and then call their own optional listener, so the listener runs after the dialog is already
 * gone.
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

import app.util.TextUtil;

/**
 * 答题结果提示弹窗，展示正确和错误的个数
 */
public class AnswerTipDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private ImageView closeView; // 点击关闭按钮直接dismiss
    private TextView titleView; // 标题
    private TextView rightNumView; // 正确的个数
    private TextView errorNumView; // 错误的个数
    private TextView confirmView; // 确定按钮

    private OnTipConfirmListener confirmListener;
    private OnTipCloseListener closeListener;

    public interface OnTipConfirmListener
    {
        void onConfirm();
    }

    public interface OnTipCloseListener
    {
        void onClose();
    }

    public AnswerTipDialog(Activity activity)
    {
        this.activity = activity;
    }

    public void setConfirmListener(OnTipConfirmListener listener)
    {
        this.confirmListener = listener;
    }

    public void setCloseListener(OnTipCloseListener listener)
    {
        this.closeListener = listener;
    }

    public AnswerTipDialog create()
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_answer_tip,null);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        // The title id comes from the com.core resource class rather than this app's R.
        titleView = (TextView) view.findViewById(com.core.R.id.tv_title);
        rightNumView = (TextView) view.findViewById(R.id.tv_right_num);
        errorNumView = (TextView) view.findViewById(R.id.tv_error_num);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);

        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        if(activity!=null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Back key and outside taps are disabled, so the two controls are the only way to
            // close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        return this;
    }

    // 设置展示内容：标题、正确的个数、错误的个数
    public void setContent(String title,String rightNum,String errorNum)
    {
        // Each value passes through TextUtil.nullToEmpty before display. The counts arrive as
        // ready-made strings, so any number formatting is up to the caller.
        titleView.setText(TextUtil.nullToEmpty(title));
        rightNumView.setText(TextUtil.nullToEmpty(rightNum));
        errorNumView.setText(TextUtil.nullToEmpty(errorNum));
    }

    public void show()
    {
        if(dialog!=null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId())
        {
            case R.id.iv_close: // 关闭，dismiss后回调
                // The close and confirm paths match except for which listener fires, and each
                // listener call is skipped when unset.
                if(dialog!=null)
                    dialog.dismiss();
                if(closeListener!=null)
                    closeListener.onClose();
                break;

            case R.id.tv_confirm: // 确定，dismiss后回调
                if(dialog!=null)
                    dialog.dismiss();
                if(confirmListener!=null)
                    confirmListener.onConfirm();
                break;
        }
    }
}
