package com.lenovo.peltelio.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.fragment.LenovoFragment;
import com.lenovo.peltelio.fragment.NoteListFragment;

/**
 * Notes of one category or tag. The intent extras "action" (VIEW_NOTES_BY_CATEGORY or
 * VIEW_NOTES_BY_TAG) and "note_filter" (LeCategoryBean or LeTagBean) become the arguments of the
 * NoteListFragment it hosts.
 */
public class NoteListActivity extends LenovoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_list_layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		if (getFragmentManager().findFragmentById(R.id.notelist_framelayout) == null) {
			NoteListFragment fragment = new NoteListFragment();
			fragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().replace(R.id.notelist_framelayout, fragment)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Fragment t = getFragmentManager().findFragmentById(R.id.notelist_framelayout);
		if (t instanceof NoteListFragment && ((NoteListFragment) t).onBackPress()) {
			return;
		}
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onUserLogin() {
		Fragment t = getFragmentManager().findFragmentById(R.id.notelist_framelayout);
		if (t instanceof LenovoFragment)
			((LenovoFragment) t).onUserLogin();
	}

	@Override
	public void onUserLogOut() {
		Fragment t = getFragmentManager().findFragmentById(R.id.notelist_framelayout);
		if (t instanceof LenovoFragment)
			((LenovoFragment) t).onUserLogOut();
	}

	@Override
	public void onSyncFinish(String action, boolean isSuccess) {
		Fragment t = getFragmentManager().findFragmentById(R.id.notelist_framelayout);
		if (t instanceof LenovoFragment)
			((LenovoFragment) t).onFinishSync(action, isSuccess);
	}

	@Override
	protected void onCallStateChanged(int state) {
		// A call stops and saves a recording in progress.
		if (state != android.telephony.TelephonyManager.CALL_STATE_IDLE) {
			Fragment t = getFragmentManager().findFragmentById(R.id.notelist_framelayout);
			if (t instanceof NoteListFragment)
				((NoteListFragment) t).checkRecordState(false, false);
		}
	}
}
