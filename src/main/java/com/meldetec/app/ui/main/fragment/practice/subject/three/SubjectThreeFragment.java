/*
 * Drives the third-subject page. On init it requests page data with index 3 and keeps a new
 * presenter as the callback for the reply. handleMessage parses the reply and passes the bean to
 * the callback's showData, or calls showLoading on failure. This class only reads the public
 * action fields and videoList, which are assigned from outside, so tab taps and downloads act on
 * whatever they hold at that moment. The download-all control fetches, through FileDownloader,
 * every video file not yet on disk; per-task listeners refresh the matching list row and the
 * download-all label.
 */
package com.meldetec.app.ui.main.fragment.practice.subject.three;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LogUtil;
import app.util.TextUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.BaseFragment2;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.fragment.exercise.ActivityLightAudioList;
import com.meldetec.app.ui.fragment.exercise.VideoListAdapter;
import com.meldetec.app.ui.main.MainActivity;
import com.meldetec.app.ui.widget.FixListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import exam.view.three.SubjectThreeView;

import exam.presenter.three.SubjectThreePresenter;

import app.net.ApiRequest;

import app.common.FastClickChecker;
import app.common.NetworkUtil;
import app.common.MediaUtil;

import parser.ResponseParser;

import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.BaseDownloadTask;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.List;

public class SubjectThreeFragment extends BaseFragment2 {

    public LinearLayout topTabLayout;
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

    /**
     * Videos shown in the list and checked by every download method; while null or empty those
     * methods do nothing. A video's index here is the row position passed to the adapter.
     */
    public List<SubjectExamBean.SubVideoDataBean> videoList;
    public LinearLayout videoListLayout; // 视频列表布局
    public FixListView videoListView; // 视频列表

    public VideoListAdapter videoAdapter;

    RelativeLayout tabOneLayout;
    public RelativeLayout tabTwoLayout;
    public RelativeLayout tabThreeLayout;
    public RelativeLayout tabFourLayout;

    /**
     * Links behind tabs one, two and four; a null value makes that tab's tap do nothing.
     */
    public SubjectExamBean.SubActionOneBean actionOne; // 命令链接
    public SubjectExamBean.SubActionTwoBean actionTwo; // 命令链接
    public SubjectExamBean.SubActionThreeBean actionThree; // 命令链接
    public SubjectExamBean.SubActionFourBean actionFour; // 命令链接

    private TextView downloadAllText;
    private ImageView downloadAllIcon;

    /**
     * Tapping it sends the page-data request again with a fresh presenter.
     */
    public LinearLayout restartLoadingShowLayout; // 点击重新加载

    public LinearLayout restartLoadingLayout;
    public boolean dataLoaded = false;

    @Override
    protected void onInit() {
        setContentLayout(R.layout.vip_subject_three_fragment_layout);
        super.onInit();
        initViews();

        // getActivity is cast to MainActivity, so any other host would throw here; a null activity
        // makes loadVipData return without sending a request.
        loadVipData((MainActivity) getActivity(), new SubjectThreePresenter(this));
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

        topTabLayout = (LinearLayout) findViewById(R.id.ll_top_tab);

        restartLoadingLayout = (LinearLayout) findViewById(R.id.ll_restart_loading);
        videoListView = (FixListView) findViewById(R.id.listview_video);
        restartLoadingLayout.setVisibility(View.GONE);
        restartLoadingShowLayout = (LinearLayout) findViewById(R.id.ll_restart_loading_show);

        videoListLayout = (LinearLayout) findViewById(R.id.ll_video_list);

        downloadAllText = (TextView) findViewById(R.id.tv_download_all);
        downloadAllIcon = (ImageView) findViewById(R.id.iv_download_all);

        restartLoadingShowLayout.setOnClickListener(this);
        downloadAllText.setOnClickListener(this);
        downloadAllIcon.setOnClickListener(this);

        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
        tabFourLayout.setOnClickListener(this);

        // The adapter gets the list view because the download listeners later ask it to update
        // single rows by position.
        videoAdapter = new VideoListAdapter(getActivity(), videoListView);
        videoListView.setAdapter(videoAdapter);
        videoListView.setFocusable(false);

        // The video list and the top tabs both start hidden.
        videoListLayout.setVisibility(View.GONE);
        topTabLayout.setVisibility(View.GONE);

        dataLoaded = false;
        LogUtil.logInfo("xx==SubjectThreeFragment==initview");
    }

    /**
     * Receives the parsed reply. Each loadVipData call replaces it, so only the most recent
     * presenter gets the data. It stays null until a call with a non-null activity.
     */
    private SubjectThreeView callback = null;

