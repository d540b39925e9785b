/*
 * Lists tags through a loader and lets the user open, edit or delete them. loadTags runs on each
 * resume and after any sync; it starts the loader the first time and restarts it later so the list
 * is queried again. onLoadFinished builds the adapter once per list view and only swaps data after
 * that. The menu item toggles the adapter between its two modes, a row tap opens the note list
 * filtered by that tag, and a delete collapses the row before removing the tag from the database
 * and the adapter.
 */
package com.lenovo.peltelio.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.EditTagActivity;
import com.lenovo.peltelio.activity.LenovoActivity;
import com.lenovo.peltelio.activity.NoteListActivity;
import com.lenovo.peltelio.adapter.TagAdapter;
import com.lenovo.peltelio.content.LeTagsLoader;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.widgets.SuperListView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TagFragment extends LenovoFragment implements LoaderManager.LoaderCallbacks<ArrayList<LeTagBean>>, TagAdapter.OnTagItemClickListener, AdapterView.OnItemClickListener {
    /**
     * A fixed id lets loadTags find the same loader across calls.
     */
    private static final int LOADER_ID = 1;
    /**
     * Null until the first load result; initViews resets it to null so that a recreated view gets
     * a new adapter.
     */
    private TagAdapter adapter;
    private SuperListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ((LenovoActivity) getActivity()).setTitle(R.string.label);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_tag, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
        setViews();
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item id 0 is what onOptionsItemSelected matches on.
        MenuItem menuEdit = menu.add(Menu.NONE, 0, 0, getString(R.string.notepad_edit));
        menuEdit.setIcon(R.drawable.tag_create_normal);
        menuEdit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The item is handled only when the host allows database access; before the first load the
        // tap is consumed with no effect.
        if (item.getItemId() == 0 && ((LenovoActivity) getActivity()).canAccessDataBase()) {
            handled = true;
            if (adapter == null) {
                return handled;
            }
            // toggle the adapter between mode 1 and mode 0
            if (adapter.getCurrent_mode() == 1) {
                adapter.setCurrent_mode(0);  
            } else {
                adapter.setCurrent_mode(1);
            }
            adapter.notifyDataSetChanged();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void initViews(View view) {
        listView = (SuperListView) view.findViewById(R.id.tag_listview_tag);
        adapter = null;
        View emptyView = view.findViewById(android.R.id.empty);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTags();
    }

    private void setViews() {
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(R.color.transparent);
        listView.setFastScrollEnabled(true);
    }

    /**
     * Removes every slash, colon, asterisk, question mark, angle bracket, vertical bar, double
     * quote, newline and tab, so "a/b:c?" becomes "abc". The backslash in the pattern only escapes
     * the colon, so backslashes in the input stay.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[/\\:*?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    public void onFinishSync(String type, boolean result) {
        // Reloads after every sync, whatever its type or result.
        loadTags();
    }

    @Override
    public void onTagDelete(final int position) {
        // Converts the adapter position into a child index of the list, which holds only the
        // visible rows: position 12 with the first visible row at 10 gives child 2.
        final int firstVisiblePosition = listView.getFirstVisiblePosition();
        final int realPostion = position - firstVisiblePosition; 
        final View view = listView.getChildAt(realPostion);
        performDismiss(view, position);
    }

    @Override
    public void onTagEdit(int position) {
        // The tapped tag bean goes to the editor under the "tag_bean" key.
        Intent intent = new Intent(getActivity(), EditTagActivity.class);
        intent.putExtra("tag_bean", adapter.getItem(position));
        startActivity(intent);
    }

    /**
     * Collapses the given row's height to zero, then removes the item from the
     * adapter and restores the view's presentation for reuse.
     *
     * @param dismissView The row view being removed.
     * @param dismissPosition The position of the item in list.
     */
    private void performDismiss(final View dismissView, final int dismissPosition) {
        final LeTagBean tag = adapter.getItem(dismissPosition);
        // The same layout params object is resized on every frame and restored at the end, because
        // the row view is reused for other items.
        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        final int originalHeight = dismissView.getHeight();
        //Preform transition animation by adjusting this view's height
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The item is removed from the adapter only after the collapse finishes. The tag is
                // taken when the collapse starts, and its current position is looked up here. The
                // tag leaves storage with its note relations; its notes sync again without it.
                LeDB.getInstance().markNotesNeedSyncByTagId(tag.getId());
                LeDB.getInstance().deleteTagRelationDataByTagId(tag.getId());
                LeDB.getInstance().deleteTagData(tag);
                // Searches backwards by reference. If the tag is no longer there, for instance
                // after a reload replaced the list during the collapse, the whole list is
                // reloaded.
                int index = adapter.getCount() - 1;
                while (index >= 0 && adapter.getItem(index) != tag) {
                    index--;
                }
                if (index >= 0) {
                    adapter.remove(index);
                } else {
                    loadTags();
                }
                // Reset view presentation
                dismissView.setAlpha(1f);
                dismissView.setTranslationX(0);
                lp.height = originalHeight;
                dismissView.setLayoutParams(lp);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame sets the row height to the animated value, which falls from the
                // original height to 0 over 200 ms.
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                dismissView.setLayoutParams(lp);
            }
        });
    }

    @Override
    public Loader<ArrayList<LeTagBean>> onCreateLoader(int id, Bundle args) {
        return new LeTagsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<LeTagBean>> loader, ArrayList<LeTagBean> data) {
        // On the first load for each new list view the adapter is built in mode 1 and the load
        // callback is installed.
        // Later loads only swap the data.
        if (adapter == null) {
            listView.setAdapterViewLoadCallbak(mCallbak);
            adapter = new TagAdapter(getActivity(), data);
            adapter.setOnTagItemClickListener(this);
            adapter.setCurrent_mode(1);
            listView.setAdapter(adapter);
        } else {
            adapter.changeDatas(data);
        }
        // Completion is reported here directly only for an empty result or a null loader.
        if (loader == null || data.size() < 1) {
            mCallbak.onLoadFinish();
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<LeTagBean>> loader) {
        // Clears the adapter's data when the loader is reset.
        adapter.changeDatas(null);
    }
    
    private void loadTags() {
        // Loading is skipped when the fragment has no live host or is not attached, since the
        // loader manager needs an attached fragment.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        //If the loader has been initialized , the system will use the last result
        Loader<ArrayList<LeTagBean>> loader = getLoaderManager().getLoader(LOADER_ID);
        // Restarting an existing loader forces a fresh query instead of redelivering the cached
        // list, which picks up edits, deletes and syncs.
        if (loader != null) {
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        } else {
            getLoaderManager().initLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening a tag needs database access; the tag bean goes along as the note filter, and the
        // action selects notes by tag.
        if (((LenovoActivity) getActivity()).canAccessDataBase()) {
            Intent intent = new Intent(getActivity(), NoteListActivity.class);
            Bundle args = new Bundle();
            args.putSerializable("action", Constants.ViewNoteListAction.VIEW_NOTES_BY_TAG);
            args.putParcelable("note_filter", adapter.getItem(position));
            intent.putExtras(args);
            startActivity(intent);
        }
    }
}
