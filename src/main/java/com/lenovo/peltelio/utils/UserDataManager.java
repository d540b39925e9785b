/*
 * Switches the local data store between the default account and a signed-in account, with the work
 * done in AsyncTasks. uerLogin starts UserLoginTask, which copies the default account's resource
 * and note files into the new user's locations, migrates database rows, stores the new user id and
 * updates category sids. userLogOut starts UserLogoutTask, which waits for any sync to end,
 * cancels alarms, resets preferences and makes the default account current again. A static lock
 * flag is set before either task starts and cleared in its onPostExecute, so a second login or
 * logout cannot begin meanwhile. Each task reports start and finish to the stored listener and
 * broadcasts the matching action when done.
 */
package com.lenovo.peltelio.utils;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UserDataManager{
	/**
	 * Static, so it is shared by every UserDataManager instance; UserLoginManager creates a new
	 * instance for each login, and this flag is what still blocks overlapping runs. It stays set
	 * until the running task's onPostExecute clears it.
	 */
	private static boolean lock = false;
	
	
	/**
	 * While a login or logout is running the call is dropped, not queued, and the given listener
	 * gets no callback. The listener goes into a field that the task reads in onPreExecute and
	 * onPostExecute.
	 */
	public void uerLogin(String userId, boolean hasLoginBefore, ArrayList<LeCategoryBean> categories, ArrayList<GarsaViaBean> notes, LoginConfigListener listener) {
		if(!lock) {
			lock = true;
			mLoginConfigListener = listener;
			new UserLoginTask(hasLoginBefore, userId, categories, notes).executeOnExecutor(LeApp.getInstance().getExecutor());
		}
	}
	
	/**
	 * Returns at once while a task is running. Logout only starts when the stored user id is
	 * non-empty and differs from the default account id, so calling it while already on the
	 * default account does nothing and the listener is never called.
	 */
	public void userLogOut(LogoutConfigListener listener) {
		if(lock) {
			return;
		}
		final String accountIdTemp = ReadPreferences.getInstance(LeApp.getInstance()).getUserId();
		final String accountIdDefault = new String(Constants.DEFAULT_ACCOUNT_ID);
		if(!TextUtils.isEmpty(accountIdTemp) && !accountIdDefault.equals(accountIdTemp)) {
			lock = true;
			mLogoutConfigListener = listener;
			// Unlike login, this task is started through AsyncTaskCompat rather than on the app's
			// executor.
			AsyncTaskCompat.execute(new UserLogoutTask());
		}
	}
	
	
	
	/**
	 * Replaced on each accepted uerLogin call and read only from the task's main-thread callbacks.
	 */
	private LoginConfigListener mLoginConfigListener = null;
	class UserLoginTask extends AsyncTask<Void, Integer, Boolean> {
		
		private boolean hasLoginBefore;
		private String newUserId;
		private ArrayList<LeCategoryBean> mDefaultCategories = null;
		private ArrayList<GarsaViaBean> mDefaultNotes = null;
		
		public UserLoginTask(boolean hasLoginBefore, String newUserId, ArrayList<LeCategoryBean> categories, ArrayList<GarsaViaBean> notes) {
			this.hasLoginBefore = hasLoginBefore;
			this.newUserId = newUserId;
			mDefaultCategories = categories;
			mDefaultNotes = notes;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mLoginConfigListener != null) {
				mLoginConfigListener.onLoginConfigStart();
			}
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// A first-time user gets new per-user tables, and any existing folder for that id is
			// deleted before files are copied into it; a returning user keeps both.
			if(!hasLoginBefore) {
				// create all tables in sqlite database with userId to support migration data 
				LeDB.getInstance(LeApp.getInstance()).createTablesForNewUser(newUserId);
				
				// delete user folders
				FileUtils.deleteUserDirectory(newUserId);
			}
			
			String userIdOld = new String(Constants.DEFAULT_ACCOUNT_ID);
			int i;
			// Resources are read under the default account id, and each file is copied from that
			// account's path to the path the bean reports. An IOException is logged per item, so
			// one failed copy does not stop the rest.
			ArrayList<LeResourcesBean> arrayOfResourcesBeans = LeDB.getInstance(LeApp.getInstance()).getAllResourcesDataByUserId(userIdOld);
			for (i = 0; i < arrayOfResourcesBeans.size(); i++) {
				LeResourcesBean leResourcesBean = arrayOfResourcesBeans.get(i);
				// these resource types are not copied
				if (leResourcesBean.getType() == 768
						|| leResourcesBean.getType() == 1536
						|| leResourcesBean.getType() == 1408
						|| leResourcesBean.getType() == 1664
						|| leResourcesBean.getType() == 1792
						|| leResourcesBean.getType() == 1920
						|| leResourcesBean.getType() == 2048) {
					continue;
				}
				try {
					FileUtils.copyFile(ResourceUtils.getResourceAbslutePathByUserId(leResourcesBean, userIdOld), leResourcesBean.getAbslutePath(), false);
					// The mask 0xff80 clears the low seven bits, so a whole block of type codes
					// passes: type 300 gives 300 & 0xff80 = 256 and gets its thumbnail copied,
					// while 384 gives 384 and does not. The thumbnail copy is also skipped when
					// the source thumb file is absent.
					if ((leResourcesBean.getType() & 0xff80) == 256) {
						String filePath = ResourceUtils.getResourceThumbAbslutePathByUserId(leResourcesBean, userIdOld);
						if (new File(filePath).exists()) {
							FileUtils.copyFile(filePath, leResourcesBean.getThumbAbslutePath(LeApp.getInstance()), false);
						}
					}
				} catch (IOException e) {
					SuperLog.e("sn", this, null, e);
				}
			}
			arrayOfResourcesBeans.clear();
			
			// Each note file is copied from the default account's path. The thumbnail is copied
			// only when a non-empty thumb path for newUserId comes back; the bean's thumbnail url
			// is then rewritten and saved under the old user id, before migrationDataForNewUser
			// runs.
			ArrayList<GarsaViaBean> arrayOfNotes = LeDB.getInstance(LeApp.getInstance()).getNotesDataByUserId(userIdOld);
			for(i=0; i < arrayOfNotes.size(); i++) {
				GarsaViaBean noteBean = arrayOfNotes.get(i);
				
				try {
					FileUtils.copyFile(NoteUtils.getNoteFilePathByUserId(noteBean, userIdOld),
							noteBean.getAbslutePath(), false);
					String newPath = NoteUtils.getNoteThumbPathByUserId(newUserId, noteBean.getThmurl());
					if(!TextUtils.isEmpty(newPath)) {
						FileUtils.copyFile(noteBean.getThmurl(), newPath, false);
						noteBean.setThmurl(newPath);
						LeDB.getInstance(LeApp.getInstance()).insertOrUpdateNoteData(noteBean, userIdOld);
					}
				}
				catch(IOException e) {
					SuperLog.e("sn", this, null, e);
				}
			}
			arrayOfNotes.clear();
			
			// migration data from default user to login user
			LeDB.getInstance(LeApp.getInstance()).migrationDataForNewUser(newUserId, userIdOld, hasLoginBefore);
			// delete default folder
			FileUtils.deleteUserDirectory(new String(Constants.DEFAULT_ACCOUNT_ID));
			
			// The stored user id switches to the new account only after files and rows have been
			// moved and the default folder deleted.
			ReadPreferences.getInstance(LeApp.getInstance()).setUserId(newUserId);
			
			// update default category sid
			DataManager.getInstance(LeApp.getInstance()).updateDefaultCategoriesSidByServerData(mDefaultCategories);
			DataManager.getInstance(LeApp.getInstance()).updateNoteCategorySid();
				
			// Returns true on every path that reaches here; copy failures are only logged, so the
			// result does not tell a partial copy from a full one.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);			
			if(mLoginConfigListener != null) {
				mLoginConfigListener.onLoginConfigFinish();
			}
			
			// The local login broadcast goes out before the lock is released, and the widget
			// refresh is a global broadcast sent after it.
			Intent intent = new Intent(new String(ActivityConstants.ACTION.ACTION_LOGIN));
			LocalBroadcastManager.getInstance(LeApp.getInstance()).sendBroadcast(intent);
			
			// Clearing the lock here, on the main thread after the listener and the broadcast, is
			// what lets the next login or logout start.
			lock = false;
			
			LeApp.getInstance().sendBroadcast(new Intent(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
		}
	}
		
	private LogoutConfigListener mLogoutConfigListener = null;
	class UserLogoutTask extends AsyncTask<Void, Integer, Boolean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mLogoutConfigListener != null) {
				mLogoutConfigListener.onLogoutConfigStart();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Blocks the background thread in 500 ms steps until the app reports that syncing has
			// stopped; an interrupt is logged and the wait goes on, so logout never proceeds
			// during a sync.
			while(LeApp.getInstance().isSyncing()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					SuperLog.e("sn", this, null, e);
				}
			}
			// Runs before the stored user id changes.
			clearAlarms();
			
			String accountId = ReadPreferences.getInstance(LeApp.getInstance()).getUserId();
			// Marks the outgoing account in the database, then resets the init flag, the two
			// default-note flags and the cloud token with its start time and expiry.
			LeDB.getInstance(LeApp.getInstance()).markUserLoginout(accountId);
			ReadPreferences.getInstance(LeApp.getInstance()).setHasBeenInitData(false);
			ReadPreferences.getInstance(LeApp.getInstance()).setCreateDefaultTodoNote(true);
			ReadPreferences.getInstance(LeApp.getInstance()).setCreateDefaultAudioNote(true);
			ReadPreferences.getInstance(LeApp.getInstance()).setCloudToken("");
			ReadPreferences.getInstance(LeApp.getInstance()).setCloudTokenStartTime(0);
			ReadPreferences.getInstance(LeApp.getInstance()).setCloudTokenExpire(0);
			
			final String accountIdDefault = new String(Constants.DEFAULT_ACCOUNT_ID);
			// Reuses the default account's stored config when one exists; otherwise builds one
			// with the not-logged-in name. In both cases currentAccount is set to 1 before saving,
			// and both the stored user id and the app config are then taken from this bean.
			LeConfigBean configBean = LeDB.getInstance(LeApp.getInstance()).getConfigDataByAccountId(accountIdDefault);
			if (configBean == null) {
				configBean = new LeConfigBean(true);
				configBean.setAccountId(accountIdDefault);
				configBean.setUserName(LeApp.getInstance().getString(R.string.account_status_not_login));
				configBean.setCurrentAccount(1);
			} else {
				configBean.setCurrentAccount(1);
			}
			LeDB.getInstance(LeApp.getInstance()).insertOrUpdateConfigData(configBean);
			ReadPreferences.getInstance(LeApp.getInstance()).setUserId(configBean.getAccountId());
			LeApp.getInstance().setLeConfig(configBean);
			
			if(LeDB.getInstance(LeApp.getInstance()).createTablesForOldVersion()) {
				ReadPreferences.getInstance(LeApp.getInstance()).setHasBeenInitData(false);
			}
			/*
			 * if database version is upgrade or current user has not been initialized, Then create default data
			 */
			if(!ReadPreferences.getInstance(LeApp.getInstance()).isHasBeenInitData()) {
				// Runs when the init flag reads false; this method set that flag to false earlier.
				DefaultDataUtils.createDefaultDatas();
			}
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);			
			if(mLogoutConfigListener != null) {
				mLogoutConfigListener.onLogoutConfigFinish();
			}
			
			Intent intent = new Intent(new String(ActivityConstants.ACTION.ACTION_LOGOUT));
			LocalBroadcastManager.getInstance(LeApp.getInstance()).sendBroadcast(intent);
			
			lock = false;
			
			LeApp.getInstance().sendBroadcast(new Intent(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
		}
	}

	private void clearAlarms() {
		ArrayList<LeTodoBean> arrayOfTodos = DataManager.getInstance(LeApp.getInstance()).getNoAlarmTodos();
		for (LeTodoBean todo : arrayOfTodos) {
			TodoUtils.cancelAlarm(LeApp.getInstance(), todo);
		}
	}
	
	/**
	 * Called on the main thread from onPreExecute and onPostExecute; finish comes before the login
	 * broadcast and before the lock is cleared.
	 */
	public interface LoginConfigListener {
		void onLoginConfigStart();
		void onLoginConfigFinish();
	}
	
	public interface LogoutConfigListener {
		void onLogoutConfigStart();
		void onLogoutConfigFinish();
	}
}
