package com.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A fragment that receives MessageDispatcher's messages in handleMessage while it has its view, so
 * a reply never reaches a page whose views (and what it set up with them) are not made yet.
 */
public class FrameBaseFragment extends Fragment implements Handler.Callback {

    private Activity registryKey;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registryKey = getActivity();
        FragmentRegistry.register(registryKey, this);
    }

    @Override
    public void onDestroyView() {
        if (registryKey != null) {
            FragmentRegistry.unregister(registryKey, this);
        }
        super.onDestroyView();
    }

    /**
     * Returning true stops the message at this fragment within its activity.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
