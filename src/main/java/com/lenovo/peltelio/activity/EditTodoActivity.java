/*
 * Keeps the item in mTodo and the chosen reminder in mTime, which starts at the item's start time
 * and changes through the picker callback or the remove control until saving. saveTodo is the
 * single exit for Back, Up and the save action. It checks the text, cancels the old alarm when the
 * time changed, writes content and time into mTodo, sets an alarm for unchecked items and returns
 * the item.
 */
package com.lenovo.peltelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.content.LeIntent;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.lenovo.peltelio.utils.TodoUtils;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.widgets.DateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Adds an item to the to-do note passed in "note_bean" (LeIntent.ACTION_NEW_TODO) or edits the
 * one passed in LeIntent.EXTRA_TODO (LeIntent.ACTION_EDIT_TODO): its text and an optional
 * reminder picked with DateTimePicker. The item goes back in LeIntent.EXTRA_TODO with RESULT_OK;
 * its reminder alarm is set here, and cancelled when the reminder is removed or changed. An
 * empty item is not stored.
 */
public class EditTodoActivity extends LenovoActivity implements View.OnClickListener,
		DateTimePicker.OnTimeSaveListener {

	private static final int MENU_SAVE = 1;

	private LeTodoBean mTodo;
	private GarsaViaBean mNote;
	/**
	 * Reminder in epoch milliseconds; showTime treats any value not above 0 as no reminder, and 0
	 * is what removal stores.
	 */
	private long mTime;
	private EditText mContentEditText;
	private TextView mTimeTextView;
	private TextView mRemoveTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_todo);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mContentEditText = (EditText) findViewById(R.id.et_todo_content);
		mTimeTextView = (TextView) findViewById(R.id.tv_chose_time);
		mTimeTextView.setOnClickListener(this);
		mRemoveTextView = (TextView) findViewById(R.id.tv_delete_tips);
		mRemoveTextView.setOnClickListener(this);

		Intent intent = getIntent();
		// Needed in both modes: a new item takes its note id from it, and setAlarm is given the
		// note.
		mNote = intent.getParcelableExtra("note_bean");
		if (LeIntent.ACTION_NEW_TODO.equals(intent.getAction())) {
			setTitle(R.string.add_todo);
			mTodo = new LeTodoBean(true);
			mTodo.setNoteId(mNote.getId());
			mTodo.setCreateTime(System.currentTimeMillis());
		} else {
			mTodo = intent.getParcelableExtra(LeIntent.EXTRA_TODO);
			mContentEditText.setText(mTodo.getContent());
			mContentEditText.setSelection(mContentEditText.length());
		}
		// Starts from the stored time, so saving without touching the reminder keeps the times
		// equal and the old alarm is not cancelled.
		mTime = mTodo.getStartTime();
		showTime();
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
			// Up and Back pass leave=true so that empty text still closes the screen, while the
			// save action keeps it open for typing.
			saveTodo(true);
			return true;
		case MENU_SAVE:
			saveTodo(false);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_chose_time) {
			DateTimePicker picker = new DateTimePicker();
			picker.setArguments(mTime, "YMDhm", "HH:mm", "yyyy-MM-dd");
			picker.setOnTimeSaveListener(this);
			picker.show(getFragmentManager(), "time");
		} else {
			// Any other click comes from the remove control, the only other view with this
			// listener; the reminder is cleared only in memory until saving.
			mTime = 0;
			showTime();
		}
	}

	@Override
	public void onTimeSave(long time) {
		mTime = time;
		showTime();
	}

	private void showTime() {
		// Date and time are shown in the default locale, or the reminder label when there is none;
		// the remove control is visible only while a time is set.
		mTimeTextView.setText(mTime > 0 ? new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault())
				.format(mTime) : getString(R.string.reminder));
		mRemoveTextView.setVisibility(mTime > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Leaving (Back, Up) saves as the note editors do; an empty item is refused, and on leaving
	 * it is dropped.
	 */
	private void saveTodo(boolean leave) {
		String content = mContentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			UIPrompt.showToast(this, R.string.todo_content_empty);
			if (leave) {
				finishSelf();
			}
			return;
		}
		// Cancelled before mTodo gets the new time, so cancelAlarm still sees the item as it was;
		// moving a reminder cancels the old alarm here, and setAlarm below arms the new one.
		if (mTime != mTodo.getStartTime()) {
			TodoUtils.cancelAlarm(this, mTodo);
		}
		mTodo.setContent(content);
		mTodo.setStartTime(mTime);
		if (!mTodo.isChecked()) { // setAlarm passes over a removed or past time
			TodoUtils.setAlarm(this, mTime, mTodo, mNote);
		}
		// Reached only with non-empty text. Leaving with empty text never sets a result, so the
		// caller gets RESULT_CANCELED.
		setResult(RESULT_OK, new Intent().putExtra(LeIntent.EXTRA_TODO, mTodo));
		finishSelf();
	}

	@Override
	public void onBackPressed() {
		saveTodo(true);
	}

	private void finishSelf() {
		UIPrompt.hideInputMethod(this, mContentEditText);
		finish();
	}
}
