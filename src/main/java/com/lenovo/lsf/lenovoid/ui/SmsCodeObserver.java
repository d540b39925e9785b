/*
 * Watches the SMS content provider to pull a verification code from a new inbox message. Each
 * change schedules a read one second later through SmsCodeHandler. The read passes the digits of
 * the first matching message to the listener, then unregisters, so register must be called again
 * for the next message.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsCodeObserver extends ContentObserver{
    Uri smsUri = Uri.parse("content://sms/");
    Context context;
    private SmsCodeHandler handler;
    ContentResolver resolver;
    SmsCodeListener listener;
    /**
     * Set at construction; messages dated earlier are skipped, and register does not reset it.
     */
    Long startTime;

    static void readVerifyCode(SmsCodeObserver observer) {
        String verifyCode = null;
        String[] projection = { "_id", "address",
                "person", "body", "date", "type" };
        // type 1 with read 0 selects unread received messages, and "date desc" puts the newest
        // first.
        Cursor cursor = observer.resolver.query(observer.smsUri,
                projection, "type = 1 and read = 0", null,
                "date desc");
        if (cursor != null) {
            int bodyColumnIndex = cursor.getColumnIndex("body");
            int dateColumnIndex = cursor.getColumnIndex("date");

            while (true) {
                // Stops when rows run out or context is null; the cursor is closed here and also
                // before the break below.
                if ((!cursor.moveToNext())
                        || (observer.context == null)) {
                    cursor.close();
                    break;
                }
                Long smsTime = Long.valueOf(cursor.getLong(dateColumnIndex));
                if (smsTime.longValue() < observer.startTime.longValue())
                    continue;
                String body = cursor.getString(bodyColumnIndex);
                // A message must contain both resource strings to be considered.
                if ((!body.contains(observer.context.getString(ResourceUtil.getResourceIdNoPrefix(observer.context, "string", "com_lenovo_lsf_lenovo_name"))))
                        || (!body.contains(observer.context.getString(ResourceUtil.getResourceIdNoPrefix(observer.context, "string", "com_lenovo_lsf_register_string_verifycode_sms"))))) {
                    continue;
                }

                // keep only the digits of the message as the code
                String code = null;
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(body);
                // Every non-digit is removed, so a body whose only digits are 4821 yields "4821",
                // and all digits in the body are joined.
                if (!m.replaceAll("").trim().equals(""))
                    code = m.replaceAll("").trim();
                if (code == null)
                    continue;
                cursor.close();
                verifyCode = code;
                break;
            }
        }
        if (verifyCode != null)
            observer.listener.onSmsCodeReceived(verifyCode);
        // Unregistration follows every read, even when no code was found.
        observer.unregister();
    }

    public SmsCodeObserver(Activity activity, SmsCodeListener listener) {
        super(new Handler(activity.getMainLooper()));
        context = activity;
        handler = new SmsCodeHandler(this);
        resolver = activity.getContentResolver();
        resolver.registerContentObserver(smsUri, true, this);
        this.listener = listener;
        startTime = Long.valueOf(System.currentTimeMillis());
    }

    public final void unregister() {
        resolver.unregisterContentObserver(this);
    }

    public final void register() {
        resolver.registerContentObserver(smsUri, true, this);
    }

    public final void onChange(boolean selfChange) {
        handler.sendEmptyMessageDelayed(1, 1000L);
    }
}
