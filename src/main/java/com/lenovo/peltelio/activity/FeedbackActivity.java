package com.lenovo.peltelio.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.FeedbackContactAdapter;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.utils.Utils;

/**
 * Feedback: the text typed here is sent by mail to the addresses of R.array.emails; below it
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
		String content = mContentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			UIPrompt.showToast(this, R.string.feedback_content_empty);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, getResources().getStringArray(R.array.emails));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " "
				+ getString(R.string.v) + Utils.getVersionNumber(this));
		intent.putExtra(Intent.EXTRA_TEXT, content);
		try {
			startActivity(Intent.createChooser(intent, getString(R.string.feedback_send)));
			mContentEditText.setText(null);
		} catch (ActivityNotFoundException e) {
			UIPrompt.showToast(this, R.string.resource_not_support);
		}
	}

	@Override
	public void onBackPressed() {
		UIPrompt.hideInputMethod(this, mContentEditText);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
