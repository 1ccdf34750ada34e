/*
 * An abstract unit of work bound to an Activity; subclasses reach the activity through the
 * protected field inside run.
 */
package com.core.activity;

import android.app.Activity;

public abstract class ActivityTask {

    protected Activity activity;

    public ActivityTask(Activity activity) {
        this.activity = activity;
    }

    public abstract void run();
}
