/*
 * A share screen with two buttons that send the same title, description, link and url through
 * ShareHelper using a WeChat API handle. The share content comes from the fragment arguments read
 * in onCreate; without arguments all four values are null and are passed through as they are. The
 * first button passes false as the last share argument and the second passes true, and that flag
 * is the only difference between them.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.Logger;

import common.ShareHelper;

public class TellFriendFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TellFriendFragment";

    private LinearLayout friendsButton;

    private LinearLayout momentsButton;

    /**
     * Created and registered in onCreate with the same app id string, so it exists before any
     * click can reach onClick.
     */
    private IWXAPI wxApi;

    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    private String shareUrl;

    public static TellFriendFragment newInstance() {
        TellFriendFragment fragment = new TellFriendFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Reads the keys tell_title, tell_link, tell_url and tell_desc. A missing key leaves its
        // field null.
        Bundle bundle = this.getArguments();
        if (null != bundle) {
            shareTitle = bundle.getString("tell_title");
            shareLink = bundle.getString("tell_link");
            shareUrl = bundle.getString("tell_url");
            shareDesc = bundle.getString("tell_desc");
        }

    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tell_friend;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitle("告诉朋友", 1);

        friendsButton = (LinearLayout) findView(R.id.ll_share_weixin_friends);
        momentsButton = (LinearLayout) findView(R.id.ll_share_weixin_quan);

        friendsButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);

    }

    /**
     * Nothing is fetched from the network; everything shared comes from the arguments.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_weixin_friends:
                // Only the first button logs the share values before sharing.
                Logger.logDebug(("tell_title====" + shareTitle +
                        "==tell_link==" + shareLink +
                        "==tell_desc==" + shareDesc +
                        "==tell_url==" + shareUrl));
                ShareHelper.getInstance().share(wxApi,
                        shareTitle,
                        shareDesc,
                        shareLink,
                        shareUrl,
                        false);
                break;

            case R.id.ll_share_weixin_quan:
                ShareHelper.getInstance().share(wxApi,
                        shareTitle,
                        shareDesc,
                        shareLink,
                        shareUrl,
                        true);
                break;
        }
    }
}
