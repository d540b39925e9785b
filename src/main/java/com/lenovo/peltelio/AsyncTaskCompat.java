/*
 * Starts a task on the shared pool with the given parameters; as with any AsyncTask, an instance
 * can be executed only once.
 */
package com.lenovo.peltelio;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool, so they run side by side and not one after another
 * as execute() does.
 */
public class AsyncTaskCompat {
    private AsyncTaskCompat() {
    }

    @SafeVarargs
    public static <Params> void execute(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
