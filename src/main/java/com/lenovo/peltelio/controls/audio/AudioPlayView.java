/*
 * Wraps a play/pause button, a stop button, a seek bar and current and total time labels around
 * one of two players: SpeexPlayer for files whose suffix is "kk", and MediaPlayer for every other
 * path. Callers set a file with setFilePath, which stops any current playback and picks the
 * backend, and then call play. Pause, stop, completion and error callbacks move mPlayerState
 * between PLAY_STATE, PAUSE_STATE and STOP_STATE and report to the registered OnAudioPlayListener.
 * While playing, a handler message repeats every second to move the seek bar, which counts in
 * seconds, and refresh the elapsed time label.
 */
package com.lenovo.peltelio.controls.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.media.SpeexPlayer;
import com.lenovo.peltelio.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AudioPlayView extends LinearLayout implements View.OnClickListener,
        SpeexPlayer.OnSpeexPlayerChangeListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    // 播放进度条更新常量
    private static final int REFRESH = 1000;
    // 毫秒对应秒的单位
    private static final int MILLISECONDS = 1000;
    // 当前播放进度条更新的事件
    private static final int MESSAGE_UPDATE_CURRENT_DURATION = 1;
    // 播放的点击按钮
    private ImageView mPlayPauseBtn = null;
    // 播放当前时间显示
    private TextView mTextViewPlayTime = null;
    // 播放总时间显示
    private TextView mTextViewTotalTime = null;
    // 停止播放的按钮
    private ImageView mStopPlayBtn = null;
    // 播放的seek
    private SeekBar mSeekBar = null;
    // 音频播放的类
    private SpeexPlayer mPlayer = null;
    // 文件路径
    private String filePath = null;
    // 1: kk (speex) voice 2: other audio
    private byte audioType = 0;
    // 0 PLAY_STATE 1 PAUSE_STATE 2 STOP_STATE
    public static final byte PLAY_STATE = 0x00;
    public static final byte PAUSE_STATE = 0x01;
    public static final byte STOP_STATE = 0x02;
    // 起始默认显示时间
    private final String playTime = "00:00";
    // 音频播放监听事件接口类
    private OnAudioPlayListener onAudioPlayListener;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Starts in STOP_STATE. The play/pause button only toggles between PLAY_STATE and PAUSE_STATE,
     * so the first start has to come from a call to play.
     */
    private byte mPlayerState = 2;
    /**
     * Used with the UTC zone set in initViews so that millisecond counts print as elapsed time,
     * e.g. 65000 gives "01:05".
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    /**
     * Runs the once-a-second progress tick on the thread that created the view. Each tick re-posts
     * itself; the loop ends when pause, stop or a MediaPlayer error removes the pending message,
     * or when a tick finds both players null.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_CURRENT_DURATION:
                    if (mMediaPlayer != null || mPlayer != null) {
                        int currentPosition = 0;
                        if (audioType == 1) {
                            // Seek bar progress is in whole seconds, while the label below formats
                            // the same position as milliseconds.
                            currentPosition = mPlayer.getCurrentPosition() / MILLISECONDS;
                        } else {
                            currentPosition = mMediaPlayer.getCurrentPosition() / MILLISECONDS;
                        }
                        mSeekBar.setProgress(currentPosition);
                        if (audioType == 1) {
                            mTextViewPlayTime.setText(mSimpleDateFormat.format(mPlayer.getCurrentPosition()));
                        } else {
                            mTextViewPlayTime.setText(mSimpleDateFormat.format(mMediaPlayer.getCurrentPosition()));
                        }

                        if (onAudioPlayListener != null) {
                            onAudioPlayListener.onMonitorEachSecond(currentPosition);
                        }
                        sendEmptyMessageDelayed(MESSAGE_UPDATE_CURRENT_DURATION, REFRESH);
                    }
                    break;
            }
        };
    };

    public AudioPlayView(Context context) {
        super(context);
        initViews(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(11)
    public AudioPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Inflates the layout into this LinearLayout itself, so the child views found below belong
        // to this view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.audio_player_view, this);
        mPlayPauseBtn = (ImageView) contentView.findViewById(R.id.play_pause_iv);
        mPlayPauseBtn.setOnClickListener(this);
        mSeekBar = (SeekBar) contentView.findViewById(R.id.play_sb);
        mSeekBar.setOnSeekBarChangeListener(this);
        mTextViewPlayTime = (TextView) contentView.findViewById(R.id.play_time_tv);
        mTextViewTotalTime = (TextView) contentView.findViewById(R.id.total_time_tv);
        mStopPlayBtn = (ImageView) contentView.findViewById(R.id.stop_play_iv);
        mStopPlayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause_iv:
                if (mPlayerState == PAUSE_STATE) {
                    play(false);
                } else if (mPlayerState == PLAY_STATE) {
                    pause(false);
                }
                break;
            case R.id.stop_play_iv:
                stop();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the play icon, fires onPause and moves to PAUSE_STATE whatever the current state; only
     * a player that is actually playing gets paused. The progress tick stops here.
     */
    public void pause(boolean fromWeb) {
        mPlayPauseBtn.setImageResource(R.drawable.audio_play_selector);
        if (audioType == 1) {
            if (mPlayer != null && mPlayerState == PLAY_STATE) {
                mPlayer.pausePlay();
            }
        } else {
            if (mMediaPlayer != null && mPlayerState == PLAY_STATE) {
                mMediaPlayer.pause();
            }
        }
        handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);

        if (onAudioPlayListener != null) {
            onAudioPlayListener.onPause(this, fromWeb);
        }
        mPlayerState = PAUSE_STATE;
    }

    public void play(boolean fromWeb) {
        // Already playing: no listener call is made and no second tick loop is started.
        if (mPlayerState == PLAY_STATE) {
            return;
        }
        mPlayPauseBtn.setImageResource(R.drawable.audio_pause_selector);
        if (audioType == 1) {
            // Resuming a paused Speex player reports isRuning true to onPlay; building a new one
            // reports false.
            if (mPlayer != null && mPlayerState == PAUSE_STATE) {
                mPlayer.startPlay();
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onPlay(this, true, fromWeb);
                }
            } else {
                if (filePath != null) {
                    mPlayer = new SpeexPlayer(filePath);
                    try {
                        // The Speex duration is treated as seconds here: it is multiplied by 1000
                        // for the total label and used directly as the seek bar maximum.
                        mTextViewTotalTime.setText(mSimpleDateFormat.format(mPlayer.getDuration() * MILLISECONDS));
                        mSeekBar.setMax((int) mPlayer.getDuration());
                        mPlayer.setOnSpeexPlayerChangeListener(this);
                        mPlayer.startPlay();
                        if (onAudioPlayListener != null) {
                            onAudioPlayListener.onPlay(this, false, fromWeb);
                        }
                    } catch (IOException e) {
                        if (onAudioPlayListener != null) {
                            onAudioPlayListener.onError(e);
                        }
                    }
                }
            }
        } else {
            if (mMediaPlayer != null && mPlayerState == PAUSE_STATE) {
                mMediaPlayer.start();
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onPlay(this, true, fromWeb);
                }
            } else {
                // A new player is built for a fresh start; a null path or failed create stops here,
                // unlike the kk branch.
                mMediaPlayer = filePath == null ? null
                        : MediaPlayer.create(LeApp.getInstance(), Uri.fromFile(new File(filePath)));
                if (mMediaPlayer == null) {
                    resetPlayerInfo();
                    mPlayerState = STOP_STATE;
                    if (onAudioPlayListener != null) {
                        onAudioPlayListener.onError(null);
                    }
                    return;
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnSeekCompleteListener(this);
                mTextViewTotalTime.setText(mSimpleDateFormat.format(mMediaPlayer.getDuration()));
                // MediaPlayer reports milliseconds, so the seek bar maximum is in whole seconds:
                // 185400 ms gives a maximum of 185 and a total label of "03:05".
                mSeekBar.setMax(mMediaPlayer.getDuration() / MILLISECONDS);
                mMediaPlayer.start();
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onPlay(this, false, fromWeb);
                }
            }
        }

        // Starts the once-a-second progress tick for every path that reaches here.
        handler.sendEmptyMessage(MESSAGE_UPDATE_CURRENT_DURATION);
        mPlayerState = PLAY_STATE;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // 停止播放声音
        if (audioType == 1) {
            // onStop fires only when a player exists and was not already stopped; the player
            // reference is cleared either way.
            if (mPlayer != null && mPlayerState != STOP_STATE) {
                mPlayer.stopPlay();
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onStop(this);
                }
            }
            mPlayer = null;
        } else {
            if (mMediaPlayer != null && mPlayerState != STOP_STATE) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onStop(this);
                }
            }
            mMediaPlayer = null;
        }
        handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
        resetPlayerInfo();
        mPlayerState = STOP_STATE;
        // Clearing the path means a later play has no file to open until setFilePath is called
        // again.
        filePath = null;
    }

    /**
     * 设置要播放的文件路径,并确定音频类型
     */
    public void setFilePath(String filePath) {
        // stop runs while audioType still names the old file's backend, so that backend is the one
        // shut down before the type is replaced.
        stop();
        this.filePath = filePath;
        if (filePath != null) {
            getAudioType(filePath);
        } else {
            audioType = 2;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar counts seconds: progress 42 shows "00:42" and seeks MediaPlayer to 42000
        // ms, while SpeexPlayer receives 42 unchanged. If the file is kk but no Speex player
        // exists, the MediaPlayer branch is still tried.
        mTextViewPlayTime.setText(mSimpleDateFormat.format(seekBar.getProgress() * MILLISECONDS));
        if (audioType == 1 && mPlayer != null) {
            mPlayer.seekTo(seekBar.getProgress());
        } else if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(seekBar.getProgress() * MILLISECONDS);
        }
    }

    public void setOnAudioPlayListener(OnAudioPlayListener onAudioPlayListener) {
        this.onAudioPlayListener = onAudioPlayListener;
    }

    private void getAudioType(String filePath) {
        File file = new File(filePath);
        String fileName = file.getName();
        String fileType = FileUtils.getSuffix(fileName);
        // Exact, case-sensitive match on the suffix; any other suffix sends the file to
        // MediaPlayer.
        if ("kk".equals(fileType)) {
            audioType = 1;
        } else {
            audioType = 2;
        }
    }

    @Override
    public void onCompletePlay() {
        resetPlayerInfo();
        mPlayer = null;
        mPlayerState = STOP_STATE;
        if (onAudioPlayListener != null) {
            onAudioPlayListener.onCompletion(this);
        }
    }

    @Override
    public void onError(Exception e) {
        // stop shuts down the Speex player and resets the view before the listener sees the
        // exception.
        stop();
        if (onAudioPlayListener != null) {
            onAudioPlayListener.onError(e);
        }
    }

    @Override
    public void onSeekComplete(SpeexPlayer speexPlayer) {
    }

    public interface OnAudioPlayListener {
        /**
         * isRuning is true when a paused player resumes and false when a new one starts; fromWeb
         * is passed through from play or pause.
         */
        public void onPlay(View v, boolean isRuning, boolean fromWeb);

        public void onPause(View v, boolean fromWeb);

        public void onStop(View v);

        public void onCompletion(View v);

        public void onError(Exception e);

        /**
         * second is the current position in whole seconds, sent on each progress tick.
         */
        public void onMonitorEachSecond(int second);
    }

    public int getPlayState() {
        return mPlayerState;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases the finished MediaPlayer so that the next play builds a fresh one.
        resetPlayerInfo();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        mPlayerState = STOP_STATE;
        if (onAudioPlayListener != null) {
            onAudioPlayListener.onCompletion(this);
        }
    }

    /**
     * Resets only the widgets, to zero progress, "00:00" on both labels and the play icon; callers
     * set mPlayerState themselves.
     */
    private void resetPlayerInfo() {
        mSeekBar.setProgress(0);
        mTextViewPlayTime.setText(playTime);
        mTextViewTotalTime.setText(playTime);
        mPlayPauseBtn.setImageResource(R.drawable.audio_play_selector);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        if (onAudioPlayListener != null) {
            onAudioPlayListener.onError(null);
        }
        handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
        resetPlayerInfo();
        mPlayerState = STOP_STATE;
        // Returning false makes MediaPlayer also call onCompletion, which then finds mMediaPlayer
        // already null and reports onCompletion to the listener after onError.
        return false;
    }
}
