/*
 * After that wait, run opens the microphone, starts a SpeexEncoder on a second thread and feeds it
 * frame by frame until isRecording turns false, reporting a volume for each frame. At the end it
 * waits for the encoder's queue to drain, stops the encoder, then waits up to FINISH_TIMEOUT for
 * the duration from the encoder listener before calling onSpeexRecordStop. All observer callbacks
 * run on the recording thread. A busy microphone or a failed read ends the run with
 * onSpeexRecordError instead.
 */
package com.lenovo.peltelio.media;

import java.io.File;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records from the microphone (8 kHz mono 16-bit) on its own thread and hands the samples to a
 * SpeexEncoder writing the output file. The thread may start before recording does: run waits
 * until setRecording(true), and recording ends with setRecording(false).
 */
public class SpeexRecorder implements Runnable {

    private static final int SAMPLE_RATE = 8000;
    /** Samples handed to the encoder at a time: one 20 ms frame. */
    private static final int FRAME_SIZE = 160;
    /** Longest wait for the encoder to finish the file after recording stops. */
    private static final long FINISH_TIMEOUT = 5000;

    /**
     * Guards isRecording and carries the notify that wakes run.
     */
    private final Object mutex = new Object();
    private volatile boolean isRecording;
    /**
     * Must be set before recording starts; it is handed to the encoder and returned in
     * onSpeexRecordStop.
     */
    private String outputFile;
    private RecordObserver recordObserver;

    public interface RecordObserver {
        void onSpeexRecordStart();

        /**
         * @param seconds
         *            recorded length
         */
        void onSpeexRecordStop(int seconds, File saveFile);

        void onSpeexRecordError(LeRecordException exception);

        void onVolumeUpdate(int volume);
    }

    public SpeexRecorder() {
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public void setRecordObserver(RecordObserver recordObserver) {
        this.recordObserver = recordObserver;
    }

    public void setRecording(boolean isRecording) {
        synchronized (mutex) {
            this.isRecording = isRecording;
            if (this.isRecording) {
                // Only the switch to true needs a wakeup; a switch to false is seen at the
                // recording loop's next isRecording() check.
                mutex.notify();
            }
        }
    }

    public boolean isRecording() {
        synchronized (mutex) {
            return isRecording;
        }
    }

    @Override
    public void run() {
        synchronized (mutex) {
            // The loop guards against spurious wakeups; an interrupt while waiting ends the thread
            // without opening the microphone or calling the observer.
            while (!isRecording) {
                try {
                    mutex.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recordInstance = null;
        try {
            // The buffer is at least 3200 bytes, ten 160-sample frames of 2 bytes or 200 ms at 8
            // kHz, or the platform minimum when that is larger.
            recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(bufferSize, FRAME_SIZE * 2 * 10));
            recordInstance.startRecording();
            // startRecording can return without recording when the microphone is held elsewhere;
            // that case takes the same busy-error path.
            if (recordInstance.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IllegalStateException("microphone is busy");
            }
        } catch (Exception e) {
            if (recordInstance != null) {
                recordInstance.release();
            }
            isRecording = false;
            if (recordObserver != null) {
                recordObserver.onSpeexRecordError(new LeRecordException(e,
                        LeRecordException.ERROR_RECORDER_BUSY));
            }
            return;
        }

        final Object finishLock = new Object();
        // Stays -1 until the encoder reports; it then holds the duration in seconds, or -2 after
        // an encoder error. It is an array so the anonymous listener can write to it.
        final int[] encodedDuration = { -1 };
        SpeexEncoder encoder = new SpeexEncoder(outputFile);
        encoder.setSpeexEncoderListener(new SpeexEncoder.SpeexEncoderListener() {
            @Override
            public void onFinishEncode(int duration) {
                synchronized (finishLock) {
                    encodedDuration[0] = duration;
                    finishLock.notifyAll();
                }
            }

            @Override
            public void onSpeexEncoderError(Throwable e) {
                synchronized (finishLock) {
                    encodedDuration[0] = -2;
                    finishLock.notifyAll();
                }
            }
        });
        Thread encodeThread = new Thread(encoder);
        encoder.setRecording(true);
        encodeThread.start();

        if (recordObserver != null) {
            recordObserver.onSpeexRecordStart();
        }
        long startTime = System.currentTimeMillis();
        short[] tempBuffer = new short[FRAME_SIZE];
        int readError = 0;
        while (isRecording()) {
            // Blocking read of up to one frame; a negative result is an AudioRecord error code and
            // ends the loop, while 0 is simply retried.
            int bufferRead = recordInstance.read(tempBuffer, 0, FRAME_SIZE);
            if (bufferRead < 0) {
                readError = bufferRead;
                break;
            }
            if (bufferRead == 0) {
                continue;
            }
            // Passes the count actually read, which can be below FRAME_SIZE.
            encoder.putData(tempBuffer, bufferRead);
            if (recordObserver != null) {
                recordObserver.onVolumeUpdate(volumeOf(tempBuffer, bufferRead));
            }
        }
        // Wall-clock time, used only as the duration when the encoder reports none.
        long recordMillis = System.currentTimeMillis() - startTime;
        try {
            recordInstance.stop();
        } catch (IllegalStateException e) {
            // already stopped
        }
        recordInstance.release();
        // the encoder drops what is still queued when it stops: let it catch up first
        while (!encoder.list.isEmpty() && encodeThread.isAlive()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        encoder.setRecording(false);

        // A read error skips the wait for the encoder and reports only the error.
        if (readError != 0) {
            isRecording = false;
            if (recordObserver != null) {
                recordObserver.onSpeexRecordError(new LeRecordException("AudioRecord.read failed: "
                        + readError, LeRecordException.ERROR_IO_BUSY));
            }
            return;
        }

        // the file is complete once the writer behind the encoder has finished
        int duration;
        // A fixed deadline keeps spurious wakeups from stretching the wait; an interrupt stops
        // waiting and keeps whatever value is there.
        synchronized (finishLock) {
            long deadline = System.currentTimeMillis() + FINISH_TIMEOUT;
            while (encodedDuration[0] == -1 && System.currentTimeMillis() < deadline) {
                try {
                    finishLock.wait(deadline - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    break;
                }
            }
            duration = encodedDuration[0];
        }
        // No reported duration, -1 after a timeout or -2 after an encoder error, falls back to
        // whole seconds of recording time; e.g. 12700 ms gives 12.
        if (duration < 0) {
            duration = (int) (recordMillis / 1000);
        }
        if (recordObserver != null) {
            recordObserver.onSpeexRecordStop(duration, new File(outputFile));
        }
    }

    /** Volume 0..100 from the mean amplitude of the samples. */
    private static int volumeOf(short[] buffer, int size) {
        // Mean absolute sample as a share of full scale, times 4, capped at 100, all in integer
        // steps in this order: a mean of 4096 gives 4096 * 100 / 32768 = 12 and then 48, and any
        // mean of 8192 or more gives 100. size is always positive here because empty reads are
        // skipped.
        long sum = 0;
        for (int i = 0; i < size; i++) {
            sum += Math.abs(buffer[i]);
        }
        return (int) Math.min(100, sum / size * 100 / 32768 * 4);
    }
}
