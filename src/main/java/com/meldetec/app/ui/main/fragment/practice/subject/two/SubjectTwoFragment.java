/*
 * Shows the subject-two practice page: four header tabs that open web pages, and a video list with
 * a download-all control built on FileDownloader. onInit binds the views, then loadVipData stores
 * a SubjectTwoView and sends a study-index request. handleMessage turns a 1266 message with arg1 2
 * into a SubjectExamBean for that view, or asks the view to show loading. The tab beans and the
 * videos list are public fields that this class only reads, in its click and download code.
 * Download state comes from whether each video's file exists and whether FileDownloadList holds a
 * task for its id.
 */
package com.meldetec.app.ui.main.fragment.practice.subject.two;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.LogUtil;
import app.util.TextUtil;
import app.common.FastClickChecker;
import app.common.NetworkUtil;
import app.common.MediaUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.BaseFragment2;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.fragment.exercise.VideoListAdapter;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.widget.FixListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import exam.view.two.SubjectTwoView;

import exam.presenter.two.SubjectTwoPresenter;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.List;

import app.net.ApiRequest;

import parser.ResponseParser;

public class SubjectTwoFragment extends BaseFragment2 {
    /**
     * View that receives parsed data or a loading request from handleMessage. It stays null until
     * loadVipData runs with a non-null activity.
     */
    private SubjectTwoView presenter = null;
    /**
     * Reset to false by initViews each time the views are bound.
     */
    public boolean isInitialized = false;

    // 科二
    public LinearLayout loadingLayout, loadingShowLayout, videoListLayout, topTabLayout;
    public FixListView videoListView;
    public TextView downloadAllText;
    public ImageView downloadAllIcon;
    public VideoListAdapter videoAdapter;
    /**
     * Videos whose hrefs drive every download check. A null or empty list makes the download-all
     * actions do nothing. Index i here is the position passed to videoAdapter.updateViewByPosition
     * for that video.
     */
    public List<SubjectExamBean.SubVideoDataBean> videos;
    public ScrollView scrollView;
    /**
     * Tab actions read by onClick. A null action makes its tab click do nothing.
     */
    public SubjectExamBean.SubActionOneBean tabOneAction;
    public SubjectExamBean.SubActionTwoBean tabTwoAction;
    public SubjectExamBean.SubActionThreeBean tabThreeAction;
    public SubjectExamBean.SubActionFourBean tabFourAction;
    public ImageView tabOneIcon;
    public TextView tabOneTitle;
    public TextView tabOneSubTitle;
    public ImageView tabTwoIcon;
    public TextView tabTwoTitle;
    public TextView tabTwoSubTitle;
    public ImageView tabThreeIcon;
    public TextView tabThreeTitle;
    public TextView tabThreeSubTitle;
    public ImageView tabFourIcon;
    public TextView tabFourTitle;
    public TextView tabFourSubTitle;
    public RelativeLayout tabOneLayout;
    public RelativeLayout tabTwoLayout;
    public RelativeLayout tabThreeLayout;
    public RelativeLayout tabFourLayout;

    @Override
    protected void onInit() {
        // The content layout is set before super.onInit(), and views are looked up only after both
        // calls.
        setContentLayout(R.layout.fragment_subject_two);
        super.onInit();

        initViews();

        // The cast throws ClassCastException if the host is not a MainActivity. A null host makes
        // loadVipData return without sending a request.
        final MainActivity mainActivity = (MainActivity) getActivity();
        loadVipData(mainActivity, new SubjectTwoPresenter(this));
    }

