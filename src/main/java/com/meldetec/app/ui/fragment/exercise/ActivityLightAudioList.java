/*
 * Shows the list of audio clips for the city saved in preferences, along with a panel for the clip
 * that is playing. loadLightAudioList sends the request, and handleMessage receives the parsed
 * result as message 1242 and fills LightAudioListAdapter. When a row is tapped, the adapter posts
 * a VoiceListHolder over EventBus. onEvent then writes the clip's title and time, and on the first
 * selection slides the play panel into view. A runnable polls the shared AudioPlayer every 300 ms
 * to refresh the elapsed time, duration and state label. onDestroy unregisters from EventBus,
 * releases the player, clears its listener and stops the polling.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.animation.ValueAnimator;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtil;

import com.core.http.ReqResult;
import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.bean.LightAudioBean;
import com.meldetec.app.core.AdbstractBaseActivity;

import app.common.TimeFormatter;
import app.prefs.StudentPrefs;
import app.net.ApiRequest;
import app.audio.VoiceListHolder;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityLightAudioList extends AdbstractBaseActivity {

    ImageView audioMarkImage;
    TextView lightNameText;
    TextView playTimeText;
    TextView durationText;
    RelativeLayout playInfoLayout;
    RecyclerView recyclerView;
    TextView lightTitleText;
    TextView playStateText;

    LightAudioListAdapter audioAdapter;

    @Override
    protected void initLayout() {
        // The layout must be set before initViews runs, because every findViewById call there
        // depends on it.
        setContentView(R.layout.activity_light_audio_list);

        super.initLayout();

        initViews();

        // Besides starting the polling loop, this also sends the clip list request.
        startProgressUpdates();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        getTitleBar().setTitle("");
        findViewById(R.id.app_bottom_line).setVisibility(View.GONE);

        audioMarkImage = (ImageView) findViewById(R.id.iv_audio_mark);
        lightNameText = (TextView) findViewById(R.id.tv_light_name);
        playTimeText = (TextView) findViewById(R.id.tv_play_time);
        durationText = (TextView) findViewById(R.id.tv_time_duration);
        playInfoLayout = (RelativeLayout) findViewById(R.id.rl_play_info);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        lightTitleText = (TextView) findViewById(R.id.tv_light_title);
        playStateText = (TextView) findViewById(R.id.tv_play_state);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The adapter starts with no data; handleMessage supplies the list later. Until then the
        // empty view set below is what the user sees.
        audioAdapter = new LightAudioListAdapter(null);

        // The parent is passed only so the empty view gets matching layout params; attachToRoot is
        // false, so the view is not added to the parent here.
        View emptyView = getLayoutInflater().inflate(R.layout.view_custom_empty, (ViewGroup) recyclerView.getParent(), false);
        audioAdapter.setEmptyView(emptyView);

        recyclerView.setAdapter(audioAdapter);

        // Registration lets onEvent receive the VoiceListHolder posts made by the adapter's click
        // handler. onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Kept as a field so onDestroy can remove the same instance from the RecyclerView's queue.
     */
    Runnable progressRunnable;
    private void startProgressUpdates() {
        loadLightAudioList();

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Until the player reports started, for example while a clip is still buffering,
                // the panel shows the playing label with a zero time.
                if(AudioPlayer.getInstance().isStarted()) {
                    playTimeText.setText(app.common.TimeFormatter.formatDuration(AudioPlayer.getInstance().getCurrentPosition()));
                    // State 2 shows the pause label and state 3 the completed label; any other
                    // started state shows the playing label.
                    if(AudioPlayer.getInstance().getState() == 2){
                        playStateText.setText("暂停");
                    }else if(AudioPlayer.getInstance().getState() == 3){
                        playStateText.setText("播放完成");
                        // On completion, the elapsed time is set to the full duration, so both
                        // time labels read the same value.
                        playTimeText.setText(app.common.TimeFormatter.formatDuration(AudioPlayer.getInstance().getDuration()));
                    }else {
                        playStateText.setText("正在播放");
                    }
                    // Once playback has started, this overwrites the time string that onEvent
                    // copied from the clip.
                    durationText.setText(app.common.TimeFormatter.formatDuration(AudioPlayer.getInstance().getDuration()));
                }else {
                    playStateText.setText("正在播放");
                    playTimeText.setText(TimeFormatter.formatDuration(0L));
                }
                // The runnable reschedules itself on the RecyclerView's handler, which is why
                // onDestroy removes it from that same view.
                recyclerView.postDelayed(this, 300);
            }
        };

        // The first run is posted to the UI thread. Every later run comes from the postDelayed
        // call inside run.
        runOnUiThread(progressRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceListHolder holder) {
        lightNameText.setText(holder.getVoice().getTitle());
        durationText.setText(holder.getVoice().getTime());

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playInfoLayout.getLayoutParams();
        // A nonzero top margin means the panel is still pushed up out of view, so it animates in
        // only once. Later selections just update the text.
        if(params.topMargin != 0) {
            // The animator counts down from 98 to 0 dp. Each frame sets the margin to minus that
            // many dp in pixels, so a value of 49 gives -49 dp; 0 is set directly.
            ValueAnimator animator = ValueAnimator.ofInt(98, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if(value == 0){
                        params.topMargin = 0;
                    }else {
                        params.topMargin = -DensityUtil.dpToPx(ActivityLightAudioList.this, (float) value);
                    }
                    playInfoLayout.setLayoutParams(params);
                }
            });
            animator.start();
        }
    }

    private void loadLightAudioList() {
        // If no city has been chosen, "C001" is used.
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");
        // The loading indicator is dismissed in handleMessage when message 1242 arrives.
        showLoading(true);
        ApiRequest.getInstance().getLightVoiceList(getContext(), cityCode);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releasing the player and dropping its listener stops the adapter's callbacks from
        // refreshing rows after the screen is gone.
        AudioPlayer.getInstance().release();
        AudioPlayer.getInstance().setListener((AudioPlayer.PlaybackListener) null);

        if(progressRunnable!=null){
            recyclerView.removeCallbacks(progressRunnable);
            progressRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1242: {
                // The loading indicator is dismissed before parsing, so it hides whether or not
                // the request succeeded.
                dismissLoading();
                ReqResult rr = ResponseParser.parse(msg.obj, LightAudioBean.class);
                // If handleResult rejects the result, the list is left unchanged, but the message
                // still counts as handled.
                if (handleResult(rr)) {
                    LightAudioBean bean = (LightAudioBean) rr.getData();
                    if (bean != null) {
                        lightTitleText.setText(bean.getTitle());

                        List<LightAudioBean.VoiceListBean> list = bean.getVoice_list();
                        // A missing list is replaced with an empty one, so the adapter is cleared
                        // and the empty view appears.
                        if(list == null){
                            list = new ArrayList<>();
                        }
                        audioAdapter.setNewData(list);
                    }
                }
                return true;
            }
        }
        // Messages other than 1242 go to the base activity.
        return super.handleMessage(msg);
    }
}
