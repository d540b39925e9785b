// Stand-in for the USC speech SDK's error dispatcher behind AsrRecognizerBase.errorHandler (the SDK jar is not available).
package cn.gardario.asr;

import cn.gardario.common.USCError;

/** Hands recognition errors to the registered USCRecognitionErrorListener. */
public class ErrorHandler {

    private USCRecognitionErrorListener listener;

    public void setErrorListener(USCRecognitionErrorListener listener) {
        this.listener = listener;
    }

    public void onError(USCError error) {
        if (listener != null && error != null) {
            listener.onError(error);
        }
    }
}