    public void initViews() {
        tabOneIcon = (ImageView) findViewById(R.id.iv_tab_one);
        tabOneTitle = (TextView) findViewById(R.id.tv_tab_one_title);
        tabOneSubTitle = (TextView) findViewById(R.id.tv_tab_one_sub_title);

        tabTwoIcon = (ImageView) findViewById(R.id.iv_tab_two);
        tabTwoTitle = (TextView) findViewById(R.id.tv_tab_two_title);
        tabTwoSubTitle = (TextView) findViewById(R.id.tv_tab_two_sub_title);

        tabThreeIcon = (ImageView) findViewById(R.id.iv_tab_three);
        tabThreeTitle = (TextView) findViewById(R.id.tv_tab_three_title);
        tabThreeSubTitle = (TextView) findViewById(R.id.tv_tab_three_sub_title);

        tabFourIcon = (ImageView) findViewById(R.id.iv_tab_four);
        tabFourTitle = (TextView) findViewById(R.id.tv_tab_four_title);
        tabFourSubTitle = (TextView) findViewById(R.id.tv_tab_four_sub_title);

        tabOneLayout = (RelativeLayout) findViewById(R.id.rl_tab_one);
        tabTwoLayout = (RelativeLayout) findViewById(R.id.rl_tab_two);
        tabThreeLayout = (RelativeLayout) findViewById(R.id.rl_tab_three);
        tabFourLayout = (RelativeLayout) findViewById(R.id.rl_tab_four);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        topTabLayout = (LinearLayout) findViewById(R.id.ll_top_tab);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_restart_loading);
        videoListView = (FixListView) findViewById(R.id.listview_video);
        // The retry row is hidden at bind time, and so are the video list and the top tab row
        // further down.
        loadingLayout.setVisibility(View.GONE);

        //包含下载
        loadingShowLayout = (LinearLayout) findViewById(R.id.ll_restart_loading_show);
        videoListLayout = (LinearLayout) findViewById(R.id.ll_video_list);
        downloadAllText = (TextView) findViewById(R.id.tv_download_all);
        downloadAllIcon = (ImageView) findViewById(R.id.iv_download_all);

        // This fragment is the click listener for the retry row, both download-all views and the
        // four tabs; onClick routes each click by view id.
        loadingShowLayout.setOnClickListener(this);
        downloadAllText.setOnClickListener(this);
        downloadAllIcon.setOnClickListener(this);

        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
        tabFourLayout.setOnClickListener(this);

        // The adapter also takes the list view; the download callbacks refresh single rows through
        // it by position.
        videoAdapter = new VideoListAdapter(getActivity(), videoListView);
        videoListView.setAdapter(videoAdapter);
        videoListView.setFocusable(false);

