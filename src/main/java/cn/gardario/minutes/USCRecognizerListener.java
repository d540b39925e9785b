package cn.gardario.minutes;

import cn.gardario.asr.OnlineRecognizerListener;
import cn.gardario.common.USCError;

/** 在线语音识别器监听接口. */
public interface USCRecognizerListener extends OnlineRecognizerListener {

    /**
     * 识别结束.
     * 
     * @param error 结束时的错误信息
     */
    void onEnd(USCError error);

    /**
     * 录音数据回调.
     * 
     * @param data 录音数据
     */
    void onRecordingData(byte[] data);

    /**
     * 录音停止.
     */
    void onRecordingStop();

    /**
     * 用户数据上传回调.
     * 
     * @param error 错误类
     */
    void onUploadUserData(USCError error);

}
