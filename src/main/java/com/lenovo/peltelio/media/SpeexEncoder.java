/*
 * Encodes 16-bit PCM into Speex on its own thread and hands the results to a SpeexWriter running
 * on a second thread. A recorder calls putData to queue copies of PCM chunks, and run polls the
 * queue every 20 ms, encodes one chunk at a time and passes the bytes to the writer.
 * setRecording(true) must be called before run starts, or the loop exits at once. Setting it to
 * false ends the loop and tells the writer to finish, and the writer later reports the duration
 * through onFinishWrite.
 */
package com.lenovo.peltelio.media;

import android.os.Process;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SpeexEncoder implements Runnable, SpeexWriter.SpeexWriterListener {
    /**
     * Capacity in samples of each queued chunk and in bytes of each encode output buffer.
     */
    public static int encoderPackagesize = 1024;

    /**
     * Guards the queue and the Speex encoder between putData and run.
     */
    private final Object mutex = new Object();

    private Speex speex;

    private byte[] processedData;

    private volatile boolean isRecording;

    private String fileName;

    List<ReadData> list = null;

    private SpeexEncoderListener speexEncoderListener = null;
    
    public SpeexEncoder(String fileName) {
        speex = new Speex();
        speex.init();
        processedData = new byte[encoderPackagesize];
        list = Collections.synchronizedList(new LinkedList<ReadData>());
        this.fileName = fileName;
    }

    public void run() {
        try {
            SpeexWriter fileWriter = new SpeexWriter(fileName);
            fileWriter.setSpeexWriterListener(this);
            Thread consumerThread = new Thread(fileWriter);
            fileWriter.setRecording(true);
            consumerThread.start();
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // Chunks still queued when recording is turned off are not encoded.
            while (isRecording()) {
                if (list.size() == 0) {
                    Thread.sleep(20);
                } else if (list.size() > 0) {
                    int getSize;
                    synchronized (mutex) {
                        ReadData rawdata = list.remove(0);
                        getSize = speex.encode(rawdata.ready, 0,
                                processedData, rawdata.size);
                    }
                    if (getSize > 0) {
                        fileWriter.putData(processedData, getSize);
                        // A fresh array after each hand-off keeps the next encode from writing
                        // into the array just given to the writer.
                        processedData = new byte[encoderPackagesize];
                    }
                }
            }
            fileWriter.setRecording(false);
        } catch (Exception e) {
            // With no listener set, the exception is dropped.
            if (speexEncoderListener != null) {
                speexEncoderListener.onSpeexEncoderError(e);
            }
        }
    }

    /**
     * size must not exceed encoderPackagesize, or arraycopy throws IndexOutOfBoundsException; the
     * data is copied, so the caller may reuse its buffer.
     */
    public void putData(short[] data, int size) {
        ReadData rd = new ReadData();
        synchronized (mutex) {
            rd.size = size;
            System.arraycopy(data, 0, rd.ready, 0, size);
            list.add(rd);
        }
    }

    public void setRecording(boolean isRecording) {
        synchronized (mutex) {
            this.isRecording = isRecording;
        }
    }

    public boolean isRecording() {
        synchronized (mutex) {
            return isRecording;
        }
    }

    public void onFinishWrite(int duration) {
        if (speexEncoderListener != null) {
            speexEncoderListener.onFinishEncode(duration);
        }
    }

    public void setSpeexEncoderListener(
            SpeexEncoderListener speexEncoderListener) {
        this.speexEncoderListener = speexEncoderListener;
    }

    public interface SpeexEncoderListener {
        public void onFinishEncode(int duration);

        public void onSpeexEncoderError(Throwable e);
    }

    class ReadData {
        private short[] ready;

        private int size;

        public ReadData() {
            ready = new short[encoderPackagesize];
        }

    }
}