        videoListLayout.setVisibility(View.GONE);
        topTabLayout.setVisibility(View.GONE);
        isInitialized = false;
        LogUtil.logInfo("xx==SubjectTwoFragment==initview");

    }

    /**
     * Stores page as the target for handleMessage, then requests study index 2 with the current
     * activity. When mainActivity is null it returns early and keeps the old target. Called from
     * onInit and again from the retry row, each time with a new SubjectTwoPresenter.
     */
    public void loadVipData(MainActivity mainActivity, SubjectTwoView page) {
        LogUtil.logInfo("xxxx==twofragment==initVipData");
        if (mainActivity == null) {
            return;
        }
        presenter = page;
        ApiRequest.getInstance().getStudyIndex(getActivity(), 2);
    }

    /**
     * Forwards parsed data to the given view; handleMessage passes the stored presenter.
     */
    private void onDataLoaded(SubjectExamBean subject, SubjectTwoView page) {
        page.showData(subject);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Records the click for Sensors analytics before routing by id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_restart_loading_show:
                final MainActivity mainActivity = (MainActivity) getActivity();
                // Retry builds a fresh SubjectTwoPresenter and repeats the request.
                loadVipData(mainActivity, new SubjectTwoPresenter(this));
                break;
            // The icon and the text both run the same download-all flow.
            case R.id.iv_download_all:
                onDownloadAllClick();
                break;
            case R.id.tv_download_all:
                onDownloadAllClick();
                break;
            // Each tab opens its stored action; the open methods ignore a null action.
            case R.id.rl_tab_one:
                openActionOne(getActivity(), tabOneAction);
                break;
            case R.id.rl_tab_two:
                openActionTwo(getActivity(), tabTwoAction);
                break;
            case R.id.rl_tab_three:
                openActionThree(getActivity(), tabThreeAction);
                break;
            case R.id.rl_tab_four:
                openActionFour(getActivity(), tabFourAction);
                break;
        }
    }

    /**
     * Opens the action's open_url in ActivityWebView. Its title goes in as desc, with a null title
     * becoming empty, and noOverrideTitle is true. These are the same extras openWebView sets.
     */
    public void openActionThree(FragmentActivity fragmentActivity, SubjectExamBean.SubActionThreeBean data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(fragmentActivity, ActivityWebView.class);
        intent.putExtra("url", data.getOpen_url());
        intent.putExtra("desc", TextUtil.nullToEmpty(data.getTitle()));
        intent.putExtra("noOverrideTitle", true);
        fragmentActivity.startActivity(intent);
    }

    /**
     * Same as openActionThree, but for the first tab's bean type.
     */
    public void openActionOne(FragmentActivity fragmentActivity, SubjectExamBean.SubActionOneBean data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(fragmentActivity, ActivityWebView.class);
        intent.putExtra("url", data.getOpen_url());
        intent.putExtra("desc", TextUtil.nullToEmpty(data.getTitle()));
        intent.putExtra("noOverrideTitle", true);
        fragmentActivity.startActivity(intent);
    }

    /**
     * Delegates to openWebView with noOverrideTitle true, so the result matches openActionOne and
     * openActionThree.
     */
    public void openActionTwo(FragmentActivity fragmentActivity, SubjectExamBean.SubActionTwoBean data) {
        if (data == null) {
            return;
        }
        openWebView(fragmentActivity, data.getTitle(), data.getOpen_url(), true);
    }

    public void openActionFour(FragmentActivity fragmentActivity, SubjectExamBean.SubActionFourBean entity) {
        if (entity == null) {
            return;
        }
        openWebView(fragmentActivity, entity.getTitle(), entity.getOpen_url(), true);
    }

    /**
     * Starts ActivityWebView with url, desc and noOverrideTitle extras. A null url is put as is; a
     * null title becomes an empty string.
     */
    private void openWebView(FragmentActivity fragmentActivity, String title, String url, boolean noOverrideTitle) {
        Intent intent = new Intent(fragmentActivity, ActivityWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("desc", TextUtil.nullToEmpty(title));
        intent.putExtra("noOverrideTitle", noOverrideTitle);
        fragmentActivity.startActivity(intent);
    }

    /**
     * Sets the download-all text and icon to one of three states, checked in order. If every file
     * is present, it shows the success text with the finished icon; otherwise, if any task is
     * tracked, the downloading text; otherwise the download-all text. Example: three videos, the
     * second file missing and no tracked tasks, gives download-all. A null or empty list leaves
     * the views unchanged, and any exception is printed and swallowed.
     */
    public void updateDownloadButton() {
        try {
            if (videos == null || videos.size() <= 0) {
                return;
            }
            boolean downloadFinish = true;
            // 是否下载完毕
            for (int i = 0; i < videos.size(); i++) {
                // The first missing file stops the scan, since one missing file already rules out
                // the finished state.
                File file = MediaUtil.getMediaFile(videos.get(i).getHref());
                if (!file.exists()) {
                    downloadFinish = false;
                    break;
                }
            }

            if (downloadFinish) {
                downloadAllText.setText(getString(R.string.common_download_success));
                downloadAllIcon.setImageResource(R.drawable.icon_download_finish_black);
                return;
            }

            // 任一个在下载
            boolean isDownloading = isAnyDownloading();
            if (isDownloading) {
                downloadAllText.setText(getString(R.string.common_download_downloading));
                downloadAllIcon.setImageResource(R.drawable.icon_download_black);
                return;
            }
            downloadAllText.setText(getString(R.string.common_download_all));
            downloadAllIcon.setImageResource(R.drawable.icon_download_black);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True on the first video whose id, built from href and local path, gives a non-null result
     * from FileDownloadList.getImpl().get. False for a null or empty list.
     */
    private boolean isAnyDownloading() {
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                SubjectExamBean.SubVideoDataBean videoData = videos.get(i);
                File file = MediaUtil.getMediaFile(videoData.getHref());
                // The id is generated from the href and the target path, the same pair
                // startDownloadAll uses, so both look up the same task.
                int id = FileDownloadUtils.generateId(videoData.getHref(), file.getAbsolutePath());
                if (FileDownloadList.getImpl().get(id) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    // 全部下载
    public void onDownloadAllClick() {
        if (videos == null || videos.size() <= 0) {
            return;
        }

        boolean downloadFinish = true;
        for (int i = 0; i < videos.size(); i++) {
            File file = MediaUtil.getMediaFile(videos.get(i).getHref());
            if (!file.exists()) {
                downloadFinish = false;
                break;
            }
        }
        if (downloadFinish) {
            showToast(getString(R.string.common_node_download_all_video));
            return;
        }

        // The mobile check comes before the general connection check, so a cellular connection
        // always gets the dialog instead of starting directly.
        if (NetworkUtil.isMobileNetwork(getActivity())) {
            // 使用移动网络时先确认
            String tip = getString(R.string.common_node_state_3or4g_set_state_to_wifi_download);
            new AlertDialog.Builder(getActivity()).setMessage(tip).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    startDownloadAll();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                // Cancel only records the click; no download starts.
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
            return;
        }
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            startDownloadAll();
            return;
        }
        showToast(getString(R.string.common_node_no_connection_network));
    }

    // 启动全部下载
    public void startDownloadAll() {
        // Starts a download only for videos whose file is missing and whose id gives a null from
        // FileDownloadList.getImpl().get. Other videos are skipped, which avoids a second start for the same file.
        if (videos != null && videos.size() > 0) {
            // Sets FileDownloader's global interval of 1000 ms for posting callbacks to the UI
            // thread, which limits how often progress refreshes the rows and the button.
            FileDownloader.setGlobalPost2UIInterval(1000);
            // Stays true when the loop starts no task, for example when every missing file already
            // has a tracked task; the wait toast then follows.
            boolean isFinish = true;
            for (int i = 0; i < videos.size(); i++) {
                // Final copy of the index, so the listener callbacks refresh the row for this
                // video.
                final int position = i;
                SubjectExamBean.SubVideoDataBean videoData = videos.get(position);
                File file = MediaUtil.getMediaFile(videoData.getHref());
                if (!file.exists()) {
                    // 当前任务不存在
                    int id = FileDownloadUtils.generateId(videoData.getHref(), file.getAbsolutePath());
                    if (FileDownloadList.getImpl().get(id) == null) {
                        LogUtil.logInfo("xxx==任务＝" + position + "不存在");
                        // The task downloads the href to the video's media file path, the same
                        // path the existence checks read.
                        DownloadTask downloadTask = (DownloadTask) FileDownloader.getImpl().create(videoData.getHref()).setPath(file.getAbsolutePath());
                        // Three callbacks refresh this video's row; progress and completed
                        // also recompute the download-all button.
                        downloadTask.setListener(new FileDownloadListener() {
                            @Override
                            protected void error(BaseDownloadTask downloadEntry, Throwable throwable) {
                                videoAdapter.updateViewByPosition(position, -1);
                            }

                            @Override
                            protected void pending(BaseDownloadTask downloadEntry, int bytesSoFar, int totalBytes) {
                                videoAdapter.updateViewByPosition(position, -1);
                            }

                            @Override
                            protected void progress(BaseDownloadTask downloadEntry, int bytesSoFar, int totalBytes) {
                                videoAdapter.updateViewByPosition(position, -1);
                                updateDownloadButton();
                            }

                            @Override
                            protected void paused(BaseDownloadTask downloadEntry, int bytesSoFar, int totalBytes) {

                            }

                            @Override
                            protected void completed(BaseDownloadTask entry) {
                                videoAdapter.updateViewByPosition(position, -1);
                                updateDownloadButton();
                            }

                            @Override
                            protected void warn(BaseDownloadTask downloadEntry) {

                            }
                        });
                        // After start, the button text switches to downloading and the row is
                        // refreshed at once, before any callback arrives.
                        downloadTask.start();
                        isFinish = false;
                        downloadAllText.setText(getString(R.string.common_download_downloading));
                        videoAdapter.updateViewByPosition(i, 2);
                    }
                }
            }

            // Example: four videos, two already on disk and two with tracked tasks, start nothing,
            // so isFinish stays true and the wait toast appears.
            if (isFinish) {
                showToast(getString(R.string.common_download_downloading_to_wait));
            }
        }
    }

    /**
     * Only message 1266 is handled here, and it returns false in every case; other ids go to the
     * base class. A 1266 with arg1 other than 2 is dropped without parsing. On a valid result the
     * data goes to the stored presenter; otherwise presenter.showLoading() is called.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1266:
                if (msg.arg1 == 2) {
                    ReqResult result = ResponseParser.parse(msg.obj, SubjectExamBean.class);
                    if (checkResult(result)) {
                        SubjectExamBean subject = (SubjectExamBean) result.getData();
                        onDataLoaded(subject, presenter);
                    } else {
                        presenter.showLoading();
                    }
                    return false;
                }
                return false;
        }
        return super.handleMessage(msg);
    }
}
