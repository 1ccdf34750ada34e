/*
 * Shows a title bar with a download button above four radio buttons, each switching one content
 * container to one of four subject practice pages. Each child page is created and added the first
 * time it is chosen, then only hidden or shown, so it keeps its state while the others are on
 * screen. The download button checks connectivity and asks for confirmation in wording that suits
 * the network type. After confirmation it sends the stored question-bank checksum to the API and
 * starts a download only when the reply says one is needed and gives a URL.
 */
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
import com.meldetec.app.ui.main.fragment.practice.subject.SubjectFourFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.SubjectOneFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.three.SubjectThreeFragment;
import com.meldetec.app.ui.main.fragment.practice.subject.two.SubjectTwoFragment;
import com.core.wigets.Alert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.common.NetworkUtil;

import okhttp3.Call;
import android.text.TextUtils;
import com.meldetec.app.bean.WhetherDownloadDbInfo;
import com.meldetec.app.config.ApiConfig;
import java.util.HashMap;
import java.util.Map;
import app.prefs.StudentPrefs;
import download.QuestionDownloadManager;
import network.RequestCallback;

public class SubjectFragment extends LoadNetFragment {

    private static final String TAG = "SubjectFragment";

    /**
     * The title bar's right-hand image, turned into the download button in initViews.
     */
    private ImageView downloadView;

    private SubjectOneFragment subjectOneFragment;
    private SubjectTwoFragment subjectTwoFragment;
    private SubjectThreeFragment subjectThreeFragment;
    private SubjectFourFragment subjectFourFragment;
    /**
     * Taken from the activity in initViews, so the child pages are managed by the activity, and
     * showSubject must not run before initViews.
     */
    private FragmentManager fragmentManager;


    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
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
    public void loadData() {

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        downloadView = getTitleRightImageView("模拟练习", 3);
        downloadView.setVisibility(View.VISIBLE);
        downloadView.setImageResource(R.drawable.icon_download_black);
        // Passing this works because the base fragment is itself a View.OnClickListener, so these
        // taps all end in onClick below.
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
        // Subject one is added and shown as soon as the views are built.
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
            // Each radio button maps to a fixed index in showSubject; the title image starts the
            // download flow.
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
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    Alert.toast("您的网络不可用，请检查网络设置。");
                    return;
                }
                // When the device is connected but is neither on mobile data nor on WiFi, msg
                // stays empty and the dialog opens with no text.
                String msg = "";
                if (NetworkUtil.isMobileNetwork(getActivity())) {
                    msg = "当前手机网络为3G/4G环境，建议切换到WiFi环境下下载题库，是否下载题库资源?";
                } else if (NetworkUtil.isWifi(getActivity())) {
                    msg = "当前手机网络为WiFi环境，是否下载题库资源？";
                }
                // The listener sends the server check when its onClick fires from the dialog.
                showConfirmDialog(msg, new DownloadConfirmListener(this));
                break;
            default:
                break;
        }
    }

    Handler handler = new UiHandler(this);

    /**
     * Hides only children that have been created; null fields are pages never chosen yet, so there
     * is nothing to hide.
     */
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

    /**
     * Every call hides all created pages, then adds or shows the chosen one in a single
     * transaction. For example, choosing 2 twice adds a new SubjectTwoFragment the first time and
     * only shows it the second time. An index outside 1 to 4 just hides everything.
     * commitAllowingStateLoss lets the switch happen even after state was saved, at the cost that
     * such a change may not survive a restore.
     */
    public void showSubject(int menuIndex) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);

        //以下是做一个简单的判断，判断menuIndex值，确定显示什么
        if (menuIndex == 1) {
            if (subjectOneFragment == null) {
                //新建Fragment
                subjectOneFragment = new SubjectOneFragment();
                //添加到FragmentTransaction中
                fragmentTransaction.add(R.id.fl_subject_content, subjectOneFragment);
            } else {
                //显示已有Fragment
                fragmentTransaction.show(subjectOneFragment);
            }
        } else if (menuIndex == 2) {
            if (subjectTwoFragment == null) {
                //新建Fragment
                subjectTwoFragment = new SubjectTwoFragment();
                //添加到FragmentTransaction中
                fragmentTransaction.add(R.id.fl_subject_content, subjectTwoFragment);
            } else {
                //显示已有Fragment
                fragmentTransaction.show(subjectTwoFragment);
            }
        } else if (menuIndex == 3) {
            if (subjectThreeFragment == null) {
                //新建Fragment
                subjectThreeFragment = new SubjectThreeFragment();
                //添加到FragmentTransaction中
                fragmentTransaction.add(R.id.fl_subject_content, subjectThreeFragment);
            } else {
                //显示已有Fragment
                fragmentTransaction.show(subjectThreeFragment);
            }
        } else if (menuIndex == 4) {
            if (subjectFourFragment == null) {
                //新建Fragment
                subjectFourFragment = new SubjectFourFragment();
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

    /**
     * SubjectFragment's "download the question bank" confirm: asks the server for the bank's zip
     * (constant/checkNeedDownload, as the main screen does) and downloads it when the server says so.
     */
    static class DownloadConfirmListener implements View.OnClickListener, RequestCallback {

        /**
         * Holds a strong reference to the page so that the callbacks can reach its request manager
         * and activity.
         */
        private final SubjectFragment fragment;

        DownloadConfirmListener(SubjectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Action and method pick the server operation, and zip_file_md5 sends the checksum of
            // the bank already stored so that the server can decide whether a new one is needed.
            Map<String, String> params = new HashMap<>();
            params.put("action", "constant");
            params.put("method", "checkNeedDownload");
            params.put("zip_file_md5", StudentPrefs.getString("key_app_db_file_md5", ""));
            // The reply is parsed into WhetherDownloadDbInfo and returned through onSuccess or
            // onError of this same object under the tag checkNeedDownloadTag.
            fragment.getRequestManager().request("checkNeedDownloadTag", "post", ApiConfig.getApiUrl(), params, null,
                    this, WhetherDownloadDbInfo.class, 0, fragment.getActivity());
        }

        @Override
        public void onSuccess(String tag, Object response) {
            // Skips the reply once the page has left its activity, since the download needs an
            // activity to start.
            if (response instanceof WhetherDownloadDbInfo && fragment.getActivity() != null) {
                WhetherDownloadDbInfo.DataBean data = ((WhetherDownloadDbInfo) response).getData();
                // A download starts only when data exists, need_download is exactly the string
                // "true", and the URL is non-empty; any other reply does nothing.
                if (data != null && "true".equals(data.getNeed_download()) && !TextUtils.isEmpty(data.getUrl())) {
                    QuestionDownloadManager.getInstance().startDownload(fragment.getActivity(), data.getUrl());
                }
            }
        }

        /**
         * A failed check ends quietly, with no message and no download.
         */
        @Override
        public void onError(String tag, Call call, Exception e) {
        }
    }

    /**
     * SubjectFragment's handler; the page posts no message to it.
     */
    static class UiHandler extends Handler {

        private final SubjectFragment fragment;

        UiHandler(SubjectFragment fragment) {
            this.fragment = fragment;
        }
    }
}
