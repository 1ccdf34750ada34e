/*
 * Plays the video named by the "path" intent extra in a VideoView, showing a loading indicator
 * until the player is prepared or fails, and closing the screen with a toast on any playback
 * error. The custom media controller also shows and hides the back button, and back handling first
 * rotates from landscape to portrait and only finishes in portrait. savedPosition carries the
 * playback position from onPause to onResume and through the instance-state bundle, so a recreated
 * screen resumes where it stopped. On destroy, the seconds since layout setup are reported through
 * TrackVideoPlay with the video type, id and name.
 */
package com.meldetec.app.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.track.TrackVideoPlay;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

/**
 * 视频播放
 */
public class ActivityVideo extends AdbstractBaseActivity {
    String path;
    VideoView videoView;
    RelativeLayout contentLayout;
    ImageView backButton;
    String title;
    /**
     * Set once in initLayout and read in onDestroy to compute the reported play length.
     */
    public Date startTime;
    String videoType;
    String videoId;
    String videoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are stored before super.onCreate, so path and the tracking fields are already set
        // when initLayout reads them.
        path = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");
        videoType = getIntent().getStringExtra("video_type");
        videoId = getIntent().getStringExtra("video_id");
        videoName = getIntent().getStringExtra("video_name");
        super.onCreate(savedInstanceState);
    }

    //盛放播放位置的 key
    private static final String KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION";

    //playback position to resume from, restored from the saved state or kept on pause
    private int savedPosition = 0;

    @Override
    protected void initLayout() {
        // The layout must be inflated before super.initLayout and the findViewById calls below, or
        // the lookups return null.
        setContentView(R.layout.activity_video);
        super.initLayout();
        videoView = findViewById(R.id.videview);
        contentLayout = findViewById(R.id.view_content);
        backButton = findViewById(R.id.image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reports the click to the analytics helper before running the shared back logic.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onBackClicked();
            }
        });
        // Recorded at layout time, not when playback starts, so the tracked length also includes
        // the loading time.
        startTime = new Date();
        if (TextUtils.isEmpty(path) ) {
            finish();
        }
        // The loading indicator stays up until onPrepared dismisses progressDialog or onError
        // calls dismissLoading.
        showLoading(true);
        //隐藏返回按钮
        hideBackButton();
        try {
            Uri uri = Uri.parse(path);
            videoView.setVideoURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only dismisses when playback has not already begun and the dialog exists.
                if(!videoView.isPlaying()&&progressDialog!=null){
                    progressDialog.dismiss();
                }
            }
        });
        // This controller ties the back button's visibility to its own, so the button appears only
        // while the controls are shown.
        videoView.setMediaController(new NiceMediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!mp.isPlaying())
                showToast(getString(R.string.player_over));
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener.
                dismissLoading();
                showToast(getString(R.string.video_erro));
                finish();
                return true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the back icon and landscape shows the close icon, which matches what
        // onBackClicked does in each orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            backButton.setImageResource(R.mipmap.icon_video_back);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backButton.setImageResource(R.mipmap.icon_video_close);
        }
    }
    /**
     * In portrait the screen closes. In landscape it is forced to portrait, so a second press is
     * needed to leave.
     */
    public void onBackClicked() {
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only rotates to portrait and skips super.onKeyDown, so the key does
        // not reach the default back handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false ;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int getPlaybackPosition() {
        // Returns 0 once videoView is null, for example after onDestroy has cleared it.
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position captured in onPause, not a fresh read from the view.
        outState.putInt(KEY_CURRENT_POSITION, savedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key yields 0, which makes onResume start from the beginning.
            savedPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (videoView != null) {
                // Negative or zero positions seek to 0. The seek runs on every resume, including
                // the first one.
                videoView.seekTo(savedPosition > 0 ? savedPosition : 0);
                videoView.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (videoView != null) {
                videoView.pause();
                // The player is paused before its position is read, so the stored value matches
                // the paused frame.
                savedPosition = getPlaybackPosition();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        Date stopTime = new Date();
        // Integer division of milliseconds truncates to whole seconds, for example 95,400 ms
        // becomes 95.
        long videoLength = (stopTime.getTime()-startTime.getTime())/1000;
        TrackVideoPlay.track(new TrackVideoPlay.Builder()
                        .video_type(videoType)
                        .video_id(videoId)
                        .video_name(videoName)
                        .video_play_length(videoLength)
                        .build()
        );
        super.onDestroy();
        if (videoView != null) {
            videoView = null;
        }
    }

    /**
     * Reads the current configuration, not the orientation that was requested, so it reflects what
     * is on screen.
     */
    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    private void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    private void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    //自定义播放器控制器
    private class NiceMediaController extends MediaController {

        public NiceMediaController(Context context) {
            super(context);
        }

        @Override
        public void hide() {
            super.hide();
            // Hiding the controls also hides the back button.
            hideBackButton();
        }

        @Override
        public void show() {
            super.show();
            // Showing the controls brings the back button back.
            showBackButton();
        }
    }
}
