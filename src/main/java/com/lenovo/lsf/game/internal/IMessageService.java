/*
 * Storage contract for pushed messages: saveMessage adds one message and getMessages returns what
 * has been stored.
 */
package com.lenovo.lsf.game.internal;

import android.content.Context;

import com.lenovo.lsf.game.Message;

import java.util.List;

/**
 * @Package com.lenovo.lsf.game.internal
 * @ClassName: IMessageService
 *
 */
public interface IMessageService {
    public void saveMessage(Context context, Message message);

    public List<Message> getMessages(Context context);
}
