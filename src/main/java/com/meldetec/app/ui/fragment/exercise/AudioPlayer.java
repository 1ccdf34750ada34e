/*
 * Plays one audio source at a time through a single shared MediaPlayer, held by a static instance
 * created when the class loads. play creates or resets the player, sets the source and prepares it
 * asynchronously. The prepared callback calls startPlayback, which requests audio focus and starts
 * playback only if focus is granted. Focus loss pauses playback, and completion, pause and release
 * give focus back. The state and started fields are written both by the public calls and by the
 * MediaPlayer callbacks, so they reflect whichever of these ran last.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import app.util.LogUtil;

import com.core.wigets.Alert;
import com.meldetec.app.application.QXCApplication;

import java.io.IOException;

/**
 * 单例音频播放器
 */
public class AudioPlayer {
	private static AudioPlayer instance = new AudioPlayer();
	private MediaPlayer player;
	private String dataSource;
	private boolean started = false;
	private int state = 0;// 0:初始化(idle)，1:播放(started)，2:暂停(paused)，3:播放完毕
							// (completed)

	private AudioManager audioManager;

	private PlaybackListener listener;
	
	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}
	public int getState() {
		return state;
	}

	public boolean isStarted() {
		return started;
	}

	
	public static AudioPlayer getInstance() {
		return instance;
	}

	public String getDataSource() {
		return dataSource;
	}
	//播放
	public void play(String dataSource) {
		if (TextUtils.isEmpty(dataSource)) {
			return;
		}

		// The first call creates the player; later calls reset it back to idle so that a new data
		// source can be set on it.
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			player.reset();
		}
		// started stays false until startPlayback has been granted focus and has actually started
		// the player.
		started = false;
		try {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					state = 3;
					if (listener != null) {
						listener.onPlaybackComplete();
					}

					if (audioManager != null) {
						audioManager.abandonAudioFocus(focusListener);//释放音频焦点
					}
				}
			});
			player.setDataSource(dataSource);
			// 异步准备，准备完成后在回调中开始播放
			player.prepareAsync();
			//添加给定的监听函数。该函数在数据源被正确解析且media资源准备好回放的时候会被调用。
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					startPlayback();

				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// On a playback error the player is reset, the source is cleared and state
					// goes back to 0; returning false tells MediaPlayer the error was not handled
					// here.
					player.reset();
					AudioPlayer.this.dataSource = null;
					started = false;
					state = 0;
					return false;
				}
			});
			this.dataSource = dataSource;
			// state becomes 1 as soon as preparation is requested, before any sound plays, so
			// isStarted rather than getState shows whether playback really began.
			state = 1;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed setDataSource is reported as state 3 with onPlaybackComplete, so callers
			// see it just like a finished clip.
			player.reset();
			this.dataSource = null;
			state = 3;
			if (listener != null) {
				listener.onPlaybackComplete();
			}
		}
	}

	private void startPlayback() {
		// On SDK 7 or lower this returns at once, so playback is never started there.
		if (android.os.Build.VERSION.SDK_INT <= 7){
			return;
		}
		if (audioManager == null) {
			audioManager = (AudioManager) QXCApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		}
		int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		// If focus is refused, the player is not started, started stays false and a toast asks the
		// user to stop other audio first.
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			if (player != null) {
				started = true;
				player.start();
				if (listener != null) {
					listener.onPlaybackStart();
				}
			}
		} else {
			Alert.toast("请先关闭其他音频再播放");
		}
	}

	AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(final int focusChange) {
			// Permanent and transient focus loss both pause; because pause gives focus back, a
			// later GAIN is only logged and does not resume playback.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				LogUtil.logInfo("xxxxAUDIOFOCUS_LOSS");
				pause();
			}

			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				LogUtil.logInfo("xxxxAUDIOFOCUS_LOSS_TRANSIENT");
				pause();
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				LogUtil.logInfo("xxxxAUDIOFOCUS_GAIN");
			}
		}
	};

	//暂停
	public void pause() {
		// Acts only while the player is actually playing; otherwise state, focus and the listener
		// are left untouched.
		if (player != null && player.isPlaying()) {
			player.pause();
			state = 2;
			if (audioManager != null) {
				audioManager.abandonAudioFocus(focusListener);//释放音频焦点
			}
			if (listener != null) {
				listener.onPlaybackPause();
			}
		}
	}
//继续
	public void resume() {
		// Goes through startPlayback so that focus is requested again; state is set to 1 even if
		// focus is refused and nothing plays.
		startPlayback();
		state = 1;
	}
	//是否正在播放
	public boolean isPlaying() {
		if (player != null) {
			return player.isPlaying();
		}

		return false;
	}
	//获取当前位置
	public int getCurrentPosition() {
		if (player != null) {
			return player.getCurrentPosition();
		}
		return 0;
	}
	//获取长度
	public int getDuration() {
		if (player != null) {
			return player.getDuration();
		}
		return 0;
	}

	//释放
	public void release() {
		// Fields are cleared first; the player is then stopped, focus abandoned, the player
		// released and nulled, so the next play builds a fresh MediaPlayer.
		dataSource = null;
		started = false;
		state = 0;
		if (player != null) {
			player.stop();
			if (audioManager != null) {
				audioManager.abandonAudioFocus(focusListener);//释放音频焦点
			}
			player.release();//释放MediaPlayer资源
			player = null;

		}
	}


	// 播放状态回调
	public interface PlaybackListener {
		//开始播放
		void onPlaybackStart();
		//完成播放
		void onPlaybackComplete();
		//暂停播放
		void onPlaybackPause();

	}
}
