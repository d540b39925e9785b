/*
 * Turns a recognizer error code into a single toast that shows the matching message from the
 * string resources.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;

import com.lenovo.peltelio.R;

public class RecognizerUtils {
	/**
	 * 错误码0：未返回结果 1:网络错误 2:服务器错误
	 */
	public static void recognizerError(int errorCode, Context context) {
		switch (errorCode) {
		case 0:
			UIPrompt.showToast(context,
					context.getResources().getString(R.string.recog_result_null));
			break;
		case 1:
			UIPrompt.showToast(context,
					context.getResources().getString(R.string.network_error));
			break;
		case 2:
			UIPrompt.showToast(context,
					context.getResources().getString(R.string.service_error));
			break;
		// Any other code, including negative ones, shows the same server-error text as code 2.
		default:
			UIPrompt.showToast(context,
					context.getResources().getString(R.string.service_error));
		}
	}
}
