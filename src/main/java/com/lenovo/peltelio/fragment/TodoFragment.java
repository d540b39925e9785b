/*
 * mTodos holds the note's items in display order without the section row, while the adapter gets a
 * copy that includes it. Ticks, results from EditTodoActivity and deletions all change mTodos and
 * set mChanged, which isNoteChanged reports. Ticks and deletions reach DataManager and the
 * reminders at once, but NoteHandler receives the whole list only in saveNote. The options menu
 * offers Edit or Delete depending on the adapter's mode, and changeMode rebuilds it.
 */
package com.lenovo.peltelio.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.EditTodoActivity;
import com.lenovo.peltelio.adapter.TodoListAdaper;
import com.lenovo.peltelio.content.LeIntent;
import com.lenovo.peltelio.content.LeTodoLoader;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.TodoUtils;

import java.util.ArrayList;

/**
 * Page of a to-do note (style 1000): the note's items from LeTodoLoader in TodoListAdaper, open
 * items first, then the done section under its header row (id "-1"), which a tap hides or shows.
 * A tick is stored at once. Items are added and edited in EditTodoActivity
 * (LeIntent.ACTION_NEW_TODO / ACTION_EDIT_TODO) and deleted in edit mode; the list, in the order
 * shown, and the note's summary are saved through NoteHandler.addTodos when the user leaves.
 */
