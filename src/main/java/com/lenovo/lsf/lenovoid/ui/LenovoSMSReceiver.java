/*
 * Watches the SMS content provider and pulls a numeric verification code from a newly received
 * message. Each change posts a message that runs one second later on MyHandler. That handler scans
 * unread inbox messages dated no earlier than construction. A message counts only if it contains
 * both configured resource strings; its digits go to the callback. After processing, the observer
 * unregisters itself whether or not a code was found, so regist must be called to watch again.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.lenovoid.utility.ResourceProxy;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LenovoSMSReceiver extends ContentObserver {

    private Context mContext;
    private MyHandler mHandler;
    private static final int SMS_RECEIVED = 1;
    /**
     * Registered with notifyForDescendants true, so changes to any message under this URI trigger
     * onChange.
     */
    private Uri uri = Uri.parse("content://sms/");
    private ContentResolver contentResolver;

    private SmsVerifyCodeReceiver  smsVerifyCodeReceiver;

    /**
     * Construction time in milliseconds. Messages dated earlier are ignored, so codes received
     * before the screen opened are never used.
     */
    private Long curentTime ;
    public interface SmsVerifyCodeReceiver {
        void  onReceive(String code);
    }

    /**
     * The observer is registered immediately. Its callbacks run on the activity's main looper.
     */
    public LenovoSMSReceiver(Activity context,SmsVerifyCodeReceiver codeReceiver) {
        super(new Handler(context.getMainLooper()));
        this.mContext = context;
        mHandler = new MyHandler(this);

        contentResolver = context.getContentResolver();
        contentResolver.registerContentObserver(uri, true, this);
        this.smsVerifyCodeReceiver = codeReceiver;
        curentTime = System.currentTimeMillis();
    }

    public void unRegist() {
        contentResolver.unregisterContentObserver(this);
    }

    public void regist() {
        contentResolver.registerContentObserver(uri, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Work is deferred to the handler. Each change notification queues its own delayed
        // message.
        mHandler.sendEmptyMessageDelayed(SMS_RECEIVED, 1000);
    }
    /**
     * 从新收到的未读短信中提取验证码
     * @return 验证码，未找到时为 null
     */

    public String getVerifyCode() {
        String[] projection = new String[] { "_id", "address", "person",
                "body", "date", "type",

        };
        // type = 1 selects received messages and read = 0 selects unread ones. Sorting by date
        // descending makes the newest qualifying message the one returned.
        Cursor cusor = contentResolver.query(uri, projection, "type = 1 and read = 0", null,
                "date desc");
        if (cusor != null) {

            int smsbodyColumn = cusor.getColumnIndex("body");
            int dateColumn = cusor.getColumnIndex("date");
            while (cusor.moveToNext()) {
                if (mContext !=null) {
                    Long time = cusor.getLong(dateColumn);
                    if (time >= curentTime) {
                        String sms = cusor.getString(smsbodyColumn);
                        // Both the resource string named com_lenovo_lsf_lenovo_name and the
                        // verification-code text must appear in the body. Other unread messages
                        // are skipped.
                        if (sms.contains(mContext.getString(ResourceProxy.getResource(mContext,"string","com_lenovo_lsf_lenovo_name"))) &&
                                sms.contains(mContext.getString(ResourceProxy.getResource(mContext,"string","com_lenovo_lsf_register_string_verifycode_sms")))) {
                            String s = match(sms);
                            if (s != null) {
                                // The cursor is closed on this early return as well as after the
                                // loop.
                                cusor.close();
                                return s;
                            }
                        }

                    }
                }


            }

            cusor.close();
        }
        return null;

    }

    /**
     * Strips every non-digit and joins what is left. For example, "code 1234, valid 5 min" gives
     * "12345". The result is null when the body has no digits.
     */
    private String match(String sms) {
        // 正则
        String regex = "[^0-9]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(sms);
        return !m.replaceAll("").trim().equals("") ? m.replaceAll("").trim(): null;// 返回仅包含数字的字符串
    }

    /**
     * Holds the receiver only weakly, so a pending delayed message does not keep it alive. If the
     * receiver has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LenovoSMSReceiver> mActivity;

        MyHandler(LenovoSMSReceiver service) {
            mActivity = new WeakReference<LenovoSMSReceiver>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            LenovoSMSReceiver activity = mActivity.get();

            if (activity != null) {
                switch (msg.what) {
                    case SMS_RECEIVED:
                        activity.processMessage();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Delivers the code only when one was found, but always unregisters the observer afterwards.
     */
    private void processMessage() {
        String code = this.getVerifyCode();
        if(code != null){
            smsVerifyCodeReceiver.onReceive(code);
        }
        this.unRegist();// 解除观察者
    }

}
