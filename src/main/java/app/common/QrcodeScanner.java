/*
 * Starts a ZXing scan in QrcodeActivity from either an Activity or a support Fragment and reads
 * the scanned text back. The result arrives in onActivityResult of whichever component started the
 * scan, which then passes its three arguments to parseScanResult.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.meldetec.app.core.QrcodeActivity;

public class QrcodeScanner {

    public static void startQrScan(Activity activity) {
        IntentIntegrator scanBuilder = new IntentIntegrator(activity);
        scanBuilder.setPrompt("将二维码放入扫描框内，即可自动扫描");

        scanBuilder.setCaptureActivity(QrcodeActivity.class).initiateScan();
    }

    public static void startQrScan(Fragment fragment) {
        IntentIntegrator scanBuilder = IntentIntegrator.forSupportFragment(fragment);
        scanBuilder.setPrompt("将二维码放入扫描框内，即可自动扫描");

        scanBuilder.setCaptureActivity(QrcodeActivity.class).initiateScan();
    }

    /**
     * Returns null when IntentIntegrator does not recognise the request as a scan result; a
     * cancelled scan gives a result whose contents are null.
     */
    public static String parseScanResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        return result != null ? result.getContents() : null;
    }
}
