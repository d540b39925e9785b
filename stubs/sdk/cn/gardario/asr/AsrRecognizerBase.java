// Stand-in for the USC speech SDK's cn.gardario.asr.AsrRecognizerBase (the SDK jar and its native engine are not available).
// It records from the microphone and runs the subclass hooks and listener calls in the SDK's order, but it has no
// recognition engine: the text a session recognises is the run's setting, the system property peltelio.speech
// (handed to onResult when the recording ends); without it no text is produced.
package cn.gardario.asr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

public class AsrRecognizerBase {

    /** 识别结果开始时间 (ms) */
    private static final int OPT_RESULT_BEGIN_TIME = 130;
    /** 识别结果结束时间 (ms) */
    private static final int OPT_RESULT_END_TIME = 131;

    protected final Context context;
    protected final String appKey;
    /** PCM handed in through writePcmData that has not been consumed yet. */
    protected final List<byte[]> pendingData = new ArrayList<byte[]>();
    protected final ErrorHandler errorHandler = new ErrorHandler();

    private final Map<Integer, Object> options = new HashMap<Integer, Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnlineRecognizerListener onlineListener;
    private int sampleRate = 16000;
    private int networkTimeout;
    private String engine;
    private int vadFrontTimeout;
    private int vadBackTimeout;
    private boolean frontVADEnabled = true;
    private boolean recordingDataEnable;

    private volatile boolean running;
    private volatile boolean cancelled;
    private Thread recordThread;

    public AsrRecognizerBase(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public void setOnlineRecognizerListener(OnlineRecognizerListener listener) {
        this.onlineListener = listener;
    }

    public void setOption(int key, int value) {
        options.put(key, Integer.valueOf(value));
    }

    public void setOption(int key, boolean value) {
        options.put(key, Boolean.valueOf(value));
    }

    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    public Object getOption(int key) {
        Object value = options.get(key);
        if (value == null && (key == OPT_RESULT_BEGIN_TIME || key == OPT_RESULT_END_TIME)) {
            // no engine, so no result segment: its times are 0
            return Integer.valueOf(0);
        }
        return value;
    }

    public void setNetworkTimeout(int timeout) {
        this.networkTimeout = timeout;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setVADTimeout(int frontTimeout, int backTimeout) {
        this.vadFrontTimeout = frontTimeout;
        this.vadBackTimeout = backTimeout;
    }

    public void setFrontVADEnabled(boolean enabled) {
        this.frontVADEnabled = enabled;
    }

    public void setRecordingDataEnable(boolean enable) {
        this.recordingDataEnable = enable;
    }

    public void setSampleRate(int rate) {
        this.sampleRate = rate;
    }

    /** Starts recording; audio goes to handleRecordingData until stop() or cancel(). */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        cancelled = false;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AsrRecognizerBase");
        recordThread.start();
    }

    /** Stops recording; the session then ends normally (notifyEnd(0)). */
    public void stop() {
        running = false;
    }

    /** Stops recording and drops the session without ending callbacks. */
    public void cancel() {
        cancelled = true;
        running = false;
    }

    /** Feeds PCM from outside (instead of the microphone). */
    public void writePcmData(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        synchronized (pendingData) {
            pendingData.add(copy);
        }
    }

    protected void handleRecordingData(boolean isOverflow, byte[] data, int offset, int length) {
    }

    protected void handleRecordingStop() {
    }

    protected void notifyEnd(int code) {
    }

    protected void notifyUploadUserData(int reason) {
    }

    private void record() {
        AudioRecord audioRecord = null;
        int code = 0;
        try {
            int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = Math.max(minSize, sampleRate / 10 * 2);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            post(new Runnable() {
                @Override
                public void run() {
                    if (onlineListener != null && !cancelled) {
                        onlineListener.onRecognizerStart();
                    }
                }
            });
            byte[] buffer = new byte[bufferSize];
            while (running) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    byte[] data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    deliver(data);
                } else if (read < 0) {
                    code = read;
                    break;
                }
                byte[] extra;
                while ((extra = takePending()) != null) {
                    deliver(extra);
                }
            }
        } catch (Exception e) {
            code = -1;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    // never started
                }
                audioRecord.release();
            }
        }
        running = false;
        if (cancelled) {
            return;
        }
        final int endCode = code;
        post(new Runnable() {
            @Override
            public void run() {
                String text = System.getProperty("peltelio.speech");
                if (text != null && onlineListener != null) {
                    onlineListener.onResult(text, true);
                }
                handleRecordingStop();
                notifyEnd(endCode);
            }
        });
    }

    private byte[] takePending() {
        synchronized (pendingData) {
            return pendingData.isEmpty() ? null : pendingData.remove(0);
        }
    }

    private void deliver(final byte[] data) {
        final int volume = volumeOf(data);
        post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (recordingDataEnable) {
                    handleRecordingData(false, data, 0, data.length);
                }
                if (onlineListener != null) {
                    onlineListener.onUpdateVolume(volume);
                }
            }
        });
    }

    /** Volume 0..100 from the mean amplitude of 16-bit little-endian PCM. */
    private static int volumeOf(byte[] data) {
        long sum = 0;
        int n = data.length / 2;
        for (int i = 0; i < n; i++) {
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += Math.abs(s);
        }
        if (n == 0) {
            return 0;
        }
        return (int) Math.min(100, sum / n * 100 / 32768 * 4);
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
