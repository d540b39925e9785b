/*
 * Hosts the category and tag pickers side by side and turns their selections into the activity
 * result when OK is pressed. Cancel returns RESULT_CANCELED with no data. The two fields keep the
 * fragments so that onClick can read their current selections.
 */
package com.lenovo.peltelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.fragment.CategorySelectFragment;
import com.lenovo.peltelio.fragment.TagSelectFragment;

/**
 * Picks the notebook and the tags of a note (action
 * "com.lenovo.peltelio.ACTION_SELECT_TAG_CATEGORY"). In and out: "com.lenovo.peltelio.CATEGORY"
 * (LeCategoryBean) and "com.lenovo.peltelio.TAG_LIST" (ArrayList of LeTagBean); the intent
 * extras become the arguments of both fragments, which preselect from them.
 */
public class ChoseCategoryAndTagsActivity extends LenovoActivity implements View.OnClickListener {

	private CategorySelectFragment mCategoryFragment;
	private TagSelectFragment mTagFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_tags);

		mCategoryFragment = (CategorySelectFragment) getFragmentManager().findFragmentById(
				R.id.category_select_framelayout);
		mTagFragment = (TagSelectFragment) getFragmentManager().findFragmentById(
				R.id.tag_select_framelayout);
		// If either fragment is missing, both are made anew and replaced together; when both were
		// restored, the restored ones are kept with their state.
		if (mCategoryFragment == null || mTagFragment == null) {
			mCategoryFragment = new CategorySelectFragment();
			// Both fragments get the same extras Bundle, which is null when the intent has no
			// extras.
			mCategoryFragment.setArguments(getIntent().getExtras());
			mTagFragment = new TagSelectFragment();
			mTagFragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction()
					.replace(R.id.category_select_framelayout, mCategoryFragment)
					.replace(R.id.tag_select_framelayout, mTagFragment).commit();
		}
		findViewById(R.id.btn_category_tags_ok).setOnClickListener(this);
		findViewById(R.id.btn_category_tags_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_category_tags_ok:
			Intent data = new Intent();
			// Read at click time, so the result holds what the pickers show now. A back press sets
			// nothing, so the caller gets RESULT_CANCELED.
			data.putExtra("com.lenovo.peltelio.CATEGORY", mCategoryFragment.getSelectedCategory());
			data.putParcelableArrayListExtra("com.lenovo.peltelio.TAG_LIST",
					mTagFragment.getSelectedTags());
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		case R.id.btn_category_tags_cancel:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
}
