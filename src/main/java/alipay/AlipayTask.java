package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * Pays a server-signed Alipay order for the older web pages: Alipay's flow runs on a worker thread
 * (PayTask.pay blocks) and its resultStatus comes back to the listener on the main thread.
 */
public class AlipayTask {

    public interface PayResultListener {
        void onPayResult(String resultStatus);
    }

    public void pay(final String orderCode, final String payInfo, final Activity activity, final PayResultListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payInfo, true);
                final String status = resultStatus(result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPayResult(status);
                    }
                });
            }
        }).start();
    }

    /** "resultStatus={9000};memo={...};result={...}" gives "9000". */
    static String resultStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return "";
    }
}