    /**
     * Does nothing for a null activity; otherwise it stores the view before sending the request so
     * that handleMessage has a target.
     */
    public void loadVipData(MainActivity activity, SubjectThreeView view) {
        if (activity == null) {
            return;
        }
        callback = view;
        LogUtil.logInfo("xxxx==twofragment==initVipData");
        ApiRequest.getInstance().getStudyIndex(activity, 3);
    }


    /**
     * Passes the bean on unchanged, including when the parsed data is null.
     */
    private void deliverExamBean(SubjectExamBean bean, SubjectThreeView view) {
        view.showData(bean);
    }

    /**
     * Each tap is reported to the analytics helper before dispatch; the download icon and its
     * label both start the same download-all flow.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_restart_loading_show:
                loadVipData((MainActivity) getActivity(), new SubjectThreePresenter(this));
                break;
            case R.id.rl_tab_one:
                openActionOne(getActivity(), actionOne);
                break;
            case R.id.rl_tab_two:
                openActionTwo(getActivity(), actionTwo);
                break;
            case R.id.rl_tab_four:
                openActionFour(getActivity(), actionFour);
                break;
            // Tab three does not use actionThree; it always opens the light-and-audio list.
            case R.id.rl_tab_three:
                Intent intent = new Intent(getActivity(), ActivityLightAudioList.class);
                startActivity(intent);
                break;
            case R.id.iv_download_all:
                startDownloadAll();
                break;
            case R.id.tv_download_all:
                startDownloadAll();
                break;
            default:
                break;
        }
    }

    /**
     * The three openers differ only in bean type: each opens the bean's link in the web page with
     * its title (empty if null) as the header, and does nothing for a null bean.
     */
    public void openActionOne(FragmentActivity activity, SubjectExamBean.SubActionOneBean bean) {
        if (bean != null) {
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("url", bean.getOpen_url());
            intent.putExtra("desc", TextUtil.nullToEmpty(bean.getTitle()));
            intent.putExtra("noOverrideTitle", true);
            activity.startActivity(intent);
        }
    }

    public void openActionTwo(FragmentActivity activity, SubjectExamBean.SubActionTwoBean bean) {
        if (bean != null) {
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("url", bean.getOpen_url());
            intent.putExtra("desc", TextUtil.nullToEmpty(bean.getTitle()));
            intent.putExtra("noOverrideTitle", true);
            activity.startActivity(intent);
        }
    }

    public void openActionFour(FragmentActivity activity, SubjectExamBean.SubActionFourBean bean) {
        if (bean != null) {
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("url", bean.getOpen_url());
            intent.putExtra("desc", TextUtil.nullToEmpty(bean.getTitle()));
            intent.putExtra("noOverrideTitle", true);
            activity.startActivity(intent);
        }
    }

    // 判断是不是全部下载了
    public void refreshDownloadState() {
        // A null or empty list leaves the label as it is, and so does a page already left (its
        // downloads go on and call here). Otherwise the label takes one of three states: all
        // files present, some missing with a task registered, or nothing in progress.
        if (isAdded() && videoList != null && videoList.size() > 0) {
            // The scan stops at the first missing file; with five videos and the second one
            // missing, only two files are checked.
            boolean allDownloaded = true; // 是否全部下载
            for (int i = 0; i < videoList.size(); i++) {
                File file = MediaUtil.getMediaFile(videoList.get(i).getHref());
                if (!file.exists()) { // 这个文件没有
                    allDownloaded = false;
                    break;
                }
            }

            if (allDownloaded) {
                downloadAllText.setText(getString(R.string.common_download_success));
                downloadAllIcon.setImageResource(R.drawable.icon_download_finish_black);
            } else {

                //判断是不是正在下载 ，根据他们的任务id来判断
                if (isDownloading()) {
                    downloadAllText.setText(getString(R.string.common_download_downloading));
                    downloadAllIcon.setImageResource(R.drawable.icon_download_black);
                } else {
                    downloadAllText.setText(getString(R.string.common_download_all));
                    downloadAllIcon.setImageResource(R.drawable.icon_download_black);
                }
            }
        }
    }

