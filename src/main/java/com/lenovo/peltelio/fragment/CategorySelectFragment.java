/*
 * Lists the categories in a plain ListView so the user can pick one, loading through the
 * fragment's own LoaderManager on each resume. The first result builds the adapter and preselects
 * the category passed in the arguments under the CATEGORY key. Later results only swap the
 * adapter's data. Tapping a row toggles its checkbox, and the host reads the choice back with
 * getSelectedCategory.
 */
package com.lenovo.peltelio.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.CategorySelectAdapter;
import com.lenovo.peltelio.content.LeCategoriesLoader;
import com.lenovo.peltelio.model.LeCategoryBean;

import java.util.ArrayList;

/**
 * 描述类的用途：文件夹选择列表
 */
public class CategorySelectFragment extends LenovoFragment implements
        LoaderManager.LoaderCallbacks<ArrayList<LeCategoryBean>>,
        AdapterView.OnItemClickListener {
    /**
     * Id in this fragment's own LoaderManager from getLoaderManager(), kept apart from the
     * activity-level loader that CategoriesFragment uses.
     */
    private static final int LOADER_ID = 0xC;
    private ListView categoryListView = null;
    private CategorySelectAdapter mAdapter = null;

    public CategorySelectFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        categoryListView = new ListView(this.getActivity());
        categoryListView.setVerticalScrollBarEnabled(false);
        categoryListView.setDivider(this.getResources().getDrawable(
                R.drawable.setting_line));
        categoryListView.setOnItemClickListener(this);
        return categoryListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCategories();
    }

    private void loadCategories() {
        Loader<ArrayList<LeCategoryBean>> loader = getLoaderManager()
                .getLoader(LOADER_ID);
        // restartLoader re-queries an existing loader; initLoader would only hand back its cached
        // list.
        if (loader != null) {
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        } else {
            getLoaderManager().initLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public Loader<ArrayList<LeCategoryBean>> onCreateLoader(int id, Bundle args) {
        return new LeCategoriesLoader(getActivity(), false);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<LeCategoryBean>> loader,
                               ArrayList<LeCategoryBean> data) {
        if (mAdapter == null) {
            mAdapter = new CategorySelectAdapter(getActivity(), data);
            Bundle bundle = getArguments();
            // The preselection from the arguments is applied only when the first adapter is built;
            // later reloads leave the adapter's selection as it is.
            if ((bundle != null)
                    && bundle.containsKey("com.lenovo.peltelio.CATEGORY")) {
                LeCategoryBean category = (LeCategoryBean) bundle
                        .getParcelable("com.lenovo.peltelio.CATEGORY");
                mAdapter.setSelectCategory(category);
            }
            categoryListView.setAdapter(mAdapter);
        } else {
            mAdapter.changeDatas(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<LeCategoryBean>> loader) {
        if (mAdapter != null) {
            mAdapter.changeDatas(null);
        }

    }

    /**
     * 获得所选择的大文件夹
     *
     * @return 返回所选择的大文件夹
     */
    public LeCategoryBean getSelectedCategory() {
        // Only valid after the first load has finished, because mAdapter stays null until then.
        return mAdapter.getSelectedCategory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_tag_select);
        // Flips the row's checkbox, so a tap anywhere on the row acts like tapping the box itself.
        checkBox.setChecked(!checkBox.isChecked());
    }
}
