/*
 * Shows the note categories as a grid, loaded through the activity's LoaderManager. It reloads on
 * every resume and whenever a note sync finishes. The first result for a new grid builds the
 * adapter, and later results replace its data. Tapping a cell opens the note list filtered to that
 * category unless the database is locked. The adapter's info callback opens the category editor,
 * and the action bar item opens the same editor in create mode.
 */
package com.lenovo.peltelio.fragment;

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
import com.lenovo.peltelio.activity.NewOrEditCategoryActivity;
import com.lenovo.peltelio.activity.NoteListActivity;
import com.lenovo.peltelio.adapter.CategoryGridAdapter;
import com.lenovo.peltelio.content.LeCategoriesLoader;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.widgets.SuperGridView;

import java.util.ArrayList;

/**
 * 描述类的用途：文件夹显示列表
 */
public class CategoriesFragment extends LenovoFragment implements
        LoaderManager.LoaderCallbacks<ArrayList<LeCategoryBean>>, AdapterView.OnItemClickListener,
        CategoryGridAdapter.CategoryClickListener {
    /**
     * Id of a loader in the activity's LoaderManager, not the fragment's, since loadCategories and
     * onDestroy both call getActivity().getLoaderManager(); it must not clash with other loaders
     * that activity hosts.
     */
    private static final int LOADER_ID = 0x83;
    private SuperGridView categoryGridView = null;
    private CategoryGridAdapter mAdapter = null;

    public CategoriesFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.getActivity().setTitle(R.string.note_book);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category_grid, null);
        categoryGridView = (SuperGridView) view.findViewById(R.id.gv_category);
        // Cleared so that the first load after a view is recreated builds an adapter for the new
        // grid; otherwise onLoadFinished would only swap data into the adapter bound to the
        // discarded grid.
        mAdapter = null;
        categoryGridView.setVerticalScrollBarEnabled(false);
        categoryGridView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = null;
        // The single item gets id Menu.NONE (0), which is the case onOptionsItemSelected matches;
        // the title is empty because only the icon is shown.
        item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "");
        item.setIcon(R.drawable.actionbar_create_category);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            // Matches the create item added in onCreateOptionsMenu; any other id is passed to the
            // superclass.
            case Menu.NONE:
                Intent intent = new Intent(
                        "com.lenovo.peltelio.action.CREATE_CATEGORY");
                intent.setClass(this.getActivity(),
                        NewOrEditCategoryActivity.class);
                this.startActivity(intent);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up categories created or edited in the activities this
        // fragment starts.
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is the activity's: it goes with the fragment, so a load that ends after
        // another box was picked is not handed to this detached fragment.
        getActivity().getLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public void onFinishSync(String action, boolean isSuccess) {
        // Only the note-sync-finished action triggers a reload; all other sync actions are
        // ignored.
        if (new String("com.lenovo.peltelio.action.sync.note.finish").equals(action)) {
            loadCategories();
        }
    }

    private void loadCategories() {
        // When a loader with this id already exists, restartLoader forces a new query, because
        // initLoader would only hand back its last result; otherwise initLoader creates one
        // through onCreateLoader.
        Loader<ArrayList<LeCategoryBean>> loader = getActivity()
                .getLoaderManager().getLoader(LOADER_ID);
        if (loader != null) {
            getActivity().getLoaderManager().restartLoader(LOADER_ID, null,
                    this);
        } else {
            getActivity().getLoaderManager().initLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public Loader<ArrayList<LeCategoryBean>> onCreateLoader(int id, Bundle args) {
        // Passes true, while the selection list in CategorySelectFragment builds the same loader
        // with false.
        return new LeCategoriesLoader(getActivity(), true);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<LeCategoryBean>> loader,
                               ArrayList<LeCategoryBean> data) {
        // The adapter is built on the first load for each new grid view, after the grid has its load callback; later
        // loads just swap the data so scroll position and listeners survive.
        if (mAdapter == null) {
            categoryGridView.setAdapterViewLoadCallbak(mCallbak);
            mAdapter = new CategoryGridAdapter(getActivity(), data);
            mAdapter.setCategoryClickListener(this);
            categoryGridView.setAdapter(mAdapter);
        } else {
            mAdapter.changeDatas(data);

        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<LeCategoryBean>> loader) {
        if (mAdapter != null) {
            // Drops the adapter's list when the loader's data is released, so the grid does not
            // keep showing the old result.
            mAdapter.changeDatas(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // While the database reports itself locked, opening a category is refused and only a toast
        // is shown.
        if (LeDB.getInstance(getActivity()).isLocked()) {
            UIPrompt.showToast(getActivity(), R.string.db_busy_tips);
        } else {
            Intent intent = new Intent(this.getActivity(),
                    NoteListActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("action",
                    Constants.ViewNoteListAction.VIEW_NOTES_BY_CATEGORY);
            // The tapped category travels as the filter, read together with the
            // VIEW_NOTES_BY_CATEGORY action in the same bundle.
            extras.putParcelable("note_filter",
                    mAdapter.getItem(index));
            intent.putExtras(extras);
            this.startActivity(intent);
        }
    }

    @Override
    public void onInfoClick(int index) {
        // Opens the same activity as the create item; the edit action and the category extra tell
        // it to edit this category.
        Intent intent = new Intent("com.lenovo.peltelio.action.EDIT_CATEGORY");
        intent.setClass(this.getActivity(), NewOrEditCategoryActivity.class);
        intent.putExtra("com.lenovo.peltelio.CATEGORY", mAdapter.getItem(index));
        this.startActivity(intent);

    }
}
