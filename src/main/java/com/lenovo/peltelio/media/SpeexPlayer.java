/*
 * Controls playback of one Speex file in three states, stop, play and pause, with each playback
 * run by a SpeexDecoder on a background RecordPlayThread. Start, pause, stop and seek set flags on
 * the current decoder. Starting from stop, or seeking, replaces the decoder with a new one,
 * because each decoder releases its track when decode returns. The thread reports completion and
 * errors to mHandler, which updates the state and calls the listener. Player threads decode while
 * holding mutex, so a thread started by a seek waits until the previous decode has returned.
 */
package com.lenovo.peltelio.media;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class SpeexPlayer {
    /**
     * 正在播放
     */
    public static final int STATE_PLAY = 0;

    /**
     * 播放时暂停
     */
    public static final int STATE_PAUSE = 1;

    /**
     * 停止状态，指文件没有开始被播放，或者已停止播放
     */
    public static final int STATE_STOP = 2;

    /**
     * 完成播放的信号
     */
    private static final int MESSAGE_COMPLETE_PLAY = 1;

    /**
     * 异常信号
     */
    private static final int MESSAGE_THROW_EXCEPTION = 2;

    private String fileName = null;

    private SpeexDecoder speexdec = null;

    private final Object mutex = new Object();

    private int mState = STATE_STOP;

    private OnSpeexPlayerChangeListener mSpeexPlayerChangeListener = null;

    /**
     * 异常，播放完成时触发的回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_COMPLETE_PLAY) {
                mState = STATE_STOP;
            }
            if (mSpeexPlayerChangeListener == null) {
                return;
            }
            if (msg.what == MESSAGE_THROW_EXCEPTION) {
                Exception e = (Exception) msg.obj;
                mSpeexPlayerChangeListener.onError(e);
            } else if (msg.what == MESSAGE_COMPLETE_PLAY) {
                mSpeexPlayerChangeListener.onCompletePlay();
            }
        }
    };

    public SpeexPlayer(String fileName) {
        this.fileName = fileName;
        speexdec = new SpeexDecoder(new File(this.fileName));
    }

    /**
     * From stop, a new decoder and a thread starting at second 0 are created; from pause, only the
     * flag is cleared. The state becomes play in every case.
     */
    public void startPlay() {
        if (getPlayState() == SpeexPlayer.STATE_STOP) {
            speexdec = new SpeexDecoder(new File(fileName));
            RecordPlayThread rpt = new RecordPlayThread(0);
            rpt.start();
        } else if (getPlayState() == SpeexPlayer.STATE_PAUSE) {
            speexdec.setPaused(false);
        }
        mState = SpeexPlayer.STATE_PLAY;
    }

    public long getDuration() throws IOException {
        return speexdec.getDuration();
    }

    public int getCurrentPosition() {
        // The decoder reports whole seconds, so this gives milliseconds in steps of 1000: 3
        // seconds gives 3000.
        return speexdec.getCurrentPosition() * 1000;
    }

    public void pausePlay() {
        speexdec.setPaused(true);
        mState = SpeexPlayer.STATE_PAUSE;
    }

    public void stopPlay() {
        // The listener is cleared first, so no callback reaches the caller after a stop; decode
        // returns 1 for a stop, and that posts no message.
        mSpeexPlayerChangeListener = null;
        speexdec.setStop(true);
        mState = SpeexPlayer.STATE_STOP;
    }

    public int getPlayState() {
        return mState;
    }

    public void setOnSpeexPlayerChangeListener(
            OnSpeexPlayerChangeListener speexPlayerChangeListener) {
        mSpeexPlayerChangeListener = speexPlayerChangeListener;
    }

    /**
     * seekPosition is in seconds. The old decoder is told to stop, and a new one takes over its
     * pause flag, stop flag and sample rate. Its position is seekPosition times the rate, so 10
     * seconds at 8000 Hz gives 80000 samples, and getCurrentPosition reports 10 at once. After
     * stopPlay, the copied stop flag makes the new decode return immediately. mState is not
     * changed.
     */
    public void seekTo(int seekPosition) {
        int sampleRate = speexdec.getSampleRate();
        boolean pause = speexdec.getPaused();
        boolean stop = speexdec.getStop();
        speexdec.setStop(true);
        speexdec = null;
        try {
            speexdec = new SpeexDecoder(new File(fileName));
            speexdec.setPaused(pause);
            speexdec.setStop(stop);
            speexdec.setSampleRate(sampleRate);
            speexdec.setCurrentPosition((long) seekPosition * sampleRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecordPlayThread rpt = new RecordPlayThread(seekPosition);
        rpt.start();
    }

    public interface OnSpeexPlayerChangeListener {

        public void onCompletePlay();

        public void onError(Exception e);

        public void onSeekComplete(SpeexPlayer speexPlayer);
    }

    class RecordPlayThread extends Thread {
        private int seek;

        private final SpeexDecoder decoder;

        public RecordPlayThread(int seek) {
            this.seek = seek;
            // The decoder is captured at construction, so a later replacement of speexdec by
            // seekTo or startPlay does not change which decoder this thread runs.
            this.decoder = speexdec;
        }

        public void setSeek(int seek) {
            this.seek = seek;
        }

        @Override
        public void run() {
            synchronized (mutex) {
                try {
                    if (decoder != null) {
                        int result = decoder.decode(seek);
                        // Only 0, end of file, counts as finished playback; 1 (stopped) and -1
                        // (interrupted) post nothing.
                        if (result == 0) {
                            mHandler.obtainMessage(MESSAGE_COMPLETE_PLAY).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    mHandler.obtainMessage(MESSAGE_THROW_EXCEPTION, e).sendToTarget();
                } finally {
                    mutex.notify();
                }
            }
        }
    }

}
