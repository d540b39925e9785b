/*
 * Edits one tag's name. The text watcher strips disallowed characters as they are typed and cuts
 * the text at the length limit. The save action checks for blank and duplicate names before
 * writing. Only a changed name reaches DataManager, and Back, Up and a successful save all leave
 * through finishSelf, which hides the keyboard.
 */
package com.lenovo.peltelio.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.fragment.TagFragment;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.UIPrompt;

/**
 * Renames the tag passed in "tag_bean". Names follow the same rules as new tags: at most 16
 * characters, without / \ : * ? < > | " newline and tab, and no two tags with one name.
 */
public class EditTagActivity extends LenovoActivity implements TextWatcher {

	private static final int TAG_CONTENT_LENGHT = 16;
	private static final int MENU_SAVE = 1;

	private LeTagBean mTag;
	private EditText mNameEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_tag);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The caller must pass the tag; the field, the change test and the stored bean all read
		// it.
		mTag = getIntent().getParcelableExtra("tag_bean");
		mNameEditText = (EditText) findViewById(R.id.et_edit_tag);
		mNameEditText.setText(mTag.getName());
		mNameEditText.setSelection(mNameEditText.length());
		mNameEditText.addTextChangedListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.note_save)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finishSelf();
			return true;
		case MENU_SAVE:
			// When canAccessDataBase returns false, nothing is saved and the screen stays open.
			if (canAccessDataBase()) {
				saveTag();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void saveTag() {
		String name = mNameEditText.getText().toString();
		// Blank or whitespace-only names are refused, but a name with spaces around it is stored
		// untrimmed.
		if (TextUtils.isEmpty(name.trim())) {
			UIPrompt.showToast(this, R.string.tag_content_toast);
			return;
		}
		// An unchanged name writes nothing and just closes, so saving without edits never reaches
		// the duplicate check.
		if (!name.equals(mTag.getName())) {
			DataManager dm = DataManager.getInstance(this);
			if (dm.existSameNameTag(name)) {
				UIPrompt.showToast(this, R.string.tag_has_been_exist);
				return;
			}
			// mTag is changed only after the duplicate check passes, so a refused name leaves the
			// bean as it was.
			mTag.setName(name);
			dm.insertOrUpdateTag(mTag);
		}
		finishSelf();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only when stringFilter has removed characters is the text replaced and the cursor moved
		// to the end; pasting five characters of which one is disallowed leaves four. Setting the
		// text re-enters this watcher, which then finds nothing to remove.
		String editText = mNameEditText.getText().toString();
		String str = TagFragment.stringFilter(editText);
		if (editText.length() > str.length()) {
			mNameEditText.setText(str);
			mNameEditText.setSelection(mNameEditText.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Text beyond the limit is deleted in place, so 20 typed characters are cut to the first
		// 16 and a toast is shown.
		if (s.length() > TAG_CONTENT_LENGHT) {
			s.delete(TAG_CONTENT_LENGHT, s.length());
			UIPrompt.showToast(this, getResources().getString(R.string.tag_title_toast));
		}
	}

	@Override
	public void onBackPressed() {
		finishSelf();
	}

	private void finishSelf() {
		UIPrompt.hideInputMethod(this, mNameEditText);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
