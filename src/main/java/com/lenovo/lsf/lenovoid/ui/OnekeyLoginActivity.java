/*
 * Runs a one-key login for an AccountManager caller while showing rotating status text. onCreate
 * first refuses with a cancelled result in airplane mode or without a SIM. Otherwise it builds a
 * OneKeyLogin task from the intent's credentials, timeout and app details. The task starts
 * directly when a password was passed; without one it starts only while the daily counter is below
 * 40 and the network is up. A Timer fires OnekeyLoginCountdownTask every 980 ms, and
 * updateProgressText turns tick and dotIndex into the label. finishLogin hands the account name,
 * type and token back through the authenticator result and closes; onDestroy cancels the login
 * task and the timer.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.account.PsUserSettingActivity;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.ui.model.OnekeyLayout;
import com.lenovo.lsf.lenovoid.userauth.AccountUtils;
import com.lenovo.lsf.lenovoid.userauth.login.OneKeyLogin;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

import java.util.Timer;

/**
 * One Key Login activity. In this activity,there are a series of background
 * operations.
 *
 */
public class OnekeyLoginActivity extends AccountAuthenticatorActivity
        implements
            View.OnClickListener {
    /**
     * Always this activity; used as the context for starting the settings screen.
     */
    private Context context;

    private OneKeyLogin loginTask;
    private RelativeLayout toastLayout;
    TextView nameView;
    private Button accountManagerButton;

    private String appName, appPackageName, appSign;
    private OnekeyLoginMessageHandler callback;
    private String password;

    String username;
    private String rid = null;
    /**
     * Suffixes cycled by updateProgressText, one more dot per call, wrapping after three.
     */
    String[] dots = {".", "..", "..."};
    /**
     * Filled in onCreate before the timer is scheduled, because updateProgressText reads indexes 0
     * to 2.
     */
    String[] statusMessages = null;// status messages to show to
                                                     // promote user
    String dotsText;
    int dotIndex = 0;
    /**
     * Selects which status message updateProgressText shows.
     */
    int tick = 0;
    int retryCount = 0;// retry count

    Handler handler = null;

    /**
     * Both are created with the activity; the task is scheduled in onCreate, and onDestroy stops
     * both through timer.cancel.
     */
    private Timer timer = new Timer();
    private OnekeyLoginCountdownTask progressTimerTask = new OnekeyLoginCountdownTask(this, (byte) 0);

    /**
     * shows the status message for the elapsed ticks followed by animated dots
     */
    static void updateProgressText(OnekeyLoginActivity activity) {
        // Ticks up to 5 use the first message, 6 to 10 the second, later ticks the third;
        // dotIndex++ % 3 picks the suffix. Example: tick 7 with dotIndex 4 gives statusMessages[1]
        // + ".." and leaves dotIndex at 5.
        if (activity.tick <= 5) {
            activity.dotsText = activity.statusMessages[0] + activity.dots[activity.dotIndex++ % 3];
        } else if (activity.tick <= 10) {
            activity.dotsText = activity.statusMessages[1] + activity.dots[activity.dotIndex++ % 3];
        } else {
            activity.dotsText = activity.statusMessages[2] + activity.dots[activity.dotIndex++ % 3];
        }
        activity.nameView.setText(activity.dotsText);
    }

    static void showNotification(OnekeyLoginActivity activity, String message) {
        // Builds the notification with the legacy Notification constructor and setLatestEventInfo;
        // the ticker and body are the notification_msg string followed by message.
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
        Notification notification = new Notification(ResourceUtil.getResourceId(activity, "drawable",
                "lenovo_account_icon"),
                activity.getString(ResourceUtil.getResourceId(activity, "string", "notification_msg")) + message,
                System.currentTimeMillis());
        // Tapping the notification opens AccountInfoActivity for the current username.
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        intent.putExtra("account", activity.username);
        intent.setFlags(268566528);
        // The same number serves as the PendingIntent request code and as the notify id, so each
        // call replaces the previous notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 12345678, intent, 1073741824);
        notification.setLatestEventInfo(activity,
                activity.getString(ResourceUtil.getResourceId(activity, "string", "lenovouser_app_name")),
                activity.getString(ResourceUtil.getResourceId(activity, "string", "notification_msg")) + message,
                pendingIntent);
        notification.flags = 16;
        notificationManager.notify(12345678, notification);
        Logger.info("KeyLoginActivity", "Notification:::MSG:::" + message);
    }

    static void finishLogin(OnekeyLoginActivity activity, String username, String authToken) {
        Logger.info("KeyLoginActivity", "username in finishLogin:" + username);
        Intent intent = new Intent();
        // Prefers the name of the account AccountUtils returns for username, and falls back to the
        // passed name when it returns null.
        Account account = AccountUtils.getLastAccount(activity, username);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account != null ? account.name : username);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.lenovo.lsf.account");
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
        // AccountAuthenticatorActivity passes this bundle back to the AccountManager caller when
        // the activity finishes.
        activity.setAccountAuthenticatorResult(intent.getExtras());
        activity.setResult(RESULT_OK, intent);
        // commit writes the first-quick-login flag synchronously, before finish.
        SharedPreferences.Editor editor = activity.getSharedPreferences("frist_flag", 0).edit();
        editor.putBoolean("frist_quick_login", true);
        editor.commit();
        activity.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Side margins are a fifth of the display width in landscape and a tenth in portrait; a
        // 1000-pixel-wide display gives 200 per side in landscape and 100 in portrait. The top
        // margin is the same in both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            rp.leftMargin = wm.getDefaultDisplay().getWidth() / 5;
            rp.rightMargin = wm.getDefaultDisplay().getWidth() / 5;
            rp.topMargin = getMarginTop();
            toastLayout.setLayoutParams(rp);

        } else {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            rp.leftMargin = wm.getDefaultDisplay().getWidth() / 10;
            rp.rightMargin = wm.getDefaultDisplay().getWidth() / 10;
            rp.topMargin = getMarginTop();
            toastLayout.setLayoutParams(rp);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("KeyLoginActivity", "HHHHHHHHH onCreate");
        context = OnekeyLoginActivity.this;
        AnalyticsReporter.initTracker(context);

        // Must come before setContentView, or Android throws when the feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Early refusal: the return skips all setup, so handler, loginTask and the timer schedule
        // stay unset. onDestroy still runs cleanly because loginTask is null-checked and
        // cancelling an unscheduled Timer is allowed.
        if (SmsUtil.isAirplaneModeOn(this) || !SmsUtil.hasSimCard(this)) {
            Logger.debug("KeyLoginActivity", "no sim card and air mode");
            Intent intent = new Intent();
            intent.removeExtra(AccountManager.KEY_AUTHTOKEN);
            intent.putExtra(AccountManager.KEY_ERROR_CODE, "USS-999");
            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
                    "com.lenovo.lsf.account");
            setAccountAuthenticatorResult(intent.getExtras());
            setResult(RESULT_CANCELED, intent);
            finish();
            return;
        }
        handler = new OnekeyLoginHandler(this);
        statusMessages = new String[]{
                getString(ResourceUtil.getResourceId(this, "string",
                        "onekey_connecting_server")),
                getString(ResourceUtil.getResourceId(this, "string",
                        "onekey_authorizing")),
                getString(ResourceUtil.getResourceId(this, "string",
                        "onekey_logining"))};

        Intent i = getIntent();
        rid = i.getStringExtra("rid");
        Logger.debug("KeyLoginActivity", "HHHHH onCreate  rid === " + rid);
        String source = i.getStringExtra("source");
        // The user agent is changed only when the caller supplied a source.
        if (source != null) {
            DeviceInfoUtil.setUserAgent(source);
        }
        appName = i.getStringExtra("appName");
        appPackageName = i.getStringExtra("appPackageName");
        appSign = i.getStringExtra("appSign");

        String u = i.getStringExtra("username");
        String p = i.getStringExtra("password");
        // Credentials are taken only with a non-blank username; a password arriving with a blank
        // username is ignored and both stay null.
        if (u != null && u.trim().length() > 0) {
            this.username = u;
            if (p != null && p.length() > 0) {
                this.password = p;
            }

        }

        callback = new OnekeyLoginMessageHandler(this);
        OnekeyLayout okLayout = (OnekeyLayout)getLayoutInflater().inflate(ResourceUtil.getResourceId(this, "layout",
                "uilayout_okb"), null);
        setContentView(okLayout);
        toastLayout = (RelativeLayout) findViewById(ResourceUtil
                .getResourceId(this, "id", "keylogin_toast_ui"));

        nameView = (TextView) findViewById(ResourceUtil.getResourceId(this,
                "id", "keylogin_name"));
        accountManagerButton = (Button)findViewById(ResourceUtil.getResourceId(
                this, "id", "account_manager"));
        // First update runs immediately, then every 980 ms.
        timer.schedule(progressTimerTask, 0, 980);

        accountManagerButton.setOnClickListener(this);
        long limitTime = i.getLongExtra("auto_onekey_login_time_out", 0);
        Logger.debug("KeyLoginActivity", "[apk onekey background] limitTime:"+limitTime);
        // The extra defaults to 0 when missing, so the timeout becomes 40. Values 5 to 40
        // inclusive are kept: 3 becomes 40, 41 becomes 40, 20 stays 20.
        if (limitTime < 5 || limitTime > 40) {
            // out of range, fall back to 40
            limitTime = 40;
        }

        // The task is built on every path below, but only some of them start it.
        loginTask = new OneKeyLogin(OnekeyLoginActivity.this, callback,
                username, password, limitTime, rid,
                "auto", appPackageName, appSign);
        int times = LenovoUtil.getDailyCounter(this);
        Logger.debug("KeyLoginActivity", "[apk onekey background] times:"
                + times);
        // A supplied password starts the login with false and skips both the daily counter and the
        // network check.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(password)) {
            loginTask.start(false);
        } else {
            // The automatic attempt needs a daily counter under 40 and a network. Without a
            // network the activity finishes without setting a result, so the default
            // RESULT_CANCELED with no data applies. At 40 or more it returns the same cancelled
            // error result as the SIM check.
            if (times < 40) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_onekey_auto");
                    loginTask.start(true);
                } else {
                    finish();
                }
            } else {
                Intent intent = new Intent();
                intent.removeExtra(AccountManager.KEY_AUTHTOKEN);
                intent.putExtra(AccountManager.KEY_ERROR_CODE, "USS-999");
                intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
                        "com.lenovo.lsf.account");
                setAccountAuthenticatorResult(intent.getExtras());
                setResult(RESULT_CANCELED, intent);
                finish();
            }

        }
    }
    @Override
    protected void onDestroy() {
        // Null when onCreate returned early in the SIM or airplane-mode branch.
        if (loginTask != null) {
            loginTask.cancel();
        }
        // Stops the progress updates; a cancelled Timer cannot be scheduled again.
        timer.cancel();
        Logger.debug("KeyLoginActivity", "HHHHHHHHHHHH onDestroy");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the account settings screen and forwards appName and rid.
        if (id == ResourceUtil.getResourceId(this, "id", "account_manager")) {
            Intent intent = new Intent();
            intent.setClass(context, PsUserSettingActivity.class);
            intent.putExtra("appName", appName);
            intent.putExtra("rid", rid);
            context.startActivity(intent);

        }
    }

    /**
     * Converts 30 dp to pixels, rounding to the nearest whole pixel: density 1.33 gives 39.9 +
     * 0.5, which truncates to 40.
     */
    private int getMarginTop() {
        int height = 30;
        float scale = getResources().getDisplayMetrics().density;
        return (int) (height * scale + 0.5f);
    }
}
