/*
 * Daemon thread that prepares a looper and exposes a handler for posting work onto it.
 */
package com.lenovo.lsf.sdac;

import android.os.Handler;
import android.os.Looper;

/**
 * A thread with its own looper; tasks posted to its handler run one at a time in order.
 * getHandler returns null until the looper is ready.
 */
public class BackgroundWorker extends Thread {
    /**
     * Volatile, so other threads see the handler once run has set it; it stays null until the
     * started thread reaches that line.
     */
    private volatile Handler handler;

    public BackgroundWorker() {
        super("lsf-background-worker");
        setDaemon(true);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        Looper.loop();
    }

    public Handler getHandler() {
        return handler;
    }
}
