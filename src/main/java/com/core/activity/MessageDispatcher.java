/*
 * Broadcasts a Message across the app. A copy goes to CoreApplication's handler, then the message
 * is offered to activities from ActivityStack, fragments from FragmentRegistry and services from
 * ServiceManager. Within each group, delivery stops at the first target whose handleMessage
 * returns true; for fragments, this stop applies per activity's registry. A nonzero delay instead
 * posts each handler call on CoreApplication's handler. Since a delayed delivery reports false,
 * every target then receives it.
 */
package com.core.activity;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;
import android.os.Message;

import com.core.CoreApplication;
import com.core.fragment.FrameBaseFragment;
import com.core.fragment.FragmentRegistry;
import com.core.service.ServiceManager;

import java.util.HashMap;

public class MessageDispatcher {

    public static void sendMessage2(int what, Object object) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        dispatch(msg, 0);
    }

    /**
     * Only the first delay value is used; with none, the message is dispatched at once.
     */
    public static void sendMessageDelayed(int what, int arg1, Object object, int... delay) {
        int d = 0;
        if (delay.length > 0) {
            d = delay[0];
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = object;
        dispatch(msg, d);
    }

    /**
     * Activity Fragment Service
     */
    public static void dispatch(final Message msg, int delay) {
        // The application handler always gets its copy immediately, even when delay is nonzero.
        final Message copy = Message.obtain(msg);
        CoreApplication.getHandler().sendMessage(copy);
        for (Activity act : ActivityStack.getAll()) {
            if (deliver(act, msg, delay)) {
                break;
            }
        }

        final HashMap<Activity, FragmentRegistry> registries = FragmentRegistry.getRegistries();
        for(Activity key : registries.keySet() ){
            for (FrameBaseFragment fragment : registries.get(key).getFragments()){
                if (deliver(fragment, msg, delay)) {
                    break;
                }
            }
        }

        for (Service service : ServiceManager.getAllServices()) {
            if (deliver(service, msg, delay)) {
                break;
            }
        }
        registries.clear();
    }


    public static void removeAll() {
        // Drops all pending messages and callbacks on the application handler, including delayed
        // deliveries posted by deliver.
        CoreApplication.getHandler().removeCallbacksAndMessages(null);
    }

    private static boolean deliver(final Object target, final Message msg, int delay) {
        // Each target gets its own copy from Message.obtain, so one handler changing fields does
        // not affect the next.
        final Message copy = Message.obtain(msg);
        if (delay == 0) {
            // A target that does not implement Handler.Callback is skipped and never stops the
            // loop.
            if (target instanceof Handler.Callback) {
                return ((Handler.Callback) target).handleMessage(copy);
            }
            return false;
        } else {
            CoreApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (target instanceof Handler.Callback) {
                        ((Handler.Callback) target).handleMessage(copy);
                    }
                }
            }, delay);
            return false;
        }
    }

}
