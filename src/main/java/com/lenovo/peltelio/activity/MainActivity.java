/*
 * Keeps the index of the shown box in mCurrentBox. Each time the side menu reports a selection, it
 * puts a new content fragment into the content frame and sets the action bar's navigation mode to
 * match. The menu fragment, the note list and the login flow call back into this activity through
 * listener interfaces. Touch and hold events from the note list lock the drawer closed, and a
 * finished load closes the drawer after a menu pick. Login, logout and sync events from the base
 * activity are passed on to the menu and to the current content fragment. A progress dialog covers
 * login from its start until user info setup ends.
 */
package com.lenovo.peltelio.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MenuItem;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.CustomProgressDialog;
import com.lenovo.peltelio.fragment.CategoriesFragment;
import com.lenovo.peltelio.fragment.LenovoFragment;
import com.lenovo.peltelio.fragment.MainMenuFragment;
import com.lenovo.peltelio.fragment.NoteListFragment;
import com.lenovo.peltelio.fragment.SettingFragment;
import com.lenovo.peltelio.fragment.TagFragment;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.utils.UserLoginManager;
import com.lenovo.peltelio.widgets.AdapterViewLoadCallbak;

/**
 * Main screen: a side menu (MainMenuFragment in a DrawerLayout) and the content of the selected
 * box. Boxes 0..4 are all notes, starred notes, notebooks, tags and settings; -1 is the trash.
 */
