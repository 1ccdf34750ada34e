/*
 * Hosts four subject practice screens in one container and switches between them by hiding and
 * showing fragments, and adds a title-bar button that asks the server whether the question bank
 * needs downloading. initView finds the views, routes every click to onClick, recovers any subject
 * fragments the activity's FragmentManager still holds by tag, and then opens subject 1. onClick
 * sends radio presses to showSubject and the title icon to requestDownloadCheck.
 * handleDownloadCheck turns the server's reply into either a download confirmation dialog or a
 * toast.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.BaseBean;
import com.meldetec.app.bean.WhetherDownloadDbInfo;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.utils.NetworkUtils;
import com.meldetec.app.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import analytics.Analytics;
import imageloader.DisplayOptions;
import preferences.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 练习模块
 */

public class PracticeFragment extends BaseFragment {

    /**
     * Shows the default user icon while loading, for an empty URI and on failure, and caches
     * results in memory and on disk.
     */
    private static DisplayOptions imageOptions = new DisplayOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.mipmap.default_usericon)
            .showImageForEmptyUri((R.mipmap.default_usericon))
            .showImageOnFail(R.mipmap.default_usericon)
            .build();

    /**
     * The activity's manager, not a child manager, owns the subject fragments, so their tags are
     * looked up and added there.
     */
    private FragmentManager fragmentManager;

    /**
     * Each subject field stays null until showSubject first adds it or initView recovers it by
     * tag, and showSubject uses null to choose between add and show.
     */
    private SubjectOneFragment subjectOneFragment;
    private SubjectTwoFragment subjectTwoFragment;
    private SubjectThreeFragment subjectThreeFragment;
    private SubjectFourFragment subjectFourFragment;
    private ImageView rightIcon;
    private TextView titleCenterView;

    public static PracticeFragment newInstance() {
        PracticeFragment fragment = new PracticeFragment();
        return fragment;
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
        // The layout must supply fl_subject_content, the two title views and the four subject
        // radio buttons that initView looks up.
        return R.layout.fragment_subject;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public String getFragmentName() {
        return "PracticeFragment";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rightIcon = findView(R.id.iv_title_right);
        titleCenterView = findView(R.id.tv_title_center);
        titleCenterView.setText("模拟练习");

        // Clicks on the title icon and the radio buttons all go to onClick below.
        rightIcon.setOnClickListener(this);

        RadioButton rb_subject_one = findView(R.id.rb_subject_one);
        RadioButton rb_subject_two = findView(R.id.rb_subject_two);
        RadioButton rb_subject_three = findView(R.id.rb_subject_three);
        RadioButton rb_subject_four = findView(R.id.rb_subject_four);

        rb_subject_four.setOnClickListener(this);
        rb_subject_three.setOnClickListener(this);
        rb_subject_one.setOnClickListener(this);
        rb_subject_two.setOnClickListener(this);

        // After recreation the manager may already hold restored subject fragments, so finding
        // them by tag lets showSubject hide and show them instead of stacking duplicates in the
        // same container.
        fragmentManager = getActivity().getSupportFragmentManager();
        subjectOneFragment = (SubjectOneFragment) fragmentManager.findFragmentByTag("subject_one");
        subjectTwoFragment = (SubjectTwoFragment) fragmentManager.findFragmentByTag("subject_two");
        subjectThreeFragment = (SubjectThreeFragment) fragmentManager.findFragmentByTag("subject_three");
        subjectFourFragment = (SubjectFourFragment) fragmentManager.findFragmentByTag("subject_four");
        // Subject 1 is shown every time initView runs, whatever tab was selected before.
        showSubject(1);
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                //Analytics
                Analytics.getInstance().onEvent(getActivity(), "app_theory_download_clicked");

                if (NetworkUtils.isNetworkAvailable()) {
                    requestDownloadCheck();
                } else {
                    ToastUtils.show("您的网络不可用，请检查网络设置。");
                }
                break;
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
            default:
                break;
        }
    }

    /**
     * Fragments still null were never added, so only existing ones are hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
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
     * Valid values are 1 to 4, and any other value hides every subject and shows none. For
     * example, the first showSubject(2) hides subject 1 and adds a new SubjectTwoFragment tagged
     * "subject_two", and a later showSubject(1) hides it and shows the existing subject 1 again.
     */
    public void showSubject(int fragmentTage) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        if (fragmentTage == 1) {
            if (subjectOneFragment == null) {
                subjectOneFragment = SubjectOneFragment.newInstance();
                transaction.add(R.id.fl_subject_content, subjectOneFragment, "subject_one");
            } else {
                transaction.show(subjectOneFragment);
            }
        } else if (fragmentTage == 2) {
            if (subjectTwoFragment == null) {
                subjectTwoFragment = SubjectTwoFragment.newInstance();
                transaction.add(R.id.fl_subject_content, subjectTwoFragment, "subject_two");
            } else {
                transaction.show(subjectTwoFragment);
            }

        } else if (fragmentTage == 3) {
            if (subjectThreeFragment == null) {
                subjectThreeFragment = SubjectThreeFragment.newInstance();
                transaction.add(R.id.fl_subject_content, subjectThreeFragment, "subject_three");
            } else {
                transaction.show(subjectThreeFragment);
            }

        } else if (fragmentTage == 4) {
            if (subjectFourFragment == null) {
                subjectFourFragment = SubjectFourFragment.newInstance();
                transaction.add(R.id.fl_subject_content, subjectFourFragment, "subject_four");
            } else {
                transaction.show(subjectFourFragment);
            }

        }

        // Allowing state loss lets the switch commit even after state is saved, and if that change
        // is lost, the tag lookup in initView recovers whatever the manager did save.
        transaction.commitAllowingStateLoss();
    }

    // Receives the result of the download check and passes it to handleDownloadCheck
    Handler handler = new FragmentHandler(this);

    private void handleDownloadCheck(BaseBean baseBean) {
        // The cast relies on the reply being the WhetherDownloadDbInfo type requested in
        // requestDownloadCheck, and any other type throws ClassCastException.
        WhetherDownloadDbInfo whetherDownloadDbInfo = (WhetherDownloadDbInfo) baseBean;
        WhetherDownloadDbInfo.DataBean dataBean = whetherDownloadDbInfo.getData();

        if (dataBean != null) {
            if (!TextUtils.isEmpty(dataBean.getNeed_download())) {
                // Only the exact string "true" starts a download prompt, and values like "TRUE" or
                // "1" fall to the message branch.
                boolean needDownload = dataBean.getNeed_download().equals("true");
                if (needDownload) {

                    // On a network that is neither mobile nor WiFi the message stays empty, yet
                    // the dialog is still requested.
                    String alertMessage = "";
                    if (ToastUtils.isMobileNetwork(getActivity())) {
                        alertMessage = "当前手机网络为3G/4G环境，建议切换到WiFi环境下下载题库，是否下载题库资源?";
                    } else if (ToastUtils.isWifiNetwork(getActivity())) {
                        alertMessage = "当前手机网络为WiFi环境，是否下载题库资源？";
                    }

                    showConfirmDialog(alertMessage, new DownloadConfirmListener(this));

                } else {

                    // A null data bean or an empty need_download does nothing at all, and the
                    // server's message is shown only when it is non-empty.
                    if (!TextUtils.isEmpty(dataBean.getMsg())) {
                        ToastUtils.show(dataBean.getMsg());
                    }
                }
            }
        }

    }

    private void requestDownloadCheck() {

        Map<String, String> params = new HashMap<>();
        params.put("action", "constant");
        params.put("method", "checkNeedDownload");
        // Sends the stored hash of the current database file, or an empty string if none was
        // stored, so the server can compare it with its own.
        params.put("zip_file_md5", PreferenceUtils.getString("key_app_db_file_md5", ""));

        // requireNonNull throws at once if the fragment is detached and getActivity returns null,
        // and the cast assumes the host extends AbstractActivity.
        VerificationRequest verificationRequest =
                new VerificationRequest(this, Objects.requireNonNull(((AbstractActivity) getActivity())));
                // The reply class given here must match the cast in handleDownloadCheck.
                verificationRequest.request(params, WhetherDownloadDbInfo.class);
    }

}
