/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, served by no registry reachable here).
 * Written from the app's callers: the entry point. After init, openGallerySingle and openGalleryMuti
 * let the user pick photos (through the device's own picker) and openCamera take one (through
 * the device's camera app); PhotoPickerActivity runs that and the result comes back to the
 * callback as PhotoInfo with file paths. The photos chosen before (FunctionConfig.setSelected)
 * stay in the result, which holds at most the maximum number.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    private static CoreConfig coreConfig;
    private static FunctionConfig currentFunctionConfig;
    private static ThemeConfig themeConfig;
    private static OnHanlderResultCallback callback;
    private static int requestCode;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
        themeConfig = config.getThemeConfig();
        currentFunctionConfig = config.getFunctionConfig();
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    /** The options of the current (or last) opening. */
    public static FunctionConfig getFunctionConfig() {
        return currentFunctionConfig;
    }

    public static ThemeConfig getGalleryTheme() {
        if (themeConfig == null) {
            themeConfig = new ThemeConfig.Builder().build();
        }
        return themeConfig;
    }

    /** Lets the user pick one photo. */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, false, PhotoPickerActivity.MODE_GALLERY, callback);
    }

    /** Lets the user pick up to config's maximum of photos. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, true, PhotoPickerActivity.MODE_GALLERY, callback);
    }

    /** Lets the user take one photo with the camera. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, false, PhotoPickerActivity.MODE_CAMERA, callback);
    }

    private static void open(int code, FunctionConfig config, boolean muti, int mode, OnHanlderResultCallback resultCallback) {
        if (coreConfig == null || coreConfig.getImageLoader() == null) {
            if (resultCallback != null) {
                resultCallback.onHanlderFailure(code, "GalleryFinal is not initialised");
            }
            return;
        }
        if (config == null) {
            config = coreConfig.getFunctionConfig();
        }
        if (config == null) {
            config = new FunctionConfig.Builder().build();
        }
        currentFunctionConfig = config.withMutiSelect(muti);
        callback = resultCallback;
        requestCode = code;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_MODE, mode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static void deliverSuccess(List<PhotoInfo> photos) {
        OnHanlderResultCallback target = callback;
        callback = null;
        if (target != null) {
            target.onHanlderSuccess(requestCode, photos);
        }
    }

    static void deliverFailure(String errorMsg) {
        OnHanlderResultCallback target = callback;
        callback = null;
        if (target != null) {
            target.onHanlderFailure(requestCode, errorMsg);
        }
    }

    /** The user backed out: nothing is reported. */
    static void cancelled() {
        callback = null;
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
