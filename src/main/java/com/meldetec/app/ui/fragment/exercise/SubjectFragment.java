package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.meldetec.app.R;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.utils.NetworkUtils;
import com.meldetec.app.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import imageloader.DisplayOptions;

import okhttp3.Call;

public class SubjectFragment extends LoadNetFragment {

    private static final String TAG = "SubjectFragment";

    private ImageView downloadView;

    private SubjectOneFragment subjectOneFragment;
    private SubjectTwoFragment subjectTwoFragment;
    private SubjectThreeFragment subjectThreeFragment;
    private SubjectFourFragment subjectFourFragment;
    private FragmentManager fragmentManager;


    private static DisplayOptions displayOptions = new DisplayOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.mipmap.default_usericon)
            .showImageForEmptyUri(R.mipmap.default_usericon)
            .showImageOnFail(R.mipmap.default_usericon)
            .build();

    public static SubjectFragment newInstance() {
        return new SubjectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subject;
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
    public void initData() {

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        downloadView = getTitleRightImageView("模拟练习", 3);
        downloadView.setVisibility(View.VISIBLE);
        downloadView.setImageResource(R.mipmap.download_icon);
        downloadView.setOnClickListener(this);

        RadioButton subjectOneView = (RadioButton) findView(R.id.rb_subject_one);
        RadioButton subjectTwoView = (RadioButton) findView(R.id.rb_subject_two);
        RadioButton subjectThreeTView = (RadioButton) findView(R.id.rb_subject_three);
        RadioButton subjectFourTView = (RadioButton) findView(R.id.rb_subject_four);
        subjectFourTView.setOnClickListener(this);
        subjectThreeTView.setOnClickListener(this);

        subjectOneView.setOnClickListener(this);
        subjectTwoView.setOnClickListener(this);

        fragmentManager = getActivity().getSupportFragmentManager();
        showSubject(1);

    }

    @Override
    protected void onResponse(String flag, Object result) {

    }

    @Override
    protected void onFailure(String flag, Call call, Exception e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_subject_one:
                showSubject(1);
                break;
            case R.id.rb_subject_two:
                showSubject(2);
                break;
            case R.id.rb_subject_three:
                showSubject(3);
                break;
            case R.id.rb_subject_four:
                showSubject(4);
                break;
            case R.id.iv_title_right4:
                // 下载题库资源
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast("您的网络不可用，请检查网络设置。");
                    return;
                }
                String msg = "";
                if (ToastUtils.isMobileNetwork(getActivity())) {
                    msg = "当前手机网络为3G/4G环境，建议切换到WiFi环境下下载题库，是否下载题库资源?";
                } else if (ToastUtils.isWifiNetwork(getActivity())) {
                    msg = "当前手机网络为WiFi环境，是否下载题库资源？";
                }
                showConfirmDialog(msg, new ShareConfirmListener(this));
                break;
            default:
                break;
        }
    }

    Handler handler = new UiHandler(this);

    private void hideAllFragments(FragmentTransaction transaction) {
        if (subjectOneFragment != null) {
            transaction.hide(subjectOneFragment);
        }
        if (subjectTwoFragment != null) {
            transaction.hide(subjectTwoFragment);
        }
        if (subjectThreeFragment != null) {
            transaction.hide(subjectThreeFragment);
        }

        if (subjectFourFragment != null) {
            transaction.hide(subjectFourFragment);
        }
    }

    public void showSubject(int menuIndex) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);

        //以下是做一个简单的判断，判断menuIndex值，确定显示什么
        if (menuIndex == 1) {
            if (subjectOneFragment == null) {
                //新建Fragment
                subjectOneFragment = SubjectOneFragment.a();
                //添加到FragmentTransaction中
                fragmentTransaction.add(R.id.fl_subject_content, subjectOneFragment);
            } else {
                //显示已有Fragment
                fragmentTransaction.show(subjectOneFragment);
            }
        } else if (menuIndex == 2) {
            if (subjectTwoFragment == null) {
                //新建Fragment
                subjectTwoFragment = SubjectTwoFragment.a();
                //添加到FragmentTransaction中
                fragmentTransaction.add(R.id.fl_subject_content, subjectTwoFragment);
            } else {
                //显示已有Fragment
                fragmentTransaction.show(subjectTwoFragment);
            }
        } else if (menuIndex == 3) {
            if (subjectThreeFragment == null) {
                //新建Fragment
                subjectThreeFragment = SubjectThreeFragment.a();
                //添加到FragmentTransaction中
                fragmentTransaction.add(R.id.fl_subject_content, subjectThreeFragment);
            } else {
                //显示已有Fragment
                fragmentTransaction.show(subjectThreeFragment);
            }
        } else if (menuIndex == 4) {
            if (subjectFourFragment == null) {
                //新建Fragment
                subjectFourFragment = SubjectFourFragment.a();
                //添加到FragmentTransaction中
                fragmentTransaction.add(R.id.fl_subject_content, subjectFourFragment);
            } else {
                //显示已有Fragment
                fragmentTransaction.show(subjectFourFragment);
            }
        }
        //提交事务
        fragmentTransaction.commitAllowingStateLoss();
    }


}
