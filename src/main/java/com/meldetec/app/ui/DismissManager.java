/*
 * Lazily created singleton that passes dismissal data and the calling activity to one
 * UrlJumperImpl built in the private constructor.
 */
package com.meldetec.app.ui;

import android.support.v4.app.FragmentActivity;

public class DismissManager {

    private static volatile DismissManager instance = null;

    private final String dismissKey = "isDismiss";

    public static DismissManager getInstance() {
        // The volatile field plus the second check under the class lock keep racing threads to a
        // single instance.
        if (instance == null) {
            synchronized (DismissManager.class) {
                if (instance == null) {
                    instance = new DismissManager();
                }
            }
        }
        return instance;
    }


    private UrlJumper delegate = null;

    private DismissManager() {
        delegate = new UrlJumperImpl();
    }

    public void dismiss(String dismissData, FragmentActivity fragmentActivity) {
        delegate.jump(dismissData, fragmentActivity);
    }
}
