/*
 * Splash screen that prepares app data on a worker thread and then routes to the introduction
 * screen or the main screen. WaitThread waits until the application reports its own initialization
 * done, creates default data, repairs the default note's voice-text resources, registers push,
 * records one-time activation events and starts a statistics upload. It then pads the elapsed time
 * to at least two seconds. Finally it switches to the UI thread, warns about low free space and
 * calls startMainActivity, which sets the show-lock flag before leaving. Back is swallowed while
 * this screen is up, and the four registration hooks from the base class return false.
 */
package com.lenovo.peltelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.guard.GuardPreferenceUtils;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.statistics.AppMonitor;
import com.lenovo.peltelio.statistics.UploadCacheStatisticsDataRunnable;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.DefaultDataUtils;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.HtmlUtils;
import com.lenovo.peltelio.utils.PushUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.ResourceUtils;
import com.lenovo.peltelio.utils.UIPrompt;
import com.peltelio.log.SuperLog;

public class WelcomeActivity extends LenovoActivity {

	private boolean isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		LenovoIDApi.init(this, "realm.example", null);
		new WaitThread().start();
		AppMonitor.monitorApplicationOpen();
	}

    @Override
    protected void onResume() {
        // Clears the app-wide show-lock flag on every resume; startMainActivity sets it again just
        // before leaving this screen.
        LeApp.getInstance().setShowGestureLock(false);
        super.onResume();
    }

    /**
     * Compares the stored resource size of the fixed default note with 20. On any mismatch, it
     * rebuilds one voice-text resource per entry of the default audio string array, using the
     * duration at the same index, so the int array and the fixed id array must be at least as
     * long.
     */
    private void checkDefaultNoteTextResources() {
		long size = DataManager.getInstance(this)
				.getResourcesSizeByNoteId(
						"11111111-1111-1111-1111-111111111110");
		long defaultTextFileSize = 20;// default text file size is 20
		if (size != defaultTextFileSize) {
			String[] contents = getResources().getStringArray(
					R.array.default_audio_string_array);
			int[] durations = getResources().getIntArray(
					R.array.default_audio_int_array);
			StringBuffer sb = new StringBuffer();
			StringBuffer description = new StringBuffer();
			for (int i = 0; i < contents.length; i++) {
				LeResourcesBean resoure = ResourceUtils
						.createVoiceTextResource(contents[i], durations[i],0);
				resoure.setNeedSync(0);
				description.append(resoure.getDescription() + "\n");
				sb.append(HtmlUtils.generResourceHtml(resoure));
				resoure.setId(Constants.FIXCONST.DEFAULT_ROG_RES_IDS[i]);
				resoure.setNoteId("11111111-1111-1111-1111-111111111110");
				// Both the offset and the size are set to the description's character count.
				resoure.setDownOffset(resoure.getDescription().length());
				resoure.setSize(resoure.getDescription().length());
				// The sid is "00" followed by i + 2, so entries get 002, 003 and so on.
				resoure.setSid("00" + String.valueOf(i + 2));
				DataManager.getInstance(LeApp.getInstance())
						.insertOrUpdateResourceData(resoure);
			}
		}
	}

	private class WaitThread extends Thread {
		private long initStartTime = 0;

		@Override
		public void run() {
			initStartTime = System.currentTimeMillis();
			GuardPreferenceUtils.setLastOpenTime(getApplicationContext(),System.currentTimeMillis());
			// The free-space result is stored on the application object and read on the UI thread
			// after the wait.
			LeApp.getInstance().isHaveFreeSpace = FileUtils
					.isAvaiableSpace(31457280L);
			// Polls every 100 ms until the application's initialization is done. An interrupt is
			// only logged, and the loop keeps waiting.
			while (!((LeApp) getApplication()).isFinishInitialize()) {
				try {
					// Wait an initial thread done
					Thread.sleep(100);
				} catch (InterruptedException e) {
					SuperLog.e("sn", this, null, e);
				}
			}
			DefaultDataUtils.createDefaultDatas();
			checkDefaultNoteTextResources();
			PushUtils.registerPushService(getApplicationContext(),0);
            if (!ReadPreferences.getInstance(LeApp.getInstance()).isDeviceActiveted()){
                AppMonitor.monitorDeviceActivate();
                ReadPreferences.getInstance(LeApp.getInstance()).setDeviceActivated(true);
            }
			if (!ReadPreferences.getInstance(getApplicationContext()).isAnalyticsActived()) {
				AppMonitor.trackEvent("ACTIVE", "firstOpenActive", null);
				ReadPreferences.getInstance(getApplicationContext()).setAnalyticsActived(true);
			}
			// The upload runs on its own thread and is not awaited.
			new Thread(new UploadCacheStatisticsDataRunnable()).start();
			AppMonitor.monitorOfflineNoteInfo();
			long endTime = System.currentTimeMillis();
			// Example: if setup took 600 ms, the thread sleeps a further 2000 − 600 = 1400 ms. A
			// setup of 2 s or more continues at once.
			if (endTime - initStartTime < 2000) {
				try {
					Thread.sleep(2000 - (endTime - initStartTime));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!LeApp.getInstance().isHaveFreeSpace) {
						UIPrompt.showToast(WelcomeActivity.this, R.string.sdcard_freespace);
					}
					startMainActivity();
				}
			});
		}
	}

	private void startMainActivity() {
		String accountId = LeApp.getInstance().getLeConfig().getAccountId();
		isLogin = false;
		// Logged in means a non-empty account id that differs from the default one. The
		// introduction is shown only when not logged in and the flag is still set, and the flag is
		// cleared as it is shown.
		if (!TextUtils.isEmpty(accountId)
				&& !new String(Constants.DEFAULT_ACCOUNT_ID).equals(accountId)) {
			isLogin = true;
		}
		Intent intent = new Intent();
		if (ReadPreferences.getInstance(getApplicationContext())
				.IsShowIntroducation() && !isLogin) {
			intent.setClass(this, IntroductionActivity.class);
			ReadPreferences.getInstance(getApplicationContext())
					.setIsShowIntroducation(false);
		} else {
			intent.setClass(this, MainActivity.class);
		}
        LeApp.getInstance().setShowGestureLock(true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 or 1 only closes this screen. Any other code repeats the routing without
		// setting the show-lock flag. isLogin keeps whatever startMainActivity last computed, or
		// false if it has not run.
		switch (resultCode) {
		case 1:
		case 0:
			finish();
			break;
		default:
			Intent intent = new Intent();
			if (ReadPreferences.getInstance(getApplicationContext())
					.IsShowIntroducation() && !isLogin) {
				intent.setClass(this, IntroductionActivity.class);
				ReadPreferences.getInstance(getApplicationContext())
						.setIsShowIntroducation(false);
			} else {
				intent.setClass(this, MainActivity.class);
			}
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retvalue;
		switch (keyCode) {
		// Back is consumed, returning true, so the splash cannot be dismissed while setup runs.
		case KeyEvent.KEYCODE_BACK:
			retvalue = true;
			break;
		default:
			retvalue = super.onKeyDown(keyCode, event);
			break;
		}
		return retvalue;
	}

	@Override
	public boolean isRegisterSyncBroadCast() {
		return false;
	}

	@Override
	public boolean isRegisterLoginBroadCast() {
		return false;
	}

	@Override
	public boolean isRegisterCallListener() {
		return false;
	}

	@Override
	public boolean isRegisterPowerBroadcast() {
		return false;
	}
}
