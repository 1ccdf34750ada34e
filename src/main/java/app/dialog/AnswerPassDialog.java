/*
 * Shows a full-screen, non-cancelable prompt with three choices and forwards each tap to an
 * AnswerPassListener. create() inflates the layout, wires the three text views to this object's
 * onClick, and builds the Dialog only for a live activity. show() and dismiss() do nothing without
 * that Dialog. Taps never close the dialog themselves, so the listener or the caller decides when
 * to call dismiss().
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提示用户登录的弹窗
 */
public class AnswerPassDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private AnswerPassListener listener;
    private TextView loginNowView;  // 立即登录按钮
    private TextView loginLaterView; // 稍后再登按钮
    private TextView noTipView; // 不再提醒按钮

    public AnswerPassDialog(Activity activity)
    {
        this.activity = activity;
    }

    public void setListener(AnswerPassListener listener)
    {
        this.listener = listener;
    }

    public AnswerPassDialog create()
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_answer_pass_car,null);
        loginNowView = (TextView) view.findViewById(R.id.tv_login_now);
        loginLaterView = (TextView) view.findViewById(R.id.tv_login_later);
        noTipView = (TextView) view.findViewById(R.id.tv_tip_no);

        loginNowView.setOnClickListener(this);
        loginLaterView.setOnClickListener(this);
        noTipView.setOnClickListener(this);

        if(activity!=null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Back key and outside taps are both disabled, leaving one of the three choices or an
            // explicit dismiss() as the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Stretches the window to match the screen in both directions.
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

    // 消失
    public void dismiss()
    {
        if(dialog!=null)
        {
            dialog.dismiss();
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Dispatches on the tapped view's id; with no listener set, every tap does nothing.
        switch (v.getId())
        {
            case R.id.tv_login_now: // 立即登录
                if(listener!=null)
                    listener.onLoginNow();
                break;

            case R.id.tv_login_later: // 稍后再登
                if(listener!=null)
                    listener.onLoginLater();
                break;

            case R.id.tv_tip_no: // 不再提醒
                if(listener!=null)
                    listener.onNoTip();
                break;
        }
    }

    /**
     * Callbacks for the three choices. This class never dismisses the dialog after any of them.
     */
    public interface AnswerPassListener
    {
        void onLoginNow();
        void onLoginLater();
        void onNoTip();
    }
}
