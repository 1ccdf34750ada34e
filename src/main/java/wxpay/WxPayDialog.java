package wxpay;

import android.app.Activity;

/**
 * The older pay pages' WeChat-pay notice, written from its callers: they create it with the page's
 * activity and a listener for "pay again" when the WeChat payment has been handed to WeChat. No
 * caller shows it.
 */
public class WxPayDialog {

    /**
     * Told when the user asks to pay again.
     */
    public interface NoticeDialogListener {
        void rePayDialog();
    }

    private final Activity activity;
    private final NoticeDialogListener listener;

    public WxPayDialog(Activity activity, NoticeDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
