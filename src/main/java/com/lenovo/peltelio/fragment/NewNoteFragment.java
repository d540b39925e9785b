/*
 * Base fragment for writing a note. A back press runs startSaveNote, which finishes at once for an
 * unchanged note; otherwise, after storage checks, it calls saveNote and relies on the NoteHandler
 * callbacks to show and dismiss a progress dialog and finish with the note as the result. Here
 * isNoteChanged returns false and getNote returns null, while saveNote, changeActionBar and
 * setFragmentTitle are empty, so by default a back press simply finishes. The host activity must
 * implement OnScrollDisableListener, which a focused view uses to turn scrolling off.
 */
package com.lenovo.peltelio.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.controls.CustomProgressDialog;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.UIPrompt;

import java.util.ArrayList;

public class NewNoteFragment extends Fragment implements NewOrEditNoteActivity.ISaveNote, NoteHandler.NoteHandlerListener {
    
    CustomProgressDialog waitDialog = null;
    
    protected OnScrollDisableListener mScrollListener;
    
    /**
     * Set just before saveNote and cleared only in onSaveFinish, so repeated back presses during a
     * save are ignored.
     */
    private boolean isSaving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
    }
    
    /**
     * Fragment中的View获取焦点时的监听
     */
    protected View.OnFocusChangeListener scrollDisable = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus matters; losing focus leaves the scroll and action-bar state as
            // they are.
            if (hasFocus) {
                setOnFocused(v);
            }
        }
    };

    public void setOnFocused(View v) {
        setFocusNavigationState();
        setFragmentTitle();
        changeActionBar(v);
    }
    
    /**
     * Disables scrolling in the host and switches the action bar to standard navigation; it needs
     * onAttach to have run and the activity to have an action bar.
     */
    protected void setFocusNavigationState() {
        mScrollListener.setScrollable(false);
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }
    
    protected void changeActionBar(View view) {
        
    }
    
    protected void setFragmentTitle() {
        
    }
    
    protected void setActionBar() {
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that lacks the interface fails at once with a
            // ClassCastException naming the activity.
            mScrollListener = (OnScrollDisableListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnScrollDisableListener");
        }
    }

    protected boolean isNoteChanged() {
        return false;
    }
    
    public void startSaveNote() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Hides the keyboard first, using the focused view while the activity is still alive.
            UIPrompt.hideInputMethod(getActivity(), getCurrentFocus());
        }
        if (!isSaving) {
            if (!isNoteChanged()) {
                getActivity().finish();
            } else {
                // A missing SD card or no free space only shows a toast and leaves isSaving false,
                // so the user can try again.
                if (!FileUtils.hasSdCard()) {
                    UIPrompt.showToast(getActivity(), R.string.please_check_sdcard);
                } else if (!LeApp.getInstance().isHaveFreeSpace) {
                    UIPrompt.showToast(getActivity(), R.string.sdcard_freespace);
                } else {
                    isSaving = true;
                    saveNote();
                }
            }
        }
    }
    
    protected View getCurrentFocus() {
        return ((getActivity() != null) && !getActivity().isFinishing()) ? getActivity().getCurrentFocus() : null;
    }
    
    @Override
    public void giveUpNote() {

    }
    
    @Override
    public void saveNote() {

    }

    @Override
    public void onSaveStart() {
        showWaitDialog(getString(R.string.note_saving));
    }

    @Override
    public void onSaveFinish() {
        // Moves the pull-sync preference from 99 to 100 and leaves any other value alone.
        if (ReadPreferences.getInstance(getActivity()).getIntPullSyncActivity() == 99) {
            ReadPreferences.getInstance(getActivity()).setPullSyncActivity(100);
        }
        // The caller receives the bean from getNote under "note_bean"; in this class that value is
        // null.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("note_bean", getNote()));
        dismissWaitDialog();
        isSaving = false;
        getActivity().finish();
    }
    
    protected GarsaViaBean getNote() {
        return null;
    }

    public void onAddAttachmentsStart() {
        if (!getActivity().isFinishing()) {
            showWaitDialog(getString(R.string.resources_is_saving));
        }
    }

    public void onAddAttachmentsFinish() {
        dismissWaitDialog();
    }
    
    private void showWaitDialog(String str) {
        // Skipped while finishing or detached; an earlier dialog reference is simply replaced.
        if (!getActivity().isFinishing() && this.isAdded()) {
            waitDialog = new CustomProgressDialog(getActivity(), str);
            waitDialog.setCancelable(false);
            waitDialog.show();
        }
    }
    
    private void dismissWaitDialog() {
        if (!getActivity().isFinishing() && waitDialog != null) {
            waitDialog.dismiss();
        }
        // Cleared even when dismiss was skipped, so a later dismiss does nothing.
        waitDialog = null;
    }
    
    public synchronized void onBackPressed() {
        startSaveNote();
    }
    
    /**
     * Joins tag names with ", " and adds no trailing separator; tags a, b, c give "a, b, c", a
     * single tag gives its name, and an empty list gives "".
     */
    public String getTagsText(ArrayList<LeTagBean> tags) {
        StringBuilder tagStrings = new StringBuilder();
        LeTagBean tag = null;
        for (int i = 0; i < tags.size(); i++) {
            tag = tags.get(i);
            tagStrings.append(tag.getName());
            // 最后一个tag不加分隔符
            if (i != tags.size() - 1) {
                tagStrings.append(", ");
            }
        }
        return tagStrings.toString();
    }
}
