/*
 * Wraps the internal push helpers behind the public interface and turns failures into integer
 * result codes instead of exceptions. The constructor rejects a null Context up front, so every
 * later call can pass the stored context on to logging, registration and message retrieval.
 * onLogin and onLogout send broadcasts through LsfGameUtil. getMessages hands back the stored
 * messages and clears them, and returns null when reading fails.
 */
package com.lenovo.lsf.game;

import android.content.Context;
import android.util.Log;

import com.lenovo.lsf.game.internal.LsfGameUtil;
import com.lenovo.lsf.game.internal.exception.LsfGameException;
import com.lenovo.lsf.game.internal.exception.StatusCode;
import com.lenovo.lsf.game.internal.util.LogUtil;

import java.util.List;

/**
 * 推送中心默认实现
 * 
 * @Package com.lenovo.lsf.game
 * @ClassName: PushCenterImpl
 *
 */
public class PushCenterImpl implements IPushCenter {
    /**
     * Result codes returned by onLogin and onLogout: an LsfGameException maps to
     * CODE_NOT_ENOUGH_INFO and any other exception maps to CODE_UNKNOWN_ERROR.
     */
    public final static int CODE_SUCCESS = 0;
    public final static int CODE_NOT_ENOUGH_INFO = 1;
    public final static int CODE_UNKNOWN_ERROR = 100;

    private Context context;

    protected Context getContext() {
        return context;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    public PushCenterImpl(Context context) {
        this.context = context;
        // The field is assigned before the check, but the throw means no instance with a null
        // context is ever handed to a caller.
        if (context == null) {

            Log.e(LogUtil.LOG_TAG, StatusCode._1.getDesc());
            throw new LsfGameException(PushCenterImpl.class.getSimpleName() + ":", StatusCode._1);
        }
    }

    @Override
    public int onLogin() {
        int resultCode = CODE_SUCCESS;
        try {
            LogUtil.info(context, "onLogin", "");
            LsfGameUtil.register(context);
        } catch (LsfGameException e) {
            LogUtil.error(context, "onLogin", e.getMessage());
            resultCode = CODE_NOT_ENOUGH_INFO;
        } catch (Exception e) {
            LogUtil.error(context, "onLogin", e.getMessage());
            resultCode = CODE_UNKNOWN_ERROR;
        }
        return resultCode;
    }

    @Override
    public int onLogout() {
        int resultCode = CODE_SUCCESS;
        try {
            LogUtil.info(context, "onLogout", "");
            LsfGameUtil.unregister(context);
            // StatusCode._0 has value 0, so this leaves the result equal to CODE_SUCCESS.
            resultCode = StatusCode._0.value();

        } catch (LsfGameException e) {
            LogUtil.error(context, "onLogout", e.getMessage());

            resultCode = CODE_NOT_ENOUGH_INFO;
        } catch (Exception e) {
            LogUtil.error(context, "onLogout", e.getMessage());
            resultCode = CODE_UNKNOWN_ERROR;
        }
        return resultCode;
    }

    @Override
    public List<Message> getMessages() {
        // Stays null if the lookup throws, and the store also yields null when nothing has been
        // saved, so callers must handle null.
        List<Message> messages = null;
        try {
            LogUtil.info(context, "getMessages", "getMessages");
            messages = LsfGameUtil.getMessages(context);
        } catch (LsfGameException e) {
            LogUtil.error(context, "getMessages", e.getMessage());
        } catch (Exception e) {
            LogUtil.error(context, "getMessages", e.getMessage());
        }
        return messages;
    }
}
