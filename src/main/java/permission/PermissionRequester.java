/*
 * Requests one or more runtime permissions through RxPermissions and turns the Boolean result into
 * a call to onGranted or onDenied on the supplied callback.
 */
package permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observer;

/**
 * 方便申请多个权限。申请到权限后的回调。
 */
public class PermissionRequester {

  private Activity activity;
  private PermissionCallback callback = null;

  public PermissionRequester(Activity activity, PermissionCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  public void request(String... permissions) {
    requestPermissions(permissions);
  }

  private void requestPermissions(String[] permissions) {
    RxPermissions rxPermissions = new RxPermissions(activity);
    // The emitted value is cast to Boolean: true leads to onGranted and false to onDenied, and a
    // null callback is skipped. Completion and error are ignored, so an error reaches neither
    // callback method.
    rxPermissions.request(permissions).subscribe(
        new Observer() {

          @Override
          public void onNext(Object t) {
            handleResult((Boolean) t);
          }

          public void handleResult(Boolean t) {
            if (t) {
              if (callback != null) {
                callback.onGranted();
              }
            } else {
              if (callback != null) {
                callback.onDenied();
              }
            }
          }

          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {}
        });
  }
}
