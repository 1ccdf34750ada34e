/*
 * Shows a user's avatar and name, passed in through the fragment arguments "userimg" and
 * "username". The avatar is loaded with Universal Image Loader using one shared set of display
 * options. The photo grid is looked up in initViews, and loadData is empty.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.core.wigets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 用户评价
 */
public class PersonalEvaluateFragment extends BaseFragment {
    private static final String TAG = "PersonalEvaluateFragment";
    private String userName;
    private String userImage;
    private TextView nameText;
    private CircleImageView avatarView;
    private GridView photoGrid;
    /**
     * Static, so all pages share one options object. The default icon shows while loading, for an
     * empty or null URI and on failure, and images are cached in memory and on disk.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .showImageOnLoading(R.mipmap.default_icon)
            .showImageForEmptyUri(R.mipmap.default_icon)
            .showImageOnFail(R.mipmap.default_icon)
            .build();

    public static PersonalEvaluateFragment newInstance() {
        return new PersonalEvaluateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both values stay null; the name then shows empty, and the avatar falls
        // back to the default icon through showImageForEmptyUri.
        if (bundle != null) {
            userImage = bundle.getString("userimg");
            userName = bundle.getString("username");
        }
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_evaluate;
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
    public void initViews(View rootView, Bundle savedInstanceState) {
        initTitle("用户评价", 1);
        avatarView = (CircleImageView) findView(R.id.iv_usericon);
        nameText = (TextView) findView(R.id.tv_username);
        // ImageLoader must already have been initialised elsewhere; getInstance alone does not
        // configure it.
        ImageLoader.getInstance().displayImage(userImage, avatarView, displayOptions);
        nameText.setText(userName);
        photoGrid = (GridView) findView(R.id.gv_uploadpic);

    }

    @Override
    public void loadData() {
    }
}
