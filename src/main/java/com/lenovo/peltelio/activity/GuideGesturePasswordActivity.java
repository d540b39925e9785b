/*
 * Shows one explanatory layout whose button replaces this screen with the gesture creation screen.
 * Up just closes it without setting a result.
 */
package com.lenovo.peltelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lenovo.peltelio.R;

/**
 * Shown the first time the gesture lock is turned on: explains the lock, then its button opens
 * CreateGesturePasswordActivity, whose result goes straight back to whoever started this guide.
 */
public class GuideGesturePasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_password_guide);
		getActionBar().setTitle(R.string.gesture_password);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideGesturePasswordActivity.this,
						CreateGesturePasswordActivity.class);
				// FORWARD_RESULT passes the creation screen's result to this activity's caller.
				// The caller gets it only if it started this guide with startActivityForResult.
				// The flag must stay paired with the finish() right after it.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			// Up finishes without setResult, so a caller waiting for a result sees
			// RESULT_CANCELED.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
