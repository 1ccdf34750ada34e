/*
 * Checks the server for a patch and installs it. checkPatch posts the caller's params to the API
 * URL through RequestManager and expects a VersionAndSetInfo back. When that reply's patch_info
 * asks for a patch, download fetches patch_url with the shared OkHttp client on a background call.
 * It copies the body into one fixed file under the app's files directory and passes that file's
 * path to the given PatchManager. Failures at either step are only logged.
 */
package patch;

import android.content.Context;

import com.alipay.euler.andfix.patch.PatchManager;
import com.core.http.okhttp.OkHttpUtils;
import com.meldetec.app.bean.VersionAndSetInfo;
import com.meldetec.app.config.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import app.common.Logger;
import network.RequestCallback;
import network.RequestManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older application's patch check: asks the server's version and settings (the params the
 * application builds) and, when its patch_info says is_patch "1", downloads patch_url into the
 * app's files and adds it to the patch manager.
 */
public class PatchChecker {

    /**
     * Created lazily by getInstance; the synchronized accessor keeps two threads from each
     * creating one.
     */
    private static PatchChecker instance;

    public static synchronized PatchChecker getInstance() {
        if (instance == null) {
            instance = new PatchChecker();
        }
        return instance;
    }

    public void checkPatch(final Context context, final PatchManager patchManager, Map params) {
        new RequestManager().request("check_patch", "post", ApiConfig.getApiUrl(), params, null, new RequestCallback() {
            @Override
            public void onSuccess(String tag, Object response) {
                // Any other reply type, including null, ends the check without a download.
                if (!(response instanceof VersionAndSetInfo)) {
                    return;
                }
                VersionAndSetInfo.PatchInfoBean patch = ((VersionAndSetInfo) response).getPatch_info();
                // A patch is fetched only when is_patch is exactly "1" and a URL is present; "0",
                // a missing flag or a null patch_info all do nothing.
                if (patch != null && "1".equals(patch.getIs_patch()) && patch.getPatch_url() != null) {
                    download(context, patchManager, patch.getPatch_url());
                }
            }

            @Override
            public void onError(String tag, Call call, Exception e) {
                Logger.logDebug("patch check failed: " + e);
            }
        }, VersionAndSetInfo.class, 0, context);
    }

    private void download(Context context, final PatchManager patchManager, String url) {
        // The name is fixed, so each download overwrites the previous patch file.
        final File file = new File(context.getFilesDir(), "patch.apatch");
        // enqueue runs the callbacks on an OkHttp worker thread, so addPatch is called off the
        // main thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logDebug("patch download failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx reply or a missing body writes nothing and adds no patch.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // The file is closed before addPatch, so the patch manager reads a
                        // completely written file.
                        out.close();
                    }
                    patchManager.addPatch(file.getAbsolutePath());
                } finally {
                    // The response is closed on every path, including the early return above.
                    response.close();
                }
            }
        });
    }
}
