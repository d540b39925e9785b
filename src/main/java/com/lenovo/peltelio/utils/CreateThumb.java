/*
 * Runs thumbnail jobs through one shared instance. startThumbTask records a Future per resource id
 * and submits a ThumbTask to a single-thread executor, so jobs run one after another in submission
 * order. Each task writes the thumbnail through ResourceUtils, removes its own entry through
 * onTaskDone, and only then reports to the listener. The pending map is touched only inside
 * synchronized methods of the instance.
 */
package com.lenovo.peltelio.utils;

import com.lenovo.peltelio.model.LeResourcesBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Makes missing image thumbnails from the saved originals, one at a time on a worker thread.
 * The listener is called on that thread.
 */
public class CreateThumb {
    /**
     * The editor's thumbnail: the original scaled down to the zoom thumbnail size.
     */
    public static final int TYPE_ZOOM_THUMB = 1;

    private static CreateThumb instance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Tasks not finished yet, by resource id, so a resource is queued only once.
     */
    private final Map<String, Future<?>> mTasks = new HashMap<String, Future<?>>();
    private CreateThumbListener mListener;

    private CreateThumb() {
    }

    /**
     * Synchronized on the class, so two threads calling it for the first time cannot create two
     * executors.
     */
    public static synchronized CreateThumb getInstance() {
        if (instance == null) {
            instance = new CreateThumb();
        }
        return instance;
    }

    public void setCreateThumbListener(CreateThumbListener listener) {
        mListener = listener;
    }

    /**
     * Queues a thumbnail for the resource, written to its getThumbAbslutePath.
     * 
     * @param type TYPE_ZOOM_THUMB
     */
    public synchronized void startThumbTask(int type, LeResourcesBean resource) {
        // A second request for a resource whose task is still pending returns here with no
        // callback. Once that task is done, the id can be queued again.
        if (mTasks.containsKey(resource.getId())) {
            return;
        }
        mTasks.put(resource.getId(), mExecutor.submit(new ThumbTask(type, resource)));
    }

    /**
     * Drops the queued tasks; one already running still finishes.
     */
    public synchronized void clearThumbTask() {
        for (Future<?> task : mTasks.values()) {
            // Passing false lets a running task finish, and its listener call still follows.
            task.cancel(false);
        }
        mTasks.clear();
    }

    private synchronized void onTaskDone(LeResourcesBean resource) {
        mTasks.remove(resource.getId());
    }

    private class ThumbTask implements Runnable {
        private final int type;
        private final LeResourcesBean resource;

        ThumbTask(int type, LeResourcesBean resource) {
            this.type = type;
            this.resource = resource;
        }

        @Override
        public void run() {
            boolean succeed = false;
            // Any type other than TYPE_ZOOM_THUMB leaves succeed false and ends in
            // onCreateThumbfailed.
            if (type == TYPE_ZOOM_THUMB) {
                succeed = ResourceUtils.saveResurceZoomThumbnail(resource,
                        ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH,
                        ResourceConstants.ZOOM_THUMBNAIL_TARGET_HEIGTH);
            }
            // Removing the entry before calling the listener lets the listener queue the same
            // resource again right away.
            onTaskDone(resource);
            // The listener is read into a local once, so one cleared by another thread between the
            // null check and the call cannot cause a NullPointerException.
            CreateThumbListener listener = mListener;
            if (listener != null) {
                if (succeed) {
                    listener.onCreateThumbSucceed(resource);
                } else {
                    listener.onCreateThumbfailed();
                }
            }
        }
    }

    public interface CreateThumbListener {
        void onCreateThumbSucceed(LeResourcesBean resource);

        void onCreateThumbfailed();
    }
}
