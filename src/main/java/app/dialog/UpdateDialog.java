/*
 * Builds an update prompt with scrollable release text, a close icon and an update button. build
 * inflates the views and creates the dialog, so setContent, forceUpdate and setUpdateListener must
 * come after it. forceUpdate turns the prompt into one the user cannot close.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpdateDialog {

    private Dialog dialog;
    private TextView contentView;
    private ImageView closeIcon;
    private Button updateButton;

    /**
     * Used for inflation and as the Dialog's owner; a finishing activity gets no dialog.
     */
    private Activity activity;

    public UpdateDialog(Activity context){
        activity = context;
    }

    public UpdateDialog build() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_update_dialog, null);
        this.contentView = contentView.findViewById(R.id.tv_content);
        this.closeIcon = contentView.findViewById(R.id.iv_close);
        this.updateButton = contentView.findViewById(R.id.btn_update);
        // Lets long release text scroll inside the TextView.
        this.contentView.setMovementMethod(new ScrollingMovementMethod());
        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            dialog.setContentView(contentView);

        }
        // Outside taps never close it; the back key still does until forceUpdate.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void forceUpdate() {
        // Hides the close icon and blocks back, so the update button is the only exit.
        closeIcon.setVisibility(View.GONE);
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * The listener runs first, and the dialog is dismissed after it returns, in both normal and
     * forced modes.
     */
    public void setUpdateListener(final View.OnClickListener listener){
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * No-op when build made no dialog or when it is already showing.
     */
    public void show(){
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
