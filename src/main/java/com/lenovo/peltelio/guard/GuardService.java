/*
 * Runs as a sticky background service with no binding that drives periodic work from one shared
 * Timer. deployCycler builds a CyclerTimerTask whose observers do live reminders, message pulls
 * and sync wake-ups. onStartCommand adds or removes those observers, or starts an APK download
 * through mLeCallBack, which draws a progress notification and installs the finished file. A
 * FilesObserver started on a worker thread reports new files to onFileEvent, which posts picture
 * notifications to the main-thread handler. Every "last time" value is kept in
 * GuardPreferenceUtils, so the schedules hold across service restarts.
 */
package com.lenovo.peltelio.guard;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat.Builder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.activity.WelcomeActivity;
import com.lenovo.peltelio.http.LeCallBack;
import com.lenovo.peltelio.http.LeHttp;
import com.lenovo.peltelio.io.FilesObserver;
import com.lenovo.peltelio.io.IoConstants;
import com.lenovo.peltelio.model.AbstractCacheBean;
import com.lenovo.peltelio.statistics.AppMonitor;
import com.lenovo.peltelio.update.UpdateUtils;
import com.lenovo.peltelio.utils.ActivityUtils;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.Utils;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardService extends Service implements FilesObserver.FilesObserverListener{

	/**
	 * The timer period is chosen in deployCycler: the hourly rate when the sync interval index is
	 * below 2, and the 12-hour rate otherwise.
	 */
	private static final long CYCLER_INTERVAL1 = 3600000L;//每小时最高频率
	private static final long CYCLER_INTERVAL2 = 43200000L;//12小时最底部频率
	
	private static final long PULL_MESSAGE_INTERVAL = 43200000L;//12小时拉取推送信息
	/**
	 * Reminder windows count from the last app open: 5 to 12 days gives a normal reminder at most
	 * every 3 days, and 12 days or more gives the ongoing shortcut notification.
	 */
	private static final long LIVE_NOTIFY_PEROID1 = 432000000L;//5天
	private static final long LIVE_NOTIFY_PEROID2 = 1036800000L;//12天
	private static final long LIVE_NOTIFY_INTERVAL = 259200000L;//3天
	private static final long CHECK_UPDATE_INTERVAL = 24*CYCLER_INTERVAL1;//一天检查一次更新
	
	/**
	 * Every due-time test subtracts this margin, so a tick that lands a few milliseconds before a
	 * whole period still counts as due and is not pushed back a full cycle.
	 */
	private static final long TIME_ERROR = 10000L;//周期时间误差
	
	private static final long DAY_MILLS = 24*CYCLER_INTERVAL1;//一天之间间隔
	private static final long HOUR_MILLS =   CYCLER_INTERVAL1;//一小时之间间隔
	private static final long MINUTE_MILLS =  60*1000;//一分钟之间间隔
	
	
	private static final int DOWNLOAD_NOTIFICATION_ID = 0x142;//前台下载升级包通知id
	public static final int LIVE_NOTIFICATION_ID = 0x143;//活跃提醒通知id
	
	/**
	 * Shared by every CyclerTimerTask; deployCycler creates a new one if onDestroy has set this to
	 * null.
	 */
	private Timer mTimer = new Timer();
	private Builder mProgressBuilder = null;
	private NotificationManager mNotificationManager = null;
	private String mPushTitle = null;
	private String mPushSubTitle = null;
	UpdateUtils upgrader = null;
	/**
	 * Static so that successive progress updates redraw one RemoteViews; it is set back to null
	 * only after a successful download.
	 */
	private static RemoteViews mViews = null;
	private FilesObserver mFilesObserver = null;
	private CyclerTimerTask mCycleTimerTask = null;
	/**
	 * Reports download progress into the notification and installs the APK once the download
	 * completes.
	 */
	private LeCallBack<File> mLeCallBack = new LeCallBack<File>(){

		@Override
		public void onLoading(long count, long current) {
			// The callback receives (count, current) but notifyDownloadProgress takes (current,
			// count), so the arguments are swapped here on purpose.
			notifyDownloadProgress(current, count);
		}
		
		@Override
		public LeCallBack<File> progress(boolean progress, int rate) {
			// Ignores the arguments and always asks for progress callbacks with a rate of 1000.
			return super.progress(true, 1000);
		}

		@Override
		public void onStart() {
			super.onStart();
			// A negative current value makes notifyDownloadProgress show an indeterminate bar
			// before any byte counts arrive.
			notifyDownloadProgress(-1, 100);
		}

		@Override
		public void onSuccess(File t) {
			super.onSuccess(t);
			File apk = t;
			String path = t.getAbsolutePath();
			// The download goes to "<name>.tmp"; dropping the last four characters turns
			// ROOT/app.apk.tmp into ROOT/app.apk. If the rename fails, the .tmp file itself is
			// installed.
			if(path.endsWith(".tmp")) {
				File done = new File(path.substring(0, path.length() - 4));
				if(t.renameTo(done)) apk = done;
			}
			ActivityUtils.installApplication(getApplicationContext(), apk.getAbsolutePath());
			if(mNotificationManager != null) {
				mNotificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
			}
			// Cleared so that the next download starts with a new builder and new views.
			mViews = null;
			mProgressBuilder = null;
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			// Only the notification is removed here; mViews and mProgressBuilder stay and are
			// reused by the next download.
			super.onFailure(t, strMsg);
			if(mNotificationManager != null) {
				mNotificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
			}
		}
		
	};
	private Handler mHandler = new Handler();
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The cycler is set up synchronously, while setting up the file watch is moved off the
		// main thread.
		deployCycler();
		new Thread(new Runnable(){

			@Override
			public void run() {
				mFilesObserver = new FilesObserver();
				mFilesObserver.setFilesObserverListener(GuardService.this);
				// Events from these folders reach onFileEvent, which runs on the observer's thread
				// and not on the main thread.
				mFilesObserver.addFile(IoConstants.CAMERA_ROOT_PATH, 256);
				mFilesObserver.addFile(IoConstants.PICTURE_SCREENSHOTS_PATH, 256);
				mFilesObserver.addFile(IoConstants.DICM_ROOT_PATH, 256);
				mFilesObserver.addFile(IoConstants.DICM_SCREENSHOTS_PATH, 256);
				mFilesObserver.addFile(IoConstants.HMEDIA_ROOT_PATH, 256);
				mFilesObserver.startWatching();
			}
			
		}).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After a START_STICKY restart the intent can be null, and then nothing but the return
		// value applies.
		if(intent != null) {
			String action = intent.getAction();
			if("com.lenovo.peltelio.action.RESET_SYNC_FREQUENCY".equals(action)) {
				deployCycler();
			}else if("com.lenovo.peltelio.OPEN_AUTO_SYNC".equals(action) && mCycleTimerTask != null) {
				// addObserver does not check for duplicates, so a repeated OPEN action adds the
				// observer again and makes it run that many times per tick.
				mCycleTimerTask.addObserver(mSyncCyclerObserver);
			}else if("com.lenovo.peltelio.CLOSE_AUTO_SYNC".equals(action) && mCycleTimerTask != null) {
				mCycleTimerTask.removeObserver(mSyncCyclerObserver);
			}else if("com.lenovo.peltelio.OPEN_PULL_MESSAGE".equals(action) && mCycleTimerTask != null ) {
				mCycleTimerTask.addObserver(mPullMessageObserver);
			}else if("com.lenovo.peltelio.CLOSE_PULL_MESSAGE".equals(action)) {
				mCycleTimerTask.removeObserver(mPullMessageObserver);
			}else if("com.lenovo.peltelio.action.DOWNLOAD_AND_INSTALL_APK".equals(intent.getAction())) {
				try {
					// The title and subtitle are kept in fields because notifyDownloadProgress
					// reads them again on every progress update.
					mPushTitle = intent.getStringExtra("title");
					mPushSubTitle = intent.getStringExtra("subTitle");
					downloadAndInstallApk(intent.getStringExtra("url"), intent.getStringExtra("name"));
				} catch (IOException e) {
					SuperLog.e("sn", this, null, e);
				}
			}
		}
		return START_STICKY;
	}
	/**
	 * A file that already exists and is not empty is installed at once without downloading;
	 * otherwise the data goes into "<name>.tmp", and mLeCallBack renames and installs it.
	 */
	private void downloadAndInstallApk(String url, String name) throws IOException {
		File file = new File(AbstractCacheBean.ROOT_PATH+File.separator+name);
		// The name comes from the intent, so a value such as "../x.apk" resolves outside ROOT_PATH
		// and is rejected before any file is created.
		if(!isInsideFolder(new File(AbstractCacheBean.ROOT_PATH+File.separator), file)) {
			throw new IOException("Invalid file name: " + name);
		}
		if(file.exists() && file.length() > 0) {
			ActivityUtils.installApplication(getApplicationContext(), file.getAbsolutePath());
		}else {
			File tmp = new File(file.getAbsolutePath() + ".tmp");
			// Creates the empty .tmp target before the asynchronous request writes into it.
			tmp.createNewFile();
			LeHttp http = new LeHttp();
			http.getAsync(url, null, null, tmp.getAbsolutePath(), false, mLeCallBack);
		}
	}
	
	/**
	 * Compares canonical paths after the folder path has been given a trailing separator, so for
	 * folder /data/root the file /data/root2/a.apk does not pass just because the text starts the
	 * same way.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if(!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}
	
	/**
	 * Builds the builder and views lazily on first use, then refreshes the title, maximum and
	 * progress each time and posts them under the single download id, so the notification is
	 * updated in place.
	 */
	private void notifyDownloadProgress(long current, long count) {
		if(mProgressBuilder == null)  {
			mProgressBuilder = new Builder(getApplicationContext());
			mProgressBuilder.setSmallIcon(R.drawable.notify_ic_launcher);
			mProgressBuilder.setAutoCancel(false);
			mProgressBuilder.setOngoing(false);
		}
		if(mViews == null) {
			mViews = new RemoteViews(getApplication().getPackageName(), R.layout.notification_with_progress);
		}
		
		mViews.setTextViewText(R.id.tv_notify_title, mPushTitle);
		mViews.setTextViewText(R.id.tv_notify_message, mPushSubTitle);
		
		// The long values are cast to int for the ProgressBar setters.
		mViews.setInt(R.id.pb_notify_progress, "setMax",(int)count);
		// Negative progress, as sent by onStart, switches the bar to indeterminate; any other
		// value turns that off and sets the position.
		if(current < 0) {
			mViews.setBoolean(R.id.pb_notify_progress, "setIndeterminate", true);
		}else {
			mViews.setBoolean(R.id.pb_notify_progress, "setIndeterminate", false);
			mViews.setInt(R.id.pb_notify_progress, "setProgress", (int)current);
		}
	
		mProgressBuilder.setContent(mViews);
		if(mNotificationManager == null) 
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		mNotificationManager.notify(DOWNLOAD_NOTIFICATION_ID, mProgressBuilder.getNotification());
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the task also clears its observer list, so no observer runs after the service
		// is gone.
		if(mCycleTimerTask != null) {
			mCycleTimerTask.cancel();
			mCycleTimerTask = null;
		}
		mTimer = null;
		mFilesObserver.stopWatching();
	}

	@Override
	public void onFileEvent(int event, String path) {
		if(isPicture(path) && Utils.isWifiAvailable(getApplicationContext())) {
			String p = correctPath(path);
			// The large icon passed here is always null, so the picture notification has no large
			// icon.
			mHandler.post(new ShowPictureNotificationRunnable(null, p));
		}
	}
	
	private class ShowPictureNotificationRunnable implements Runnable {
		private Bitmap largeIcon = null;
		private String path = null;
		
		public ShowPictureNotificationRunnable(Bitmap largeIcon, String path){
			this.largeIcon = largeIcon;
			this.path = path;
		}
		
		@Override
		public void run() {
			showPictureNotification(largeIcon, path);
		}
		
	}
	
	/**
	 * Offers to create a note from the new photo. The request code comes from the current time so
	 * that each picture gets its own PendingIntent and extras.
	 */
	private void showPictureNotification(Bitmap largeIcon, String picturePath) {
		Builder builder = new Builder(getApplicationContext());
		builder.setAutoCancel(true);
		builder.setOngoing(false);
		builder.setSmallIcon(R.drawable.notify_ic_launcher);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentText(getString(R.string.notify_photo_text));
		builder.setTicker(getString(R.string.notify_photo_text));
		builder.setWhen(System.currentTimeMillis());
		Intent intent = new Intent(getApplicationContext(), NewOrEditNoteActivity.class);
		intent.setAction("com.lenovo.peltelio.action.CREATE_NOTIFY_NOTE");
		intent.putExtra("photo_path", picturePath);
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 
				(int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		if(mNotificationManager == null) 
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// cancel without a tag removes the untagged live reminder, and this notification is then
		// posted under the "live_notify" tag with the same id.
		mNotificationManager.cancel(LIVE_NOTIFICATION_ID);
		mNotificationManager.notify("live_notify", LIVE_NOTIFICATION_ID, builder.build());
	}
	
	/**
	 * Accepts jpg, jpeg, bmp, png and gif. A ".tmp" ending is looked through first, so
	 * "IMG_1.jpg.tmp" is tested as "jpg". The match is case-sensitive, so "PHOTO.JPG" is rejected.
	 */
	private boolean isPicture(String path) {
		boolean result = false;
		String suffix = FileUtils.getSuffix(path);
		if("tmp".equals(suffix)) {
			int index = path.lastIndexOf(".");
			suffix = FileUtils.getSuffix(path.substring(0, index));
		}
		if(TextUtils.isEmpty(suffix)) return result;
		
		if("jpg".equals(suffix) 
				|| "jpeg".equals(suffix)
				|| "bmp".equals(suffix)
				|| "png".equals(suffix)
				|| "gif".equals(suffix)) {
			result = true;
		}
		 
		return result;
	}
	
	/**
	 * Drops a trailing ".tmp" to match isPicture, e.g. "/x/IMG_1.jpg.tmp" becomes "/x/IMG_1.jpg";
	 * other paths are returned unchanged.
	 */
	private String correctPath(String path) {
		String p = path;
		String suffix = FileUtils.getSuffix(p);
		if("tmp".equals(suffix)) {
			int index = path.lastIndexOf(".");
			p = p.substring(0, index);
		}
		return  p;
	}
	
	/**
	 * Replaces any running task with a fresh one whose observers come from the current
	 * preferences. scheduleAtFixedRate uses the period as the first delay too, so the first tick
	 * comes one full period after deployment.
	 */
	private void deployCycler() {
		if(mTimer == null) mTimer = new Timer();
		if(mCycleTimerTask != null) {
			mCycleTimerTask.cancel();
			mCycleTimerTask = null;
		}
		
		// Without auto sync the index stays 2, which selects the 12-hour period below.
		int syncInterval = 2;
		if(ReadPreferences.getInstance(getApplicationContext()).isAutoSync()) {
			syncInterval = ReadPreferences.getInstance(getApplicationContext()).getSyncInterVal() ;
		}
		
		
		mCycleTimerTask = new CyclerTimerTask();
		// The live reminder is always registered; message pull and sync depend on their switches.
		mCycleTimerTask.addObserver(mLiveNotifyCyclerObserver);
		if(ReadPreferences.getInstance(getApplicationContext()).getPushSwitch()) {
			mCycleTimerTask.addObserver(mPullMessageObserver);
		}
		if(ReadPreferences.getInstance(getApplicationContext()).isAutoSync()) {
			mCycleTimerTask.addObserver(mSyncCyclerObserver);
		}
		if(syncInterval < 2) {
			mTimer.scheduleAtFixedRate(mCycleTimerTask, CYCLER_INTERVAL1, CYCLER_INTERVAL1);
		}else {
			mTimer.scheduleAtFixedRate(mCycleTimerTask, CYCLER_INTERVAL2, CYCLER_INTERVAL2);
		}
	}
	
	/**
	 * Runs on the Timer thread and calls each observer in the order it was added; observers do
	 * their own due-time checks, so the tick rate only sets how often they look.
	 */
	private class CyclerTimerTask extends TimerTask {
		private ArrayList<CyclerObserver> mObservers = new ArrayList<CyclerObserver>();
		
		@Override
		public void run() {
			
			for(CyclerObserver ob : mObservers) {
				ob.onCycle();
			}
		}
		
		public void addObserver(CyclerObserver ob) {
			if(ob != null) {
				mObservers.add(ob);
			}
		}
		
		public void removeObserver(CyclerObserver ob) {
			if(mObservers != null) {
				mObservers.remove(ob);
			}
		}
		
		/**
		 * Drops the observer list before cancelling; after that removeObserver does nothing.
		 */
		public boolean cancel() {
			if(mObservers != null) {
				mObservers.clear();
				mObservers = null;
			}
			return super.cancel();
		}
		
	}
	
	private interface CyclerObserver {
		void onCycle();
	}
	
	/**
	 * Sends the wake-up broadcast only on Wi-Fi once the chosen sync interval has passed since the
	 * last sync; the sync receiver is expected to update that last-sync time.
	 */
	private CyclerObserver mSyncCyclerObserver = new CyclerObserver() {

		@Override
		public void onCycle() {
			if(Utils.isWifiAvailable(getApplicationContext())) {
				int syncInterval = ReadPreferences.getInstance(getApplicationContext()).getSyncInterVal();
				// The preference is an index into SYNC_INTERVAL_TIMES, whose values are hours; if
				// the entry were 6, the interval would be 6 × 3,600,000 = 21,600,000 ms.
				long interval = Constants.SYNC_INTERVAL_TIMES[syncInterval]*HOUR_MILLS;
				long lastSyncTime = GuardPreferenceUtils.getLastSyncTime(getApplicationContext());
				long currentTime = System.currentTimeMillis();
				if(currentTime - lastSyncTime >= interval - TIME_ERROR) {
					Intent intent = new Intent("com.lenovo.peltelio.action.WEAK_UP_TO_SYNC");
					sendBroadcast(intent);
				}
			}
		}
		
	};
	/**
	 * Once 12 hours have passed since the last pull, it broadcasts a pull on Wi-Fi or 3G; at night
	 * it stores a shifted last-pull time and does not pull.
	 */
	private CyclerObserver mPullMessageObserver = new CyclerObserver() {

		@Override
		public void onCycle() {
			if(Utils.isWifiAvailable(getApplicationContext()) || Utils.is3GAvailable(getApplicationContext())) {
				long currentTime = System.currentTimeMillis();
				long lastTime = GuardPreferenceUtils.getLastPullMessageTime(getApplicationContext());
				
				if(currentTime - lastTime >= PULL_MESSAGE_INTERVAL - TIME_ERROR) {
					long timeError;
					// isNight returns -1 during the day, so only a positive value means night.
					// Storing that time makes the next 12-hour check come due in the morning.
					if((timeError = isNight()) > 0) {
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(timeError);
						SuperLog.i("sn",this,"night: "+c.getTime().toString());
						GuardPreferenceUtils.setLastPullMessageTime(getApplicationContext(), timeError);
					}else {
						SuperLog.i("sn",this,"pull messages: "+new Date().toString());
						Intent intent = new Intent("com.lenovo.peltelio.action.PULL_MESAGE");
						sendBroadcast(intent);
					}
					
				}
			}
		}
	};
	/**
	 * Chooses the reminder from the time since the last app open; the ongoing branch does not
	 * check the last-shown time, so it is posted again on every tick.
	 */
	private CyclerObserver mLiveNotifyCyclerObserver = new CyclerObserver() {

		@Override
		public void onCycle() {
			long lastOpenTime = GuardPreferenceUtils.getLastOpenTime(getApplicationContext());
			long lastShowLiveTime = GuardPreferenceUtils.getLastShowLiveNotifyTime(getApplicationContext());
			long nowTime = System.currentTimeMillis();
			SuperLog.i("sn", this, "last openTime: "+lastOpenTime+"ms");
			SuperLog.i("sn", this, "last liveTime: "+lastShowLiveTime+"ms");
			SuperLog.i("sn", this, "live interval: "+(nowTime-lastShowLiveTime)+"ms");
			SuperLog.i("sn", this, "open interval: "+(nowTime-lastOpenTime)+"ms");
				if(nowTime - lastOpenTime >= LIVE_NOTIFY_PEROID1 
						&& nowTime - lastOpenTime < LIVE_NOTIFY_PEROID2
						&& nowTime - lastShowLiveTime >= LIVE_NOTIFY_INTERVAL - TIME_ERROR) {
					showLiveNotification();
				}else if(nowTime - lastOpenTime >= LIVE_NOTIFY_PEROID2) {
					showLiveNotificationOnGoing();
				}
		}
		
		private void showLiveNotification() {
			AppMonitor.trackEvent("MESSAGE", "localMessage", null);
			// The time is saved before the message is parsed, so a bad array entry still delays
			// the next attempt by the 3-day interval.
			GuardPreferenceUtils.setLastShowLiveNotifyTime(getApplicationContext(), System.currentTimeMillis());
			try {
				Builder builder = new Builder(getApplicationContext());
				// The cast assumes the launcher drawable is a BitmapDrawable.
				builder.setLargeIcon(((BitmapDrawable)LeApp.getInstance().getResources().getDrawable(R.drawable.notify_ic_launcher)).getBitmap());
				builder.setSmallIcon(R.drawable.notify_ic_launcher);
				builder.setAutoCancel(true);
				builder.setOngoing(false);
				// Math.random()*1 lies in [0, 1), so rounding gives 0 or 1 and only the first two
				// messages in the array are ever used.
				int seed = (int) Math.round(Math.random()*1);
				
				String[] messages = getResources().getStringArray(R.array.live_notify_messages);
				
				// Each array entry is a JSON object with "title", "content" and an integer "code".
				JSONObject message = new JSONObject(messages[seed]);
				
				builder.setContentTitle(message.getString("title"));
				builder.setContentText(message.getString("content"));
				builder.setTicker(message.getString("title"));
				builder.setWhen(System.currentTimeMillis());
				
				Intent intent = null;
				int code = message.getInt("code");
				
				// Only codes 1 and 2 get a MainActivity intent carrying the code; any other code
				// leaves the intent null.
				if(code == 1 || code == 2) {
					intent = new Intent(GuardService.this, MainActivity.class);
					intent.setAction("com.lenovo.peltelio.OPEN_BY_NOTIFY");
					intent.putExtra("code", code);
				}
				PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 
						(int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);
				if(mNotificationManager == null)
					mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancelling first makes the notification appear as new instead of updating the
				// one already shown.
				mNotificationManager.cancel(LIVE_NOTIFICATION_ID);
				mNotificationManager.notify(LIVE_NOTIFICATION_ID, builder.getNotification());
				
			} catch (JSONException e) {
				SuperLog.e("sn",this, null, e);
			}
		}
		
		// Shows a persistent shortcut notification: the icon and message open WelcomeActivity, and
		// two buttons open the note editor to write a note or to take a photo.
		private void showLiveNotificationOnGoing() {
			AppMonitor.trackEvent("MESSAGE", "localMessage", null);
			
			GuardPreferenceUtils.setLastShowLiveNotifyTime(getApplicationContext(), System.currentTimeMillis());
			
			Builder builder = new Builder(getApplicationContext());
			builder.setSmallIcon(R.drawable.notify_ic_launcher);
			builder.setAutoCancel(true);
			builder.setOngoing(true);
			
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_for_shortcut);
			Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
			// Each PendingIntent uses a different component or action, so they stay separate even
			// when their time-based request codes are equal.
			PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 
					(int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.iv_icon, pendingIntent);
			views.setOnClickPendingIntent(R.id.tv_message, pendingIntent);
			
			intent = new Intent(getApplicationContext(), NewOrEditNoteActivity.class);
			intent.setAction("com.lenovo.peltelio.action.CREATE_NOTE");
			
			pendingIntent = PendingIntent.getActivity(getApplicationContext(), 
					(int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.iv_create_note, pendingIntent);
			
			intent = new Intent(getApplicationContext(), NewOrEditNoteActivity.class);
			intent.setAction("com.lenovo.peltelio.action.CREATE_TAKE_PHOTO");
			
			pendingIntent = PendingIntent.getActivity(getApplicationContext(), 
					(int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.iv_create_photo_note, pendingIntent);
			
			builder.setContent(views);
			if(mNotificationManager == null)
				mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(LIVE_NOTIFICATION_ID);
			mNotificationManager.notify(LIVE_NOTIFICATION_ID, builder.getNotification());
			
		}
		
		
	};
	
	/**
	 * Runs an update check on Wi-Fi at most once a day, building the UpdateUtils lazily and
	 * reusing it after that.
	 */
	private CyclerObserver mCheckUpdateCyclerObserver = new CyclerObserver() {

		@Override
		public void onCycle() {
			if(Utils.isWifiAvailable(getApplicationContext())) {
				long curr = System.currentTimeMillis();
				long last = GuardPreferenceUtils.getLastUpdateTime(getApplicationContext());
				// A strict greater-than here, while the other observers use greater-or-equal.
				if(curr - last > CHECK_UPDATE_INTERVAL - TIME_ERROR) {
					checkUpgrade();
				}
			}
		}
		
		private void checkUpgrade() {
			if(upgrader == null) {
				upgrader = new UpdateUtils(GuardService.this);
			}
			upgrader.checkUpdateInBackground();
		}
	};
	
	//夜间（23点至8点）返回一个推迟到早上拉取的上次拉取时间，否则返回-1
	private long isNight() {
		// Stays -1 from 08:00 to 22:59.
		long result = -1;
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if(hour >= 23) {
			int min = Calendar.getInstance().get(Calendar.MINUTE);
			// Example at 23:30: now − (3 h + 30 min) gives 20:00, plus a random 0–60 minutes, so
			// the next 12-hour pull comes due between about 08:00 and 09:00.
			result = System.currentTimeMillis() - (3*HOUR_MILLS + min*MINUTE_MILLS) 
						+ Math.round(Math.random()*60.0)*MINUTE_MILLS;
		}else if(hour < 8) {
			int min = Calendar.getInstance().get(Calendar.MINUTE);
			// Example at 02:15: now − (2+4) h − 15 min gives 20:00 of the previous evening plus
			// 0–60 random minutes, so the pull again comes due between 08:00 and 09:00.
			result = System.currentTimeMillis() - (hour+4)*HOUR_MILLS - (min)*MINUTE_MILLS + Math.round(Math.random()*60)*MINUTE_MILLS;
		}
		return result;
	}
}
