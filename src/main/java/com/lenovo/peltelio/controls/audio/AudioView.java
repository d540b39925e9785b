/*
 * A compound view that plays a note's audio attachments one after another and shows the current
 * item's duration, a summary line and a progress bar. Two resource type codes go through
 * SpeexPlayer and every other type goes through MediaPlayer; play, pause, stop and the refresh
 * handler all branch on that same type test. mPlayerState, the two player fields and
 * currentPlayIndex are shared by the click handler, the player callbacks and a Handler that
 * refreshes time and progress every REFRESH milliseconds. setAudioResources has to run with a
 * non-empty list before play, pause or stop, because those read audioBean without a null check.
 * When a track ends, playNext moves to the next index and simulates a click to start it, or wraps
 * back to the first item after the last one.
 */
package com.lenovo.peltelio.controls.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.media.SpeexPlayer;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.UIPrompt;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class AudioView extends LinearLayout implements View.OnClickListener,
		SpeexPlayer.OnSpeexPlayerChangeListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener {
	private static final int MESSAGE_UPDATE_CURRENT_DURATION = 1;
	/**
	 * Values stored in mPlayerState; getPlayState hands them out widened to int.
	 */
	public static final byte PLAY_STATE = 0;
	public static final byte PAUSE_STATE = 1;
	public static final byte STOP_STATE = 2;
	/**
	 * Delay in milliseconds between the refresh messages the handler posts to itself.
	 */
	private static final int REFRESH = 50;

	private TextView tv_audio_info;
	private ImageView iv_audio_play;
	private ProgressBar pb_audio;
	private TextView tv_audio_palying_time;
	private Context mContext;
	private SpeexPlayer mPlayer = null;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Starts stopped, so the first click on the button calls play().
	 */
	private byte mPlayerState = STOP_STATE;
	private OnAudioListener onAudioListener;
	private long noteCreateTime;

	/**
	 * Tick counter used as the Speex progress value; it resets to 0 each time a new player is
	 * created.
	 */
	private int onPlayPosition = 0;
	private ArrayList<LeResourcesBean> mAudioResources = null;
	private int currentPlayIndex = 0; // 当前播放录音所属
	/**
	 * Item currently shown and played; updatePlayInfo replaces it only when the index is in range,
	 * so otherwise it keeps the previous item.
	 */
	private LeResourcesBean audioBean = null;

	private SimpleDateFormat mSimpleDateFormatTotal = new SimpleDateFormat(
			"mm分ss秒", java.util.Locale.getDefault());

	public AudioView(Context context) {
		super(context);
		initViews(context);
	}

	public AudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AudioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * The layout is inflated with this view as its parent, so the children are attached directly
	 * and looked up from the returned view.
	 */
	private void initViews(Context context) {
		mContext = context;
		// With UTC, a duration in milliseconds is formatted without a local offset: 65000 ms gives
		// 01分05秒.
		mSimpleDateFormatTotal.setTimeZone(TimeZone.getTimeZone("UTC"));
		View view = LayoutInflater.from(context).inflate(
				R.layout.audio_play_layout, this);
		iv_audio_play = (ImageView) view.findViewById(R.id.iv_audio_play);
		iv_audio_play.setOnClickListener(this);
		tv_audio_palying_time = (TextView) view
				.findViewById(R.id.tv_audio_palying_time);
		pb_audio = (ProgressBar) view.findViewById(R.id.pb_audio);
		tv_audio_info = (TextView) view.findViewById(R.id.tv_audio_info);
	}

	/**
	 * Replaces the playlist and shows its first item; the player fields and mPlayerState are left
	 * as they are.
	 */
	public void setAudioResources(ArrayList<LeResourcesBean> audioResources,
			long noteCreateTime) {
		mAudioResources = audioResources;
		this.noteCreateTime = noteCreateTime;
		currentPlayIndex = 0;
		updatePlayInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_audio_play:
			// Playback is refused while a recording is in progress.
			if (LeApp.getInstance().isRecording()) {
				UIPrompt.showToast(mContext,
						getResources().getString(R.string.record_can_not_play));
				return;
			}
			// The button toggles: stopped or paused leads to play, playing leads to pause.
			if (mPlayerState == STOP_STATE || mPlayerState == PAUSE_STATE) {
				play();
			} else if (mPlayerState == PLAY_STATE) {
				pause();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新录音信息
	 */
	private void updatePlayInfo() {
		if (mAudioResources != null && currentPlayIndex >= 0
				&& currentPlayIndex < mAudioResources.size()) {
			audioBean = mAudioResources.get(currentPlayIndex);
		}
		if (audioBean != null) {
			tv_audio_palying_time.setText(CalendarUtils
					.getDurationWithUnit(audioBean.getFullTime()));
			String time = CalendarUtils.formatAudioSaveTime(noteCreateTime);
			String audioSummary = mContext.getString(
					R.string.audio_default_body, time,
					mSimpleDateFormatTotal.format(audioBean.getFullTime()));
			tv_audio_info.setText(audioSummary);
		}
	}

	/**
	 * The icon is switched first and switched back if neither player path reports that it started.
	 */
	public void play() {
		iv_audio_play.setImageResource(R.drawable.btn_audio_play);
		boolean hasStart = false;
		// These two type codes pick the Speex path; pause, stop and the handler use the same test.
		if (audioBean.getType() == 513 || audioBean.getType() == 521) {
			hasStart = playSpeexAudio();
		} else {
			hasStart = playGenerAudio();
		}
		if (hasStart) {
			// The first refresh runs at once, and the handler then re-posts itself every REFRESH
			// ms.
			handler.sendEmptyMessage(MESSAGE_UPDATE_CURRENT_DURATION);
			mPlayerState = PLAY_STATE;
		} else {
			mPlayerState = STOP_STATE;
			iv_audio_play.setImageResource(R.drawable.btn_audio_stop);
		}
	}

	private boolean playGenerAudio() {
		boolean hasStart = false;
		// Resuming needs both an existing player and the paused state; after stop the player field
		// is null, so a new one is created.
		if (mMediaPlayer != null && mPlayerState == PAUSE_STATE) {
			mMediaPlayer.start();
			if (onAudioListener != null) {
				onAudioListener.onPlay(this, true);
			}
			hasStart = true;
		} else if (mMediaPlayer == null && audioBean != null) {
			hasStart = checkAudioFile(audioBean.getAbslutePath(),
					audioBean.getSize());
			if (hasStart) {
				onPlayPosition = 0;
				mMediaPlayer = MediaPlayer.create(LeApp.getInstance(),
						Uri.fromFile(new File(audioBean.getAbslutePath())));
				if (mMediaPlayer == null) {
					// a file the player cannot open ends as an error, as in playSpeexAudio
					onError(null);
					return false;
				}
				// For MediaPlayer the bar maximum is the track duration in milliseconds.
				pb_audio.setMax(mMediaPlayer.getDuration());
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setOnErrorListener(this);
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnSeekCompleteListener(this);
				mMediaPlayer.start();
				if (onAudioListener != null) {
					onAudioListener.onPlay(this, false);
				}
			}
		}
		return hasStart;
	}

	private boolean playSpeexAudio() {
		boolean hasStart = false;
		if (mPlayer != null && mPlayerState == PAUSE_STATE) {
			mPlayer.startPlay();
			if (onAudioListener != null) {
				onAudioListener.onPlay(this, true);
			}
			hasStart = true;
		} else if (mPlayer == null && audioBean != null) {
			hasStart = checkAudioFile(audioBean.getAbslutePath(),
					audioBean.getSize());
			if (hasStart) {
				onPlayPosition = 0;
				mPlayer = new SpeexPlayer(audioBean.getAbslutePath());
				try {
					// A failure to read the duration goes to onError, which calls stop(). Playback
					// is then not started.
					pb_audio.setMax((int) mPlayer.getDuration());
				} catch (IOException e) {
					onError(e);
					return false;
				}
				mPlayer.setOnSpeexPlayerChangeListener(this);
				mPlayer.startPlay();
				if (onAudioListener != null) {
					onAudioListener.onPlay(this, false);
				}
			}
		}
		return hasStart;
	}

	/**
	 * 检查文件是否存在且大小一致
	 */
	private boolean checkAudioFile(String path, long size) {
		boolean hasExist = false;
		File file = new File(path);
		if (file.exists() && file.length() == size) {
			hasExist = true;
		} else {
			// 播放失败
			currentPlayIndex = 0;
			updatePlayInfo();
			UIPrompt.showToast(getContext(),
					getContext().getString(R.string.attachments_not_download));
		}
		return hasExist;
	}

	public interface OnAudioListener {
		/**
		 * isResume is true when a paused player continues and false when a new player is started.
		 */
		void onPlay(View view, boolean isResume);

		void onPause(View view);

		void onStop(View view);

		void onCompletion(View view);

		void onError(Exception e);
	}

	/**
	 * The state becomes PAUSE_STATE and listeners get onPause even when no player was running.
	 */
	public void pause() {
		iv_audio_play.setImageResource(R.drawable.btn_audio_stop);
		if (audioBean.getType() == 513 || audioBean.getType() == 521) {
			if (mPlayer != null && mPlayerState == PLAY_STATE) {
				mPlayer.pausePlay();
			}
		} else {
			// 其他类型音频
			if (mMediaPlayer != null && mPlayerState == PLAY_STATE) {
				mMediaPlayer.pause();
			}
		}
		handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
		if (onAudioListener != null) {
			onAudioListener.onPause(this);
		}
		mPlayerState = PAUSE_STATE;
	}

	/**
	 * Stops and releases the player for the current item's type, then resets to the first item
	 * with the stop icon and zero progress; onStop fires only if a player was active.
	 */
	public void stop() {
		if (audioBean.getType() == 513 || audioBean.getType() == 521) {
			if (mPlayer != null && mPlayerState != STOP_STATE) {
				mPlayer.stopPlay();
				if (onAudioListener != null) {
					onAudioListener.onStop(this);
				}
			}
			// Cleared in every case so the next play builds a fresh SpeexPlayer.
			mPlayer = null;
		} else {
			// 其他类型音频
			if (mMediaPlayer != null && mPlayerState != STOP_STATE) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				if (onAudioListener != null) {
					onAudioListener.onStop(this);
				}
			}
			mMediaPlayer = null;
		}
		handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
		mPlayerState = STOP_STATE;
		currentPlayIndex = 0;
		iv_audio_play.setImageResource(R.drawable.btn_audio_stop);
		updatePlayInfo();
		pb_audio.setProgress(0);
	}

	public void setOnAudioListener(OnAudioListener onAudioListener) {
		this.onAudioListener = onAudioListener;
	}

	/**
	 * Speex end of track; it follows the same steps as onCompletion for MediaPlayer.
	 */
	@Override
	public void onCompletePlay() {
		mPlayer = null;
		mPlayerState = STOP_STATE;
		if (onAudioListener != null) {
			onAudioListener.onCompletion(this);
		}
		handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
		pb_audio.setProgress(0);
		playNext();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_UPDATE_CURRENT_DURATION) {
				if (mMediaPlayer != null || mPlayer != null) {
					try {
						// The bar maximum is the Speex duration times 19, and the position goes up
						// by 1 per tick. This update is done only while mPlayer is set.
						if (mPlayer != null) {
							onMonitorEachSecond(onPlayPosition++,
									(int) mPlayer.getDuration() * 19);
						}
					} catch (IOException e) {
						onError(e);
						return;
					}
					if (audioBean.getType() == 513
							|| audioBean.getType() == 521) {
						tv_audio_palying_time.setText(CalendarUtils
								.getDurationWithUnit(mPlayer
										.getCurrentPosition()));
					} else {
						tv_audio_palying_time.setText(CalendarUtils
								.getDurationWithUnit(mMediaPlayer
										.getCurrentPosition()));
					}
					// Schedules the next tick; this re-post keeps the loop going.
					handler.sendEmptyMessageDelayed(
							MESSAGE_UPDATE_CURRENT_DURATION, REFRESH);
				}
			}
		}
	};

	@Override
	public void onError(Exception e) {
		stop();
		if (onAudioListener != null) {
			onAudioListener.onError(e);
		}
	}

	@Override
	public void onSeekComplete(SpeexPlayer mp) {
	}

	public int getPlayState() {
		return mPlayerState;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
		mPlayerState = STOP_STATE;
		if (onAudioListener != null) {
			onAudioListener.onCompletion(this);
		}
		handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
		pb_audio.setProgress(0);
		playNext();
	}

	/**
	 * With three items the index goes 0 to 1 to 2, with a simulated click each time; at 2, which
	 * equals size minus 1, it wraps to 0 and shows the stop icon. The click passes through
	 * onClick, so the recording check applies, and because the state is STOP_STATE it calls
	 * play().
	 */
	private void playNext() {
		if (currentPlayIndex < mAudioResources.size() - 1) {
			currentPlayIndex++;
			updatePlayInfo();
			iv_audio_play.performClick();
		} else {
			currentPlayIndex = 0;
			updatePlayInfo();
			iv_audio_play.setImageResource(R.drawable.btn_audio_stop);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		if (onAudioListener != null) {
			onAudioListener.onError(null);
		}
		handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
		mPlayerState = STOP_STATE;
		return false;
	}

	/**
	 * Looks the bar up by id into a local of the same name and sets its maximum again on every
	 * call.
	 */
	public void onMonitorEachSecond(int currentPostion, int maxDuration) {
		ProgressBar pb_audio = (ProgressBar) findViewById(R.id.pb_audio);
		pb_audio.setMax(maxDuration);
		pb_audio.setVisibility(View.VISIBLE);
		pb_audio.setProgress(currentPostion);
	}
}
