/*
 * Wraps a full-screen Dialog showing a money amount with close, share and view-detail actions.
 * build inflates the layout, binds the views and creates the dialog, so it must run before
 * setMoney or show. The class itself is the click listener for all three actions and routes them
 * by view id to the optional listeners.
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
import app.util.TextUtil;

/**
 * 红包弹窗
 */
public class MoneyPacketDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private ImageView closeIcon;
    private TextView titleView;
    private TextView moneyView;
    private TextView shareView;
    private TextView detailView;
    private ShareListener shareListener;
    private DetailListener detailListener;

    public MoneyPacketDialog(Activity context) {
        this.activity = context;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public void setDetailListener(DetailListener listener) {
        this.detailListener = listener;
    }

    /**
     * Views are bound and clicks wired even if the activity is finishing; in that case no Dialog
     * is created and show does nothing.
     */
    public MoneyPacketDialog build() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_money_packet, null);
        closeIcon = contentView.findViewById(R.id.iv_close);
        titleView = contentView.findViewById(com.core.R.id.tv_title);
        moneyView = contentView.findViewById(R.id.tv_money);
        shareView = contentView.findViewById(R.id.tv_share);
        detailView = contentView.findViewById(R.id.tv_view_detail);
        closeIcon.setOnClickListener(this);
        shareView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.AlertDialogStyle);
            dialog.setContentView(contentView);
            // Back and outside taps cannot close it, leaving the close icon as the only way the
            // user dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return this;
    }

    public void setMoney(String money) {
        // The amount goes through TextUtil.nullToEmpty before being shown.
        moneyView.setText(TextUtil.nullToEmpty(money));
    }

    public void show() {
        // Skips when build made no dialog or when the dialog is already on screen, so a second
        // call while it is visible does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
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
            // Share and detail taps only notify their listeners and leave the dialog open.
            case R.id.tv_share:
                if (shareListener != null) {
                    shareListener.onShareClick();
                }
                break;
            case R.id.tv_view_detail:
                if (detailListener != null) {
                    detailListener.onDetailClick();
                }
                break;
        }
    }

    public interface ShareListener {
        void onShareClick();
    }

    public interface DetailListener {
        void onDetailClick();
    }
}
