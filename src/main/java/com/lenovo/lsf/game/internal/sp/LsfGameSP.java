/*
 * Keeps the pushed-message list as one serialized object under key "list" in the private
 * preferences file "lsfgame". All three methods are static synchronized, so reads, writes and
 * deletes run one at a time across the whole process.
 */
package com.lenovo.lsf.game.internal.sp;

import android.content.Context;

import com.lenovo.lsf.game.Message;
import com.lenovo.lsf.game.internal.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.List;

/**
 * @Package com.lenovo.lsf.game.internal.sp
 * @ClassName: LsfGameSP
 *
 */
public class LsfGameSP {

    private static final String LSF_GAME_SP_NAME = "lsfgame";
    private static final String LIST_KEY = "list";

    @SuppressWarnings("unchecked")
    protected synchronized static List<Message> getMessages(Context context) throws IOException,
            ClassNotFoundException {
        // Returns null when the key was never written or holds a deleted list, since the default
        // passed in is null.
        return (List<Message>) SharedPreferencesUtil.getObject(context, LSF_GAME_SP_NAME, Context.MODE_PRIVATE,
                LIST_KEY, null);
    }

    protected synchronized static void setMessages(Context context, List<Message> messageList) throws IOException {
        SharedPreferencesUtil.setObject(context, LSF_GAME_SP_NAME, Context.MODE_PRIVATE, LIST_KEY, messageList);
    }

    /**
     * delete saved messages
     */
    protected synchronized static void deleteMessages(Context context) throws IOException {
        // Deletion stores a serialized null instead of removing the key, so the next read
        // deserializes it back to null.
        SharedPreferencesUtil.setObject(context, LSF_GAME_SP_NAME, Context.MODE_PRIVATE, LIST_KEY, null);
    }

}
