/*
 * Turns notification intents into statistics and launches. On a notification click it counts a
 * click for the message feedback id, then either opens DisplayActivity with the message or parses
 * the stored target intent and starts it as an activity, service or broadcast according to
 * eventtype. A stat intent only records a display or a click. Intents whose packageName extra
 * differs from this app's package are ignored.
 */
package com.lenovo.lsf.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.stat.FeedBackDataImpl;
import com.lenovo.lsf.push.ui.DisplayActivity;

/**
 * Handles clicks on system notification messages and their display/click statistics.
 *
 */
public class SysMessageIntentService extends IntentService {

    public SysMessageIntentService() {
        super("SysMessageIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds an explicit intent for this service with the given action and no data.
     */
    public static Intent buildIntent(Context context, String action) {
        return new Intent(action, null, context, SysMessageIntentService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            String packageName = intent.getStringExtra("packageName");
            // Requests aimed at another package that shares this code are dropped; a null extra
            // never matches.
            if (getPackageName().equals(packageName)) {
                if (action.equals("com.lenovo.leos.push.intent.SYS_NOTIFICATION")) {
                    String intenturi = intent.getStringExtra("intenturi");
                    String eventType = intent.getStringExtra("eventtype");
                    String messageFBID = intent.getStringExtra("messagefbid");
                    String title = intent.getStringExtra("title");
                    String netMode = intent.getStringExtra("netmode");
                    // The click is counted before anything is launched, so it is recorded even if
                    // parsing or starting the target below throws.
                    FeedBackDataImpl.getInstance(this).clickMessages(messageFBID);

                    try {
                        // show the message in DisplayActivity if a message intent is given
                        String msgIntentUri = intent.getStringExtra("messageintenturi");
                        Log.d("SysMessageIntentService",
                                "show new version msg..msgInentUri >> " + msgIntentUri);
                        // A non-empty messageintenturi takes precedence, and intenturi and
                        // eventtype are then unused.
                        if (!TextUtils.isEmpty(msgIntentUri)) {
                            Intent msgIntent = Intent.parseUri(msgIntentUri, Intent.URI_INTENT_SCHEME);
                            msgIntent.putExtra("messagefbid", messageFBID);
                            // A title already encoded in the parsed intent is kept; the feedback
                            // id and net mode are always overwritten.
                            if (msgIntent.getStringExtra("title") == null) {
                                msgIntent.putExtra("title", title);
                            }
                            msgIntent.putExtra("netmode", netMode);
                            // NEW_TASK is required because the activity is started from a service
                            // context rather than from an activity.
                            msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // setClass forces DisplayActivity regardless of any component encoded
                            // in the uri.
                            msgIntent.setClass(this, DisplayActivity.class);
                            startActivity(msgIntent);
                        }
                        else {
                            Intent apkIntentUri = Intent.parseUri(intenturi, Intent.URI_INTENT_SCHEME);
                            apkIntentUri.putExtra("messagefbid", messageFBID);
                            // eventtype is matched case-sensitively; any value other than
                            // Activity, Service or Broadcast launches nothing, although the click
                            // was already counted.
                            if ("Activity".equals(eventType)) {
                                apkIntentUri.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(apkIntentUri);
                            } else if ("Service".equals(eventType)) {
                                startService(apkIntentUri);
                            } else if ("Broadcast".equals(eventType)) {
                                // Lets the broadcast reach receivers in packages that have never
                                // run or were force-stopped.
                                apkIntentUri.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                this.sendBroadcast(apkIntentUri);
                            }
                        }
                    } catch (Exception e) {
                        // Parse or launch failures only print a stack trace, and the service goes
                        // on with the next intent.
                        e.printStackTrace();
                    }
                } else if (action.equals("com.lenovo.leos.push.intent.SYS_NOTIFICATION_STAT")) {
                    String statType = intent.getStringExtra("statType");
                    String messageFBID = intent.getStringExtra("messagefbid");
                    
                    Logger.log(this, LogLevel.INFO, "SysMessageIntentService.onHandleIntent",
                            "statType:" + statType + "|messageFBID:" + messageFBID);
                    // statType is matched ignoring case, so Display or CLICK also count; any other
                    // value records nothing.
                    if ("display".equalsIgnoreCase(statType)) {
                        FeedBackDataImpl.getInstance(this).displayMessages(messageFBID);
                    } else if ("click".equalsIgnoreCase(statType)) {
                        FeedBackDataImpl.getInstance(this).clickMessages(messageFBID);
                    }
                }
            }
        }
    }
}
