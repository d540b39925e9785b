/*
 * Drives sign-in in three stages: getStData fetches a service ticket, loginOurServer posts that
 * ticket to the login endpoint, and parseLoginInfo turns the reply into a saved account config
 * before handing the account to UserDataManager for data migration. Results from the SDK and the
 * background thread are posted to mUIHandler, which calls the UserLoginListener and starts the
 * next stage. A static lock set in login and cleared on failure, on cancel or when configuration
 * finishes keeps a second login from starting meanwhile. mLenovoSTResult carries the ticket from
 * onFinished to onSuccess.
 */
package com.lenovo.peltelio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsavia.lenoteandroidsdk.Constant;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.http.LeCallBack;
import com.lenovo.peltelio.http.LeHttp;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeUserBean;
import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.HashMap;

public class UserLoginManager extends LeCallBack<Object> implements OnAuthenListener, UserDataManager.LoginConfigListener{
	
	/**
	 * Message codes for mUIHandler; each value selects one branch in handleMessage.
	 */
	private static final byte MSG_LENOVO_LOGIN_FAILED = 1;
	private static final byte MSG_LENOVO_LOGIN_CANCEL = 2;
	private static final byte MSG_LENOVO_LOGIN_FINISH = 3;
	private static final byte MSG_SUPER_LOGIN_START = 4;
	private static final byte MSG_SUPER_LOGIN_FINISH = 5;
	private static final byte MSG_CONFIG_USER_INFO = 6;
	private static final byte MSG_COS_LOGIN_FAILED = 7;

	private Activity mContext = null;

	private String mLenovoSTResult = null;
	/**
	 * Set true by login and false once onFinished runs, so cancel only releases the lock while the
	 * ticket request is still pending.
	 */
	private boolean canCancel = true;
	private long startTime = 0l;
	private UserLoginListener mListener = null;
	
	/**
	 * Static, so it is shared by every UserLoginManager; it is a separate flag from
	 * UserDataManager's lock.
	 */
	private static boolean lock = false;
	
	public UserLoginManager(Activity context, boolean useCustomService, UserLoginListener listener) {
		mContext = context;
		mListener = listener;
	}
	
	/**
	 * After this, handler messages skip listener calls, and login shows the failure toast instead
	 * of starting.
	 */
	public void release() {
		mContext = null;
		mListener = null;
		canCancel = true;
	}
	
	/**
	 * Ignored while another login holds the lock. With singleClick an extra asks for automatic
	 * one-key login; both paths report back through onFinished, and startTime lets onFinished log
	 * how long the ticket took.
	 */
	public void login(boolean singleClick) {
		if (mContext == null) {
			UIPrompt.showToast(LeApp.getInstance(), R.string.login_failure);
			return;
		}
		if(!lock) {
			lock = true;
			
			canCancel = true;
			startTime = System.currentTimeMillis();
			if(singleClick) {
				Bundle extraStData = new Bundle();
				extraStData.putBoolean("auto_onekey_login", true);
				LenovoIDApi.getStData(mContext, "YOUR_REALM", this, true, extraStData);
			} else {
				LenovoIDApi.getStData(mContext, "YOUR_REALM", this, false);
			}
		}
	}
	
	/**
	 * Created without a looper argument, so it binds to the thread that constructs the manager;
	 * that thread needs a looper, normally the main thread, for listener calls to land there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LENOVO_LOGIN_FINISH) {
				if(mListener != null) {
					mListener.onLenovoSTLoginFinish((String) msg.obj);
					mListener.onLoginStart();
				}
				// A successful ticket both notifies the listener and starts the server login at
				// once.
				loginOurServer((String) msg.obj);
			} else if (msg.what == MSG_LENOVO_LOGIN_FAILED) {
				if(mListener != null) {
					mListener.onLenovoSTLoginFailed();
				}
			} else if (msg.what == MSG_LENOVO_LOGIN_CANCEL) {
				if(mListener != null) {
					mListener.onLenovoSTLoginCancel();
				}
			} else if (msg.what == MSG_SUPER_LOGIN_START) {
				if(mListener != null) {
					mListener.onLoginStart();
				}
			} else if (msg.what == MSG_COS_LOGIN_FAILED) {
				if(mListener != null) {
					mListener.onLoginFinish(false);
				}
			} else if (msg.what == MSG_SUPER_LOGIN_FINISH) {
				// obj is 1 for success and 0 for failure, as posted by parseLoginInfo.
				boolean isSuc = (Integer) msg.obj == 1 ? true : false;
				if(mListener != null) {
					mListener.onLoginFinish(isSuc);
				}
				if(isSuc) {
					if(mListener != null) {
						mListener.onConfigUserInfoStart();
					}
				}
			} else if (msg.what == MSG_CONFIG_USER_INFO) {
				// Unpacks the bundle built in parseLoginInfo and starts data configuration with
				// this manager as listener, so onLoginConfigFinish later releases the lock.
				Bundle datas = (Bundle)msg.obj;
				boolean hasLoginBefore = datas.getBoolean("hasLoginBefore");
				String userId = datas.getString("userId");
				ArrayList<LeCategoryBean> categories = datas.getParcelableArrayList("categories");
				ArrayList<GarsaViaBean> notes = datas.getParcelableArrayList("notes");
				new UserDataManager().uerLogin(userId, hasLoginBefore, categories, notes, UserLoginManager.this);
			}
		}
	};
	
	private void loginOurServer(String result) {
		// The ticket is saved before the request, then sent with the realm and skipCloud set to
		// true; the reply arrives in onSuccess or onFailure.
		ReadPreferences.getInstance(LeApp.getInstance()).setLenovoToken(result);
		
		LeHttp httpWrapper = new LeHttp();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("LenovoToken", result);
		params.put("realm", "YOUR_REALM");
		params.put("skipCloud", true);
		httpWrapper.postAsync(Constant.LOGIN_ST, null, params, this);
	}
	
	/**
	 * SDK callback for the ticket request; from here on cancel has no effect. On success the
	 * ticket is kept for onSuccess and posted to the handler; on failure the lock is cleared right
	 * away, since no later stage will run.
	 */
	@Override
	public void onFinished(boolean isSuccess, String result) {
		long loginTakeTime = System.currentTimeMillis() - startTime;
		SuperLog.i("sn", this, "login st take time: " + loginTakeTime);

		canCancel = false;
		if(isSuccess) {
			mLenovoSTResult = result;
			mUIHandler.obtainMessage(MSG_LENOVO_LOGIN_FINISH, result).sendToTarget();
		} else {
			// The SDK's "USS-0x0001" means the user backed out. Any other failure is reported as a
			// login failure.
			if(result != null && result.equals("USS-0x0001")) {
				lock = false;
				mUIHandler.obtainMessage(MSG_LENOVO_LOGIN_CANCEL).sendToTarget();
			} else {
				lock = false;
				mUIHandler.obtainMessage(MSG_LENOVO_LOGIN_FAILED).sendToTarget();
			}
		}
	}
	
