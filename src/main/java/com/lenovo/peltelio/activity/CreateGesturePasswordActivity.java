/*
 * Runs a two-step draw-and-confirm state machine on LockPatternView. mFirstPattern is null while
 * the first drawing is awaited and holds its string while the confirmation is awaited. The pattern
 * listener drives every step. Short drawings and mismatches show the Wrong mode and are cleared
 * after a delay by mClearPatternRunnable, which any new touch cancels. A match goes to
 * savePattern, which persists the config, updates the app flags and broadcasts an update.
 */
package com.lenovo.peltelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.LockPatternUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.widgets.LockPatternView;

import java.util.List;

/**
 * Sets a new gesture password: a pattern of at least four cells is drawn, then drawn again to
 * confirm. It is stored in LeConfigBean.passLocal with passEnable on, and the activity ends with
 * RESULT_OK. Leaving earlier gives RESULT_CANCELED and changes nothing.
 */
public class CreateGesturePasswordActivity extends Activity {

	/**
	 * Shorter patterns are rejected in either step, so a three-cell drawing never becomes the
	 * first pattern.
	 */
	private static final int MIN_CELLS = 4;

	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	private String mFirstPattern = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_password_create);
		getActionBar().setTitle(R.string.gesture_password);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		mHeadTextView.setText(R.string.gesture_password_draw_please);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mLockPatternView.setOnPatternListener(mPatternListener);
		// Set up front so that every exit other than a saved pattern reports cancel; savePattern
		// overwrites it with RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
	}

	/**
	 * Posted two seconds after an error so the Wrong display stays visible before the view clears.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			// A new drawing cancels a pending clear, so the delayed clear never wipes a pattern
			// while it is being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			// A short drawing keeps the current step, because mFirstPattern is left as it was; a
			// short confirm attempt can be redrawn without starting over.
			if (pattern.size() < MIN_CELLS) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				UIPrompt.showToast(CreateGesturePasswordActivity.this,
						getResources().getString(R.string.gesture_password_length_short));
				mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				return;
			}
			// The two drawings are compared by their LockPatternUtils string forms.
			String patternString = LockPatternUtils.patternToString(pattern);
			if (mFirstPattern == null) {
				// first drawing: ask for the same pattern again
				mFirstPattern = patternString;
				mHeadTextView.setText(R.string.gesture_password_draw_again);
				mHeadTextView.setTextColor(Color.WHITE);
				mLockPatternView.clearPattern();
			} else if (mFirstPattern.equals(patternString)) {
				// The view is not cleared here, because savePattern finishes the activity.
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				savePattern(patternString);
			} else {
				// no match: start over from the first drawing
				mFirstPattern = null;
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				mHeadTextView.setText(R.string.gesture_password_not_match);
				mHeadTextView.setTextColor(Color.RED);
				// The header stays red until the next accepted first drawing sets it back to
				// white.
				mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
			}
		}
	};

	private void savePattern(String patternString) {
		// Changes the config object the app holds and then persists it, so the in-memory config
		// and the stored one agree.
		LeConfigBean configBean = LeApp.getInstance().getLeConfig();
		configBean.setPassLocal(patternString);
		configBean.setPassEnable(true);
		DataManager.getInstance(this).insertOrUpdateConfigData(configBean);
		// The guide is only needed until a password exists.
		ReadPreferences.getInstance(this).setFirstOpenGesturePassword(false);
		LeApp.getInstance().setShowGestureLock(false);
		// Sent only after the config is stored, so receivers of this action read the new
		// passEnable and passLocal.
		sendBroadcast(new Intent(new String(
				ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
		UIPrompt.showToast(this, R.string.gesture_password_create_succeed);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			// Up leaves with the RESULT_CANCELED that was set in onCreate.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
