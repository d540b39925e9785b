/*
 * Stand-in for the object-store client's transfer listener (com.lenovo.pilot.PilotOssListenerEx),
 * which cannot be had. onProgress returning true ends the transfer early.
 */
package com.lenovo.pilot;

public interface PilotOssListenerEx {
    boolean onProgress(TaskStatus status, long completed, long total, Object userData, int errCode);

    void onStart(Object userData);

    void onStop(long completed, long total, Object userData, int errCode);

    void onFinished(long completed, long total, Object userData);
}