	/**
	 * Server login failed: the listener is called directly from this callback, not through the
	 * handler, and then the lock is released.
	 */
	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		// 登录到服务器失败
		UIPrompt.showToast(mContext, R.string.login_failure);
		SuperLog.e("sn", this, null, t);
		if(mListener != null) {
			mListener.onLoginFinish(false);
		}
		lock = false;
	}
	
	/**
	 * The reply's string form is parsed together with the ticket kept in onFinished.
	 */
	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		// 登录到服务器成功
		parseLoginInfo(t.toString(), mLenovoSTResult);
	}
	
	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}
	
	/**
	 * ST登录成功后，解析用户信息
	 */
	private void parseLoginInfo(final String userInfo, final String st) {
		// Runs on a new thread because it reads and writes the database. An existing config for
		// the account id means the user has logged in before; a new config takes the app's
		// auto-sync flag. The success message is posted before the config-info message, so the
		// handler calls onLoginFinish and onConfigUserInfoStart before migration starts.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					boolean hasLoginBefore = false;
					LeUserBean userBean =  new LeUserBean(userInfo);
					LeConfigBean configBean = LeDB.getInstance().getConfigDataByAccountId(userBean.getAccountID());
					if(configBean == null) {
						configBean = new LeConfigBean(true);
						configBean.setSyncAuto(LeApp.getInstance().getAutoSyncFlag(LeApp.getInstance()));
					} else {
						// user has been login before
						hasLoginBefore = true;
					}
					configBean.setAccountId(userBean.getAccountID());
					configBean.setTokenST(st);
					configBean.setCurrentAccount(userBean.getLoginStatus());
					configBean.setUserName(userBean.getUserName());
					configBean.setThirdName(userBean.getOpenAuthName());
					configBean.setToken(userBean.getToken());
					configBean.setRootCategoryId(userBean.getRootCategoryID());
					configBean.setConnector(userBean.getCosConnector());
					
					LeDB.getInstance().insertOrUpdateConfigData(configBean);
					LeApp.getInstance().setLeConfig(configBean);
					mUIHandler.obtainMessage(MSG_SUPER_LOGIN_FINISH, 1).sendToTarget();
					
					Bundle datas = new Bundle();
					datas.putBoolean("hasLoginBefore", hasLoginBefore);
					datas.putString("userId", userBean.getAccountID());
					datas.putParcelableArrayList("categories", userBean.getDefaultCategories());
					datas.putParcelableArrayList("notes", userBean.getDefaultNotes());
					mUIHandler.obtainMessage(MSG_CONFIG_USER_INFO, datas).sendToTarget();
				} catch (Exception e) {
					SuperLog.e("sn", this, null, e);
					// On any error the current config is deleted and reloaded from the system
					// config. The lock is cleared here, because no configuration step runs after this.
					lock = false;
					// Deletes by the account id of the app's current config, not the parsed user's
					// id.
					LeDB.getInstance(LeApp.getInstance()).deleteConfigDataByAccountId(LeApp.getInstance().getLeConfig().getAccountId());
					LeApp.getInstance().setLeConfig(null);
					LeApp.getInstance().readSystemConfig(null);
					mUIHandler.obtainMessage(MSG_SUPER_LOGIN_FINISH, 0).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	public void onLoginConfigStart() {
	}

	/**
	 * Called after UserDataManager has migrated the data; releasing the lock here ends the whole
	 * login sequence.
	 */
	@Override
	public void onLoginConfigFinish() {
		if(mListener != null) {
			mListener.onConfigUserInfoFinish();
		}
		lock = false;
	}

	/**
	 * Only clears the lock while the ticket request is pending; it does not stop that request, and
	 * after onFinished it does nothing.
	 */
	public void cancel() {
		if(canCancel) {
			lock = false;
			canCancel = false;
		}
	}
	
	/**
	 * A successful login fires these in order: ticket finish, login start, login finish, config
	 * start, config finish.
	 */
	public interface UserLoginListener {
		void onLenovoSTLoginFailed();
		void onLenovoSTLoginCancel();
		void onLenovoSTLoginFinish(String st);
		void onLoginStart();
		void onLoginFinish(boolean success);
		void onConfigUserInfoStart();
		void onConfigUserInfoFinish();
	}
}
