/*
 * Keeps a record of open activities so they can be found or finished from anywhere. Activities are
 * added in order with push. The stack is created on the first push, so before any push the finish
 * methods do nothing and findActivity returns null.
 */
package util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }
        if (null != activity) {
            // Removes only the first occurrence, then finishes the activity even if it was not in
            // the stack.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭某种类型的Activity
     */
    public void finishActivitiesOf(Class<?> cls) {

        if (activityStack == null) {
            return;
        }

        Iterator<Activity> iter = activityStack.iterator();
        while (iter.hasNext()) {
            Activity activity = iter.next();
            // Needs an exact class match, so subclasses of cls are kept. iter.remove keeps the
            // loop valid while entries are deleted.
            if (null != activity && (activity.getClass().equals(cls))) {
                activity.finish();
                iter.remove();
            }
        }
    }

    /**
     * @param act 完全包名+类名
     */
    public Activity findActivity(String act) {
        if (activityStack == null) {
            return null;
        }
        // Iterates from the first activity pushed, so the oldest match is returned.
        for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); ) {
            Activity activity = (Activity) iterator.next();
            if (null != activity && (TextUtils.equals(activity.getClass().getName(), act))) {
                return activity;
            }
        }
        return null;
    }

}
