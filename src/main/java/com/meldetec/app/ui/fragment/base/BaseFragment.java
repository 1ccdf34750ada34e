package com.meldetec.app.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.activity.SubActivity;

import network.RequestManager;

/**
 * Base of the older version's pages. A page gives its layout; once the view is made, initViews
 * looks up its views and loadData fills them. Hosted in SubActivity, a page sets the title bar
 * there (initTitle, and the variants that also show and hand back a right-hand view).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private final RequestManager requestManager = new RequestManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        if (shouldLoadData()) {
            loadData();
        }
    }

    public abstract int getLayoutId();

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void loadData() {
    }

    /**
     * Whether loadData runs once the view is made.
     */
    public boolean shouldLoadData() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Back was pressed in the hosting SubActivity; true when the page handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    /*
     * The title bar of the hosting SubActivity. The number the pages pass with the title tells
     * nothing that the title bar here shows, so it is not read; the right-hand view is the one
     * each method names.
     */
    public void initTitle(String title, int type) {
        setTitleBar(title, 0);
    }

    public ImageView initTitleWithRightImage(String title, int type) {
        return (ImageView) setTitleBar(title, R.id.iv_title_right1);
    }

    public ImageView addTitleIcon(String title, int type) {
        return (ImageView) setTitleBar(title, R.id.iv_title_right2);
    }

    public ImageView setTitleWithIcon(String title, int type) {
        return (ImageView) setTitleBar(title, R.id.iv_title_right3);
    }

    public TextView initTitleRight(String title, int type) {
        return (TextView) setTitleBar(title, R.id.tv_title_right);
    }

    private View setTitleBar(String title, int rightId) {
        return getActivity() instanceof SubActivity ? ((SubActivity) getActivity()).setTitleBar(title, rightId) : null;
    }
}
