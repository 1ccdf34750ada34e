/*
 * Builds a confirm-style alert from a fixed layout with a title, a message and either two buttons
 * or a single button. create() inflates the layout and hides every part; when the activity is
 * still alive it wraps the layout in a Dialog sized to 85% of the screen width. The setters then
 * fill in text and switch parts visible, and show() displays the dialog. Each button setter sets
 * the visibility of all buttons and the divider, so the last one called decides the button layout,
 * and each button runs its listener before dismissing. create() must run before any setter,
 * because the setters use the views it finds.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 基础的弹窗，有确定和取消按钮
 */
public class AlertDialog2 {

    private Activity activity;
    private Dialog dialog;
    private Display display;
    private Resources resources;

    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton, negativeButton;// 确定，取消按钮
    private Button singleButton;
    private ImageView dividerView;

    private boolean titleSet = false;
    private boolean messageSet = false;
    private boolean positiveSet = false;
    private boolean negativeSet = false;

    /**
     * display and resources stay null when the activity is null or finishing. create() then skips
     * building the Dialog, so show() and setCancelable do nothing.
     */
    public AlertDialog2(Activity activity)
    {
        this.activity = activity;
        if(activity!=null && !activity.isFinishing()) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            resources = activity.getResources();
        }
    }

    // 这里只是进行了视图的解析
    public AlertDialog2 create()
    {
        // Inflated without a parent; the root's width is set explicitly below.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_alertdialog,null);
        rootLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        // Everything starts hidden, and the button setters decide which parts appear.
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        singleButton = (Button) view.findViewById(R.id.btn_only_one);
        singleButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerView = (ImageView) view.findViewById(R.id.img_line);
        dividerView.setVisibility(View.GONE);

        if(activity!=null && !activity.isFinishing()) {
            dialog = new Dialog(activity,R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // For example, a display 1080px wide gives a dialog 918px wide, with the height
            // following the content.
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int)(display.getWidth()*0.85),FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        return this;
    }

    // 设置标题
    public AlertDialog2 setTitle(String title)
    {
        titleSet = true;
        // An empty title is replaced with a default title. The title only becomes visible once a
        // button setter runs.
        if("".equals(title))
            titleView.setText("友情提示");
        else
            titleView.setText(title);
        return this;
    }

    // 设置展示message，为空时隐藏
    public AlertDialog2 setMessage(String message)
    {
        messageSet = true;
        // This hiding holds only if no button setter runs afterwards, because each of them makes
        // the message visible again. Call this after the button setter to keep an empty message
        // hidden.
        if("".equals(message))
        {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }
        else
            messageView.setText(message);

        return this;
    }

    // 确定要先执行监听的回调函数，然后再dismiss
    public AlertDialog2 setPositiveButton(String text, final View.OnClickListener listener)
    {

        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        // Hides the negative button, so for a two-button dialog call this before
        // setNegativeButton.
        negativeButton.setVisibility(View.GONE);
        singleButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);

        if("".equals(text))
            positiveButton.setText("确定");
        else
            positiveButton.setText(text);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The listener is called without a null check, and the dialog closes after it
                // returns.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    // 取消也是先执行回调，然后再dismiss
    public AlertDialog2 setNegativeButton(String text, final View.OnClickListener listener)
    {
        titleView.setVisibility(View.VISIBLE); // won't hide it
        messageView.setVisibility(View.VISIBLE);// won't hide it
        // Also shows the positive button and the divider between the two, giving the two-button
        // layout.
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        singleButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.VISIBLE);

        if("".equals(text))
            negativeButton.setText("取消");
        else
            negativeButton.setText(text);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    // 只有一个按钮：先执行回调，然后再dismiss
    public AlertDialog2 setSingleButton(String text, final View.OnClickListener listener)
    {
        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        // Hides both paired buttons and the divider, replacing any layout set earlier.
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        singleButton.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);

        if("".equals(text))
            singleButton.setText("确定");
        else
            singleButton.setText(text);

        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    // 是否可以点返回键取消
    public AlertDialog2 setCancelable(boolean cancelable)
    {
        // Has no effect when create() did not build a dialog.
        if(dialog!=null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    // 展示dialog
    public void show()
    {
        // Skips when there is no dialog or it is already on screen, so repeated calls show it only
        // once.
        if(dialog!=null && !dialog.isShowing()) {
            dialog.show();
        }
    }


}
