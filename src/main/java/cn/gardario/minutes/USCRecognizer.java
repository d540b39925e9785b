/*
 * Wraps the base online recognizer so its recording-data, recording-stop, end and user-data-upload
 * events reach one USCRecognizerListener, after the base class has run its own handling.
 * setListener stores the listener both in the base class and in a local field, and each callback
 * checks that field for null, so events fired before a listener is set are dropped. End and upload
 * codes are turned into USCError objects by ErrorCodeMapper before delivery.
 */
package cn.gardario.minutes;

import android.content.Context;

import cn.gardario.asr.AsrRecognizerBase;
import cn.gardario.asr.USCRecognitionErrorListener;

/** 在线语音识别器. */
public final class USCRecognizer extends AsrRecognizerBase {

    /** 获取识别结果开始时间的选项编号 */
    public static final int OPT_GET_RESULT_BEGIN_TIME = 130;
    /** 获取识别结果结束时间的选项编号 */
    public static final int OPT_GET_RESULT_END_TIME = 131;

    /**
     * 构造方法.
     * 
     * @param context 上下文
     * @param appKey 开发者申请的应用Key
     */
    public USCRecognizer(Context context, String appKey) {
        super(context, appKey);
        // These option values are set in the constructor, before a caller can set a listener or
        // call start.
        setOption(120, true);
        setOption(41, false);
        setOption(129, 1);
        // 60 * 1000 gives 60000.
        setNetworkTimeout(60 * 1000);
    }

    @Override
    protected void handleRecordingData(boolean isOverflow, byte[] data, int offset, int lenth) {
        // The listener receives the whole data array; offset and lenth are not passed on.
        super.handleRecordingData(isOverflow, data, offset, lenth);
        if (listener != null) {
            listener.onRecordingData(data);
        }
    }

    @Override
    protected void handleRecordingStop() {
        super.handleRecordingStop();
        if (listener != null) {
            listener.onRecordingStop();
        }
    }

    @Override
    public void start() {
        super.start();
        // pendingData is cleared only after the base start returns.
        pendingData.clear();
    }

    @Override
    protected void notifyEnd(int code) {
        if (listener != null) {
            listener.onEnd(ErrorCodeMapper.toError(code));
        }
    }

    public void setListener(USCRecognizerListener listener) {
        // Registering with the base class as well lets its online callbacks reach the same object.
        super.setOnlineRecognizerListener(listener);
        this.listener = listener;
    }

    @Override
    protected void notifyUploadUserData(int reason) {
        if (listener != null) {
            listener.onUploadUserData(ErrorCodeMapper.toError(reason));
        }
    }

    @Override
    public void setFrontVADEnabled(boolean status) {
        super.setFrontVADEnabled(status);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void writePcmData(byte[] data, int offset, int length) {
        super.writePcmData(data, offset, length);
    }

    /**
     * Null until setListener is called.
     */
    private USCRecognizerListener listener;

    /**
     * 设置识别错误监听器.
     * 
     * @param listener 监听器
     */
    public void setRecognitionErrorListener(USCRecognitionErrorListener listener) {
        // The error listener is held by errorHandler, not by this class.
        errorHandler.setErrorListener(listener);
    }
}
