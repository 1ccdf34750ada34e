/*
 * Stand-in for AndFix's patch manager (com.alipay.euler.andfix, served by no registry reachable
 * here; hot patching rewrites methods at runtime, which nothing here does). Written from the
 * app's callers: the patches are kept per app version, a downloaded patch file is added, and the
 * kept ones are loaded at start. With no runtime patching here, added files are only recorded.
 */
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {

    private final Context context;
    private String appVersion;
    private final List<String> patches = new ArrayList<>();

    public PatchManager(Context context) {
        this.context = context;
    }

    /**
     * Patches kept for another app version are dropped.
     */
    public void init(String appVersion) {
        if (this.appVersion != null && !this.appVersion.equals(appVersion)) {
            patches.clear();
        }
        this.appVersion = appVersion;
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
        if (!new File(path).exists()) {
            throw new IOException("no patch file " + path);
        }
        patches.add(path);
    }
}
