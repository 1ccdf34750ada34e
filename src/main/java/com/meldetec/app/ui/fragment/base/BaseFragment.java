package com.meldetec.app.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AlertDialog2;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi();
    }

    /**
     * A page that pays or shares through WeChat makes its WeChat API here; the base makes none.
     */
    public void initWxApi() {
    }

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

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    /**
     * The page is paused; pages that stop something then override this.
     */
    public void onFragmentPause() {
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

    public ImageView getTitleRightImageView(String title, int type) {
        return (ImageView) setTitleBar(title, R.id.iv_title_right4);
    }

    /**
     * The title, handing back the title bar's back view (iv_title_left) for the page's own
     * back handling.
     */
    public View initTitleWithBack(String title, int type) {
        return setTitleBar(title, R.id.iv_title_left);
    }

    /**
     * A confirm dialog with the message; its confirm button runs the listener (then the dialog
     * closes), its cancel button only closes it.
     */
    public void showConfirmDialog(String message, View.OnClickListener confirmListener) {
        new AlertDialog2(getActivity()).create()
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("确定", confirmListener)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    private View setTitleBar(String title, int rightId) {
        if (getActivity() instanceof SubActivity) {
            return ((SubActivity) getActivity()).setTitleBar(title, rightId);
        }
        // Another host of a page (LoginActivity1) that carries the same title bar in its layout.
        View titleBar = getActivity() == null ? null : getActivity().findViewById(R.id.rl_title_bar);
        if (titleBar == null) {
            return null;
        }
        titleBar.setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(R.id.tv_title)).setText(title);
        if (rightId == 0) {
            return null;
        }
        View view = titleBar.findViewById(rightId);
        view.setVisibility(View.VISIBLE);
        return view;
    }
}
