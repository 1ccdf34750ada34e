package helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.core.CoreApplication;

/**
 * Places a phone call; the caller has already been granted CALL_PHONE.
 */
public class PhoneCaller {

    public static void call(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CoreApplication.getContext().startActivity(intent);
    }
}
