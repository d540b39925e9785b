/*
 * A single shared instance holding the application context passes each feedback kind to send. send
 * builds the query from the type, the ids, the package and the device id.
 */
package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.service.PushServer;
import com.lenovo.lsf.push.stat.vo.AppInstall;

/**
 * Reports what happened to pushed messages to the push server
 * (GET pushserver/1.0/feedback?type=&ids=&pkg=&deviceid=). Each call blocks until the server
 * answers and returns its reply, or null; callers run on worker threads.
 */
public final class FeedBackDataImpl implements IFeedBackData {
    private static FeedBackDataImpl sInstance;
    private final Context context;

    private FeedBackDataImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * synchronized so that concurrent first calls create only one instance; the context from the
     * first caller is the one kept.
     */
    public static synchronized FeedBackDataImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FeedBackDataImpl(context);
        }
        return sInstance;
    }

    @Override
    public boolean engineUpgrade(AppInstall data) {
        // The boolean calls succeed whenever a 200 reply came back; the string calls return that
        // reply's body instead.
        return send("engine_upgrade", data.getMessageFBID(), data.getPackageName()) != null;
    }

    @Override
    public boolean appInstall(AppInstall data) {
        return send("install", data.getMessageFBID(), data.getPackageName()) != null;
    }

    @Override
    public boolean appDownload(AppInstall data) {
        return send("download", data.getMessageFBID(), data.getPackageName()) != null;
    }

    @Override
    public String displayMessages(String ids) {
        // display and click send the caller's ids unchanged, with an empty pkg.
        return send("display", ids, null);
    }

    @Override
    public String clickMessages(String ids) {
        return send("click", ids, null);
    }

    private String send(String type, String ids, String pkg) {
        // Null or empty ids return null without any request, which the boolean calls report as
        // false.
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        return PushServer.get(context, "pushserver/1.0/feedback", "type", type, "ids", ids,
                "pkg", pkg == null ? "" : pkg, "deviceid", PushServer.getDeviceId(context));
    }
}
