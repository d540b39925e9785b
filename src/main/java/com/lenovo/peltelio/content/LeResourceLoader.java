/*
 * Loads the resource beans of one note in the background and keeps them as a cached list for the
 * loader framework. An empty note id skips the query and yields null. onStartLoading replays any
 * non-null cache, even an empty list, and reloads when content changed or nothing is cached.
 * onReset cancels work and clears the cache.
 */
package com.lenovo.peltelio.content;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.text.TextUtils;

import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeResourcesBean;

import java.util.ArrayList;

/**
 * AsyncTaskLoader for resources data.
 * 
 */
public class LeResourceLoader extends AsyncTaskLoader<ArrayList<LeResourcesBean>> {

    ArrayList<LeResourcesBean> mResources;
    String mNoteId = null;
    boolean forTodo = false;
    final Loader<ArrayList<LeResourcesBean>>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

    public LeResourceLoader(Context context, String noteId, boolean forTodo) {
        super(context);
        this.mNoteId = noteId;
        this.forTodo = forTodo;
    }

    @Override
    public ArrayList<LeResourcesBean> loadInBackground() {

        ArrayList<LeResourcesBean> result = null;
        // TextUtils.isEmpty treats null and "" alike, so both return null. The cache then stays
        // null, which forces a reload on every start.
        if (!TextUtils.isEmpty(mNoteId)) {
            result = DataManager.getInstance(getContext())
                    .getResourcesByNoteId(mNoteId);
        }
        return result;
    }

    public void deliverResult(ArrayList<LeResourcesBean> resources) {
        if (isReset()) {
            if (resources != null) {
                resources.clear();
            }
        } else {
            ArrayList<LeResourcesBean> oldResources = mResources;
            mResources = resources;

            if (isStarted()) {
                super.deliverResult(resources);
            }

            // Compares against the incoming list, because clearing the same object would empty
            // what the client just received.
            if (oldResources != null && oldResources != resources) {
                oldResources.clear();
            }
        }
    }

    protected void onStartLoading() {
        if (mResources != null) {
            deliverResult(mResources);
        }
        if (takeContentChanged() || mResources == null) {
            forceLoad();
        }
    }

    protected void onStopLoading() {
        cancelLoad();
    }

    public void onCanceled(ArrayList<LeResourcesBean> resources) {
        if (resources != null) {
            resources.clear();
        }
    }

    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (mResources != null) {
            mResources.clear();
        }
        mResources = null;
    }
}
