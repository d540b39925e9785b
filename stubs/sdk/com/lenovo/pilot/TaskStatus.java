/*
 * Stand-in for the object-store client's transfer state (com.lenovo.pilot.TaskStatus), which cannot
 * be had. Passed to PilotOssListenerEx.onProgress.
 */
package com.lenovo.pilot;

public enum TaskStatus {
    RUNNING, STOPPED, FINISHED, FAILED
}
