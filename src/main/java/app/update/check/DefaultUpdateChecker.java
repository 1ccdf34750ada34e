/*
 * Update checker whose prepare step asks ApiRequest to fetch the constant index for the given
 * activity.
 */
package app.update.check;

import android.app.Activity;

import app.net.ApiRequest;
import app.net.AppUpdateManager;

public class DefaultUpdateChecker extends UpdateChecker {
    @Override
    public void prepare(AppUpdateManager manager, Activity activity) {
        ApiRequest.getInstance().getConstantIndex(activity);
    }
}
