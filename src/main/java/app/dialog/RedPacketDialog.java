/*
 * Wraps a full-screen Dialog for receiving a reward: an open button, a close control and a link,
 * plus a reward panel that shows the amount as digit images. build inflates and binds the views
 * and creates the dialog, and show and dismiss act on it afterwards. showReward swaps the close
 * frame for the reward panel once an amount is known. Clicks on the close icon, the open icon and
 * the link all route through onClick by view id, either to dismiss or to the optional listeners.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 生成领取红包的弹窗
 */
public class RedPacketDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    /**
     * Package-visible views bound by build; they stay null until build runs.
     */
    ImageView openIcon;
    FrameLayout closeLayout;
    ImageView closeIcon;
    RelativeLayout mainLayout;
    ImageView numberOneView;
    ImageView numberTwoView;
    TextView tipView;
    TextView qubiView;
    private OpenListener openListener;
    private QubiListener qubiListener;

    public RedPacketDialog(Activity context) {
        this.activity = context;
    }

    public void setQubiListener(QubiListener listener) {
        this.qubiListener = listener;
    }

    public void setOpenListener(OpenListener listener) {
        this.openListener = listener;
    }

    public RedPacketDialog build() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_red_packet_dialog, null);
        openIcon = (ImageView) contentView.findViewById(R.id.iv_open);
        closeLayout = (FrameLayout) contentView.findViewById(R.id.fl_close);
        numberOneView = (ImageView) contentView.findViewById(R.id.iv_num_one);
        numberTwoView = (ImageView) contentView.findViewById(R.id.iv_num_two);
        tipView = (TextView) contentView.findViewById(R.id.tv_tip);
        qubiView = (TextView) contentView.findViewById(R.id.tv_view_qubi);
        mainLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);
        // When the activity is finishing no Dialog is made, so show and dismiss become no-ops
        // while the bound views still work.
        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            dialog.setContentView(contentView);
            // Neither back nor outside taps close it; the close icon is the user's way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        closeIcon.setOnClickListener(this);
        openIcon.setOnClickListener(this);
        qubiView.setOnClickListener(this);
        return this;
    }

    public void showReward(String contentText) {
        // An empty or null amount leaves both panels untouched.
        if (TextUtils.isEmpty(contentText)) return;
        // Hides the close frame while keeping its space, and reveals the reward panel.
        closeLayout.setVisibility(View.INVISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        tipView.setText("恭喜您获得" + contentText + "趣币");
        String numFirst = null;
        String numTwo = null;
        // Only one- or two-character amounts are split into digits. "7" sets the first image to
        // seven and leaves the second as it was; "25" sets two and five. A longer amount such as
        // "100" still appears in the tip text but changes neither image.
        if (contentText.length() == 1) {
            numFirst = contentText;
        } else if (contentText.length() == 2) {
            numFirst = String.valueOf(contentText.charAt(0));
            numTwo = String.valueOf(contentText.charAt(1));
        }
        setNumberImage(numFirst, numberOneView);
        setNumberImage(numTwo, numberTwoView);
    }

    private void setNumberImage(String number, ImageView imageView) {
        // A null digit, as for the unused second slot, keeps the image's current drawable.
        if (number == null) {
            return;
        }
        // Any string other than "0" to "9" matches no case and leaves the image unchanged.
        switch (number) {
            case "0":
                imageView.setImageResource(R.drawable.icon_number_zero);
                break;
            case "1":
                imageView.setImageResource(R.drawable.icon_number_one);
                break;
            case "2":
                imageView.setImageResource(R.drawable.icon_number_two);
                break;
            case "3":
                imageView.setImageResource(R.drawable.icon_number_three);
                break;
            case "4":
                imageView.setImageResource(R.drawable.icon_number_four);
                break;
            case "5":
                imageView.setImageResource(R.drawable.icon_number_five);
                break;
            case "6":
                imageView.setImageResource(R.drawable.icon_number_six);
                break;
            case "7":
                imageView.setImageResource(R.drawable.icon_number_seven);
                break;
            case "8":
                imageView.setImageResource(R.drawable.icon_number_eight);
                break;
            case "9":
                imageView.setImageResource(R.drawable.icon_number_nine);
                break;
        }
    }

    /**
     * Does nothing without a dialog or when it is already showing.
     */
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
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // The open tap only notifies openListener; showing the reward is left to the caller
            // through showReward.
            case R.id.iv_open:
                if (openListener != null) {
                    openListener.onOpenClick();
                }
                break;
            case R.id.tv_view_qubi:
                if (qubiListener != null) {
                    qubiListener.onQubiClick();
                }
                break;
        }
    }

    public interface OpenListener {
        void onOpenClick();
    }

    public interface QubiListener {
        void onQubiClick();
    }
}
