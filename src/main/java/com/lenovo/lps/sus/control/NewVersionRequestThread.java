/*
 * Fetches an update-check URL on this background thread and reports the result to a Handler as a
 * Message. A response counts as valid only when it is non-null, non-empty and starts with "SUS-".
 * A valid response is sent as message.obj with the new-version response event code. Any other
 * result sends an event picked from the network state, with a null obj. A null URL ends the run
 * after logging, and a null handler means no message is sent.
 */
package com.lenovo.lps.sus.control;

import android.os.Handler;
import android.os.Message;
import com.lenovo.lps.sus.event.EventCodes;
import com.lenovo.lps.sus.util.Logger;
import com.lenovo.lps.sus.util.NetworkUtil;

public class NewVersionRequestThread extends Thread {
    private Handler handler = null;
    private String requestUrl = null;

    public NewVersionRequestThread(Handler handler, String requestUrl) {
        this.handler = handler;
        this.requestUrl = requestUrl;
    }

    @Override
    public void run() {
        if (this.requestUrl == null) {
            Logger.logError("SUS", "myReqAppNewVersionURL == null!!");
            return;
        }
        // This call blocks the thread until the fetch returns, and a null result is handled below
        // as a failed query.
        String responseStr = NetworkUtil.fetchUrl(this.requestUrl, (Boolean) true, 5000);
        if (responseStr == null || responseStr.length() <= 0 || !responseStr.startsWith("SUS-")) {
            // The HTML check result is not used; any invalid response is reported the same way
            if (responseStr != null) {
                if (responseStr == null || responseStr.length() > 0) {
                    boolean isHtmlResponse = responseStr.contains("<html>") || responseStr.contains("<head>");
                }
            }
            if (this.handler != null) {
                Message message = new Message();
                if (message != null) {
                    // Network state 1 is reported as network unavailable, and every other state is
                    // reported as a query exception.
                    switch (NetworkUtil.getNetworkState()) {
                        case 1:
                            message.what = EventCodes.getValue(EventCodes.SUS_NETWORKUNAVAILABLE_EVENT);
                            break;
                        default:
                            message.what = EventCodes.getValue(EventCodes.SUS_QUERY_EXCEPTION_EVENT);
                            break;
                    }
                    message.obj = null;
                    this.handler.sendMessage(message);
                }
            }
        } else if (this.handler != null) {
            Message message2 = new Message();
            if (message2 != null) {
                message2.what = EventCodes.getValue(EventCodes.SUS_REQNEWAPPVERSION_RESPONE_EVENT);
                message2.obj = responseStr;
                this.handler.sendMessage(message2);
            }
        }
    }
}
