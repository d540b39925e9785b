/*
 * Collects feedback text and sends it on the AsyncTask thread pool through SendTask. SendTask
 * builds a JSON body and passes it to the cloud client obtained with the statistics token and
 * collection string. The outcome comes back to onPostExecute on the UI thread, which clears the
 * text only on success and always shows a toast. The contact list below is filled by
 * FeedbackContactAdapter.
 */
package com.lenovo.peltelio.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.FeedbackContactAdapter;
import com.lenovo.peltelio.statistics.BaseStatistics;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.UIPrompt;
import com.peltelio.log.SuperLog;

import org.json.JSONObject;

/**
 * Feedback: the text typed here is posted to the statistics collection's feedback; below it
 * the other ways to reach the team (R.array.other_feedback_way, links clickable).
 */
public class FeedbackActivity extends LenovoActivity {

	private static final int MENU_SEND = 1;

	private EditText mContentEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mContentEditText = (EditText) findViewById(R.id.et_feedback_content);
		ListView contactListView = (ListView) findViewById(R.id.lv_feedback_contact);
		contactListView.setAdapter(new FeedbackContactAdapter(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SEND, Menu.NONE, R.string.feedback_send)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case MENU_SEND:
			sendFeedback();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void sendFeedback() {
		// The trimmed text is what gets sent, and blank input never starts a task.
		String content = mContentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			UIPrompt.showToast(this, R.string.feedback_content_empty);
			return;
		}
		// Runs on the shared pool through AsyncTaskCompat, so it does not wait behind other serial
		// AsyncTasks.
		AsyncTaskCompat.execute(new SendTask(), content);
	}

	/** Posts the text off the UI thread, then says whether it was sent (a returnCode of 200). */
	private class SendTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				JSONObject input = new JSONObject();
				input.put("content", params[0]);
				// Send time in epoch milliseconds, taken on the worker thread when the body is
				// built.
				input.put("dateTime", System.currentTimeMillis());
				JSONObject result = GarsaViaCloudManage.getInstance(BaseStatistics.getToken(), LECollection.getCollectionString())
						.collectFeedback(input);
				// A null answer or any other returnCode counts as failure; optInt gives 0 for a
				// missing field, so an answer of {} fails.
				return result != null && result.optInt("returnCode") == 200;
			} catch (Exception e) {
				// Any exception, JSON or network, is logged and reported as not sent, so the task
				// still reaches onPostExecute.
				SuperLog.e("sn", FeedbackActivity.this, null, e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			if (sent) {
				// Kept on failure, so the user can send again without retyping.
				mContentEditText.setText(null);
			}
			UIPrompt.showToast(FeedbackActivity.this, sent ? R.string.feedback_sent : R.string.feedback_send_failed);
		}
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard, then closes with the same slide animation that AboutActivity uses.
		UIPrompt.hideInputMethod(this, mContentEditText);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
