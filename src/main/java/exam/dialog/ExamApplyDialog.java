/*
 * Shows an exam-session summary in a rounded white dialog 85% of the screen wide, with an orange
 * apply button. The constructor builds the summary text: a localized label, then the date and the
 * time, each on its own line. onCreateView inflates the layout and styles the summary with spans.
 * setUiBeforeShow wires the button so that each click is tracked and the original date and time go
 * to the listener set through setListener. Nothing here dismisses the dialog on apply.
 */
package exam.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExamApplyDialog extends com.flyco.dialog.widget.base.BaseDialog<ExamApplyDialog>{

    private String date;
    private String time;
    private String summary;
    private TextView applyButton;
    private TextView contentText;
    private ApplyListener listener;

    public ExamApplyDialog(Context mContext, String date, String time) {
        super(mContext);
        this.date = date;
        this.time = time;
        // The text is the label, a newline, the date, a newline and the time. The span offsets in
        // onCreateView index into this exact string.
        summary = mContext.getString(R.string.vip_card_examination_session) + "\n" + date +"\n" + time;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View contentView = View.inflate(mContext, R.layout.examinations_apply_dialog_layout, null);
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        applyButton = (TextView) contentView.findViewById(R.id.reservation_examination_apply);
        contentText = (TextView) contentView.findViewById(R.id.reservation_examination_apply_content);
        SpannableString timeSpan = new SpannableString(summary);
        // The offsets are fixed, so the first style covers only the first four characters whatever
        // the label's length. The summary must be at least 8 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        timeSpan.setSpan(new TextAppearanceSpan(mContext, R.style.ReservationExamination_bottom_textStyle2), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSpan.setSpan(new TextAppearanceSpan(mContext, R.style.ReservationExamination_bottom_textStyle1), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSpan.setSpan(new TextAppearanceSpan(mContext, R.style.ReservationExamination_bottom_textStyle1), 8, summary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(timeSpan, TextView.BufferType.SPANNABLE);
        applyButton.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#Fa5800"), dp2px(5)));
        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // With no listener set, a click is only tracked and the dialog stays open.
                if (listener != null) {
                    listener.onApply(date, time);
                }
            }
        });

    }

    /**
     * The click handler reads this field at click time, so a listener set after show still takes
     * effect.
     */
    public void setListener(ApplyListener listener) {
        this.listener = listener;
    }

    public interface ApplyListener {
        void onApply(String date, String time);
    }

}
