/*
 * Centered share dialog with a title and four share targets, each tap forwarded to a
 * ShareActionListener. The three-argument constructor stores the title and the listener. onCreate,
 * run on first show, puts the title in place, binds all options and the close icon to one handler
 * and sizes the window.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WeixinShareDialog extends Dialog {

    private String title;
    private Activity activity;
    /**
     * The close icon only dismisses, and each share option calls its listener method when one is
     * set. Every tap then reaches the dismiss after the switch, so any tap closes the dialog.
     */
    private View.OnClickListener shareClickListener  = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            switch (v.getId()) {
                case R.id.cuowu_icon:
                    dismiss();
                    break;
                case R.id.tv_share_wechat:
                    if (listener != null) {
                        listener.onWechatShare();
                    }
                    break;
                case R.id.tv_share_wechatmoments:
                    if (listener != null) {
                        listener.onWechatMomentsShare();
                    }
                    break;
                case R.id.tv_share_qq:
                    if (listener != null) {
                        listener.onQqShare();
                    }
                    break;
                case R.id.tv_share_qq_zone:
                    if (listener != null) {
                        listener.onQqZoneShare();
                    }
                    break;
            }
            dismiss();
        }
    };
    private ShareActionListener listener;

    /**
     * Delegates to the theme constructor, then stores the listener and the title. The title must
     * be in place before the first show, since onCreate copies it into the view once.
     */
    public WeixinShareDialog(Activity context, String title, ShareActionListener listener) {
        this(context, R.style.PicSelectDialog);
        this.activity = context;
        this.listener = listener;
        this.title = title;
    }

    /**
     * Leaves title and listener null, so the title view gets no text and share taps only dismiss.
     */
    public WeixinShareDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_share_dialog1);
        TextView titleTv = (TextView) findViewById(R.id.tv_share_title);
        titleTv.setText(title);
        findViewById(R.id.tv_share_wechat).setOnClickListener(shareClickListener);
        findViewById(R.id.tv_share_wechatmoments).setOnClickListener(shareClickListener);
        findViewById(R.id.tv_share_qq).setOnClickListener(shareClickListener);
        findViewById(R.id.tv_share_qq_zone).setOnClickListener(shareClickListener);
        findViewById(R.id.cuowu_icon).setOnClickListener(shareClickListener);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width with a fitted height, centered vertically rather than at the bottom.
        window.setGravity(Gravity.CENTER | Gravity.FILL_HORIZONTAL);
    }

    public interface ShareActionListener  {
        void onWechatShare();
        void onWechatMomentsShare();
        void onQqShare();
        void onQqZoneShare();
    }
}
