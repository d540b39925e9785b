package cn.gardario.asr;

import cn.gardario.common.USCError;

/** 识别错误监听接口. */
public interface USCRecognitionErrorListener {

    /**
     * 识别过程中出错.
     * 
     * @param error 错误信息
     */
    void onError(USCError error);
}