public class TodoFragment extends NewNoteFragment implements LoaderManager.LoaderCallbacks<ArrayList<LeTodoBean>>,
		TodoListAdaper.OnItemCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int MENU_EDIT = Menu.FIRST;
	private static final int MENU_DELETE = Menu.FIRST + 1;
	/**
	 * Shared by new and edit requests; onActivityResult tells them apart by whether the returned
	 * id is already in mTodos.
	 */
	private static final int REQUEST_TODO = 1;

	private NoteHandler mNoteHandler;
	private TodoListAdaper mAdapter;
	/**
	 * Kept in display order by showTodos; saveNote hands a copy of it to NoteHandler.
	 */
	private ArrayList<LeTodoBean> mTodos = new ArrayList<LeTodoBean>();
	private boolean mChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarsaViaBean noteBean = (GarsaViaBean) getArguments().getParcelable("note_bean");
		// the body is written again on saving, so it is kept as it is
		noteBean.setHtmlBody(DataManager.getInstance(getActivity().getApplicationContext()).getNoteCache()
				.getNoteContent(noteBean));
		mNoteHandler = new NoteHandler(getActivity(), noteBean);
		if (noteBean.getLocalCateId() != null) {
			mNoteHandler.setCategory(LeDB.getInstance().getCategoryDataById(noteBean.getLocalCateId()));
		}
		mNoteHandler.setNoteHandlerListener(this);
		getActivity().setTitle(noteBean.getTitle());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_todo, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_todo);
		View header = inflater.inflate(R.layout.todo_list_header, listView, false);
		header.findViewById(R.id.tv_new_todo).setOnClickListener(this);
		// The header row holding tv_new_todo cannot be selected and shifts list positions by one;
		// onItemClick reads items through parent.getItemAtPosition, which accounts for the shift.
		listView.addHeaderView(header, null, false);
		// Starts empty; the loader's result fills it through showTodos.
		mAdapter = new TodoListAdaper(getActivity(), null);
		mAdapter.setOnItemCheckedChangeListener(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses a loader already running under id 0, so a re-created view gets the
		// earlier result instead of a new query.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<ArrayList<LeTodoBean>> onCreateLoader(int id, Bundle args) {
		return new LeTodoLoader(getActivity(), getNote().getId(), null, "checked, lindex", null);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<LeTodoBean>> loader, ArrayList<LeTodoBean> data) {
		mTodos.clear();
		for (LeTodoBean todo : data) {
			// A row with id "-1" would be taken for the section row that showTodos adds, so it is
			// dropped.
			if (!"-1".equals(todo.get_id())) {
				mTodos.add(todo);
			}
		}
		showTodos();
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<LeTodoBean>> loader) {
	}

	/**
	 * Puts the open items first and the done ones after them, and shows them with the header row
	 * of the done section between.
	 */
	private void showTodos() {
		// Two passes keep each group in its own order. Example: [A done, B open, C done] becomes
		// [B, A, C] with open = 1, then the section row goes in at index 1, titled with 3 - 1 = 2
		// done items.
		ArrayList<LeTodoBean> todos = new ArrayList<LeTodoBean>();
		for (LeTodoBean todo : mTodos) {
			if (!todo.isChecked()) {
				todos.add(todo);
			}
		}
		int open = todos.size();
		for (LeTodoBean todo : mTodos) {
			if (todo.isChecked()) {
				todos.add(todo);
			}
		}
		// mTodos keeps the reordered list without the section row; only the adapter's list gets
		// that row.
		mTodos = new ArrayList<LeTodoBean>(todos);
		// An empty note shows no section row at all.
		if (!todos.isEmpty()) {
			LeTodoBean section = new LeTodoBean(false);
			section.set_id("-1");
			section.setTitle(getString(R.string.done_todo_count, todos.size() - open));
			todos.add(open, section);
		}
		mAdapter.changeDatas(todos);
	}

	private void changeMode(int mode) {
		// Chosen items are forgotten on every mode change, so entering edit mode again starts with
		// none chosen.
		if (mAdapter.getChosenTodos() != null) {
			mAdapter.getChosenTodos().clear();
		}
		mAdapter.changeMode(mode);
		// Rebuilds the menu so that onCreateOptionsMenu shows the item for the new mode.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, int position, boolean isChecked) {
		// In edit mode a check box change is not a tick: nothing is stored and no reminder
		// changes.
		if (mAdapter.getMode() == TodoListAdaper.MODE_EDIT) {
			return;
		}
		LeTodoBean todo = mAdapter.getItem(position);
		// position indexes the adapter's list, which includes the section row.
		todo.setChecked(isChecked ? 1 : 0);
		if (isChecked) {
			// A done item loses its reminder; reopening it sets the reminder again from its start
			// time.
			TodoUtils.cancelAlarm(getActivity(), todo);
		} else {
			TodoUtils.setAlarm(getActivity(), todo.getStartTime(), todo, getNote());
		}
		// Written at once rather than at save time; mChanged still marks the note for saving.
		DataManager.getInstance(getActivity()).insertOrUpdateTodo(todo);
		mChanged = true;
		// Re-sorting moves the item into the other group.
		showTodos();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LeTodoBean todo = (LeTodoBean) parent.getItemAtPosition(position);
		// The section row shows or hides the done group; in edit mode a tap toggles the item's
		// check box, which reaches onCheckedChanged but stores nothing.
		if ("-1".equals(todo.get_id())) {
			mAdapter.toggleHideShow();
		} else if (mAdapter.getMode() == TodoListAdaper.MODE_EDIT) {
			((CheckBox) view.findViewById(R.id.cb_done)).toggle();
		} else {
			startActivityForResult(new Intent(LeIntent.ACTION_EDIT_TODO).setClass(getActivity(), EditTodoActivity.class)
					.putExtra(LeIntent.EXTRA_TODO, todo).putExtra("note_bean", getNote()), REQUEST_TODO);
		}
	}

	/**
	 * tv_new_todo: a new item.
	 */
	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(LeIntent.ACTION_NEW_TODO).setClass(getActivity(), EditTodoActivity.class)
				.putExtra("note_bean", getNote()), REQUEST_TODO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit changes nothing.
		if (requestCode != REQUEST_TODO || resultCode != Activity.RESULT_OK) {
			return;
		}
		// an edited item takes the place of the one it was, a new one comes last
		LeTodoBean todo = data.getParcelableExtra(LeIntent.EXTRA_TODO);
		// Example: with 5 items, an edited item found at index 2 goes back to index 2; a new
		// item's id matches none, so index stays 5 and the item is appended.
		int index = mTodos.size();
		for (int i = 0; i < mTodos.size(); i++) {
			// Matching is by get_id(), so the returned item replaces the stored one even though it
			// is a different object.
			if (mTodos.get(i).get_id().equals(todo.get_id())) {
				index = i;
				mTodos.remove(i);
				break;
			}
		}
		mTodos.add(index, todo);
		mChanged = true;
		// If the item's done state changed, showTodos moves it to the other group.
		showTodos();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (mAdapter.getMode() == TodoListAdaper.MODE_EDIT) {
			menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.todo_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.notepad_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_EDIT) {
			changeMode(TodoListAdaper.MODE_EDIT);
			return true;
		} else if (item.getItemId() == MENU_DELETE) {
			deleteChosenTodos();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The chosen items go at once, with their reminders.
	 */
	private void deleteChosenTodos() {
		if (mAdapter.getChosenTodos() != null) {
			for (LeTodoBean todo : mAdapter.getChosenTodos()) {
				TodoUtils.cancelAlarm(getActivity(), todo);
				DataManager.getInstance(getActivity()).deleteTodo(todo);
				mTodos.remove(todo);
				mChanged = true;
			}
		}
		// Leaving edit mode clears the chosen list, then the list is redrawn without the removed
		// items.
		changeMode(TodoListAdaper.MODE_VIEW);
		showTodos();
	}

	/**
	 * Back leaves edit mode first.
	 */
	@Override
	public synchronized void onBackPressed() {
		if (mAdapter.getMode() == TodoListAdaper.MODE_EDIT) {
			changeMode(TodoListAdaper.MODE_VIEW);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected GarsaViaBean getNote() {
		return mNoteHandler.getNote();
	}

	@Override
	protected boolean isNoteChanged() {
		// Only ticks, edits and deletions set it; opening and reading the note leaves it false.
		return mChanged;
	}

	@Override
	public void saveNote() {
		// A copy of the list, so later changes to mTodos do not alter what was handed over.
		mNoteHandler.addTodos(new ArrayList<LeTodoBean>(mTodos));
		mNoteHandler.save();
	}

	@Override
	public void giveUpNote() {
		mNoteHandler.giveUp();
		getActivity().finish();
	}
}
