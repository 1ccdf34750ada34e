/*
 * Shows a list of lesson videos with cover, title, description and size, and handles playing and
 * downloading each one. getView reuses a VideoViewHolder per row and calls bindDownloadState. That
 * method checks for a finished file, then for a running FileDownloader task, and otherwise offers
 * a download button. startDownload creates the task, and its callbacks call updateViewByPosition,
 * which rebinds a row only while it is on screen. Both play and download look for a local file
 * first and ask before using a mobile network.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LogUtil;
import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.ui.ActivityVideo;

import app.common.NetworkUtil;
import app.common.MediaUtil;

import exam.video.VideoClickListener;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.List;

/**
 * The ListView passed in must be the one this adapter backs, because updateViewByPosition maps
 * positions to that list's child views.
 */
public class VideoListAdapter extends BaseAdapter {
    protected Context context;
    protected List<SubjectExamBean.SubVideoDataBean> items;
    ListView listView;

    public VideoListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    private VideoClickListener listener;

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given raw list by reference, with elements expected to be SubVideoDataBean, and
     * redraws. Passing null shows an empty list.
     */
    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if (items != null) {
            return items.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        View itemView = null;
        // A new row inflates the layout and stores a holder of its views as the view's tag; a
        // recycled row reuses that holder. Because rows are reused, every text, image and listener
        // below is reset on each bind.
        if (convertView == null) {
            holder = new VideoViewHolder();
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sub_learn_video, parent, false);
            holder.cover = itemView.findViewById(R.id.iv_video);
            holder.playButton = itemView.findViewById(R.id.iv_video_play);
            holder.titleView = itemView.findViewById(R.id.tv_video_title);
            holder.descView = itemView.findViewById(R.id.tv_video_desc);
            holder.sizeView = itemView.findViewById(R.id.tv_file_size);
            holder.startDownloadLayout = itemView.findViewById(R.id.rl_start_download);
            holder.downloadFinishLayout = itemView.findViewById(R.id.ll_download_finish);
            holder.progressBar = itemView.findViewById(R.id.progressBar_downloading);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (VideoViewHolder) convertView.getTag();
        }
        if (items != null) {
            final SubjectExamBean.SubVideoDataBean video = items.get(position);
            if (video != null) {

                // Loads the cover from getSrc, showing default_icon while loading and on failure.
                Glide.with(context).load(video.getSrc()).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.cover);

                holder.titleView.setText(TextUtil.nullToEmpty(video.getTitle()));
                holder.descView.setText(TextUtil.nullToEmpty(video.getDes()));
                holder.sizeView.setText(TextUtil.nullToEmpty(video.getFile_size()));

                // A registered VideoClickListener takes over playback; without one the adapter
                // opens the video itself.
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onVideoClick(video);
                        } else {
                            openVideo(video);
                        }
                    }
                });


                bindDownloadState(position, holder, video);
            }
        }
        return itemView;
    }

    /**
     * A downloaded file is played from its absolute path. Otherwise the remote href is passed as
     * the path: after a confirmation dialog on a mobile network, directly on Wi-Fi, and not at all
     * (only a toast) when neither network is present.
     */
    private void openVideo(final SubjectExamBean.SubVideoDataBean video) {
        File file = MediaUtil.getMediaFile(video.getHref());
        if (file.exists()) {
            Intent intent = new Intent(context, ActivityVideo.class);
            intent.putExtra("path", file.getAbsolutePath());
            intent.putExtra("title", video.getTitle());
            context.startActivity(intent);
        } else {
            if (NetworkUtil.isMobileNetwork(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("当前手机网络为3G/4G环境，建议切换到WiFi环境下播放，是否播放?")//设置信息
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {   //设置确定按钮
                            //点击事件
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, ActivityVideo.class);
                                intent.putExtra("path", video.getHref());
                                intent.putExtra("title", video.getTitle());
                                context.startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            } else if (NetworkUtil.isWifi(context)) {
                Intent intent = new Intent(context, ActivityVideo.class);
                intent.putExtra("path", video.getHref());
                intent.putExtra("title", video.getTitle());
                context.startActivity(intent);
            } else {
                Alert.toast("当前没有连接到网络!");
            }
        }
    }

    /**
     * Chooses the row state in order: a file on disk means finished (3); a running task means
     * downloading (2) with its progress; neither means ready to download (1) with a click handler
     * on the start button.
     */
    private void bindDownloadState(int position, VideoViewHolder holder, SubjectExamBean.SubVideoDataBean video) {
        File file = MediaUtil.getMediaFile(video.getHref());
        if (file.exists()) {
            LogUtil.logInfo("xxx==文件" + position + "==存在");
            setDownloadState(3, holder);
        } else {
            // The id is built from the same URL and file path that startDownload passes to
            // create(...).setPath(...), so the lookup can find a task started from this row.
            int id = FileDownloadUtils.generateId(video.getHref(), file.getAbsolutePath());
            BaseDownloadTask.IRunningTask task = FileDownloadList.getImpl().get(id);
            if (task != null) {
                LogUtil.logInfo("xxx==下载任务" + position + "==存在");
                setDownloadState(2, holder);
                DownloadTask downloadTask = (DownloadTask) task.getOrigin();
                // Dividing both counts by 1000 cancels out in the ratio. For example, 2,500,000 of
                // 10,000,000 bytes gives 2500 * 100 / 10000 = 25 percent. A total of zero yields 0
                // instead of a division.
                float SoFarBytes = (float) downloadTask.getSoFarBytes() / 1000;
                float TotalBytes = (float) downloadTask.getTotalBytes() / 1000;
                int percent = (TotalBytes == 0) ? 0 : (int) (SoFarBytes * 100 / TotalBytes);
                LogUtil.logInfo("xxx==" + position + "==SoFarBytes" + SoFarBytes + ", TotalBytes=" + TotalBytes + ", progress==" + percent);
                holder.progressBar.setProgress(percent);
            } else {
                LogUtil.logInfo("xxx==下载任务" + position + "==不存在");
                setDownloadState(1, holder);
                // The click handler is set on every bind because the holder may come from a
                // recycled row; in the other states this layout is hidden.
                holder.startDownloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtil.isMobileNetwork(context)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("当前手机网络为3G/4G环境，建议切换到WiFi环境下下载，是否下载?")//设置信息
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {   //设置确定按钮
                                        //点击事件
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            startDownload(video, file, position, holder);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        } else if (NetworkUtil.isWifi(context)) {
                            startDownload(video, file, position, holder);
                        } else {
                            Alert.toast("当前没有连接到网络!");
                        }
                    }
                });
            }
        }
    }

    private void startDownload(SubjectExamBean.SubVideoDataBean video, File file, int position, VideoViewHolder holder) {
        // Sets FileDownloader's global interval for posting callbacks to the UI thread to 1000 ms,
        // which affects all tasks. The task is then created for the video URL with the same local
        // path that bindDownloadState checks.
        FileDownloader.setGlobalPost2UIInterval(1000);
        DownloadTask downloadTask = (DownloadTask) FileDownloader.getImpl().create(video.getHref()).setPath(file.getAbsolutePath());
        // Progress re-reads the percentage for the visible row. Pause, error and completion
        // refresh the row as well.
        downloadTask.setListener(new FileDownloadSampleListener() {
            @Override
            protected void pending(BaseDownloadTask entry, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void started(BaseDownloadTask entry) {

            }

            @Override
            protected void progress(BaseDownloadTask entry, int soFarBytes, int totalBytes) {
                updateViewByPosition(position, -1);
            }

            @Override
            protected void paused(BaseDownloadTask entry, int soFarSize, int totalSize) {
                updateViewByPosition(position, -1);
            }

            @Override
            protected void error(BaseDownloadTask entry, Throwable throwable) {
                updateViewByPosition(position, -1);
            }

            @Override
            protected void completed(BaseDownloadTask entry) {
                updateViewByPosition(position, -1);
            }
        });
        // The row switches to the downloading state right after start, without waiting for the
        // first callback.
        downloadTask.start();
        setDownloadState(2, holder);
    }

    /**
     * Rows scrolled off screen are skipped; they pick up the current state from bindDownloadState
     * when getView shows them again. The child index is the position minus the first visible
     * position, so position 7 with 5 first visible is child 2. State 2 only shows the progress
     * bar, -1 rebinds from disk and the task list, and other values do nothing.
     */
    public void updateViewByPosition(int position, int state) {
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = this.listView.getChildAt(position - firstVisiblePosition);
            if (view == null) return;
            VideoViewHolder holder = (VideoViewHolder) view.getTag();
            if (holder == null) return;
            if (getItem(position) == null) return;
            LogUtil.logInfo("xxx==updateViewByPosition==" + position);
            if (state == 2) {
                setDownloadState(state, holder);
            } else if (state == -1) {
                bindDownloadState(position, holder, (SubjectExamBean.SubVideoDataBean) getItem(position));
            }
        }
    }

    /**
     * 0 hides all three controls, 1 shows only the start button, 2 only the progress bar and 3
     * only the finished marker; other values change nothing.
     */
    private void setDownloadState(int state, VideoViewHolder holder) {
        if (state == 0) { // 开始状态
            holder.startDownloadLayout.setVisibility(View.GONE);
            holder.downloadFinishLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else if (state == 1) { // 准备下载状态
            holder.startDownloadLayout.setVisibility(View.VISIBLE);
            holder.downloadFinishLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else if (state == 2) { // 下载中状态
            holder.startDownloadLayout.setVisibility(View.GONE);
            holder.downloadFinishLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else if (state == 3) { // 下载完成
            holder.startDownloadLayout.setVisibility(View.GONE);
            holder.downloadFinishLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Holds a row's views as its tag, so a recycled row skips the findViewById lookups.
     */
    public static class VideoViewHolder {
        ImageView cover;
        ImageView playButton;
        TextView titleView;
        TextView descView;
        TextView sizeView;
        RelativeLayout startDownloadLayout;
        LinearLayout downloadFinishLayout;
        ProgressBar progressBar;

    }
}