public class MainActivity extends LenovoActivity implements MainMenuFragment.SlidingMenuListener,
		NoteListFragment.NoteListFragmentListener, AdapterViewLoadCallbak,
		UserLoginManager.UserLoginListener {

	/**
	 * Bundle key that keeps mCurrentBox across re-creation.
	 */
	private static final String STATE_BOX = "box";

	private DrawerLayout mDrawerLayout;
	private MainMenuFragment mMenuFragment;
	/**
	 * Box shown now: 0..4, or -1 for the trash, as in switchContent. Only box 0 lets Back leave
	 * the activity.
	 */
	private int mCurrentBox = 0;
	/** A box was picked in the menu; the menu closes once its content has loaded. */
	private boolean mCloseMenuOnLoad = false;
	private CustomProgressDialog mLoginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		FragmentManager fm = getFragmentManager();
		// After re-creation the FragmentManager has already restored the menu fragment, so a new
		// one is made only the first time. The listener is set in both cases, because it is not
		// restored.
		mMenuFragment = (MainMenuFragment) fm.findFragmentById(R.id.main_menu_frame);
		if (mMenuFragment == null) {
			mMenuFragment = new MainMenuFragment();
			fm.beginTransaction().replace(R.id.main_menu_frame, mMenuFragment).commit();
		}
		mMenuFragment.setSlidingMenuItemSelectedListener(this);

		// A fresh start shows the all-notes box. After re-creation the system restores the content
		// fragment, so only the box index, the navigation mode and the note list's touch listener
		// are put back.
		if (savedInstanceState == null) {
			switchContent(0);
		} else {
			mCurrentBox = savedInstanceState.getInt(STATE_BOX, 0);
			setNavigationMode(mCurrentBox);
			Fragment content = getContentFragment();
			if (content instanceof NoteListFragment) {
				((NoteListFragment) content).setNoteListFragmentHoleViewTouchListener(this);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_BOX, mCurrentBox);
	}

	private Fragment getContentFragment() {
		return getFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	/**
	 * Only the all-notes list shows the type spinner (list navigation) in the action bar.
	 */
	private void setNavigationMode(int box) {
		ActionBar actionBar = getActionBar();
		if (box == 0) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		} else {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			// Title display is turned back on for every box except all notes.
			actionBar.setDisplayShowTitleEnabled(true);
		}
	}

	private void switchContent(int box) {
		Fragment fragment;
		Bundle args = new Bundle();
		// Any value outside 0..4 falls to default and opens the trash. For example,
		// onBottomButtonClick passes -1.
		switch (box) {
		case 0:
			fragment = new NoteListFragment();
			args.putSerializable("action", Constants.ViewNoteListAction.VIEW_ALL_NOTES);
			break;
		case 1:
			fragment = new NoteListFragment();
			args.putSerializable("action", Constants.ViewNoteListAction.VIEW_STARRED_NOTES);
			break;
		case 2:
			fragment = new CategoriesFragment();
			break;
		case 3:
			fragment = new TagFragment();
			break;
		case 4:
			fragment = new SettingFragment();
			break;
		default:
			// the trash is the category "-1"
			fragment = new NoteListFragment();
			LeCategoryBean trash = new LeCategoryBean(false);
			trash.setId("-1");
			args.putSerializable("action", Constants.ViewNoteListAction.VIEW_NOTES_BY_CATEGORY);
			args.putParcelable("note_filter", trash);
			break;
		}
		fragment.setArguments(args);
		if (fragment instanceof NoteListFragment) {
			((NoteListFragment) fragment).setNoteListFragmentHoleViewTouchListener(this);
		}
		// The box index and the action bar are updated before the transaction is committed, and
		// the options menu is marked for rebuilding.
		mCurrentBox = box;
		setNavigationMode(box);
		invalidateOptionsMenu();
		// replace drops the previous content fragment. Nothing goes onto the back stack, so Back
		// is handled entirely by onBackPressed below.
		getFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).commit();
	}

	private void closeMenu() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(Gravity.START);
		}
	}

	private void setMenuLocked(boolean locked) {
		if (mDrawerLayout != null) {
			// LOCKED_CLOSED closes the drawer and keeps swipes from opening it.
			mDrawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
					: DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up toggles the drawer, but it never opens the drawer while a touch or hold in the
			// note list has locked it.
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				closeMenu();
			} else if (mDrawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			closeMenu();
			return;
		}
		// Back is tried in this order: an open drawer closes, then the note list may consume it,
		// then box 0 leaves the activity.
		Fragment content = getContentFragment();
		if (content instanceof NoteListFragment && ((NoteListFragment) content).onBackPress()) {
			return;
		}
		if (mCurrentBox == 0) {
			super.onBackPressed();
			return;
		}
		// Back from any other box returns to all notes.
		mMenuFragment.setBoxAdapterSelection(0);
	}

	@Override
	protected void onCallStateChanged(int state) {
		// A call stops and saves a recording in progress.
		if (state != TelephonyManager.CALL_STATE_IDLE) {
			// Any non-idle state, ringing or off-hook, triggers this. The return to idle does
			// nothing.
			Fragment content = getContentFragment();
			if (content instanceof NoteListFragment) {
				((NoteListFragment) content).checkRecordState(false, false);
			}
		}
	}

	@Override
	public void onSlidingMenuItemSelected(int i) {
		// The menu is not closed right away. onLoadFinish closes it once the new content has
		// loaded.
		mCloseMenuOnLoad = true;
		switchContent(i);
	}

	@Override
	public void onBottomButtonClick() {
		mCloseMenuOnLoad = true;
		switchContent(-1);
	}

	@Override
	public void onSlidingMenuClose() {
		closeMenu();
	}

	/**
	 * The content of a newly selected box has been laid out: the menu closes.
	 */
	@Override
	public void onLoadFinish() {
		// The flag is cleared first, so later load callbacks leave the drawer alone until the next
		// menu pick.
		if (mCloseMenuOnLoad) {
			mCloseMenuOnLoad = false;
			closeMenu();
		}
	}

	@Override
	public void onRequestLockMenu() {
		setMenuLocked(true);
	}

	@Override
	public void onRequestOpenMenu() {
		setMenuLocked(false);
	}

	@Override
	public void onTouchDown() {
		// Touch down and hold lock the drawer closed. Touch up or onRequestOpenMenu unlock it
		// again.
		setMenuLocked(true);
	}

	@Override
	public void onTouchUp() {
		setMenuLocked(false);
	}

	@Override
	public void onHoldStart() {
		setMenuLocked(true);
	}

	@Override
	public void onUserLogin() {
		mMenuFragment.onUserLogin();
		Fragment content = getContentFragment();
		if (content instanceof LenovoFragment) {
			((LenovoFragment) content).onUserLogin();
		}
	}

	@Override
	public void onUserLogOut() {
		mMenuFragment.onUserLogOut();
		Fragment content = getContentFragment();
		if (content instanceof LenovoFragment) {
			((LenovoFragment) content).onUserLogOut();
		}
	}

	@Override
	public void onSyncFinish(String action, boolean isSuccess) {
		Fragment content = getContentFragment();
		if (content instanceof LenovoFragment) {
			((LenovoFragment) content).onFinishSync(action, isSuccess);
		}
	}

	private void showLoginDialog() {
		// Only one dialog at a time: another onLoginStart while one is showing does nothing.
		if (!isFinishing() && mLoginDialog == null) {
			mLoginDialog = new CustomProgressDialog(this,
					getString(R.string.com_lenovo_lsf_login_common_logining));
			mLoginDialog.setCancelable(false);
			mLoginDialog.show();
		}
	}

	private void dismissLoginDialog() {
		if (mLoginDialog != null) {
			// A finishing activity skips dismiss, but the field is cleared either way so a later
			// start can show a new dialog.
			if (!isFinishing()) {
				mLoginDialog.dismiss();
			}
			mLoginDialog = null;
		}
	}

	@Override
	public void onLenovoSTLoginFailed() {
		dismissLoginDialog();
		UIPrompt.showToast(this, R.string.login_failure);
	}

	@Override
	public void onLenovoSTLoginCancel() {
		dismissLoginDialog();
	}

	@Override
	public void onLenovoSTLoginFinish(String st) {
	}

	@Override
	public void onLoginStart() {
		showLoginDialog();
	}

	@Override
	public void onLoginFinish(boolean success) {
		// A successful login keeps the dialog up. It is dismissed in onConfigUserInfoFinish once
		// user info setup ends.
		if (!success) {
			dismissLoginDialog();
			UIPrompt.showToast(this, R.string.login_failure);
		}
	}

	@Override
	public void onConfigUserInfoStart() {
	}

	@Override
	public void onConfigUserInfoFinish() {
		dismissLoginDialog();
	}
}
