/*
 * Shows the third exam subject's study page: four entry tabs, each with an icon, title and
 * subtitle, plus a list of videos that can be downloaded all at once. Data is fetched once per
 * view, the first time the page is both created and visible; showData fills the tabs, hands the
 * video list to the adapter and refreshes the download-all label. The action beans and videoList
 * kept from that response drive the tab clicks and every download check. Download tasks started
 * here are recorded so that their listeners can be detached when the view is destroyed.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.Logger;
import util.Notifier;
import util.PhoneFormatter;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.widget.FixListView;

import helper.DownloadPaths;
import helper.ToastHelper;

import download.BaseTask;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadTask;
import download.Downloader;

import ids.TaskIds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SubjectThreeFragment extends BaseFragment {

    ImageView tabOneIcon;
    TextView tabOneTitle;
    TextView tabOneSubTitle;
    ImageView tabTwoIcon;
    TextView tabTwoTitle;
    TextView tabTwoSubTitle;

    ImageView tabThreeIcon;
    TextView tabThreeTitle;
    TextView tabThreeSubTitle;

    ImageView tabFourIcon;
    TextView tabFourTitle;
    TextView tabFourSubTitle;
    RelativeLayout tabOneLayout;
    RelativeLayout tabTwoLayout;
    RelativeLayout tabThreeLayout;
    RelativeLayout tabFourLayout;

    FixListView videoListView;
    SubjectVideoAdapter videoAdapter;
    List<SubjectExamBean.DataBean.SubVideoDataBean> videoList;

    /**
     * Beans from the last successful response, read later by onClick; each stays null until a
     * response supplies it, and a null one makes its tab click do nothing.
     */
    SubjectExamBean.DataBean.SubActionOneBean actionOne;
    SubjectExamBean.DataBean.SubActionTwoBean actionTwo;
    SubjectExamBean.DataBean.SubActionThreeBean actionThree;
    SubjectExamBean.DataBean.SubActionFourBean actionFour;

    LinearLayout loadingLayout;
    /**
     * Guards against fetching twice; initData and setUserVisibleHint both test it, and only a
     * successful response sets it.
     */
    boolean dataLoaded = false;

    private LinearLayout restartLoadingShow;
    private LinearLayout videoListLayout;
    private TextView downloadAllText;
    private ImageView downloadAllIcon;
    /**
     * Tasks created by startDownloadAll, kept so onDestroyView can drop their listeners before the
     * views those listeners touch are gone.
     */
    private final List<DownloadTask> startedTasks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subject_three;
    }

    @Override
    public String getPageName() {
        return "SubjectThreeFragment";
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Looks up every tab, loading and list view and routes their clicks to this fragment's
        // onClick.
        tabOneIcon = (ImageView) findView(R.id.iv_tab_one);
        tabOneTitle = (TextView) findView(R.id.tv_tab_one_title);
        tabOneSubTitle = (TextView) findView(R.id.tv_tab_one_sub_title);
        tabTwoIcon = (ImageView) findView(R.id.iv_tab_two);
        tabTwoTitle = (TextView) findView(R.id.tv_tab_two_title);
        tabTwoSubTitle = (TextView) findView(R.id.tv_tab_two_sub_title);
        tabThreeIcon = (ImageView) findView(R.id.iv_tab_three);
        tabThreeTitle = (TextView) findView(R.id.tv_tab_three_title);
        tabThreeSubTitle = (TextView) findView(R.id.tv_tab_three_sub_title);
        tabFourIcon = (ImageView) findView(R.id.iv_tab_four);
        tabFourTitle = (TextView) findView(R.id.tv_tab_four_title);
        tabFourSubTitle = (TextView) findView(R.id.tv_tab_four_sub_title);
        tabOneLayout = (RelativeLayout) findView(R.id.rl_tab_one);
        tabTwoLayout = (RelativeLayout) findView(R.id.rl_tab_two);
        tabThreeLayout = (RelativeLayout) findView(R.id.rl_tab_three);
        tabFourLayout = (RelativeLayout) findView(R.id.rl_tab_four);
        loadingLayout = (LinearLayout) findView(R.id.ll_restart_loading);
        videoListView = (FixListView) findView(R.id.listview_video);

        loadingLayout.setVisibility(View.GONE);

        restartLoadingShow = (LinearLayout) findView(R.id.ll_restart_loading_show);
        videoListLayout = (LinearLayout) findView(R.id.ll_video_list);
        downloadAllText = (TextView) findView(R.id.tv_download_all);
        downloadAllIcon = (ImageView) findView(R.id.iv_download_all);

        restartLoadingShow.setOnClickListener(this);
        downloadAllText.setOnClickListener(this);
        downloadAllIcon.setOnClickListener(this);

        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
        tabFourLayout.setOnClickListener(this);

        // The adapter is created empty; showData supplies its rows, and the download listeners
        // address rows by their index in videoList.
        videoAdapter = new SubjectVideoAdapter(getActivity(), videoListView);
        videoListView.setAdapter(videoAdapter);
        videoListView.setFocusable(false);
        videoListLayout.setVisibility(View.GONE);

        // Reset on every view creation, so a rebuilt view fetches again instead of keeping stale
        // tabs.
        dataLoaded = false;
        Logger.log("xx==SubjectThreeFragment==initview");

    }

    @Override
    public void initData() {
        // Covers the case where the page is already visible when its view is built; the other case
        // is handled in setUserVisibleHint.
        if (getUserVisibleHint() && !dataLoaded) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing each listener first means a late progress or completion callback cannot reach
        // the adapter or the destroyed label views.
        for (DownloadTask task : startedTasks) {
            task.setListener(null);
        }
        startedTasks.clear();
        super.onDestroyView();
    }

    private void loadData() {
        Logger.log("xxxx==twofragment==getData");
        // The callback is an inner class of the hosting activity, so requireNonNull throws if the
        // fragment has no activity when a load starts. The loading layout is shown in onStart and
        // hidden again only on success.
        Objects.requireNonNull((AbstractActivity) getActivity()).new RequestCallback<SubjectExamBean>() {

            @Override
            public void onStart() {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(SubjectExamBean result) {
                loadingLayout.setVisibility(View.GONE);
                dataLoaded = true;
                showData(result);
            }
        }.request(getRequestParams(), SubjectExamBean.class);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.log("xxxSubjectThreeFragment==" + isVisibleToUser);
        // Loads when the page becomes visible after its view exists; this runs before super, and
        // initData covers the opposite order, so together they fetch once.
        if (isVisibleToUser && viewCreated && dataLoaded == false) {
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Asks the server for the subject section of the study index, with sub set to 3 to pick this
     * subject.
     */
    protected Map getRequestParams() {
        HashMap params = new HashMap();
        params.put("method", "indexStudy");
        params.put("action", "subject");
        params.put("sub", "3");
        return params;
    }

    final void showData(SubjectExamBean result) {

        // A response with no data leaves every view as it was. Each tab is filled only when its
        // own bean is present, so a missing bean keeps the layout's default text and icon.
        SubjectExamBean.DataBean data = result.getData();
        if (data != null) {
            actionOne = data.getSub_action_one();
            actionTwo = data.getSub_action_two();
            actionThree = data.getSub_action_three();
            actionFour = data.getSub_action_four();

            if (actionOne != null) {
                // The default icon shows while loading and also when the image fails to load.
                Glide.with(getActivity())
                        .load(actionOne.getP_img_url())
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(tabOneIcon);
                tabOneTitle.setText(PhoneFormatter.format(actionOne.getTitle()));
                tabOneSubTitle.setText(PhoneFormatter.format(actionOne.getSubtitle()));
            }

            if (actionTwo != null) {
                Glide.with(getActivity())
                        .load(actionTwo.getP_img_url())
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(tabTwoIcon);
                tabTwoTitle.setText(PhoneFormatter.format(actionTwo.getTitle()));
                tabTwoSubTitle.setText(PhoneFormatter.format(actionTwo.getSubtitle()));
            }

            if (actionThree != null) {
                Glide.with(getActivity())
                        .load(actionThree.getP_img_url())
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(tabThreeIcon);
                tabThreeTitle.setText(PhoneFormatter.format(actionThree.getTitle()));
                tabThreeSubTitle.setText(PhoneFormatter.format(actionThree.getSubtitle()));
            }

            if (actionFour != null) {
                Glide.with(getActivity())
                        .load(actionFour.getP_img_url())
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(tabFourIcon);
                tabFourTitle.setText(PhoneFormatter.format(actionFour.getTitle()));
                tabFourSubTitle.setText(PhoneFormatter.format(actionFour.getSubtitle()));
            }

            videoList = data.getSub_video_data();
            // The list section shows only for a non-empty list, but the adapter always gets the
            // list, null included, so old rows are replaced.
            if (videoList != null && videoList.size() > 0) {
                videoListLayout.setVisibility(View.VISIBLE);
            } else {
                videoListLayout.setVisibility(View.GONE);
            }
            videoAdapter.setData(videoList);
            // Runs last because it reads the videoList just stored.
            updateDownloadButton();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_restart_loading_show: {//重载数据
                // The retry view calls loadData directly, without the dataLoaded guard, so a tap
                // always fetches again.
                loadData();
            }
            break;
            case R.id.rl_tab_one: {
                // Tabs one, two and four open their bean's link in the in-app web view, titled
                // with the bean's formatted title.
                if (actionOne != null) {
                    ActivityWebView_.builder(getActivity())
                            .title(PhoneFormatter.format(actionOne.getTitle()))
                            .url(actionOne.getOpen_url())
                            .showTitle(true)
                            .start();
                }
            }
            break;
            case R.id.rl_tab_two: {
                if (actionTwo != null) {
                    ActivityWebView_.builder(getActivity())
                            .title(PhoneFormatter.format(actionTwo.getTitle()))
                            .url(actionTwo.getOpen_url())
                            .showTitle(true)
                            .start();
                }
            }
            break;
            case R.id.rl_tab_three: {
                // Tab three opens the audio list whether or not its bean arrived.
                ActivityLightAudioList_.builder(getActivity())
                        .start();
            }
            break;
            case R.id.rl_tab_four: {
                if (actionFour != null) {
                    ActivityWebView_.builder(getActivity())
                            .title(PhoneFormatter.format(actionFour.getTitle()))
                            .url(actionFour.getOpen_url())
                            .showTitle(true)
                            .start();
                }
            }
            break;
            // The icon and the text share one handler, so either starts the same download-all
            // flow.
            case R.id.iv_download_all:
            case R.id.tv_download_all: {
                downloadAll();
            }
            break;
        }
    }

    //更新下载按钮
    private void updateDownloadButton() {
        // Each video whose local file exists sets the flag true, and the first missing file sets
        // it false and stops the loop, so it ends true only when all files exist. With three
        // videos where only the third is missing, it reads true, true, then false.
        boolean isAllDownload = false;
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                File file = DownloadPaths.fileFor(videoList.get(i).getHref());
                if (file.exists() == false) {
                    isAllDownload = false;
                    break;
                } else {
                    isAllDownload = true;
                }
            }
            // Three states are shown: all files present, some task still registered with the
            // download manager, or nothing started yet.
            if (isAllDownload) {
                downloadAllText.setText("下载完成");
                downloadAllIcon.setImageResource(R.drawable.icon_download_finish_black);

            } else {
                if (hasDownloadingTask()) {
                    downloadAllText.setText("正在下载");
                    downloadAllIcon.setImageResource(R.drawable.icon_download_black);
                } else {
                    downloadAllText.setText("全部下载");
                    downloadAllIcon.setImageResource(R.drawable.icon_download_black);
                }
            }
        } else {
            // A null or empty list leaves the label and icon unchanged.
            return;
        }
    }

    //判断下载任务中是否存在任务
    private boolean hasDownloadingTask() {
        // The task id is rebuilt from the video's link and its local path, the same inputs
        // startDownloadAll uses when creating tasks, so both must build it the same way for a
        // running download to be found here.
        boolean hasTask = false;
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                SubjectExamBean.DataBean.SubVideoDataBean dataBeen = videoList.get(i);
                File file = DownloadPaths.fileFor(dataBeen.getHref());
                int taskId = TaskIds.idOf(dataBeen.getHref(), file.getAbsolutePath());
                if (DownloadManager.getInstance().getTask(taskId) != null) {
                    hasTask = true;
                    // Stops at the first registered task, because one is enough to show the
                    // downloading state.
                    return hasTask;
                }
            }
        }
        return hasTask;
    }

    //下载所有
    public void downloadAll() {
        // Same full-presence check as updateDownloadButton; when every file already exists only a
        // notice is shown and no network check is made.
        boolean isAllDownload = false;
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                File file = DownloadPaths.fileFor(videoList.get(i).getHref());
                if (file.exists() == false) {
                    isAllDownload = false;
                    break;
                } else {
                    isAllDownload = true;
                }
            }
            if (isAllDownload) {
                Notifier.show("已下载全部视频");
            } else {
                // Mobile data is checked before Wi-Fi, so on mobile the user must confirm before
                // anything starts; Wi-Fi starts at once, and no connection gives a notice.
                if (ToastHelper.isMobileNetwork(getActivity())) {
                    new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage("当前手机网络为3G/4G环境，建议切换到WiFi环境下下载，是否下载?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startDownloadAll();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling leaves everything unchanged, and no task is
                                    // created.
                                    return;
                                }
                            }).show();
                } else if (ToastHelper.isWifi(getActivity())) {
                    startDownloadAll();
                } else {
                    Notifier.show("当前没有连接到网络!");
                }
            }
        } else {
            return;
        }
    }

    //开始下载所有
    public void startDownloadAll() {
        if (videoList != null && videoList.size() > 0) {
            boolean hasAll = true;
            // The downloader instance is fetched before the shared callback interval is set; both
            // stay ahead of the loop so each new task uses that interval.
            Downloader.getInstance();
            Downloader.setCallbackInterval(1000);//回调间隔
            for (int i = 0; i < videoList.size(); i++) {
                SubjectExamBean.DataBean.SubVideoDataBean dataBeen = videoList.get(i);
                final File file = DownloadPaths.fileFor(dataBeen.getHref());
                // Videos whose file already exists, or that already have a task under the same id,
                // are skipped, so repeated taps do not start duplicate downloads.
                if (file.exists() == false) {
                    int taskId = TaskIds.idOf(dataBeen.getHref(), file.getAbsolutePath());
                    if (DownloadManager.getInstance().getTask(taskId) == null) {
                        Logger.log("xxx==任务＝" + i + "不存在");
                        hasAll = false;
                        // The index is copied into a final local so each listener updates its own
                        // row; if the list is replaced later, the index refers to the new list's
                        // row.
                        final int position = i;
                        DownloadTask downloadTask = (DownloadTask) Downloader.getInstance().createTask(dataBeen.getHref())
                                .setPath(file.getAbsolutePath());
                        // Start, progress and completion all push status -1 for the row; only
                        // completion also refreshes the download-all label, after the file may
                        // exist.
                        downloadTask.setListener(new DownloadListener() {
                            @Override
                            protected void onStarted(BaseTask task) {
                                videoAdapter.updateStatus(position, -1);
                            }

                            @Override
                            protected void onProgress(BaseTask task, int soFar, int total) {
                                videoAdapter.updateStatus(position, -1);
                            }

                            @Override
                            protected void onPaused(BaseTask task, int soFar, int total) {

                            }

                            @Override
                            protected void onCancelled(BaseTask task) {

                            }

                            @Override
                            protected void onError(BaseTask task, Throwable e) {

                            }

                            @Override
                            protected void onCompleted(BaseTask task, int soFar, int total) {
                                videoAdapter.updateStatus(position, -1);
                                updateDownloadButton();
                            }
                        });
                        // Recorded before starting so onDestroyView can still detach this listener
                        // if the view goes away during the download.
                        startedTasks.add(downloadTask);
                        downloadTask.start();
                        downloadAllText.setText("正在下载");
                        // Each new task sets its row to status 2 and the label to the downloading
                        // text straight away, before any callback arrives.
                        videoAdapter.updateStatus(i, 2);
                    }
                }
            }
            // The notice appears only when at least one new task was started; if every missing
            // video already had a task, nothing is shown.
            if (hasAll == false) {
                Notifier.show("正在下载中...请耐心等待");
            }
        }
    }


}
