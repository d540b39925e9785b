/*
 * Loads all note categories in the background, with or without per-category note counts as fixed
 * at construction, and keeps the result as a cached list. deliverResult swaps in the new list and
 * clears the replaced one. onStartLoading replays a non-empty cache and reloads when content
 * changed or nothing is cached, and onReset cancels work and clears the cache.
 */
package com.lenovo.peltelio.content;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeCategoryBean;

import java.util.ArrayList;

public class LeCategoriesLoader extends AsyncTaskLoader<ArrayList<LeCategoryBean>> {


    //Note Categories
    private ArrayList<LeCategoryBean> mCategories = null;
    /**
     * Chosen once in the constructor; it decides which DataManager query loadInBackground calls.
     */
    private boolean withNoteCount = false;
    
    public LeCategoriesLoader(Context ctx, boolean withNoteCount) {
        super(ctx);
        this.withNoteCount = withNoteCount;
    }


    @Override
    public ArrayList<LeCategoryBean> loadInBackground() {
        ArrayList<LeCategoryBean> categories;
        if(withNoteCount) {
            categories = DataManager.getInstance(getContext()).getAllCategoriesWithNoteCount();
        } else {
            categories = DataManager.getInstance(getContext()).getAllCategoriesWithoutNoteCount();
        }
        return categories;
    }

    /**
     * A result arriving after reset is cleared. Otherwise the old list is cleared only after the
     * new one is delivered, and only if it is a different object.
     */
    public void deliverResult(ArrayList<LeCategoryBean> categories) {
        if (isReset()) {
            if (categories != null) {
                categories.clear();
            }
        } else {
            ArrayList<LeCategoryBean> oldCategories = mCategories;
            mCategories = categories;
            if (isStarted()) {
                super.deliverResult(categories);
            }
            if (oldCategories != null && oldCategories != mCategories) {
                oldCategories.clear();
            }
        }
    }


    protected void onStartLoading() {
        // An empty cache is neither replayed nor, being non-null, reloaded unless content changed.
        if (mCategories != null && mCategories.size()>0) {
            deliverResult(mCategories);
        }
        if (takeContentChanged() || mCategories == null) {
            forceLoad();
        }
    }


    protected void onStopLoading() {
        cancelLoad();
    }


    public void onCanceled(ArrayList<LeCategoryBean> categories) {
        if (categories != null) {
            categories.clear();
        }
    }


    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mCategories != null) {
            mCategories.clear();
            mCategories = null;
        }
    }
}
