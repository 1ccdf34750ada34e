/*
 * Presenter base for views that are activities. Each overridden hook runs the base hook first and
 * then reads the view as an Activity only while isAttached() holds, so a view that was never
 * attached or has been collected is not cast.
 */
package app.mvp;

import android.app.Activity;

public abstract class BaseActivityPresenter<T extends Activity> extends BasePresenter {

    @Override
    public void onCreate() {
        super.onCreate();
        if (isAttached()) {
            final Activity activity = (Activity) getView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAttached()) {
            final Activity activity = (Activity) getView();
        }
    }

    @Override
    public void onActivityResult() {
        super.onActivityResult();
        if (isAttached()) {
            final Activity activity = (Activity) getView();
        }
    }

    @Override
    public void onSaveInstanceState() {
        super.onSaveInstanceState();
        if (isAttached()) {
            final Activity activity = (Activity) getView();
        }
    }
}
