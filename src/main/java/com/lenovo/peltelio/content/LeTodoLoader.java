package com.lenovo.peltelio.content;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.text.TextUtils;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeTodoBean;

import java.util.ArrayList;

/**
 * TodoLoader
 * 
 */
public class LeTodoLoader extends AsyncTaskLoader<ArrayList<LeTodoBean>> {

    ArrayList<LeTodoBean> mTodos;
    private String mNoteId = null;
    private String mGroup = null;
    private String mOrder = null;
    private String mLimit = null;
    private int section = 0;
    
    final Loader<ArrayList<LeTodoBean>>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

    public LeTodoLoader(Context context, String noteId, String group, String order, String limit) {
        super(context);
        this.mNoteId = noteId;
        this.mGroup = group;
        this.mOrder = order;
        this.mLimit = limit;
    }

    @Override
    public ArrayList<LeTodoBean> loadInBackground() {
        ArrayList<LeTodoBean> result = null;
        if (!TextUtils.isEmpty(mNoteId)) {
            result = DataManager.getInstance(getContext()).getTodosByNoteId(
                    mNoteId, mGroup, mOrder, mLimit);
        }

        if (result != null && result.size() > 0) {
            // Insert a section header before the first checked todo, or at the end if none is checked
            int index = -1;
            for (int i = 0; i < result.size(); i++) {
                LeTodoBean checkedToDo = result.get(i);
                if (checkedToDo.isChecked()) {
                    index = i;
                    break;
                }
            }

            // The header bean is constructed with false and given id "-1". This local name shadows
            // the section field, hence this.section below.
            LeTodoBean section = new LeTodoBean(false);
            section.set_id("-1");
            if (index >= 0) {
                this.section = index + 1;
                section.setTitle(getContext().getString(R.string.done_todo_count,
                        result.size() - index));
                result.add(index, section);
            } else {
                this.section = result.size() + 1;
                section.setTitle(getContext().getString(R.string.done_todo_count, 0));
                result.add(section);
            }
        }
        return result;
    }

    public void deliverResult(ArrayList<LeTodoBean> todos) {
        if (isReset()) {
            if (todos != null) {
                todos.clear();
            }
        } else {
            ArrayList<LeTodoBean> oldTodos = mTodos;
            mTodos = todos;
            if (isStarted()) {
                super.deliverResult(todos);
            }
            // Clears the replaced list only after delivery, and only when it is a different object
            // from the new one.
            if (oldTodos != null && oldTodos != todos) {
                oldTodos.clear();
            }
        }
    }

    protected void onStartLoading() {
        if (mTodos != null) {
            deliverResult(mTodos);
        }
        if (takeContentChanged() || mTodos == null) {
            forceLoad();
        }
    }

    protected void onStopLoading() {
        cancelLoad();
    }

    public void onCanceled(ArrayList<LeTodoBean> todos) {
        if (todos != null) {
            todos.clear();
        }
    }

    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mTodos != null) {
            mTodos.clear();
        }
        mTodos = null;
    }
    
    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
