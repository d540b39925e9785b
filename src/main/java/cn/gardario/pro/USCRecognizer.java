/*
 * Wraps an inherited recognizer, passing configuration, timeout and start/stop calls to the
 * superclass and turning overridden callback hooks into calls on a USCRecognizerListener.
 * setListener gives the listener to the parent and also keeps it in a field. Each hook does
 * nothing about the listener until one is set, so events raised before setListener are not
 * reported.
 */
package cn.gardario.pro;

import android.content.Context;

import cn.gardario.asr.p;

import java.util.List;
import java.util.Map;

public final class USCRecognizer extends p {

    private USCRecognizerListener listener;

    public USCRecognizer(Context context, String appKey) {
        super(context, appKey);
    }

    protected void a(int code) {
        if (this.listener != null) {
            this.listener.onEnd(e.d(code));
        }
    }

    protected void c()
    {
        // The parent's handling of this hook runs first, so the listener hears of the recording
        // stop only after it.
        super.c();
        if (this.listener != null)
            this.listener.onRecordingStop(d_3);
    }

    protected void c(int code) {
        if (this.listener != null) {
            this.listener.onUploadUserData(e.d(code));
        }
    }

    public Object getOptionValue(int option) {
        return super.getOptionValue(option);
    }

    public int getTimeout() {
        return super.getTimeout();
    }

    public void setFrontVADEnabled(boolean enabled) {
        super.setFrontVADEnabled(enabled);
    }

    public void setListener(USCRecognizerListener listener) {
        super.a(listener);
        this.listener = listener;
    }

    public boolean setOption(int option, Object value) {
        return super.setOption(option, value);
    }

    public void setTimeout(int timeout) {
        super.setTimeout(timeout);
    }

    public void setUserData(Map<Integer, List<String>> userData) {
        f.a(userData);
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }
}
