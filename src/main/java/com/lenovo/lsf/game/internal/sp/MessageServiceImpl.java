/*
 * Stores messages on top of LsfGameSP and turns checked serialization failures into
 * LsfGameException codes: StreamCorruptedException becomes StatusCode._5, any other IOException
 * becomes _6, and ClassNotFoundException becomes _7. Saving reads the whole list, appends to it
 * and writes it back. Reading returns the list and clears it, so each message is handed out once.
 */
package com.lenovo.lsf.game.internal.sp;

import android.content.Context;

import com.lenovo.lsf.game.Message;
import com.lenovo.lsf.game.internal.IMessageService;
import com.lenovo.lsf.game.internal.exception.LsfGameException;
import com.lenovo.lsf.game.internal.exception.StatusCode;
import com.lenovo.lsf.game.internal.util.LogUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.lenovo.lsf.game.internal.sp
 * @ClassName: MessageServiceImpl
 */
public class MessageServiceImpl implements IMessageService {

    /*
     * (non-Javadoc)
     *
     * @see com.lenovo.lsf.game.internal.IMessageService#getMessages(Context)
     */
    @Override
    public List<Message> getMessages(Context context) {
        try {
            LogUtil.debug(context, "MessageServiceImpl.getMessages", "");
            List<Message> getMessageList = LsfGameSP.getMessages(context);
            // Clearing happens only after a successful read, so a failed deserialization leaves
            // the stored list in place; when nothing is stored, null is returned and nothing is
            // written.
            if (getMessageList != null) {
                LsfGameSP.deleteMessages(context);
            }
            return getMessageList;
        } catch (StreamCorruptedException e) {
            throw new LsfGameException(e, StatusCode._5);
        } catch (IOException e) {
            throw new LsfGameException(e, StatusCode._6);
        } catch (ClassNotFoundException e) {
            throw new LsfGameException(e, StatusCode._7);
        }
    }

    @Override
    public void saveMessage(Context context, Message message) {
        try {
            LogUtil.debug(context, "MessageServiceImpl.saveMessage", message.getPayload());
            // Example: with two stored messages, this reads both, appends the new one and rewrites
            // all three as one serialized list.
            List<Message> saveMessageList = LsfGameSP.getMessages(context);
            if (saveMessageList == null) {
                saveMessageList = new ArrayList<Message>();
            }
            saveMessageList.add(message);
            // Serializing the list needs every Message to be serializable; otherwise writeObject
            // throws a NotSerializableException, which is an IOException and so surfaces as
            // StatusCode._6.
            LsfGameSP.setMessages(context, saveMessageList);
        } catch (StreamCorruptedException e) {
            throw new LsfGameException(e, StatusCode._5);
        } catch (IOException e) {
            throw new LsfGameException(e, StatusCode._6);
        } catch (ClassNotFoundException e) {
            throw new LsfGameException(e, StatusCode._7);
        }
    }

}
