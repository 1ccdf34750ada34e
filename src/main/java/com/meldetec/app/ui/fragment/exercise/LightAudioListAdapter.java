/*
 * Binds audio clip rows and handles row taps through the shared AudioPlayer. A tap on a clip that
 * is not playing selects the row, posts a VoiceListHolder over EventBus for the screen's panel,
 * installs a playback listener and starts playback. When the clip is not yet on disk, the local
 * download is started and the remote URL is played. A tap on the current source toggles pause or
 * resume. selectedPosition and playState together decide each row's style. The tap handler and the
 * listener callbacks update them and then refresh the whole list.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.util.LogUtil;
import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.LightAudioBean;

import app.prefs.StorageUtil;
import app.audio.VoiceListHolder;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LightAudioListAdapter extends BaseQuickAdapter<LightAudioBean.VoiceListBean, BaseViewHolder> {
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private int playState = 0; //0 没有播放任务在播放，1 正在播放中， 2：音频暂停

    public LightAudioListAdapter(List<LightAudioBean.VoiceListBean> list) {
        super(R.layout.item_light_audio_list, list);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final LightAudioBean.VoiceListBean voice) {
        final ImageView playImageView = (ImageView) holder.getView(R.id.iv_play_state);

        holder.setText(R.id.tv_name, TextUtil.nullToEmpty(voice.getTitle()));

        // Only the selected row shows the play state; every other row gets the idle style. Both
        // branches apply a style, so recycled rows are reset.
        if (selectedPosition == holder.getPosition()) {
            if (playState == 1) {
                applyPlayStateStyle(holder, 1);
            }else if(playState == 2){
                applyPlayStateStyle(holder, 2);
            }else{
                applyPlayStateStyle(holder, 0);
            }
        }else{
            applyPlayStateStyle(holder, 0);
        }

        // A new listener is set on every bind, so a recycled view always acts on the clip it
        // currently shows.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileUrl = voice.getUrl();
                if (TextUtils.isEmpty(fileUrl)) {
                    return;
                }
                // The name keeps its leading slash: ".../a/b.mp3" gives "/b.mp3", which new
                // File(dir, name) places inside the media directory.
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
                LogUtil.logInfo("xxx"+fileName);

                final String RootPath = (StorageUtil.getStorageRoot(mContext) + "/media");
                File rootFileDir = new File(RootPath);
                if (!rootFileDir.exists()) {
                    rootFileDir.mkdirs();
                }

                File file = new File(rootFileDir, fileName);
                // A missing file starts a download to the local path while playback uses the
                // remote URL. An existing file switches to the local path, unless the player's
                // current source is already this remote URL, in which case the tap still counts as
                // the same source.
                if (!file.exists()) {
                    LogUtil.logInfo("xxx不存在");
                    FileDownloader.getImpl().create(fileUrl).setPath(file.getAbsolutePath()).start();
                } else {
                    if(!fileUrl.equals(AudioPlayer.getInstance().getDataSource())){
                        fileUrl = file.getAbsolutePath();
                    }
                }

                String currentUrl = AudioPlayer.getInstance().getDataSource();
                // A different or empty source starts new playback. playState is set to 1 right
                // away, before the player reports anything, so the row highlights at once.
                if(TextUtils.isEmpty(currentUrl) || !currentUrl.equals(fileUrl)){
                    LogUtil.logInfo("xxx--start=="+holder.getPosition());
                    selectedPosition = holder.getPosition();
                    playState = 1;
                    notifyDataSetChanged();

                    VoiceListHolder voiceHolder = new VoiceListHolder();
                    voiceHolder.setVoice(voice);
                    EventBus.getDefault().post(voiceHolder);

                    // The player holds a single listener, so each new clip replaces the previous
                    // one and only the latest selection's callbacks change playState.
                    AudioPlayer.getInstance().setListener(new AudioPlayer.PlaybackListener() {
                        @Override
                        public void onPlaybackStart() {
                            LogUtil.logInfo("xxx--onStart=="+holder.getPosition());
                            playState = 1;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onPlaybackPause() {
                            LogUtil.logInfo("xxx--onPause=="+holder.getPosition());
                            playState = 2;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onPlaybackComplete() {
                            LogUtil.logInfo("xxx--Completion=="+holder.getPosition());
                            playState = 0;
                            notifyDataSetChanged();
                        }
                    });
                    AudioPlayer.getInstance().play(fileUrl);
                }else {
                    // The source matches but playback has not started yet, so the tap only shows a
                    // buffering toast.
                    if(AudioPlayer.getInstance().isStarted()){
                        if(AudioPlayer.getInstance().isPlaying()){
                            LogUtil.logInfo("xxx--pause=="+holder.getPosition());
                            AudioPlayer.getInstance().pause();
                        }else{
                            LogUtil.logInfo("xxx--resume=="+holder.getPosition());
                            AudioPlayer.getInstance().resume();
                        }
                    }else{
                        Alert.toast("正在缓冲中，请耐心等待...");
                    }
                }
            }
        });
    }

    /**
     * State 0 is the plain row with a play icon. State 1 is highlighted with a pause icon, and
     * state 2 is highlighted with a play icon.
     */
    private void applyPlayStateStyle(BaseViewHolder holder, int state){
        if(state == 0){
            holder.setImageResource(R.id.iv_play_state, R.drawable.icon_audio_play);
            holder.setImageResource(R.id.iv_audio_mark, R.drawable.icon_audio_mark_orange);
            holder.getView(R.id.ll_content).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.setTextColor(R.id.tv_name, Color.parseColor("#7C7C7C"));
        }else if(state == 1){
            holder.setImageResource(R.id.iv_play_state, R.drawable.icon_audio_pause);
            holder.setImageResource(R.id.iv_audio_mark, R.drawable.icon_audio_mark_white);
            holder.getView(R.id.ll_content).setBackgroundResource(R.drawable.bg_light_orange);
            holder.setTextColor(R.id.tv_name, Color.parseColor("#ffffff"));
        }else if(state == 2){
            holder.setImageResource(R.id.iv_play_state, R.drawable.icon_audio_play);
            holder.setImageResource(R.id.iv_audio_mark, R.drawable.icon_audio_mark_orange);
            // This call overrides the one just above, so a paused row shows the white mark.
            holder.setImageResource(R.id.iv_audio_mark, R.drawable.icon_audio_mark_white);
            holder.getView(R.id.ll_content).setBackgroundResource(R.drawable.bg_light_orange);
            holder.setTextColor(R.id.tv_name, Color.parseColor("#ffffff"));
        }
    }
}
