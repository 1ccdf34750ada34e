/*
 * Bottom sheet listing share targets whose visibility depends on a type code, forwarding each
 * choice to a ShareOptionListener. The constructor stores the listener and the type. onCreate, run
 * when the dialog is first shown, applies the type, wires every option to one shared click handler
 * and pins the window to the bottom.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 分享弹窗
 */
public class ShareDialog extends Dialog {
    private String type;

    /**
     * One handler serves all five buttons. Cancel just closes, each share option calls its
     * listener method when one is set, and every tap ends with dismiss, so choosing a target also
     * closes the sheet.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            switch (v.getId()) {
                case R.id.tv_cancel:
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
                case R.id.tv_share_qqzone:
                    if (listener != null) {
                        listener.onQqZoneShare();
                    }
                    break;
            }
            dismiss();
        }
    };
    /**
     * May be null; share taps then only close the dialog.
     */
    private ShareOptionListener listener;

    public ShareDialog(Context context, ShareOptionListener listener, String shareType) {
        super(context, R.style.PicSelectDialog);
        this.listener = listener;
        this.type = shareType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_share_dialog);
        // Type "1" hides tv_share_qq and tv_share_qqzone, "2" hides only tv_share_qqzone, and any
        // other value, null included, shows both.
        if ("1".equals(type)) {
            //只分享微信和朋友圈
            findViewById(R.id.tv_share_qq).setVisibility(View.GONE);
            findViewById(R.id.tv_share_qqzone).setVisibility(View.GONE);
        } else if ("2".equals(type)) {
            //分享微信、朋友圈和QQ
            findViewById(R.id.tv_share_qqzone).setVisibility(View.GONE);
        } else {
            //全部分享
            findViewById(R.id.tv_share_qq).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_share_qqzone).setVisibility(View.VISIBLE);

        }
        findViewById(R.id.tv_share_wechat).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_wechatmoments).setOnClickListener(clickListener);
        // Hidden options still get the handler; being GONE, they receive no taps.
        findViewById(R.id.tv_share_qq).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_qqzone).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        // 此处可以设置Dialog显示的位置
        Window window = getWindow();
        // Full width, height fitted to the content, anchored to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER | Gravity.FILL_HORIZONTAL);
    }

    /**
     * Callers implement one method per target; the dialog closes itself after each call.
     */
    public interface ShareOptionListener {
        void onWechatShare();

        void onWechatMomentsShare();

        void onQqShare();

        void onQqZoneShare();

    }
}
