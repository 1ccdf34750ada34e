package com.core.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * A fragment that receives MessageDispatcher's messages in handleMessage while it is attached to
 * an activity.
 */
public class FrameBaseFragment extends Fragment implements Handler.Callback {

    private String registryKey;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registryKey = context.getClass().getName();
        FragmentRegistry.register(registryKey, this);
    }

    @Override
    public void onDetach() {
        if (registryKey != null) {
            FragmentRegistry.unregister(registryKey, this);
        }
        super.onDetach();
    }

    /**
     * Returning true stops the message at this fragment within its activity.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
