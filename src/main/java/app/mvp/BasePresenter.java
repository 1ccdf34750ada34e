/*
 * Presenter base that holds its view only through a weak reference, so the presenter does not keep
 * a closed screen in memory. It also gives shortcuts to the application context, the current
 * account token and toasts, and empty lifecycle hooks for subclasses to override.
 */
package app.mvp;

import android.content.Context;

import com.core.wigets.Alert;
import com.meldetec.app.application.QXCApplication;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    protected WeakReference<T> viewRef;

    public void attach(T view) {
        viewRef = new WeakReference<>(view);
    }

    public T getView() {
        // Throws if attach was never called and returns null once the view is collected, so check
        // isAttached first.
        return viewRef.get();
    }

    public String getToken() {
        return QXCApplication.getInstance().getAccount().token;
    }

    public Context getAppContext() {
        return QXCApplication.getInstance().getApplicationContext();
    }

    public boolean isAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void showToast(String msg) {
        Alert.toast(msg);
    }

    public void onResultCode(int code) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult() {
    }

    public void onRestart() {
    }

    public void onSaveInstanceState() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
