/*
 * Shows a rounded white dialog 85% of the screen wide that bounces in, with one orange button.
 * onCreateView inflates and styles the layout, and setUiBeforeShow attaches the click handler.
 * Each click is tracked, calls the optional ConfirmListener and then dismisses the dialog.
 */
package exam.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExamConfirmDialog extends com.flyco.dialog.widget.base.BaseDialog<ExamConfirmDialog> {


    private TextView selectTimeButton;
    private ConfirmListener listener;

    public ExamConfirmDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceEnter());
        View contentView = View.inflate(mContext, R.layout.examinations_confirm_number_of_dialog_layout, null);
        selectTimeButton = (TextView) contentView.findViewById(R.id.reservation_examination_confirm_number_of_dialog_select_time);
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        selectTimeButton.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#Fa5800"), dp2px(5)));
        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        selectTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The listener is optional. dismiss runs whether or not one is set, so every click
                // closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * The handler reads the field when clicked, so setting it after show still works.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
