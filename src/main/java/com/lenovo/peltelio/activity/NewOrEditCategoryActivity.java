/*
 * Picks create or edit mode from the intent action and keeps one LeCategoryBean for the screen: a
 * new one to create, or the one from the intent to edit. Saving trims and checks the name, stamps
 * the times and the sync flag, and writes through DataManager. Deleting asks for confirmation and
 * then hands the notebook to the recycle call. Both writes are gated by canAccessDataBase, and
 * every exit goes through finishSelf.
 */
package com.lenovo.peltelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.ConfirmDialog;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.utils.UIPrompt;

/**
 * Creates a notebook (action "com.lenovo.peltelio.action.CREATE_CATEGORY") or renames / deletes
 * the one passed in "com.lenovo.peltelio.CATEGORY" (action
 * "com.lenovo.peltelio.action.EDIT_CATEGORY").
 */
public class NewOrEditCategoryActivity extends LenovoActivity {

	private static final int MENU_SAVE = 1;
	private static final int MENU_DELETE = 2;

	private LeCategoryBean mCategory;
	private boolean isNew;
	private EditText mNameEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_or_edit_category);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mNameEditText = (EditText) findViewById(R.id.et_category_name);

		Intent intent = getIntent();
		// Any action other than CREATE_CATEGORY means edit mode, and edit mode needs the category
		// extra.
		isNew = "com.lenovo.peltelio.action.CREATE_CATEGORY".equals(intent.getAction());
		if (isNew) {
			mCategory = new LeCategoryBean(true);
		} else {
			mCategory = intent.getParcelableExtra("com.lenovo.peltelio.CATEGORY");
			mNameEditText.setText(mCategory.getName());
			// Puts the cursor at the end of the existing name.
			mNameEditText.setSelection(mNameEditText.length());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Delete is offered only when editing a notebook marked as deletable.
		if (!isNew && mCategory.isCanBeDelete()) {
			menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete_category)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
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
			if (canAccessDataBase()) {
				saveCategory();
			}
			return true;
		case MENU_DELETE:
			if (canAccessDataBase()) {
				confirmDelete();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void saveCategory() {
		// The name is trimmed first, so a name of only spaces counts as empty, and "  Home " is
		// saved as "Home".
		String name = mNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			UIPrompt.showToast(this, R.string.category_name_empty);
			return;
		}
		DataManager dm = DataManager.getInstance(this);
		// An unchanged name needs no duplicate check.
		if ((isNew || !name.equals(mCategory.getName()))
				&& dm.getCategoryCountByLocalCategoryName(name, null) > 0) {
			// Example: editing "Work" and saving "Work" skips the count. Saving "Home" while
			// another notebook is named "Home" gives a count of 1 and stops here.
			UIPrompt.showToast(this, R.string.category_name_exist);
			return;
		}
		long now = System.currentTimeMillis();
		// Create time, original time and the delete permission are set only for a new notebook. An
		// edit changes only the name, the update time and the sync flag.
		if (isNew) {
			mCategory.setCreateTime(now);
			mCategory.setOriginalTime(now);
			mCategory.setCanBeDelete(true);
		}
		mCategory.setName(name);
		mCategory.setUpdateTime(now);
		// Every save, new or edited, marks the notebook for sync.
		mCategory.setNeedSync(true);
		dm.insertOrUpdateCategoryData(mCategory);
		finishSelf();
	}

	private void confirmDelete() {
		ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.delete_category),
				getString(R.string.delete_category_confirm));
		dialog.setOnOkClickListener(new ConfirmDialog.OnOkClickListener() {
			@Override
			public void onOkClick() {
				// the notebook, its sub-notebooks and their notes go to the trash
				DataManager.getInstance(NewOrEditCategoryActivity.this)
						.recyleCategoriesByParentCategory(mCategory);
				finishSelf();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		finishSelf();
	}

	private void finishSelf() {
		// The keyboard is hidden before finishing, and the transition is set after finish() so the
		// screen slides out to the right.
		UIPrompt.hideInputMethod(this, mNameEditText);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
