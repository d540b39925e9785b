/*
 * Runs the app's startup work on a background thread so that Application.onCreate returns quickly.
 * initialize clears LeApp's finished flag and starts the thread. run then, in order: opens the
 * database, loads the config for the stored user id, configures the SDK environment and analytics
 * from manifest meta-data, broadcasts a note-list refresh, creates the plugin folder and starts
 * the guard service. It sets the flag only after all of these steps. The config is set on LeApp
 * before the broadcast is sent.
 */
package com.lenovo.peltelio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.EnvOfPelteLio;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.guard.GuardService;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.ReadPreferences;

import java.io.File;

public class LeEnvironment {
	// 在LeApp#onCreate调用
	public static void initialize(LeApp app) {
		// Cleared before the thread starts, so a caller polling isFinishInitialize cannot see true
		// left from an earlier run.
		app.setFinishInitialize(false);
		new EnvironmentInitializeThread(app).start();
	}

	private static class EnvironmentInitializeThread extends Thread {
		private LeApp mApp = null;

		public EnvironmentInitializeThread(LeApp app) {
			mApp = app;
		}

		@Override
		public void run() {
			// Obtains the database instance up front, before the preference and config reads that
			// follow.
			LeDB.getInstance(mApp);
			String userId = ReadPreferences.getInstance(mApp).getUserId();
			readSystemConfig(userId);
			// init SnSdkEnv
			initSnSdkEnv(mApp);
			analyticsTrackerSwitch(mApp);
			// 初始化reaper
			AnalyticsTracker.getInstance().smartInitialize(mApp);
			// 统计
			LECollection.init(mApp);
			// 刷新界面
			mApp.sendBroadcast(new Intent(new String(
					ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
			// 创建资源文件夹
			createPluginDir();
			// 启动守卫进程
			startGuardService();

			// Set last, so true means every step above has returned.
			mApp.setFinishInitialize(true);
		}

		/**
		 * Unlike LeApp.readSystemConfig, this always replaces any config already held, with no
		 * null check first.
		 */
		public void readSystemConfig(String userId) {
			LeConfigBean tempLeConfigBean;
			if (TextUtils.isEmpty(userId)) {
				tempLeConfigBean = new LeConfigBean(true);
				tempLeConfigBean.setAccountId(new String(
						Constants.DEFAULT_ACCOUNT_ID));
				tempLeConfigBean.setUserName(mApp
						.getString(R.string.account_status_not_login));
				LeDB.getInstance(mApp).insertOrUpdateConfigData(
						tempLeConfigBean);
				ReadPreferences.getInstance(mApp).setUserId(
						tempLeConfigBean.getAccountId());
			} else {
				tempLeConfigBean = LeDB.getInstance(mApp)
						.getConfigDataByAccountId(userId);
			}
			mApp.setLeConfig(tempLeConfigBean);
		}

		/**
		 * 根据AndroidManifest.xml的声明来选择env类型
		 */

		private void initSnSdkEnv(Context context) {
			ApplicationInfo appInfo;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				// Bundle.getInt gives 0 when "snSdkEnv" is absent; if the package lookup fails,
				// env falls back to 3 and the report setting is left unchanged.
				int env = appInfo.metaData
						.getInt("snSdkEnv");
				EnvOfPelteLio.setEnv(env);

				boolean enable = appInfo.metaData
						.getBoolean("dataCollection");
				if (enable) {
					EnvOfPelteLio.enableReport();
				} else {
					EnvOfPelteLio.disableReport();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				EnvOfPelteLio.setEnv(3);
			}

		}

		private void analyticsTrackerSwitch(Context context) {
			ApplicationInfo appInfo;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				boolean enable = appInfo.metaData
						.getBoolean("dataCollection");
				if (enable) {
					AnalyticsTracker.getInstance().enableReport();
				} else {
					AnalyticsTracker.getInstance().disableReport();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}

		/*
		 * 创建plugin文件夹
		 */
		private void createPluginDir() {
			String pluginPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ ".LenovoNote"
					+ File.separator
					+ "plugin"
					+ File.separator;
			File pluginFile = new File(pluginPath);
			if (!pluginFile.exists()) {
				pluginFile.mkdirs();
			}
		}

		private void startGuardService() {
			// Explicit intent for GuardService, started from the application context.
			Intent mIntent = new Intent(mApp, GuardService.class);
			mApp.startService(mIntent);
		}

	}
}
