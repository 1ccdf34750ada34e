/*
 * Shows a full-screen, non-cancelable notice with a top image, a title, text, a confirm button and
 * a close icon. create() inflates and wires the controls and builds the Dialog only for a live
 * activity. setContent then sets the image block's top margin, the image and the three texts, and
 * show() displays the dialog. Close dismisses with no callback. Confirm calls the listener and
 * then dismisses only when a listener is set, so without one the confirm button does nothing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.TextUtil;

/**
 * 带顶部图片的自定义提示弹窗
 */
public class CustomIndexDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private ImageView closeView;
    private TextView titleView;
    private TextView textView;
    private TextView confirmView;
    private OnCustomIndexConfirmListener listener;
    /**
     * Package-private, like imageView; both are found in create() and changed in setContent.
     */
    RelativeLayout topLayout; // 顶部图片的布局，
    ImageView imageView; // 顶部图片

    public CustomIndexDialog(Activity activity)
    {
        this.activity = activity;
    }

    public void setListener(OnCustomIndexConfirmListener listener)
    {
        this.listener = listener;
    }

    public CustomIndexDialog create()
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_custom_index,null);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        titleView = (TextView) view.findViewById(com.core.R.id.tv_title);
        textView = (TextView) view.findViewById(R.id.tv_text);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top_image);
        imageView = (ImageView) view.findViewById(R.id.iv_image);

        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        if(activity!=null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        return this;
    }

    /**
     * 设置顶部margin，图片资源id，标题，提示文案，确认按钮文案
     * @param topMargin 顶部图片布局的上边距
     * @param image 顶部图片资源id
     * @param titleId 标题
     * @param text 提示文案
     * @param confirm 确认按钮文案
     */
    public void setContent(int topMargin,int image,String titleId,String text,String confirm)
    {
        // The cast requires the top block to sit inside a RelativeLayout. The params are changed
        // and set back so the new margin takes effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // The margin is in pixels, so the caller must convert any dp value first.
        lp.topMargin = topMargin;
        topLayout.setLayoutParams(lp);
        imageView.setImageResource(image);
        // The strings pass through TextUtil.nullToEmpty, while the image is a resource id applied
        // directly.
        titleView.setText(TextUtil.nullToEmpty(titleId));
        textView.setText(TextUtil.nullToEmpty(text));
        confirmView.setText(TextUtil.nullToEmpty(confirm));
    }

    // 展示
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
            case R.id.iv_close: // 关闭
                if(dialog!=null)
                    dialog.dismiss();
                break;

            case R.id.tv_confirm: // 相关操作
                if(listener!=null)
                {
                    // The listener runs first and the dismiss follows, so the dialog is still up
                    // during the callback.
                    listener.onConfirm();
                    if(dialog!=null)
                        dialog.dismiss();

                }
                break;
        }
    }

    public interface OnCustomIndexConfirmListener
    {
        void onConfirm();
    }
}
