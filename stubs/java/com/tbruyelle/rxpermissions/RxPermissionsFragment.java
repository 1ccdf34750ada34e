/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, the RxJava 1 line; not served by any
 * registry reachable here): the headless fragment that asks the system for permissions and
 * emits whether all were granted, then removes itself.
 */
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import rx.Subscriber;

public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    private String[] permissions;
    private Subscriber<? super Boolean> subscriber;

    void ask(String[] permissions, Subscriber<? super Boolean> subscriber) {
        this.permissions = permissions;
        this.subscriber = subscriber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions != null) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An interrupted request comes back with no results: nothing was granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(allGranted);
            subscriber.onCompleted();
        }
        subscriber = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
