/*
 * Loads a list of note beans on a background thread for the loader framework, picking the database
 * query from the action and filter fields. loadInBackground reads the fields at call time, so
 * setters only take effect on the next load. deliverResult keeps the latest list as a cache, hands
 * it to the client while started, and clears the list it replaces. onStartLoading replays the
 * cache and reloads when content changed or nothing is cached; onReset cancels work and drops the
 * cache.
 */
package com.lenovo.peltelio.content;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.net.Uri;

import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.Constants.ViewNoteListAction;

import java.util.ArrayList;

/**
 * NoteLoader
 */
public class GarsaViaLoader extends AsyncTaskLoader<ArrayList<GarsaViaBean>> {

    //Notes
    ArrayList<GarsaViaBean> mNotes = null;
    final Loader<ArrayList<GarsaViaBean>>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

    Uri mUri;
    String mSelection;
    String[] mSelectionArgs;
    ViewNoteListAction mAction;
    Object mFilter;
    String mOrderBy;
    /**
     * Paging values. Of the queries below, only the trash query receives them; the rest pass 0 and
     * 0.
     */
    int limit;
    int offset;

    /**
     * Leaves the action null, so loadInBackground returns null until setAction and a filter are
     * supplied.
     */
    public GarsaViaLoader(Context ctx) {
        super(ctx);
    }
    
    public GarsaViaLoader(Context context, ViewNoteListAction action,
            Object filter, Uri uri, String selection, String[] selectionArgs,
            String orderBy, int limit, int offset) {
        super(context);
        mAction = action;
        mFilter = filter;
        mUri = uri;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mOrderBy = orderBy;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public ArrayList<GarsaViaBean> loadInBackground() {
        ArrayList<GarsaViaBean> notes = null;
        // For these two actions the filter must be null or a LeCategoryBean, or the cast throws
        // ClassCastException. A null filter or id "0" lists all notes, and id "-1" lists trash.
        // Any other id, say "7", queries that category with null selection and args.
        if (ViewNoteListAction.VIEW_NOTES_BY_CATEGORY == mAction
                || ViewNoteListAction.VIEW_ALL_NOTES == mAction) {
            // "0" is the all-notes category, "-1" the trash
            if (mFilter == null
                    || "0".equals(((LeCategoryBean) mFilter)
                            .getId())) {
                notes = LeDB.getInstance(getContext()).getAllNotesData(mSelection,
                        mSelectionArgs, 0, 0,mOrderBy);
            } else if ("-1".equals(((LeCategoryBean) mFilter)
                    .getId())) {
                notes = LeDB.getInstance(getContext()).getNotesDataByTrash(mSelection,
                        mSelectionArgs, limit, offset,mOrderBy);
            } else {
                String categoryId = ((LeCategoryBean) mFilter).getId();
                notes = LeDB.getInstance(getContext()).getNotesDataByCategoryId(null, null,
                        categoryId, 0, 0, mOrderBy);
            }

        } else if (ViewNoteListAction.VIEW_NOTES_BY_TAG == mAction) {
            // The tag action needs a non-null LeTagBean filter; its id picks the notes.
            String tagId = ((LeTagBean) mFilter).getId();
            notes = LeDB.getInstance(getContext()).getNotesDataByTagId(mSelection,
                    mSelectionArgs, tagId, 0, 0, mOrderBy);

        } else if (ViewNoteListAction.VIEW_STARRED_NOTES == mAction) {
            notes = LeDB.getInstance(getContext()).getNotesDataByStarred(mSelection,
                    mSelectionArgs, 0, 0, mOrderBy);
        } else if (ViewNoteListAction.VIEW_NOTES_BY_KEYWORDS == mAction) {
            // String.valueOf turns a null filter into the text "null", which is then searched as
            // keywords.
            String keywords = String.valueOf(mFilter);
            notes = LeDB.getInstance(getContext()).getNotesDataByKeywords(mSelection,
                    mSelectionArgs, keywords, 0, 0, mOrderBy);
        }

        // Null when the action matches no branch, including a null action.
        return notes;
    }

    /**
     * While reset, a late result is cleared and not kept. Otherwise the new list becomes the cache
     * and reaches the client only if started. The old list is cleared after the hand-off, and
     * never when it is the same object, since that would empty the list just delivered.
     */
    public void deliverResult(ArrayList<GarsaViaBean> notes) {
        if (isReset()) {
            if (notes != null) {
                notes.clear();
            }
        } else {
            ArrayList<GarsaViaBean> oldNotes = mNotes;
            mNotes = notes;
            if (isStarted()) {
                super.deliverResult(notes);
            }
            if (oldNotes != null && oldNotes != mNotes) {
                oldNotes.clear();
            }
        }
    }

    protected void onStartLoading() {
        // An empty cached list is not replayed, and since it is non-null it also triggers no
        // reload unless content changed.
        if (mNotes != null && mNotes.size() > 0) {
            deliverResult(mNotes);
        }
        if (takeContentChanged() || mNotes == null) {
            forceLoad();
        }
    }

    protected void onStopLoading() {
        // Cancels any running load; a result that finishes after cancellation is passed to
        // onCanceled, which clears it.
        cancelLoad();
    }


    public void onCanceled(ArrayList<GarsaViaBean> notes) {
        if (notes != null) {
            notes.clear();
        }
    }

    /**
     * Cancels any pending load, then clears and forgets the cache so the next start loads again.
     */
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mNotes != null) {
            mNotes.clear();
            mNotes = null;
        }
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        this.mUri = uri;
    }


    public String getSelection() {
        return mSelection;
    }
    public void setSelection(String selection) {
        this.mSelection = selection;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }
    public void setSelectionArgs(String[] selectionArgs) {
        this.mSelectionArgs = selectionArgs;
    }

    public ViewNoteListAction getAction() {
        return mAction;
    }
    public void setAction(ViewNoteListAction action) {
        this.mAction = action;
    }
    
    public Object getFilter() {
        return mFilter;
    }


    /**
     * Setters only store values; the new filter is used on the next forced load, or on a start
     * with no cache.
     */
    public void setFilter(Object filter) {
        this.mFilter = filter;
    }

    public String getOrderBy() {
        return mOrderBy;
    }
    public void setOrderBy(String orderBy) {
        this.mOrderBy = orderBy;
    }
    
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
