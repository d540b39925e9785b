/*
 * Receives push-service broadcasts and turns message bodies into stored, displayed notifications.
 * A pull-request broadcast starts a thread that waits for app initialization, then posts to a
 * handler, which issues an authenticated async GET; its success callback hands the body to a save
 * runnable on another thread. Directly pushed bodies take the same save path with origin 0, which
 * also sends a reach report. Each saved message has its HTML written to index.html in the bean's
 * folder, its row inserted or updated, its listed resources downloaded into that folder, and a
 * notification posted. Push tickets are stored and registered only when they change.
 */
package com.lenovo.peltelio.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.Constant;
import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.lsf.push.PushMessageReceiver;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.PushMessageActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.guard.GuardPreferenceUtils;
import com.lenovo.peltelio.http.LeCallBack;
import com.lenovo.peltelio.http.LeHttp;
import com.lenovo.peltelio.model.LePushBean;
import com.lenovo.peltelio.statistics.AppMonitor;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.PushUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends PushMessageReceiver {
    private static final int MSG_PULL_MESSAGE = 1;
    /**
     * Incremented before each notify, so the first push notification uses id 56322 and each later
     * one a new id, letting notifications stack instead of replacing one another; static, so it is
     * shared across receiver instances.
     */
    private static int PUSH_NOTIFICATION_BASE_ID = 56321;
    /**
     * Set when a pull starts and cleared on pull failure or after a non-empty body is saved;
     * static, so it is shared by all receiver instances.
     */
    private static boolean isPullMessages = false;

    /**
     * Fetched lazily on the first notification and reused after that.
     */
    private NotificationManager mNotificationManager = null;
    /**
     * Built once with icon, auto-cancel and non-ongoing settings; later calls change only intent,
     * title, text and time, so the shared settings carry over.
     */
    private Notification.Builder mBuilder = null;
    private MainHandler mHandler = null;
    public PushReceiver() {
        // A Handler made with no looper binds to the constructing thread's looper, so pull
        // requests posted from the worker thread are handled there.
        mHandler = new MainHandler(this);
    }

    private void  pullMessages(Context context) throws PackageManager.NameNotFoundException {
        // Marks a pull in progress and moves the wait for initialization off the calling thread,
        // so onReceive returns at once.
        isPullMessages = true;
        new Thread(new PullMessageRunnable()).start();
    }

    private void doPullMessage() {
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("authtoken", LeApp.getInstance().getLeConfig().getToken());
        header.put("Collect-Data", LECollection.getCollectionString());
        LeHttp http = new LeHttp();
        // The outcome arrives in mLeCallBack, not as a return value.
        http.getAsync(Constant.MSG_PULL, header, null, mLeCallBack);
    }

    /**
     * Polls every 200 ms until the app reports initialization finished, then posts
     * MSG_PULL_MESSAGE so doPullMessage runs on the handler's thread rather than this worker.
     */
    protected class PullMessageRunnable implements Runnable {
        @Override
        public void run() {
            // wait until the application has finished initializing
            while (!LeApp.getInstance().isFinishInitialize()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps polling.
                    SuperLog.e("sn", this, null, e);
                }
            }
            mHandler.obtainMessage(MSG_PULL_MESSAGE).sendToTarget();
        }
    }
    private  LeCallBack<String> mLeCallBack = new LeCallBack<String>() {

        @Override
        public void onFailure(Throwable t, String strMsg) {
            super.onFailure(t, strMsg);
            SuperLog.e("sn", this, null, t);
            // Clears the in-progress flag so a later pull is not treated as still running.
            isPullMessages = false;
        }

        @Override
        public void onSuccess(String t) {
            // The pull time is recorded even for an empty body, which is then not saved.
            GuardPreferenceUtils.setLastPullMessageTime(LeApp.getInstance(), System.currentTimeMillis());
            if (!TextUtils.isEmpty(t)) {
                AppMonitor.trackEvent("SERVICE_3", "svc-pull-msg", null);
                // Origin 1 tells the save runnable to expect a batch envelope holding returnCode
                // and a msg array.
                new Thread(new SavePushMessageRunnable(LeApp.getInstance(), t, 1)).start();
            }
        }
        
    };
    /**
     * Holds the receiver weakly so a queued message does not keep it alive; if it has been
     * collected, the message is dropped.
     */
    private static class MainHandler extends Handler {
        private WeakReference<PushReceiver> mReference;
        public MainHandler(PushReceiver pushReceiver) {
            mReference = new WeakReference<PushReceiver>(pushReceiver);
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (mReference != null) {
                PushReceiver pushReceiver = mReference.get();
                if (pushReceiver != null) {
                    switch (msg.what) {
                    case MSG_PULL_MESSAGE:
                        pushReceiver.doPullMessage();
                        break;
                    }
                }
            }
        }
        
    }
    
    /**
     * Null beans are ignored. The request code comes from the current time truncated to int, so
     * pending intents for different messages usually differ and FLAG_UPDATE_CURRENT does not
     * overwrite an earlier message's extras.
     */
    private void showMessageOnNotification(LePushBean bean) {
        if (bean != null) {
            if (mNotificationManager == null)
                mNotificationManager = (NotificationManager) LeApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

            if (mBuilder == null) {
                mBuilder = new Notification.Builder(LeApp.getInstance());
                mBuilder.setLargeIcon(((BitmapDrawable) LeApp.getInstance().getResources()
                        .getDrawable(R.drawable.notify_ic_launcher)).getBitmap());
                mBuilder.setSmallIcon(R.drawable.notify_ic_launcher);
                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(false);
            }

            Intent nextIntent = new Intent(LeApp.getInstance(), PushMessageActivity.class);
            nextIntent.putExtra("message", bean);

            PendingIntent pendingIntent = PendingIntent.getActivity(LeApp.getInstance(),
                    (int) System.currentTimeMillis(), nextIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContentTitle(bean.getPushTitle());
            mBuilder.setTicker(bean.getPushTitle());
            mBuilder.setContentText(bean.getPushSubTitle());
            mBuilder.setWhen(System.currentTimeMillis());

            PUSH_NOTIFICATION_BASE_ID++;
            Notification notification = mBuilder.getNotification();
            // Sound becomes the only default, replacing any defaults on the builder.
            notification.defaults = Notification.DEFAULT_SOUND;
            mNotificationManager.notify(PUSH_NOTIFICATION_BASE_ID, notification);
        }
    }

    /**
     * Saves push messages; "from" is 0 for a received push message and 1 for pulled messages.
     */
    protected class SavePushMessageRunnable implements Runnable {
        private String messageBody = null;
        private Context mContext = null;
        private int mFrom = 0;

        public SavePushMessageRunnable(Context context, String body, int from) {
            mContext = context;
            messageBody = body;
            mFrom = from;
        }

        @Override
        public void run() {
            // An empty body does nothing and leaves the pull flag unchanged.
            if (!TextUtils.isEmpty(messageBody)) {
                saveMessages(messageBody, mFrom);
                isPullMessages = false;
            }
        }

        /**
         * Returns -1 when the body fails to parse. For a batch, the result starts at -1 and each row id is
         * added to it, so the value is a sum and not an id.
         */
        private long saveMessages(String body, int from) {
            long result = -1;
            try {
                // Origin 0 is one message object; origin 1 wraps messages as
                // {"returnCode":200,"msg":[...]}, and any other returnCode or origin saves
                // nothing.
                if (from == 0) {
                    result = savePushMessage(new JSONObject(body), from);
                } else if (from == 1) {
                    JSONObject root = new JSONObject(body);
                    int returnCode = root.getInt("returnCode");
                    if (returnCode == 200) {
                        JSONArray array = root.getJSONArray("msg");

                        if (array != null && !TextUtils.isEmpty(array.toString())) {
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject json = array.getJSONObject(i);
                                    // A failure on one element is logged and the rest are still
                                    // saved; with rows 5 and 6 the result is -1 + 5 + 6 = 10.
                                    result += savePushMessage(json, from);
                                } catch (Exception e) {
                                    SuperLog.e("sn", this, null, e);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error in the envelope skips the whole batch, leaving result at -1.
                SuperLog.e("sn", this, null, e);
            }

            return result;
        }

        /**
         * Returns the row id from insertOrUpdatePushMessage, or -1 for a null or empty object.
         */
        private long savePushMessage(JSONObject json, int from) throws IOException, JSONException {
            long result = -1;
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                LePushBean bean = new LePushBean(json.toString(), from);
                // Only directly pushed messages send a reach report with their id; with no token
                // the static form is used, otherwise an instance built from the token.
                if (from == 0) {
                    String token = LeApp.getInstance().getLeConfig().getToken();
                    if (TextUtils.isEmpty(token)) {
                        GarsaViaCloudManage.reachReport(new String[] {bean.getId()}, LECollection.getCollectionString());
                    } else {
                        GarsaViaCloudManage.getInstance(token, LECollection.getCollectionString()).reachReport(new String[] {bean.getId()});
                    }
                }
                // The message body is embedded unchanged in a UTF-8 HTML page that wraps long
                // words anywhere.
                String html = String.format("<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"></head><body style=\"word-break:break-all;\"><div id=\"main\">%s</div></body></html>", bean.getPushMessage());
                String fileName = bean.getAbsolutePath() + File.separator + "index.html";
                FileUtils.writeStringToFile(new File(fileName), html, "UTF-8");
                // The body is cleared before the insert, so the row holds everything but the HTML,
                // which lives only in index.html.
                bean.setPushMessage("");
                result = DataManager.getInstance(mContext).insertOrUpdatePushMessage(bean);

                if (!json.isNull("resource")) {
                    JSONArray jsonArray = json.getJSONArray("resource");
                    savePushResource(bean, jsonArray);
                }
                // Runs after the row and resources are saved; a resource failure does not block
                // it, but a file-write error does, since it propagates out of this method.
                showMessageOnNotification(bean);
            }

            return result;
        }

        /**
         * Resources missing a key or resolving outside the folder are skipped; each download error
         * is logged and the loop continues.
         */
        private void savePushResource(LePushBean bean, JSONArray array) {
            if (array != null && array.length() >= 1) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject json = array.getJSONObject(i);
                        String resourceName = json.getString("resourceName");
                        String resourceUrl = json.getString("url");
                        // Names that resolve outside the bean's folder, such as "../x", are not
                        // downloaded.
                        if (!isInsideFolder(bean.getAbsolutePath(), resourceName)) {
                            continue;
                        }
                        FileUtils.downloadFileFromNetwork(resourceUrl, bean.getAbsolutePath(), resourceName);
                    } catch (Exception e) {
                        // one failed resource does not stop the others
                        SuperLog.e("sn", this, null, e);
                    }
                }
            }
        }

        /**
         * Compares canonical paths, so ".." and symlinks are resolved first. With folder /data/m
         * and name "../n/f" the target /data/n/f does not start with "/data/m/", so it fails; the
         * added separator also stops a sibling such as /data/m2 from matching, and an empty name
         * resolves to the folder itself and fails.
         */
        private boolean isInsideFolder(String folder, String name) throws IOException {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return target.getPath().startsWith(basePath);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // GuardService and GuardReceiver broadcast the pull request
        if (intent != null && "com.lenovo.peltelio.action.PULL_MESAGE".equals(intent.getAction())) {
            try {
                pullMessages(context);
            } catch (PackageManager.NameNotFoundException e) {
                SuperLog.e("sn", this, null, e);
            }
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        if (body != null) {
            // Pushed bodies are saved on a new thread with origin 0.
            new Thread(new SavePushMessageRunnable(context, body, 0)).start();
        }
    }

    @Override
    public void onReceivePT(Context context, Intent intent) {
        String result = intent.getStringExtra("result");
        // Only a "success" result with a non-null ticket is acted on, and it is stored and
        // registered only when it differs from the saved one, so a repeated ticket causes no
        // re-registration.
        if (result != null && result.equals("success")) {
            String pushticket = intent.getStringExtra("push_ticket");
            if (pushticket != null) {
                if (!isSamePushtoken(context, pushticket)) {
                    // register success
                    ReadPreferences.getInstance(context).setPushTicket(pushticket);
                    PushUtils.registerPushServiceToOurService(pushticket, context);
                }
            }
        }
    }

    private boolean isSamePushtoken(Context context, String pushToken) {
        boolean result = false;
        // Compares against the ticket last saved in preferences.
        String lastPushToken = ReadPreferences.getInstance(context).getPushTicket();
        result = lastPushToken.equals(pushToken);
        return result;
    }

}
