/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, the RxJava 1 line; not served by any
 * registry reachable here). Written from the app's caller: request() gives an Observable that
 * emits once whether all the permissions are granted. Those already granted
 * (ContextCompat.checkSelfPermission) answer at once; otherwise the system is asked
 * (requestPermissions, through a headless fragment) and its answer is emitted.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    static final String FRAGMENT_TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                boolean allGranted = true;
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                FragmentManager manager = activity.getFragmentManager();
                RxPermissionsFragment fragment = new RxPermissionsFragment();
                fragment.ask(permissions, subscriber);
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        });
    }
}
