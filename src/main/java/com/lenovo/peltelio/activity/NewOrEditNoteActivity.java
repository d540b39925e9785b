/*
 * Builds the editor fragment once. Its arguments are a copy of the intent extras plus the action
 * under "le_action", and the editor class is chosen from the style type of the "note_bean" extra.
 * After re-creation, the fragment the FragmentManager restored is found by id and reused, so its
 * arguments are not rebuilt. Back is handed to that fragment.
 */
package com.lenovo.peltelio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.fragment.NewNoteFragment;
import com.lenovo.peltelio.fragment.OnScrollDisableListener;
import com.lenovo.peltelio.fragment.TemplateFragment;
import com.lenovo.peltelio.fragment.ThoughtsFragment;
import com.lenovo.peltelio.fragment.TodoFragment;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.utils.NoteConstants;

/**
 * Note editor. Hosts ThoughtsFragment (TemplateFragment for a template note, style 1400,
 * TodoFragment for a to-do note, style 1000),
 * which gets the intent action as "le_action" and the
 * intent extras ("note_bean", "tag_bean", "starred_state", "com.lenovo.peltelio.CATEGORY") as
 * its arguments. Actions: CREATE_NOTE, CREATE_TEXT, CREATE_NOTIFY_NOTE ("photo_path"),
 * CREATE_TAKE_PHOTO (new note that opens the camera at once), EDIT_NOTE and the share actions
 * SEND / SEND_MULTIPLE.
 */
public class NewOrEditNoteActivity extends LenovoActivity implements OnScrollDisableListener {

	private static final String ACTION_CREATE_TAKE_PHOTO = "com.lenovo.peltelio.action.CREATE_TAKE_PHOTO";

	private NewNoteFragment mNoteFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Opened from a reminder notification: the gesture lock comes first.
		if (intent.getBooleanExtra("notification_to_unlock", false)) {
			// This is set before the base onResume runs, so that check opens the unlock screen
			// before the note.
			LeApp.getInstance().setShowGestureLock(true);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_note);

		mNoteFragment = (NewNoteFragment) getFragmentManager().findFragmentById(
				R.id.neworeditnote_noterelativelayout);
		if (mNoteFragment == null) {
			// The extras are copied, so the changes below leave the intent's own Bundle untouched.
			// An intent without extras gives an empty Bundle.
			Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
			String action = intent.getAction();
			// The fragment only ever sees CREATE_NOTE. IS_FROM_WIDGET is what marks the take-photo
			// case.
			if (ACTION_CREATE_TAKE_PHOTO.equals(action)) {
				action = "com.lenovo.peltelio.action.CREATE_NOTE";
				args.putBoolean("IS_FROM_WIDGET", true);
			}
			args.putString("le_action", action);
			// A missing note_bean (a new note) or any other style type gives ThoughtsFragment.
			GarsaViaBean note = (GarsaViaBean) args.getParcelable("note_bean");
			// a template note (style 1400) opens in the template editor, a to-do note (style 1000) in its list
			mNoteFragment = note != null && note.getStyleType() == NoteConstants.NoteType.TYPE_NOTE_TEMPLATE
					? new TemplateFragment() : note != null && note.getStyleType() == NoteConstants.NoteType.TYPE_NOTE_TODO
					? new TodoFragment() : new ThoughtsFragment();
			mNoteFragment.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.neworeditnote_noterelativelayout, mNoteFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment decides what Back does. The activity does not finish on its own here.
		mNoteFragment.onBackPressed();
	}

	/**
	 * This host shows one editor and does not page, so there is nothing to stop.
	 */
	@Override
	public void setScrollable(boolean able) {
	}

	/**
	 * What the host asks of the note fragment: drop the note or save it.
	 */
	public interface ISaveNote {
		void giveUpNote();

		void saveNote();
	}
}
