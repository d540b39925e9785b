/*
 * Stand-in for the object-store client's single object (com.lenovo.pilot.PilotOssObjectBaseEx),
 * which cannot be had. getObject downloads it with GET (see PilotOssEx) and reports to the
 * registered listener.
 */
package com.lenovo.pilot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class PilotOssObjectBaseEx {
    private final PilotOssEx cloud;
    private final String bucket;
    private final String key;
    private PilotOssListenerEx listener;

    PilotOssObjectBaseEx(PilotOssEx cloud, String bucket, String key) {
        this.cloud = cloud;
        this.bucket = bucket;
        this.key = key;
    }

    public void registerListener(PilotOssListenerEx listener) {
        this.listener = listener;
    }

    /**
     * Writes the object's bytes from offset on into dest at the same offset. size is the expected
     * total; the length the server gives wins when it is known.
     */
    public void getObject(File dest, long offset, long size, Object userData) throws PilotException {
        HttpURLConnection connection = null;
        long completed = offset;
        long total = size;
        try {
            connection = cloud.open(bucket, key, "GET");
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new PilotException("get " + key + ": HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                completed = 0;
            }
            long length = connection.getContentLengthLong();
            if (length >= 0) {
                total = completed + length;
            }
            if (listener != null) {
                listener.onStart(userData);
            }
            RandomAccessFile out = new RandomAccessFile(dest, "rw");
            InputStream in = connection.getInputStream();
            try {
                out.seek(completed);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    completed += len;
                    if (listener != null
                            && listener.onProgress(TaskStatus.RUNNING, completed, total, userData, 0)
                            && completed < total) {
                        listener.onStop(completed, total, userData, 0);
                        return;
                    }
                }
                out.setLength(completed);
            } finally {
                in.close();
                out.close();
            }
            if (listener != null) {
                listener.onFinished(completed, total, userData);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onStop(completed, total, userData, -1);
            }
            throw new PilotException("get " + key + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
