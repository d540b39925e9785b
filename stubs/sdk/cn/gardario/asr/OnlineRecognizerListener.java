// Stand-in for the USC speech SDK's cn.gardario.asr.OnlineRecognizerListener (the SDK jar is not available).
package cn.gardario.asr;

/** 在线识别回调. */
public interface OnlineRecognizerListener {

    void onResult(String result, boolean isLast);

    void onRecognizerStart();

    void onUpdateVolume(int volume);

    void onVADTimeout();
}
