/*
 * Serializable holder of one message body; the fixed serialVersionUID keeps serialized instances
 * readable while the fields stay compatible.
 */
package com.lenovo.lsf.game;

import java.io.Serializable;

/**
 * 推送消息，payload为消息体
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
