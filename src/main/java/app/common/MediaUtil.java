package app.common;

import android.text.TextUtils;

import app.prefs.StorageUtil;

import com.core.CoreApplication;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Where downloaded teaching videos are kept, and checks on user input.
 */
public class MediaUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * The local file of a video, named after the last path segment of its address. It may not
     * exist yet.
     */
    public static File getMediaFile(String url) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        File dir = new File(StorageUtil.getStorageRoot(CoreApplication.getContext()), "video");
        return new File(dir, name);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
