/*
 * Loads every tag with its note count in the background and caches the list. Each new result
 * replaces and clears the old one, a non-empty cache is replayed on start, and a reload happens
 * when content changed or nothing is cached.
 */
package com.lenovo.peltelio.content;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeTagBean;

import java.util.ArrayList;

public class LeTagsLoader extends AsyncTaskLoader<ArrayList<LeTagBean>> {

    //Note Tags
    private ArrayList<LeTagBean> mTags = null;
    
    public LeTagsLoader(Context ctx) {
        super(ctx);
    }

    @Override
    public ArrayList<LeTagBean> loadInBackground() {

        ArrayList<LeTagBean> tags = DataManager.getInstance(getContext()).getAllTagsWithNoteCount();
        return tags;
    }

    public void deliverResult(ArrayList<LeTagBean> tags) {
        // After reset no client wants the list, so it is cleared rather than stored.
        if (isReset()) {
            if (tags != null) {
                tags.clear();
            }
        } else {
            ArrayList<LeTagBean> oldTags = mTags;
            mTags = tags;

            if (isStarted()) {
                super.deliverResult(tags);
            }

            if (oldTags != null && oldTags != mTags) {
                oldTags.clear();
            }
        }
    }

    protected void onStartLoading() {
        // An empty cached list is not replayed and, being non-null, causes no reload unless
        // content changed.
        if (mTags != null && mTags.size()>0) {
            deliverResult(mTags);
        }
        if (takeContentChanged() || mTags == null) {
            forceLoad();
        }
    }

    protected void onStopLoading() {
        cancelLoad();
    }

    public void onCanceled(ArrayList<LeTagBean> tags) {
        if (tags != null) {
            tags.clear();
        }
    }

    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mTags != null) {
            mTags.clear();
            mTags = null;
        }
    }
}
