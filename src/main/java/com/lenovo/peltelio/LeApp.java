/*
 * Application subclass that, on startup, installs a crash handler, starts LeEnvironment's
 * background initialization, creates the lock pattern helper and configures the global image
 * loader. It also holds process-wide state that other code reads through the static getInstance:
 * the current config bean, flags for recording, syncing, gesture lock display and finished
 * initialization, and a shared thread pool. The config is set either by readSystemConfig here or
 * by LeEnvironment's thread through setLeConfig. Static helpers import selected data on a new
 * thread and check that the logged-in user still matches the held config.
 */
package com.lenovo.peltelio;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.peltelio.crash.CrashHandlerFactory;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.LockPatternUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.UserDataManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LeApp extends Application {
	public interface ObtainLocationListener {
		public void onObtainLocation(BDLocation BDLocation);
	}

	/**
	 * Assigned in onCreate, so getInstance returns null before that, and static helpers such as
	 * importData and checkUserLegitimacy must run only after the Application is created.
	 */
	private static LeApp leApp = null;

	private LeConfigBean leConfigBean;

	/**
	 * Passed to the database when the default category is looked up.
	 */
	private String defaultCategoryFlag = "1";
	private LockPatternUtils mLockPatternUtils;

	private boolean isRecording = false;

	/**
	 * Fixed pool of five threads handed out by getExecutor; tasks submitted while all five are
	 * busy wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * Cleared by LeEnvironment.initialize and set by its thread after its last step, so true means
	 * that thread's run finished.
	 */
	private boolean finishInitialize = false;// 初始化完成

	private boolean showGestureLock = true;// GestureLock界面显示

	public boolean isShowGestureLock() {
		return showGestureLock;
	}

	public void setShowGestureLock(boolean showGestureLock) {
		this.showGestureLock = showGestureLock;
	}

	private boolean isSyncing = false;// 正在同步
	public boolean isHaveFreeSpace = true;// 存储空间是否可用

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the init calls below, so code they reach through getInstance sees this
		// instance.
		leApp = this;
		// 崩溃处理模块
		CrashHandlerFactory.getInstance().init(this);
		// 环境初始化类
		LeEnvironment.initialize(this);

		mLockPatternUtils = new LockPatternUtils(this);
		// Runs on the main thread during onCreate, so ImageLoader.getInstance() is configured
		// before any screen displays images.
		initImageLoader();
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	public LeCategoryBean getCategoryDataByDefault() {
		return LeDB.getInstance(leApp).getCategoryDataByDefault(
				defaultCategoryFlag);
	}

	public static LeApp getInstance() {
		return leApp;
	}

	public void setLeConfig(LeConfigBean leConfigBean) {
		this.leConfigBean = leConfigBean;
	}

	public LeConfigBean getLeConfig() {
		return leConfigBean;
	}

	// 存储路径
	public File getStoreDir() {
		return Environment.getExternalStorageDirectory();
	}

	public int getImageQuality() {
		return 80;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public void setIsRecording(boolean paramBoolean) {
		isRecording = paramBoolean;
	}

	/*
	 * 创建plugin文件夹
	 */
	public static File createPluginDir() {
		// Builds external storage/.LenovoNote/plugin/ and creates any missing parent folders with
		// mkdirs.
		String pluginPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ ".LenovoNote"
				+ File.separator
				+ "plugin" + File.separator;
		File pluginFile = new File(pluginPath);
		if (!pluginFile.exists()) {
			pluginFile.mkdirs();
		}
		return pluginFile;
	}

	public void readSystemConfig(String userId) {
		// Loads only when no config is held; once one is set, here or by the init thread, later
		// calls do nothing, even for another userId.
		if (leConfigBean == null) {
			LeConfigBean tempLeConfigBean;
			// An empty id means no user: a default config with the default account id and a
			// not-logged-in name is saved to the database, and its id goes to preferences, so the
			// next call with that stored id takes the else branch.
			if (TextUtils.isEmpty(userId)) {
				tempLeConfigBean = new LeConfigBean(true);
				tempLeConfigBean.setAccountId(new String(
						Constants.DEFAULT_ACCOUNT_ID));
				tempLeConfigBean.setUserName(getString(R.string.account_status_not_login));
				LeDB.getInstance(getApplicationContext())
						.insertOrUpdateConfigData(tempLeConfigBean);
				ReadPreferences.getInstance(getApplicationContext())
						.setUserId(tempLeConfigBean.getAccountId());
			} else {
				tempLeConfigBean = LeDB.getInstance(getApplicationContext())
						.getConfigDataByAccountId(userId);
			}
			setLeConfig(tempLeConfigBean);
		}
	}

	public boolean isSyncing() {
		return isSyncing;
	}

	public void setSyncing(boolean isSyncing) {
		this.isSyncing = isSyncing;
	}

	/**
	 * 导入一键归库的已选数据
	 */
	public static void importData() {
		// Runs on a new thread rather than the shared executor, and reads the config when it runs,
		// not when importData is called.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LeConfigBean mConfigBean = getInstance().getLeConfig();

				GarsaViaCloudManage mNoteCloudManage = GarsaViaCloudManage
						.getInstance(mConfigBean.getToken(),
								LECollection.getCollectionString());
				try {
					String avalibility = mNoteCloudManage
							.importMaiKuDataAviliabl(mConfigBean.getAccountId());
					// Imports only when the availability check returns "0"; any other value does
					// nothing, and an exception is only logged.
					if ("0".equals(avalibility)) {
						mNoteCloudManage.importMaiKuData(mConfigBean
								.getTokenST());
					}
				} catch (Exception e) {
					SuperLog.e("sn", this, null, e);
				}
			}
		}).start();
	}

	/**
	 * 判断当前登录的用户是否为原来的用户
	 * 
	 * @param mContext
	 *            当前的Context
	 * @param mLogoutConfigListener
	 *            用户登出登陆页面的回调
	 * @return true：登录用户与现用户一致 false：用户来变化，进入登陆页面
	 */
	public static boolean checkUserLegitimacy(Context mContext,
			UserDataManager.LogoutConfigListener mLogoutConfigListener) {

		boolean ret = true;
		String mUserId = ReadPreferences.getInstance(LeApp.getInstance())
				.getUserId();

		// No stored id, or the default account id, means nobody is logged in, so the check is
		// skipped and true is returned.
		if (!TextUtils.isEmpty(mUserId)
				&& !new String(Constants.DEFAULT_ACCOUNT_ID)
						.equalsIgnoreCase(mUserId)) {
			LeConfigBean mConfig = LeApp.getInstance().getLeConfig();
			// Names are compared ignoring case; on a mismatch the user is logged out through
			// UserDataManager, which is given the listener, and false is returned. A null config
			// also yields true.
			if (null != mConfig
					&& !(mConfig.getUserName()
							.equalsIgnoreCase(LenovoIDApi.getUserName(mContext)))) {
				new UserDataManager().userLogOut(mLogoutConfigListener);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 根据AndroidManifest.xml是否有自动同步标识 来选择是否开启自动同步
	 */
	public boolean getAutoSyncFlag(Context context) {
		boolean retFlag = false;
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getBoolean gives false when the key is absent; if the package lookup fails,
			// the flag also stays false.
			retFlag = appInfo.metaData.getBoolean("AUTO_SYNC_FLAG");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return retFlag;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public boolean isFinishInitialize() {
		return finishInitialize;
	}

	public void setFinishInitialize(boolean finishInitialize) {
		this.finishInitialize = finishInitialize;
	}

	public void initImageLoader() {
		DisplayImageOptions.Builder mDisplayImageOptions = new DisplayImageOptions.Builder();
		mDisplayImageOptions.cacheInMemory(true);
		mDisplayImageOptions.showImageOnLoading(R.drawable.no_media);
		mDisplayImageOptions.considerExifParams(true);
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving the memory of
		// cached bitmaps at the cost of alpha.
		mDisplayImageOptions.bitmapConfig(Bitmap.Config.RGB_565);
		mDisplayImageOptions.imageScaleType(ImageScaleType.EXACTLY);
		mDisplayImageOptions
				.displayer(new FadeInBitmapDisplayer(300));
		ImageLoaderConfiguration.Builder mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				this);
		// These options become the defaults for any display call that passes none of its own.
		mImageLoaderConfiguration
				.defaultDisplayImageOptions(mDisplayImageOptions.build());
		ImageLoader.getInstance().init(mImageLoaderConfiguration.build());
	}

}
