/*
 * Opens ActivityVideo for a tapped video and prefers a local copy of the file. setActivity and
 * setVideoType must be called before the first click, because every launch reads them. The title,
 * id and type travel as extras. Without a local file, it asks for confirmation on a mobile
 * network, streams the href straight away on another connected network, and otherwise shows a
 * toast about having no network.
 */
package exam.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import app.common.MediaUtil;
import app.common.NetworkUtil;

import com.core.wigets.Alert;
import com.meldetec.app.bean.SubjectExamBean;
import com.meldetec.app.ui.ActivityVideo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class VideoPlayHelper implements VideoClickListener {

    private FragmentActivity activity;
    private String videoType;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public void onVideoClick(final SubjectExamBean.SubVideoDataBean bean) {
        // This local variable and the field refer to the same activity. The network checks and the
        // dialog use the local, and the intents use the field.
        FragmentActivity activity = this.activity;
        // The href decides both which local file is checked and, when that file is absent, the
        // path the player streams from.
        File file = MediaUtil.getMediaFile(bean.getHref());
        final String id = bean.getId();
        final String name = bean.getTitle();
        final String type = videoType;
        // Play the local copy if present, otherwise stream (asking first on mobile data)
        if (file.exists()) {
            Intent intent = new Intent(VideoPlayHelper.this.activity, ActivityVideo.class);
            // The local case passes an absolute file path under "path", while the streaming cases
            // pass the href itself under the same key.
            intent.putExtra("path", file.getAbsolutePath());
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("video_id", id);
            intent.putExtra("video_name", name);
            intent.putExtra("video_type", type);
            VideoPlayHelper.this.activity.startActivity(intent);
        } else {
            // Mobile data is checked first, so on a mobile connection the user is always asked
            // before streaming. Only a connected non-mobile network plays at once.
            if (NetworkUtil.isMobileNetwork(activity)) {
                // Confirming launches the same intent as the direct-streaming branch. Cancelling
                // only tracks the click.
                new AlertDialog.Builder(activity).setMessage("当前手机网络为3G/4G环境，建议切换到WiFi环境下播放，是否播放?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        Intent intent = new Intent(VideoPlayHelper.this.activity, ActivityVideo.class);
                        intent.putExtra("path", bean.getHref());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("video_id", id);
                        intent.putExtra("video_name", name);
                        intent.putExtra("video_type", type);
                        VideoPlayHelper.this.activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
            } else if (NetworkUtil.isNetworkConnected(activity)) {
                Intent intent = new Intent(VideoPlayHelper.this.activity, ActivityVideo.class);
                intent.putExtra("path", bean.getHref());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("video_id", id);
                intent.putExtra("video_name", name);
                intent.putExtra("video_type", type);
                VideoPlayHelper.this.activity.startActivity(intent);
            } else {
                // No player is started in this case.
                Alert.toast("当前没有连接到网络!");
            }
        }
    }
}
