/*
 * Shows the subject-two study page: four tappable tiles that open web pages, and a list of videos
 * that can be downloaded all at once. Data is fetched through the host activity's request
 * callback, either from initData when the fragment is already visible or from setUserVisibleHint
 * when it becomes visible after its views exist, and dataLoaded stops repeat fetches after a
 * success. bindData stores the four action beans and the video list in fields that onClick and the
 * download methods read later. The download-all label is recomputed from files on disk and from
 * tasks registered in TaskManager, at bind time and from each started task's callbacks.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import util.Logger;
import util.MessageHelper;
import util.PhoneFormatter;

import com.meldetec.app.R;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.fragment.base.BaseFragment;
import com.meldetec.app.ui.widget.FixListView;

import helper.DownloadPaths;
import helper.ToastHelper;

import download.DownloadItem;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;
import download.TaskManager;

import downloadutil.TaskIdHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectTwoFragment extends BaseFragment {
    /**
     * Tapping this layout refetches the page data, which is how a failed load is retried by hand.
     */
    private LinearLayout reloadLayout;
    private LinearLayout videoListLayout;
    private TextView downloadAllText;
    private ImageView downloadAllIcon;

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
    ScrollView scrollView;

    SubjectVideoAdapter videoAdapter;
    LinearLayout loadingLayout;
    /**
     * Set only by bindData and shared by every download method; it stays null until a fetch
     * succeeds, so those methods do nothing before then.
     */
    List<SubjectExamBean.DataBean.SubVideoDataBean> videoList;


    /**
     * These four beans stay null until bindData runs, and onClick ignores a tab whose bean is
     * still null.
     */
    SubjectExamBean.DataBean.SubActionOneBean subActionOne;
    SubjectExamBean.DataBean.SubActionTwoBean subActionTwo;
    SubjectExamBean.DataBean.SubActionThreeBean subActionThree;
    SubjectExamBean.DataBean.SubActionFourBean subActionFour;
    /**
     * Set true only in onSuccess, so after a failed fetch the next visibility change or reload tap
     * requests again.
     */
    boolean dataLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subject_two;
    }

    @Override
    public String getPageName() {
        return "SubjectTwoFragment";
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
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
        scrollView = (ScrollView) findView(R.id.scrollView);
        loadingLayout = (LinearLayout) findView(R.id.ll_restart_loading);
        videoListView = (FixListView) findView(R.id.listview_video);

        // The loading layout starts hidden, and only onFailure shows it.
        loadingLayout.setVisibility(View.GONE);
        reloadLayout = (LinearLayout) findView(R.id.ll_restart_loading_show);
        videoListLayout = (LinearLayout) findView(R.id.ll_video_list);

        downloadAllText = (TextView) findView(R.id.tv_download_all);
        downloadAllIcon = (ImageView) findView(R.id.iv_download_all);

        // The fragment is the click listener for seven views: the reload layout, the two
        // download-all views and the four tabs; onClick tells them apart by view id.
        reloadLayout.setOnClickListener(this);
        downloadAllText.setOnClickListener(this);
        downloadAllIcon.setOnClickListener(this);

        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
        tabFourLayout.setOnClickListener(this);
        videoAdapter = new SubjectVideoAdapter(getActivity(), videoListView);
        videoListView.setAdapter(videoAdapter);
        videoListView.setFocusable(false);

        // The video section stays hidden until bindData finds at least one video, and dataLoaded
        // is cleared so a recreated view fetches again.
        videoListLayout.setVisibility(View.GONE);
        dataLoaded = false;
        Logger.log("xx==SubjectTwoFragment==initview");
    }

    @Override
    public void initData() {
        // Covers the case where the fragment is already visible when its views are set up;
        // setUserVisibleHint covers the case where it becomes visible later.
        if (getUserVisibleHint() && !dataLoaded) {
            loadData();
        }
    }

    /**
     * Each call sends a new request with getRequestParams. On success it hides the loading layout,
     * marks the data as loaded and binds it. On failure it only shows the loading layout, leaving
     * earlier bound data in place.
     */
    private void loadData() {
        Logger.log("xxxx==twofragment==getData");
        ((AbstractActivity) getActivity()).new RequestCallback<SubjectExamBean>() {
            @Override
            public void onSuccess(SubjectExamBean bean) {
                loadingLayout.setVisibility(View.GONE);
                dataLoaded = true;
                bindData(bean);
            }

            @Override
            public void onFailure() {
                loadingLayout.setVisibility(View.VISIBLE);

            }
        }.request(getRequestParams(), SubjectExamBean.class);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.log("xxxSubjectTwoFragment==" + isVisibleToUser);
        // viewCreated is inherited from BaseFragment; without it, a visibility change before
        // initViews would bind into views that do not exist yet.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Builds the request for this page, for example method=indexStudy, action=subject, sub=2.
     */
    protected Map getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "indexStudy");
        params.put("action", "subject");
        params.put("sub", "2");
        return params;
    }

    /**
     * Does nothing if the response has no data. A tab whose bean is null keeps whatever text and
     * icon it already showed, while the stored bean field becomes null, so tapping that tab then
     * does nothing.
     */
    final void bindData(SubjectExamBean bean) {
        SubjectExamBean.DataBean data = bean.getData();
        if (data != null) {
            subActionOne = data.getSub_action_one();
            subActionTwo = data.getSub_action_two();
            subActionThree = data.getSub_action_three();
            subActionFour = data.getSub_action_four();
            if (subActionOne != null) {
                // Loads the tile image from its URL into the icon through Glide, passing
                // default_icon for both drawable slots.
                com.bumptech.glide.g_2.a(getActivity()).a(subActionOne.getP_img_url()).a(R.drawable.default_icon).b(R.drawable.default_icon).a(tabOneIcon);
                tabOneTitle.setText(PhoneFormatter.format(subActionOne.getTitle()));
                tabOneSubTitle.setText(PhoneFormatter.format(subActionOne.getSubtitle()));
            }
            if (subActionTwo != null) {
                com.bumptech.glide.g_2.a(getActivity()).a(subActionTwo.getP_img_url()).a(R.drawable.default_icon).b(R.drawable.default_icon).a(tabTwoIcon);
                tabTwoTitle.setText(PhoneFormatter.format(subActionTwo.getTitle()));
                tabTwoSubTitle.setText(PhoneFormatter.format(subActionTwo.getSubtitle()));
            }
            if (subActionThree != null) {
                com.bumptech.glide.g_2.a(getActivity()).a(subActionThree.getP_img_url()).a(R.drawable.default_icon).b(R.drawable.default_icon).a(tabThreeIcon);
                tabThreeTitle.setText(PhoneFormatter.format(subActionThree.getTitle()));
                tabThreeSubTitle.setText(PhoneFormatter.format(subActionThree.getSubtitle()));
            }
            if (subActionFour != null) {
                com.bumptech.glide.g_2.a(getActivity()).a(subActionFour.getP_img_url()).a(R.drawable.default_icon).b(R.drawable.default_icon).a(tabFourIcon);
                tabFourTitle.setText(PhoneFormatter.format(subActionFour.getTitle()));
                tabFourSubTitle.setText(PhoneFormatter.format(subActionFour.getSubtitle()));
            }
            // A null or empty list hides the video section. The list is still passed to the
            // adapter, and the download button is left unchanged because updateDownloadButton
            // skips a null or empty list.
            videoList = data.getSub_video_data();
            if (videoList != null && videoList.size() > 0) {
                videoListLayout.setVisibility(View.VISIBLE);
            } else {
                videoListLayout.setVisibility(View.GONE);
            }
            videoAdapter.setData(videoList);
            updateDownloadButton();

        }
    }


    @Override
    public void onClick(View v) {
        // Tab taps open a web page titled with the tab's formatted title and pointed at its
        // open_url; the two download views share one action.
        switch (v.getId()) {
            case R.id.ll_restart_loading_show:
                loadData();
                break;
            case R.id.rl_tab_one:
                if (subActionOne != null) {
                    ActivityWebView_.builder(getActivity())
                            .title(PhoneFormatter.format(subActionOne.getTitle()))
                            .url(subActionOne.getOpen_url())
                            .showTitle(true)
                            .start();
                }
                break;
            case R.id.rl_tab_two:
                if (subActionTwo != null) {
                    ActivityWebView_.builder(getActivity())
                            .title(PhoneFormatter.format(subActionTwo.getTitle()))
                            .url(subActionTwo.getOpen_url())
                            .showTitle(true)
                            .start();
                }
                break;
            case R.id.rl_tab_three:
                if (subActionThree != null) {
                    ActivityWebView_.builder(getActivity())
                            .title(PhoneFormatter.format(subActionThree.getTitle()))
                            .url(subActionThree.getOpen_url())
                            .showTitle(true)
                            .start();

                }
                break;
            case R.id.rl_tab_four:
                if (subActionFour != null) {
                    ActivityWebView_.builder(getActivity())
                            .title(PhoneFormatter.format(subActionFour.getTitle()))
                            .url(subActionFour.getOpen_url())
                            .showTitle(true)
                            .start();
                }
                break;
            case R.id.iv_download_all:
                downloadAll();
                break;
            case R.id.tv_download_all:
                downloadAll();
                break;
        }
    }

    /**
     * Sets the button to one of three states. For example, with three videos of which the third
     * has no file on disk, allDone becomes false. If a task for any video is found in TaskManager,
     * the label reads as downloading; otherwise it reads as download all. The finished icon is
     * used only when every file exists. With no videos the button is left as it was.
     */
    private void updateDownloadButton() {
        if (videoList != null && videoList.size() > 0) {
            boolean allDone = true;
            //检查所有视频是否都已下载
            for (int i = 0; i < videoList.size(); i++) {
                String videoUrl = videoList.get(i).getHref();
                // A video counts as downloaded exactly when the file that DownloadPaths maps its
                // href to exists; the loop stops at the first missing file.
                if (!DownloadPaths.getFile(videoUrl).exists()) {
                    allDone = false;
                    break;
                }
            }
            if (allDone) {
                downloadAllText.setText("下载完成");
                downloadAllIcon.setImageResource(R.drawable.icon_download_finish_black);
            } else {
                //检查是否存在正在下载的任务
                if (hasDownloadingTask()) {
                    downloadAllText.setText("正在下载");
                    downloadAllIcon.setImageResource(R.drawable.icon_download_black);
                } else {
                    downloadAllText.setText("全部下载");
                    downloadAllIcon.setImageResource(R.drawable.icon_download_black);
                }
            }
        }
    }

    //是否存在下载任务
    private boolean hasDownloadingTask() {
        boolean has = false;
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                SubjectExamBean.DataBean.SubVideoDataBean videoBean = videoList.get(i);
                File destFile = DownloadPaths.getFile(videoBean.getHref());
                int taskId = TaskIdHelper.generateId(videoBean.getHref(), destFile.getAbsolutePath());
                if (TaskManager.getInstance().findTask(taskId) != null) {
                    return true;
                }
            }
        }
        return has;
    }

    /**
     * Repeats the on-disk check from updateDownloadButton. If every file exists it only shows a
     * message. On a mobile network it asks for confirmation before starting, with Cancel doing
     * nothing. With other connectivity it starts at once. With no network it shows a message.
     */
    public void downloadAll() {
        if (videoList != null && videoList.size() > 0) {
            boolean allDone = true;
            //检查所有视频是否都已下载
            for (int i = 0; i < videoList.size(); i++) {
                String videoUrl = videoList.get(i).getHref();
                if (!DownloadPaths.getFile(videoUrl).exists()) {
                    allDone = false;
                    break;
                }
            }
            if (allDone) {
                MessageHelper.show("已下载全部视频");
            } else {
                //检查网络情况
                if (ToastHelper.isMobileNetwork(getActivity())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("当前手机网络为3G/4G环境，建议切换到WiFi环境下下载，是否下载?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownloadAll();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                } else if (ToastHelper.isNetworkAvailable(getActivity())) {
                    startDownloadAll();
                } else {
                    MessageHelper.show("当前没有连接到网络!");
                }
            }


        }
    }

    /**
     * Starts one task per video whose file is missing and that has no registered task yet, so
     * repeated taps do not create duplicates. If the list is null or empty, it does nothing.
     */
    public void startDownloadAll() {
        if (videoList != null && videoList.size() > 0) {
            Downloader downloader = Downloader.getInstance();
            // The downloader is a shared instance, so this interval setting applies beyond this
            // fragment's tasks.
            downloader.setUpdateInterval(1000);
            boolean started = false;

            for (int i = 0; i < videoList.size(); i++) {
                //一个个任是否已经存在，如果不存在则开启下载
                SubjectExamBean.DataBean.SubVideoDataBean videoBean = videoList.get(i);
                File destFile = DownloadPaths.getFile(videoBean.getHref());
                if (!destFile.exists()) {
                    int taskId = TaskIdHelper.generateId(videoBean.getHref(), destFile.getAbsolutePath());
                    if (TaskManager.getInstance().findTask(taskId) == null) {
                        started = true;
                        Logger.log("xxx==任务＝" + i + "不存在");
                        // The loop index is copied into a final local so the anonymous listener
                        // can use it to update that adapter row.
                        final int position = i;
                        DownloadTask downloadTask = (DownloadTask) Downloader.getInstance().create(videoBean.getHref())
                                .setPath(destFile.getAbsolutePath());
                        downloadTask.setListener(new DownloadListener() {
                                    @Override
                                    protected void onPaused(DownloadItem item, int currentBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void onError(DownloadItem item, Throwable e) {

                                    }

                                    @Override
                                    protected void onPending(DownloadItem item, int currentBytes, int totalBytes) {
                                        // Pending and progress events both write state -1 for the
                                        // row.
                                        videoAdapter.setDownloadState(position, -1);
                                    }

                                    @Override
                                    protected void onProgress(DownloadItem item, int currentBytes, int totalBytes) {
                                        videoAdapter.setDownloadState(position, -1);
                                        // Progress events refresh the button; completion refreshes
                                        // it again once the file appears on disk.
                                        updateDownloadButton();
                                    }

                                    @Override
                                    protected void onCompleted(DownloadItem task) {
                                        videoAdapter.setDownloadState(position, -1);
                                        updateDownloadButton();
                                    }

                                    @Override
                                    protected void onWarn(DownloadItem task) {

                                    }
                                });
                        downloadTask.start();
                        // The label is set directly here, without waiting for the first progress
                        // event to call updateDownloadButton, and the started row is marked with
                        // state 2.
                        downloadAllText.setText("正在下载");
                        videoAdapter.setDownloadState(i, 2);
                    }
                }
            }

            // Reached when every missing file already had a task, or when no file was missing at
            // all.
            if (!started) {
                MessageHelper.show("正在下载中...请耐心等待");
            }


        }
    }
}
