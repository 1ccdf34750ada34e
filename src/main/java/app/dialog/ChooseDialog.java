/*
 * Shows a bottom sheet with three text buttons, laid out across the full width at the bottom of
 * the screen. create() inflates the layout, builds the Dialog and adjusts its window attributes.
 * The setters give each button its text and a click handler, and show() displays the sheet. The
 * two picking buttons dismiss before calling their listener, while the cancel button calls its
 * listener first and dismisses after. create() must come before the setters, which use the views
 * it finds, and each listener passed in is called without a null check.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 选择图片的弹窗
 */
public class ChooseDialog {
    private Context context;
    private Display display;
    private Dialog dialog;

    private TextView fileView; // 从相册选择
    private TextView cameraView;// 拍照
    private TextView cancelView;

    private boolean fileEnabled = false;
    private boolean cameraEnabled = false;
    private boolean cancelEnabled = false;

    private boolean extraEnabled = false;

    /**
     * Needs a non-null context, which is used at once to get the window service.
     */
    public ChooseDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ChooseDialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_choose_dialog, null);
        fileView = (TextView) view.findViewById(R.id.tv_file);
        cameraView = (TextView) view.findViewById(R.id.tv_camera);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with horizontal fill, plus the zero offsets and match-parent width below,
        // pins the sheet to the bottom edge across the whole width. The height follows the
        // content.
        dialogWindow.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes are read, changed and written back so the window applies them.
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ChooseDialog setCameraButton(String text, final View.OnClickListener listener) {
        cameraView.setText(text);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Dismisses before the callback, so the sheet is already closing when the listener
                // runs.
                dialog.dismiss();
                listener.onClick(view);
            }
        });

        return this;
    }

    public ChooseDialog setFileButton(String text, final View.OnClickListener onClickListener) {
        fileView.setText(text);
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dialog.dismiss();
                onClickListener.onClick(v);
            }
        });

        return this;
    }

    public ChooseDialog setCancelButton(String text, final View.OnClickListener onClickListener)
    {
        cancelView.setText(text);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The order is reversed from the other two buttons: here the listener runs while
                // the sheet is still showing.
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    // 展示dialog
    public void show() {
        if(dialog!=null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
