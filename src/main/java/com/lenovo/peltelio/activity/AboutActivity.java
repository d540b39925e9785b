/*
 * Shows the app version and leaves with a slide animation on both Up and Back.
 */
package com.lenovo.peltelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.utils.Utils;

/**
 * About page: version number; the QQ group and rights texts come from the layout.
 */
public class AboutActivity extends LenovoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		TextView version = (TextView) findViewById(R.id.version_number_text);
		// The prefix resource is joined straight to the version text, with no separator added.
		version.setText(getResources().getString(R.string.v) + Utils.getVersionNumber(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up goes through onBackPressed, so both exits share the same finish and animation.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish, so this pair of animations is used for the closing
		// transition.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
