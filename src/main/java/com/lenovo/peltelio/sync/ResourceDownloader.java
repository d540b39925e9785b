/*
 * Downloads note attachments and thumbnails from cloud storage on a two-thread pool, fed by a
 * queue that one dispatcher thread drains. downloadResource and downloadThumbnail add packages to
 * the queue under mutex, skipping duplicates, and wake the dispatcher if it is waiting.
 * startDownload refreshes the cloud token when it is missing or expired, then loops, handing
 * queued packages to the executor and blocking on mutex while the queue is empty. Each
 * DownloadThread reports start, progress and finish through UiHandler, which runs on the main
 * looper and passes events to the registered listeners. stopDownload sets the stop flag, empties
 * the queue and the listener list, and shuts down the pool.
 */
package com.lenovo.peltelio.sync;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.pilot.PilotOssListenerEx;
import com.lenovo.pilot.TaskStatus;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.cache.ThumbNoteCache;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.sync.handle.CosHandler;
import com.lenovo.peltelio.utils.IdCreateUtils;
import com.lenovo.peltelio.utils.ImageUtils;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.NoteConstants;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.peltelio.log.SuperLog;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ResourceDownloader {
	
	/**
	 * 更新进度
	 * */
	private static final int MSG_UPDATE_PROGRESS = 1;
	
	/**
	 * 开始下载
	 * */
	private static final int MSG_DOWNLOAD_START = 2;
	
	/**
	 * 退出进度
	 * */
	private static final int MSG_DOWNLOAD_FINISH = 3;
	
	/**
	 * Created by the synchronized getInstance on first use.
	 */
	private static ResourceDownloader mDownloader = null;
	
	/**
	 * Packages waiting for dispatch; the enqueue methods add to it and the dispatcher polls it,
	 * both under mutex.
	 */
	private Queue<ResourcePackage> mQueue = null;
	
	private UiHandler mUiHandler = null;
	
	/**
	 * Listeners are called only from UiHandler, so they receive callbacks on the main thread.
	 */
	private ArrayList<ResourceDownloaderListener> mListeners = null;
	
	/**
	 * At most two downloads run at once; startDownload replaces the pool when it finds it shut
	 * down.
	 */
	private ExecutorService downloadExecutor = Executors.newFixedThreadPool(2);
	
	/**
	 * Set by stopDownload and checked by the dispatcher and by each task before and during a
	 * transfer.
	 */
	private AtomicBoolean stop = null;
	
	/**
	 * Guards the queue, the wait flag and pool replacement, and is the monitor the dispatcher
	 * waits on.
	 */
	private final Object mutex = new Object();  

	/**
	 * When true, the dispatcher keeps waiting for work after the queue is empty instead of
	 * exiting.
	 */
	private AtomicBoolean continueWait = null;
	
	/**
	 * Set by the dispatcher just before it blocks; the enqueue methods call notify only while it
	 * is true, and they reset it.
	 */
	private boolean wait = false;
	
	private AtomicBoolean running = new AtomicBoolean(false);
	
	private ResourceDownloader(){
		mQueue = new LinkedList<ResourcePackage>();
		mUiHandler = new UiHandler(Looper.getMainLooper(), this);
		mListeners = new ArrayList<ResourceDownloaderListener>();
		stop = new AtomicBoolean(false);
		continueWait = new AtomicBoolean(false);
	}
	
	public synchronized static ResourceDownloader getInstance(){
		if (mDownloader == null){
			mDownloader = new ResourceDownloader();
		}
		return mDownloader;
	}
	
	private void updateProgress(LeResourcesBean resource, int current, int total){
		for (ResourceDownloaderListener listener : mListeners){
			listener.onProgressUpdate(resource, current, total);
		}
	}
	
	private void downloadStart(LeResourcesBean resource){
		for (ResourceDownloaderListener listener : mListeners){
			listener.onDownloadStart(resource);
		}
	}
	
	private void downloadFinish(LeResourcesBean resource, boolean isSuccess){
		for (ResourceDownloaderListener listener : mListeners){
			listener.onDownloadFinish(resource, isSuccess);
		}
	}
	
	/**
	 * Bound to the main Looper, so events posted from pool threads reach listeners on the UI
	 * thread.
	 */
	private static class UiHandler extends Handler{
		
		private WeakReference<ResourceDownloader> mReference = null; 
		
		public UiHandler(Looper looper, ResourceDownloader downloader){
			super(looper);
			mReference = new WeakReference<ResourceDownloader>(downloader);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ResourceDownloader downloader = null;
			if (mReference != null){
				downloader = mReference.get();
			}
			// Events are dropped while no listener is registered, so clearing the listeners in
			// stopDownload also silences messages still in the queue.
			if (downloader != null && downloader.mListeners != null && downloader.mListeners.size() >= 1){
				switch(msg.what){
				case MSG_UPDATE_PROGRESS:
					downloader.updateProgress((LeResourcesBean)msg.obj, msg.arg1, msg.arg2);
					break;
					
				case MSG_DOWNLOAD_START:
					downloader.downloadStart((LeResourcesBean)msg.obj);
					break;
					
				case MSG_DOWNLOAD_FINISH:
					// arg1 carries the outcome: 1 means success, 0 means failure.
					downloader.downloadFinish((LeResourcesBean)msg.obj, msg.arg1 == 1 ? true : false);
					break;
				}
			}
		}
	}
	
	private class ResourcePackage{
		
		public static final int TYPE_ORIGINAL = 0;
		
		public static final int TYPE_THUMBNAIL = 1;
		
		public int type = TYPE_ORIGINAL;
		
		public LeResourcesBean resource = null;
		
		public GarsaViaBean note = null;
		
		public ResourcePackage(int type, LeResourcesBean resource) {
			this.type = type;
			this.resource = resource;
		}
		
		public ResourcePackage(int type, LeResourcesBean resource, GarsaViaBean note) {
			this.type = type;
			this.resource = resource;
			this.note = note;
		}
		
		/**
		 * Equality compares only resource ids, so the queue's contains check rejects a second
		 * package for a resource already queued, even when one is an original and the other a
		 * thumbnail.
		 */
		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if (o != null) {
				ResourcePackage rp = (ResourcePackage)o;
				result = rp.resource.getId().equals(this.resource.getId());
			}
			return result;
		}
	}
	
	/**
	 * 开始下载
	 * */
	public void startDownload(){
		
		// The queue loop runs on a new thread. Before any dispatch, that thread refreshes the
		// token if needed; if the refresh fails, it logs the error and exits without dispatching
		// anything.
		if (!running.get()){
			stop.set(false);
			synchronized (mutex) {
				if (downloadExecutor.isShutdown()){
					downloadExecutor = Executors.newFixedThreadPool(2);
				}
			}
			running.set(true);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					if (isNeedNewToken()){
						if (!updateCloudToken()){
							Exception e = new NetworkErrorException("can not update cloud token");
							SuperLog.e("sn", this, null, e);
							return;
						}
					}
					
					// The condition reduces to: the queue is not empty or continueWait is set. The
					// loop therefore ends once the queue is empty and continueWait is false, and
					// the stop flag breaks out from inside.
					while(!(!mQueue.isEmpty() || continueWait.get()) == false){
						synchronized (mutex) {
							if (!stop.get()){
								if (!mQueue.isEmpty()){
									try {
										// With two pool threads, extra tasks wait in the
										// executor's own queue; a rejected task, such as one sent
										// to a pool that has been shut down, is logged and lost.
										downloadExecutor.execute(new DownloadThread(mQueue.poll()));
									} catch (Exception e){
										SuperLog.e("sn", this, null, e);
									}
								} else {
									try {
										// flag the wait before blocking so that new tasks can wake this thread
										wait = true;
										mutex.wait();
									} catch (InterruptedException e) {
										SuperLog.e("sn", this, null, e);
									}
								}	
							} else {
								break;
							}
						}
					}
					
				}
			}).start();
			
			running.set(false);
		}
	}
	
	/**
	 * A new token is needed when none is stored or when the time since it was stored reaches the
	 * expiry. Example: stored at 1,000,000 ms with an expiry of 3,600,000 ms, a check at 4,600,000
	 * ms gives 3,600,000 elapsed, so a refresh is needed.
	 */
	private boolean isNeedNewToken(){
		boolean result = false;
		long startTime = ReadPreferences.getInstance(LeApp.getInstance()).getColudTokenStartTime();
		long expireTime = ReadPreferences.getInstance(LeApp.getInstance()).getCloudTokenExpire();
		String token = ReadPreferences.getInstance(LeApp.getInstance()).getCloudToken();
		if (TextUtils.isEmpty(token)){
			result = true;
		} else if (System.currentTimeMillis() - startTime >= expireTime){
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns false only when the request or parsing throws; a response without a token leaves the
	 * preferences unchanged and still returns true. The expire value is read as seconds and stored
	 * as milliseconds, so 1800 becomes 1,800,000.
	 */
	private boolean updateCloudToken(){
		
		boolean res = true;
		
		LeConfigBean config = LeApp.getInstance().getLeConfig();
		GarsaViaCloudManage lnc = GarsaViaCloudManage.getInstance(config.getToken(), LECollection.getCollectionString());
		
		try {
			JSONObject jsonObj = lnc.getCloudToken();
			if (jsonObj != null && jsonObj.has("token")){
				ReadPreferences.getInstance(LeApp.getInstance()).setCloudTokenStartTime(System.currentTimeMillis());
				ReadPreferences.getInstance(LeApp.getInstance()).setCloudToken(jsonObj.getString("token"));
				ReadPreferences.getInstance(LeApp.getInstance()).setCloudTokenExpire(jsonObj.getLong("expire") * 1000);
			}
		} catch (Exception e) {
			res = false;
			SuperLog.e("sn", this, null, e);
		}
		
		return res;
	}
	
	/**
	 * 停止下载
	 * */
	public void stopDownload(){
		// Shuts down the pool; startDownload creates a new one before dispatching again.
		// Registered listeners are removed as well.
		synchronized (mutex) {
			this.stop.set(true);
			// Clearing continueWait means the dispatcher's loop condition no longer keeps it
			// running once the queue is empty.
			continueWait.set(false);
			mQueue.clear();
			mListeners.clear();
			downloadExecutor.shutdown();
		}
	}
	
	
	/**
	 * 添加下载监听器
	 * */
	public void addDownloadListener(ResourceDownloaderListener listener){
		// Null is ignored but duplicates are not, so a listener added twice receives each event
		// twice.
		if (listener != null){
			mListeners.add(listener);
		}
	}
	
	/**
	 * 移除下载监听器
	 * */
	public void removeDownloadListener(ResourceDownloaderListener listener){
		mListeners.remove(listener);
	}
	
	/**
	 * 下载原图
	 * */
	public void downloadResource(LeResourcesBean resource){
		// Adds the package unless a package with the same resource id is already queued, and wakes
		// the dispatcher only if it is waiting. Queued packages are dispatched only while the
		// startDownload loop is running.
		synchronized (mutex) {
			
			ResourcePackage rp = new ResourcePackage(ResourcePackage.TYPE_ORIGINAL, resource);
			if (!mQueue.contains(rp)){
				mQueue.add(rp);
				if (wait){
					wait = false;
					mutex.notify();
				}
			}	
		}
	}
	
	/**
	 * 下载缩略图
	 * */
	public void downloadThumbnail(LeResourcesBean resource, GarsaViaBean note){
		synchronized (mutex) {
			// The note travels with the package so its thumbnail path and state can be saved after
			// the download.
			ResourcePackage rp = new ResourcePackage(ResourcePackage.TYPE_THUMBNAIL, resource, note);
			if (!mQueue.contains(rp)){
				mQueue.add(rp);
				if (wait){
					wait = false;
					mutex.notify();
				}
			}
		}
	}
	
	/**
	 * we use continueWait to fix this situation:<br>
	 * there is no resource download task in the queue but do not want the downloader to stop downloading
	 * 
	 * @param continueWait
	 */
	public void setContinueWait(boolean continueWait){
		this.continueWait.set(continueWait);
	}
	
	/**
	 * Runs one package on a pool thread and also acts as the transfer listener for originals, so
	 * start, progress and finish events carry this task's resource.
	 */
	private class DownloadThread implements Runnable, PilotOssListenerEx {

		private LeResourcesBean resource = null;
		
		private GarsaViaBean note = null;
		
		private int type = ResourcePackage.TYPE_ORIGINAL;
		
		public DownloadThread(ResourcePackage rp) {
			this.resource = rp.resource;
			this.note = rp.note;
			this.type = rp.type;
		}

		@Override
		public void run() {
			if (!stop.get()){
				if (type == ResourcePackage.TYPE_THUMBNAIL){
					downloadThumbnail();
				} else {
					downloadResource();
				}
			}
		}
		
		/**
		 * Requires a stored cloud token; without one the task ends and posts no finish event. When
		 * downloadAttach returns 1, the resource record is saved and the success event comes from
		 * onFinished; any other result posts a failed finish. An exception is only logged.
		 */
		private void downloadResource(){
			
			if (!stop.get()){
				
				final String cloudToken = ReadPreferences.getInstance(LeApp.getInstance()).getCloudToken();
				if (!TextUtils.isEmpty(cloudToken) && !stop.get()){
					try {
						
						byte result = CosHandler.downloadAttach(cloudToken, resource, this);
						
						if (result == 1 && resource != null){
							
							DataManager dm = DataManager.getInstance(LeApp.getInstance());
							dm.insertOrUpdateResource(resource);
							
						} else {
							mUiHandler.obtainMessage(MSG_DOWNLOAD_FINISH, 0, 0, resource).sendToTarget();
						}
						
					} catch (Exception e) {
						SuperLog.e("sn", this, null, e);
					}
				}
			}
		}
		
		/**
		 * Fetches a thumbnail at the NoteConstants size and saves it in the thumbnail cache as the
		 * resource id plus .jpg. It then sets the note's thumbnail path and state 2, saves the
		 * note, and broadcasts FINISH_DOWNLOAD_THUMBNAIL before posting a success event. If no
		 * stream or bitmap comes back, the note is saved unchanged and no event is posted; an
		 * exception saves the note and posts a failure.
		 */
		private void downloadThumbnail(){
			
			LeConfigBean config = LeApp.getInstance().getLeConfig();
			GarsaViaCloudManage lnc = GarsaViaCloudManage.getInstance(config.getToken(), LECollection.getCollectionString());
			String transactionId = IdCreateUtils.generateConfuseCode();
			String resName = resource.getId() + ".jpg";
			
			try {
				InputStream is = lnc.getThumbnail(transactionId, resource.getId(), resName, NoteConstants.THUMBNAIL_WIDTH, NoteConstants.THUMBNAIL_HEIGHT);
				if (is != null){
					Bitmap b = BitmapFactory.decodeStream(is);
					is.close();
					if (b != null && !b.isRecycled()){
						
						ThumbNoteCache listThumbCache = new ThumbNoteCache(LeApp.getInstance());
						String listThumbnailPath = listThumbCache.getAbsolutePath(resName);

						ImageUtils.saveBitmapToFile(b, listThumbnailPath, true);
						note.setThmurl(listThumbnailPath);
						note.setThumbnailState(2);
						
						DataManager dm = DataManager.getInstance(LeApp.getInstance());
						dm.insertOrUpdateNote(note);
						
						Intent intent = new Intent("com.lenovo.peltelio.action.FINISH_DOWNLOAD_THUMBNAIL");
						LocalBroadcastManager.getInstance(LeApp.getInstance()).sendBroadcast(intent);
						mUiHandler.obtainMessage(MSG_DOWNLOAD_FINISH, 1, 0, resource).sendToTarget();
						
					} else {
						DataManager dm = DataManager.getInstance(LeApp.getInstance());
						dm.insertOrUpdateNote(note);
					}
				} else {
					DataManager dm = DataManager.getInstance(LeApp.getInstance());
					dm.insertOrUpdateNote(note);
				}
			} catch (Exception e) {
				DataManager dm = DataManager.getInstance(LeApp.getInstance());
				dm.insertOrUpdateNote(note);
				SuperLog.e("sn", this, null, e);
				mUiHandler.obtainMessage(MSG_DOWNLOAD_FINISH, 0, 0, resource).sendToTarget();
			}
		}

		@Override
		public boolean onProgress(TaskStatus status, long completed, long total,
				Object userData, int errCode) {
			mUiHandler.obtainMessage(MSG_UPDATE_PROGRESS, (int)completed, (int)total, resource).sendToTarget();
			// Progress values are cast to int for the message. Returns true once completed equals
			// total or the stop flag is set.
			return (completed == total || stop.get()) ? true : false;
		}

		@Override
		public void onStart(Object userData) {
			mUiHandler.obtainMessage(MSG_DOWNLOAD_START, resource).sendToTarget();
		}

		@Override
		public void onStop(long completed, long total, Object userData,
				int errCode) {
			
		}

		@Override
		public void onFinished(long completed, long total, Object userData) {
			// Always reports success; failures reach listeners only through the failed-finish
			// messages posted by the download methods.
			mUiHandler.obtainMessage(MSG_DOWNLOAD_FINISH, 1, 0, resource).sendToTarget();
		}
	}
	
	/**
	 * Callbacks arrive on the main thread, and isSuccess is false both for failed transfers and
	 * for thumbnail exceptions.
	 */
	public interface ResourceDownloaderListener{
		
		public abstract void onProgressUpdate(LeResourcesBean resource, int current, int total);
		
		public abstract void onDownloadStart(LeResourcesBean resource);
		
		public abstract void onDownloadFinish(LeResourcesBean resource, boolean isSuccess);
	}

}
