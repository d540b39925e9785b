/*
 * Builds the register and unregister broadcasts for the push service and stores pushed messages
 * that arrive through the receivers. Both broadcasts carry the app id, read from the manifest
 * meta-data key lenovo.open.appid, as "sid". Registration also sends this package's name and the
 * LsfGameReceiver class name. For an incoming intent whose action equals that app id, the "body"
 * extra is stored through one shared MessageServiceImpl, and getMessages drains that store.
 */
package com.lenovo.lsf.game.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lenovo.lsf.game.Message;
import com.lenovo.lsf.game.internal.exception.LsfGameException;
import com.lenovo.lsf.game.internal.exception.StatusCode;
import com.lenovo.lsf.game.internal.sp.MessageServiceImpl;
import com.lenovo.lsf.game.internal.util.LogUtil;
import com.lenovo.lsf.game.internal.util.StringUtil;

import java.util.List;

/**
 * @Package com.lenovo.lsf.game.internal
 * @ClassName: LsfGameUtil
 *
 */
public class LsfGameUtil {

    /**
     * Same value as the platform's Intent flag of the same name; it is added to both outgoing
     * broadcasts.
     */
    public final static int FLAG_INCLUDE_STOPPED_PACKAGES = 0x00000020;
    /**
     * One stateless instance is shared by every static call, so saving and reading always work on
     * the same stored list.
     */
    private static final IMessageService MESSAGE_SERVICE = new MessageServiceImpl();

    public static void register(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.lenovo.lsf.intent.REGISTER");

        // getAppId throws LsfGameException when the id cannot be read, which stops registration
        // before anything is broadcast; PushCenterImpl maps that to CODE_NOT_ENOUGH_INFO.
        String appId = getAppId(context);
        intent.putExtra("sid", appId);
        intent.putExtra("package_name", getPackageName(context));
        intent.putExtra("receiver_name", getReceiverName());
        LogUtil.debug(context, "register", "appId: " + appId);
        // also deliver to stopped packages
        intent.addFlags(FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    public static void unregister(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.lenovo.lsf.intent.UNREGISTER");

        String appId = getAppId(context);
        intent.putExtra("sid", appId);
        LogUtil.debug(context, "unregister", "appId: " + appId);
        // also deliver to stopped packages
        intent.addFlags(FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    private static void saveMessage(Context context, Message message) {
        MESSAGE_SERVICE.saveMessage(context, message);
    }

    public static List<Message> getMessages(Context context) {
        return MESSAGE_SERVICE.getMessages(context);
    }

    /**
     * get packageName from Context
     */
    protected static String getPackageName(Context context) {
        String packageName = context.getPackageName();

        // A null or empty package name is reported as StatusCode._3 rather than returned.
        if (StringUtil.isEmpty(packageName)) {

            throw new LsfGameException("getPackageName:", StatusCode._3);
        }

        return packageName;
    }

    /**
     * get receiverName
     */
    private static String getReceiverName() {
        return LsfGameReceiver.class.getName();
    }

    /**
     * get applicationId
     */
    protected static String getAppId(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(getPackageName(context),
                    PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle or key throws NullPointerException here. The generic
            // catch below also catches that, the empty-id exception thrown just below, and a
            // StatusCode._3 exception from getPackageName, and rewraps each one with
            // StatusCode._4. Callers therefore always see _4 from this method.
            String appId = metaData.get("lenovo.open.appid").toString();

            if (StringUtil.isEmpty(appId)) {

                throw new LsfGameException("getAppId:", StatusCode._4);
            }
            return appId;
        } catch (PackageManager.NameNotFoundException e) {
            throw new LsfGameException(e, StatusCode._4);
        } catch (Exception e) {
            throw new LsfGameException(e, StatusCode._4);
        }
    }

    /**
     * save message at device when received
     */
    public static void handleMessage(Context context, Intent intent) {
        String action = intent.getAction();
        // Only intents whose action string equals the app id are stored; any other intent,
        // including one with a null action, is ignored without logging.
        if (action != null && action.equals(getAppId(context))) {
            try {
                // A missing body extra gives a null payload, and that message is still saved.
                String extra = intent.getStringExtra("body");

                Message message = new Message();
                message.setPayload(extra);
                saveMessage(context, message);
            } catch (Exception e) {
                LogUtil.error(context, "handleMessage", e.getMessage());
            }
        }
    }
}
