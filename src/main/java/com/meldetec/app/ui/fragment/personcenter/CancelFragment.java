/*
 * Page that inflates fragment_cancel and adds no behaviour. initViews and loadData are empty, and
 * the other overrides only call the superclass, so the layout alone decides what appears.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.BaseFragment;

public class CancelFragment extends BaseFragment {
    private static final String TAG = "CancelFragment";

    /**
     * Takes no arguments; the page needs none.
     */
    public static CancelFragment newInstance() {
        return new CancelFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancel;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Sets no title, looks up no view and attaches no listener.
     */
    @Override
    public void initViews(View parentView, Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {

    }
}
