/*
 * Registers and unregisters the app for push messages in two layers: with the push SDK on the
 * device, and with the cloud service through GarsaViaCloudManage. Three values kept in
 * ReadPreferences link the steps: the registered flag, the current ticket and a comma-joined list
 * of obsolete tickets. A successful cloud registration sets the flag, which makes later
 * registerPushService calls return early, and unregistering clears the flag and queues the current
 * ticket for removal. Cloud calls run on fresh threads, send nothing when the network is down, and
 * change stored state only when the reply carries a returnCode of 200.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.lsf.push.PushSDK;
import com.lenovo.peltelio.LeApp;
import com.peltelio.log.SuperLog;

import org.json.JSONObject;

public class PushUtils
{

    private PushUtils()
    {
    }
    
    public static void registerPushService(Context context, int realTimeLevel)
    {
        try 
        {
            ApplicationInfo applInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The manifest flag and the stored switch must both be true. The stored switch is
            // overwritten with their combined value, so once it is false this method keeps it
            // false until some other caller sets it true again.
            boolean pushFlag = applInfo.metaData.getBoolean("PUSH_FLAG");
            boolean set = ReadPreferences.getInstance(context).getPushSwitch();
            ReadPreferences.getInstance(context).setPushSwitch(pushFlag & set);
            
            if(!(pushFlag & set))
                return;
            
            // A ticket the cloud service has already accepted skips SDK registration entirely.
            boolean value = ReadPreferences.getInstance(context).getPushRegisterFlag();
            if (value)
            {
                return;
            }
        }
        catch (PackageManager.NameNotFoundException e) 
        {
            // If the package lookup fails, the error is only logged and the code falls through to
            // register anyway.
            SuperLog.e("sn", PushUtils.class, null, e);
        }
        
        Intent intent = new Intent();
        intent.putExtra("sid", "10036");
        intent.putExtra("receiver_name", "com.lenovo.peltelio.content.PushReceiver");
        intent.putExtra("realtime_level", realTimeLevel);
        PushSDK.register(context, intent);
    }

    // always unregister the pt, even there is no net
    public static void unRegisterPushService(Context context)
    {
        Intent intent = new Intent();
        intent.setAction("com.lenovo.lsf.intent.UNREGISTER");
        intent.putExtra("sid", "10036");
        context.sendBroadcast(intent);
        ReadPreferences.getInstance(context).setPushRegisterFlag(false);
        // The current ticket is queued before the background thread starts, so that thread's
        // request includes it. Tickets the server does not accept stay queued for the next
        // unregister call.
        ReadPreferences.getInstance(context).addObsoletePT(ReadPreferences.getInstance(context).getPushTicket());
        PushUtils.unRegisterPushServiceToOurService(context);
    }
    
    public static void registerPushServiceToOurService(String pt, Context context)
    {
        new Thread(new RegisterPushServiceRunnable(pt, context)).start();
    }
    
    public static void unRegisterPushServiceToOurService(Context context)
    {
        new Thread(new UnRegisterPushServiceRunnable(context)).start();
    }
    
    private static class RegisterPushServiceRunnable implements Runnable
    {
        private String pushTicket = null;
        
        private Context context = null;
        
        public RegisterPushServiceRunnable(String pt, Context ctx)
        {
            this.pushTicket = pt;
            this.context = ctx;
        }
        
        @Override
        public void run()
        {
            try 
            {
                // With no network nothing is sent and the flag stays false, so the next
                // registerPushService call tries again.
                if(Utils.isNetworkAvailable(context))
                {
                    SuperLog.i("sn", this, "register push pt: " + pushTicket);
                    String cloudToken = LeApp.getInstance().getLeConfig().getToken();
                    JSONObject result;
                    // With no stored token the static call is used with only the ticket and
                    // collection string; otherwise an instance bound to the token sends the
                    // ticket.
                    if(TextUtils.isEmpty(cloudToken))
                    {
                        result = GarsaViaCloudManage.pushRegistWithoutToken(pushTicket, LECollection.getCollectionString());
                    }
                    else
                    {
                        GarsaViaCloudManage lnc = GarsaViaCloudManage.getInstance(cloudToken, LECollection.getCollectionString());
                        result = lnc.pushRegist(pushTicket);
                    }
                    
                    // Only a reply that carries returnCode 200 marks the ticket as registered. A
                    // missing code or any other value leaves the flag unchanged.
                    if(result != null && result.has("returnCode") && result.getInt("returnCode") == 200)
                    {
                        ReadPreferences.getInstance(context).setPushRegisterFlag(true);
                        SuperLog.i("sn", this, "register push result: " + result.toString());
                    }
                }
            }
            catch (Exception e)
            {
               SuperLog.e("sn", this, null, e);
            }
        }
    }
    
    private static class UnRegisterPushServiceRunnable implements Runnable
    {
        private Context context = null;
        
        public UnRegisterPushServiceRunnable(Context context)
        {
            this.context = context;
        }
        
        @Override
        public void run()
        {
            try
            {
                if(Utils.isNetworkAvailable(context))
                {
                    String []pts = ReadPreferences.getInstance(context).getObsoletePts();
                    // getObsoletePts returns null when nothing is queued, and both the null and
                    // the empty case end the run without a request.
                    if(pts == null || pts.length < 1)
                    {
                        return;
                    }
                    
                    JSONObject result = GarsaViaCloudManage.unRegistPushWithoutToken(pts, LECollection.getCollectionString());
                    // The whole list is cleared only after the server answers 200. Otherwise every
                    // queued ticket is kept and sent again on a later attempt.
                    if(result != null && result.has("returnCode") && result.getInt("returnCode") == 200)
                    {
                        ReadPreferences.getInstance(context).clearObsoletePts();
                        SuperLog.i("sn", this, "unregister push result: " + result.toString());
                    }
                }
            }
            catch (Exception e)
            {
                SuperLog.e("sn", this, null, e);
            }
        }
    }

}
