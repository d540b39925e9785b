/*
 * Lets the user tick tags from a loaded list and create new tags, returning the ticked set through
 * getSelectedTags. Tags passed in the arguments seed the adapter on the first load; every onResume
 * starts or restarts the loader, and each result either builds the adapter or swaps its data.
 * Typed names lose forbidden characters and are cut to TAG_CONTENT_LENGHT as the user types.
 * Saving, from the keyboard action or the save icon, runs SaveTagTask, which rejects a name that
 * already exists, inserts the tag off the UI thread, marks it selected and reloads the list, while
 * isSaving blocks a second save.
 */
package com.lenovo.peltelio.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.TagSelectAdapter;
import com.lenovo.peltelio.content.LeTagsLoader;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.UIPrompt;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TagSelectFragment extends LenovoFragment implements
        LoaderManager.LoaderCallbacks<ArrayList<LeTagBean>>, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {

    /**
     * Same id for getLoader, initLoader and restartLoader, so the fragment always works with a
     * single loader instance.
     */
    private static final int LOADER_ID = 11;

    /**
     * Longest tag name allowed; afterTextChanged deletes anything past this many characters.
     */
    private static final int TAG_CONTENT_LENGHT = 16;

    private TagSelectAdapter mAdapter = null;

    private ListView tagListView = null;

    /**
     * Preselected tags from the arguments, handed to the adapter only when the first load creates
     * it; SaveTagTask appends here while no adapter exists yet.
     */
    private ArrayList<LeTagBean> mSelectTags = null;

    private EditText addTagEditText = null;

    /**
     * Set in SaveTagTask.onPreExecute, which runs during execute on the UI thread, and cleared in
     * onPostExecute, so saveTag ignores further requests until the running save ends.
     */
    private boolean isSaving = false;

    private ImageView ivSaveTag = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tag_select, null);
        addTagEditText = (EditText) contentView.findViewById(R.id.et_add_tag);
        addTagEditText.setOnEditorActionListener(this);
        addTagEditText.addTextChangedListener(this);
        ivSaveTag = (ImageView) contentView.findViewById(R.id.iv_save_tag);
        ivSaveTag.setOnClickListener(this);
        // Hidden until afterTextChanged sees text in the field.
        ivSaveTag.setVisibility(View.GONE);
        tagListView = (ListView) contentView.findViewById(R.id.lv_tag_select);
        tagListView.setVerticalScrollBarEnabled(false);
        tagListView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Null when the caller supplied no list under this key.
            mSelectTags = getArguments().getParcelableArrayList(
                    "com.lenovo.peltelio.TAG_LIST");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment returns to the foreground, so tags added or changed
        // elsewhere show up.
        loadTags();
    }

    private void loadTags() {
        // The loader manager is only used while the fragment is attached to a live activity.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            Loader loader = getLoaderManager().getLoader(LOADER_ID);
            // An existing loader is restarted to force a fresh query; initLoader alone would reuse
            // it and just redeliver its last result.
            if (loader != null) {
                getLoaderManager().restartLoader(LOADER_ID, null, this);
            } else {
                getLoaderManager().initLoader(LOADER_ID, null, this);
            }
        }
    }

    @Override
    public Loader<ArrayList<LeTagBean>> onCreateLoader(int arg0, Bundle arg1) {
	Loader<ArrayList<LeTagBean>> loader = new LeTagsLoader(getActivity());
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<LeTagBean>> arg0,
            ArrayList<LeTagBean> arg1) {
        // mSelectTags is applied only here, on the first result; later results only replace the
        // adapter's data.
        if (mAdapter == null) {
            mAdapter = new TagSelectAdapter(getActivity(), arg1);
            mAdapter.setSelectedTags(mSelectTags);
            tagListView.setAdapter(mAdapter);
        } else {
            mAdapter.changeDatas(arg1);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<LeTagBean>> arg0) {
        if (mAdapter != null) {
            mAdapter.changeDatas(null);
        }
    }
    
    /**
     * Only valid after the first load has created mAdapter.
     */
    public ArrayList<LeTagBean> getSelectedTags(){
    	return mAdapter.getSelectedTags();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Flips the row's checkbox so a tap anywhere on the row toggles it; every row view must
        // contain cb_tag_select.
        CheckBox checkBox = (CheckBox) arg1.findViewById(R.id.cb_tag_select);
        boolean check = checkBox.isChecked();
        checkBox.setChecked(!check);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Always consumes the editor action, even when no save starts.
        return saveTag();
    }

    private boolean saveTag() {
        if (!isSaving) {
            String tagName = addTagEditText.getText().toString();
            // A whitespace-only name only shows a toast; a non-empty name is saved as typed,
            // untrimmed.
            if (TextUtils.isEmpty(tagName.trim())) {
                UIPrompt.showToast(getActivity(), R.string.tag_content_toast);
            }else{
            	AsyncTaskCompat.execute(new SaveTagTask(), new Void[0]);
            }
        }
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            ivSaveTag.setVisibility(View.VISIBLE);
        } else {
            ivSaveTag.setVisibility(View.GONE);
        }
        // Example: pasting 20 characters keeps the first 16, drops 4, shows the length toast and
        // moves the cursor to the end.
        if (s.length() > TAG_CONTENT_LENGHT) {
            s.delete(TAG_CONTENT_LENGHT, s.length());
            UIPrompt.showToast(getActivity(),
                    getResources().getString(R.string.tag_title_toast));
            addTagEditText.setText(s.toString());
            addTagEditText.setSelection(addTagEditText.length());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	
    	// Reads the whole field, not just the changed part, and writes back only when the filter
    	// removed something, so the change raised by setText finds nothing more to strip and
    	// stops; for example "a/b" becomes "ab".
    	String editText = addTagEditText.getText().toString();
		String str = stringFilter(editText);
		if(editText.length() > str.length()){
			addTagEditText.setText(str);
			addTagEditText.setSelection(addTagEditText.length());
		}

    }

    // Strips characters that are not allowed in tag names.
    private String stringFilter(String str) throws PatternSyntaxException {         
		// Character class: slash, backslash, colon, asterisk, question mark, angle brackets, pipe,
		// double quote, newline and tab.
		String regEx = "[/\\\\:*?<>|\"\n\t]";      
		Pattern p = Pattern.compile(regEx);     
		Matcher m = p.matcher(str);     
		return m.replaceAll("");    
	} 

    /**
     * Checks for a duplicate name and inserts the new tag in the background, then on the UI thread
     * clears the field, marks the tag selected and reloads, or reports the duplicate.
     */
    private class SaveTagTask extends AsyncTask<Void, Void, Boolean> {

        private LeTagBean mSavedTag = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isSaving = true;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A false result skips the insert and leads onPostExecute to show the already-exists
            // toast.
            if (DataManager.getInstance(getActivity())
                    .existSameNameTag(addTagEditText.getText().toString())) {
                return false;
            }           
            LeTagBean mTag = new LeTagBean(true);
            mTag.setName(addTagEditText.getText().toString());
            mTag.setCreateTime(System.currentTimeMillis());
            DataManager.getInstance(
                    getActivity().getApplicationContext())
                    .insertOrUpdateTag(mTag);
            // Kept so the new tag can be marked selected on the UI thread before the reload, so it
            // appears checked once loadTags delivers the fresh list.
            mSavedTag = mTag;
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleared on both outcomes; the empty text also hides the save icon through
            // afterTextChanged.
            addTagEditText.setText(null);
            isSaving = false;
            if (result != null && result) {
                if (mAdapter != null) {
                    mAdapter.addSelectegedTag(mSavedTag.getId());
                } else {
                    // no list yet: the first load seeds the adapter with mSelectTags
                    if (mSelectTags == null) {
                        mSelectTags = new ArrayList<LeTagBean>();
                    }
                    mSelectTags.add(mSavedTag);
                }
                // Reloads so the inserted tag appears in the list, already marked as selected.
                loadTags();
            } else {
                // a tag with the same name already exists
                UIPrompt.showToast(getActivity(),
                        R.string.tag_has_been_exist);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save icon is handled; other views are ignored.
        switch (v.getId()) {
        case R.id.iv_save_tag:
            saveTag();
            break;

        default:
            break;
        }
    }
}