    /**
     * Recomputes each video's task id from its link and absolute target path, the same pair
     * downloadMissingVideos uses, so a task started there is found here. Returns true as soon as
     * FileDownloader still lists any of those ids.
     */
    private boolean isDownloading() {
        boolean downloading = false;
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                SubjectExamBean.SubVideoDataBean bean = videoList.get(i);
                String link = bean.getHref();
                File downloadFile = MediaUtil.getMediaFile(link);
                int taskId = FileDownloadUtils.generateId(link, downloadFile.getAbsolutePath());

                if (FileDownloadList.getImpl().get(taskId) != null) {
                    downloading = true;
                    break;
                }
            }
        }
        return downloading;
    }

    /**
     * If every file already exists, only a toast is shown. Otherwise, on mobile data a dialog asks
     * first and only the confirm button downloads; on another connected network it downloads at
     * once; with no connection it shows a toast.
     */
    public void startDownloadAll() {
        if (videoList != null && videoList.size() > 0) {
            boolean allDownloaded = true; // 是否全部下载
            for (int i = 0; i < videoList.size(); i++) {
                File file = MediaUtil.getMediaFile(videoList.get(i).getHref());
                if (!file.exists()) { // 这个文件没有
                    allDownloaded = false;
                    break;
                }
            }

            if (allDownloaded) {
                showToast(getString(R.string.common_node_download_all_video));
            } else {
                if (NetworkUtil.isMobileNetwork(getActivity())) {
                    String message = getString(R.string.common_node_state_3or4g_set_state_to_wifi_download); // 3或4g 提示
                    new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            downloadMissingVideos();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
                } else {
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        downloadMissingVideos();
                    } else { // 无网络
                        showToast(getString(R.string.common_node_no_connection_network));
                    }
                }
            }
        }
    }

    // 下载所有没有下载的视频文件
    public void downloadMissingVideos() {
        // Starts one task per missing file that has no task registered under its id, so repeated
        // taps don't start a running download twice. allRight stays true only when nothing new was
        // started, for example when every missing file already has a task; then the wait toast is
        // shown.
        if (videoList != null && videoList.size() > 0) {
            boolean allRight = true;
            // setGlobalPost2UIInterval sets a process-wide FileDownloader interval, in
            // milliseconds, for posting task callbacks to the UI thread; here it is 1000.
            FileDownloader.setGlobalPost2UIInterval(1000); // 任务的线程池容量
            for (int i = 0; i < videoList.size(); i++) {
                // position and bean are final copies so each listener updates its own row.
                final int position = i;
                final SubjectExamBean.SubVideoDataBean bean = videoList.get(i);
                File file = MediaUtil.getMediaFile(bean.getHref());
                if (!file.exists()) { // 这个文件没有
                    // The id is derived from the link plus the absolute path; isDownloading relies
                    // on the same pair to find this task later.
                    final int taskId = FileDownloadUtils.generateId(bean.getHref(), file.getAbsolutePath());

                    if (FileDownloadList.getImpl().get(taskId) == null) {
                        allRight = false;

                        LogUtil.logInfo("xxx==任务＝" + i + "不存在");

                        DownloadTask downloadTask = (DownloadTask) (FileDownloader.getImpl().create(bean.getHref())
                                .setPath(file.getAbsolutePath()));
                        // Callbacks refresh the row at this position. completed and progress also
                        // re-check the download-all label, and refreshDownloadState skips that
                        // check once the fragment is no longer added.
                        downloadTask.setListener(new FileDownloadListener() {
                            @Override
                            protected void completed(BaseDownloadTask task) {
                                videoAdapter.updateViewByPosition(position, -1);
                                refreshDownloadState();
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }

                            @Override
                            protected void pending(BaseDownloadTask task, int totalLength, int totalBytes) {
                                videoAdapter.updateViewByPosition(position, -1);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                videoAdapter.updateViewByPosition(position, -1);
                                refreshDownloadState();
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable error) {
                                videoAdapter.updateViewByPosition(position, -1);
                            }
                        });
                        downloadTask.start();
                        // The label and the row switch to downloading as soon as the task starts,
                        // before any callback arrives; this call passes row state 2, while the
                        // callbacks pass -1.
                        downloadAllText.setText(getString(R.string.common_download_downloading));
                        videoAdapter.updateViewByPosition(i, 2);
                    }
                }
            }

            if (allRight) {
                showToast(getString(R.string.common_download_downloading_to_wait));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with what 1266 are handled here; every other what goes to the base class.
        if (msg.what != 1266) {
            return super.handleMessage(msg);
        }

        // Within 1266, only arg1 3, the index loadVipData sends, is handled. Success passes the
        // bean to the latest callback and failure calls its showLoading; both paths return false.
        if (msg.arg1 == 3) {
            ReqResult reqResult = ResponseParser.parse(msg.obj, SubjectExamBean.class);
            if (checkResult(reqResult)) {
                deliverExamBean((SubjectExamBean) reqResult.getData(), callback);
            } else {
                callback.showLoading();
            }
        }
        return false;
    }
}
