/*
 * Start screen for the sub type "1" full mock exam: it displays the student's avatar and name from
 * StudentPrefs and starts the exam from a button. onCreate keeps sub_type from the arguments,
 * initViews binds the views and attaches a listener to the start button, and loadData fills the
 * name and avatar. Pressing the button launches only when sub_type is "1"; with another value or
 * no arguments it does nothing.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.common.Logger;
import app.prefs.StudentPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import navigation.Navigator;


import okhttp3.Call;

public class MockExamOneFragment extends LoadNetFragment {

    private static final String TAG = MockExamOneFragment.class.getSimpleName();

    private ImageView iconView;
    private TextView nameView;
    private Button startExamButton;

    private String headImageUrl, userName;
    /**
     * Avatar options shared across instances: memory and disk caching, and the default user icon
     * during loading, for an empty URL and when loading fails.
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)//考虑EXIF参数
            .resetViewBeforeLoading(true)//设置图片在加载前是否重置、复位
            .showImageOnLoading(R.mipmap.default_usericon)// 显示加载图片
            .showImageForEmptyUri(R.mipmap.default_usericon)// 显示图片地址为空的图片
            .showImageOnFail(R.mipmap.default_usericon)//加载失败显示的图片
            .build();
    String type;
    String subType;

    public static MockExamOneFragment newInstance() {
        return new MockExamOneFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            subType = extras.getString("sub_type");
            type = extras.getString("type");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mockexam_one;
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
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
        initTitle("全真模拟考试", 1);
        iconView = findView(R.id.iv_person_icon);
        nameView = findView(R.id.tv_person_name);
        startExamButton = findView(R.id.bt_start_exam);
        startExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sub type "1" launches, asking for type "exam" and exam_time 45, the same
                // extras MockExamFinishedFragment uses to retake this exam.
                if ("1".equals(subType)) {
                    Bundle extras = new Bundle();
                    extras.putString("type", "exam");
                    extras.putString("sub_type", "1");
                    extras.putInt("exam_time", 45);
                    // 66 is handed to Navigator together with the extras, as on the other mock
                    // exam screens.
                    Navigator.startForResult(getActivity(), 66, extras);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Empty defaults: no stored name hides nameView, and no stored avatar URL leaves the
        // default icon in iconView.
        headImageUrl = StudentPrefs.getString("key_app_head_img", "");
        userName = StudentPrefs.getString("key_app_name", "");
        Logger.logDebug(("headimg====" + headImageUrl));
        Logger.logDebug(("username====" + userName));
        if ("".equals(userName)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(userName);
        }
        ImageLoader.getInstance().displayImage(headImageUrl, iconView, imageOptions);
    }

    @Override
    protected void onResponse(String tag, Object result) {

    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }

    /**
     * Clicks on the start button go to its anonymous listener, not to this method.
     */
    @Override
    public void onClick(View v) {

    }

}
