/*
 * Calls functions on the page's garsaviaTemplate object by loading javascript: URLs into a
 * WebView. Each string argument passes through escapeJs and is placed inside a single-quoted
 * JavaScript literal. Most methods do nothing when a required argument is null or empty. Only the
 * three audio refresh methods also skip a null WebView, and the others call loadUrl on it
 * directly.
 */
package com.lenovo.peltelio.interfaces;

import android.text.TextUtils;
import android.webkit.WebView;

public class JavaInvokJsInterface {
	private JavaInvokJsInterface() {
		
	}
	
	private static String escapeJs(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '&'
					|| c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public static void isVisible(WebView webView, String isVisible) {
		if (!TextUtils.isEmpty(isVisible)) {
			String javaScript = String.format("javascript:garsaviaTemplate.isVisible('%s')", escapeJs(isVisible));
			webView.loadUrl(javaScript);
		}
	}
	
	public static void set(WebView webView, String resourceId, String mapJson) {
		if (!TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(mapJson)) {
			String javaScript = String.format("javascript:garsaviaTemplate.sections.set('%s', '%s')", escapeJs(resourceId), escapeJs(mapJson));
			webView.loadUrl(javaScript);
		}
	}
	
	public static void del(WebView webView, String resourceId) {
		if (!TextUtils.isEmpty(resourceId)) {
			String javaScript = String.format("javascript:garsaviaTemplate.sections.del('%s')", escapeJs(resourceId));
			webView.loadUrl(javaScript);
		}
	}
	
	/**
	 * Takes no argument, so it runs without any guard. Its only effect here is the script call,
	 * and no reply is read back in this method.
	 */
	public static void getContent(WebView webView) {
		String javaScript = String.format("javascript:garsaviaTemplate.getContent()");
		webView.loadUrl(javaScript);
	}
	
	public static void setContent(WebView webView, String jsonArrayString) {
		if (!TextUtils.isEmpty(jsonArrayString)) {
			String javaScript = String.format("javascript:garsaviaTemplate.setContent('%s')", escapeJs(jsonArrayString));
			webView.loadUrl(javaScript);
		}
	}
	/**  
	 * 刷新音频的播放状态  
	 * */
	public static void refreshAudioPlay(WebView webView, String rid) {
		if (!TextUtils.isEmpty(rid)) {
			String javaScript = String.format("javascript:garsaviaTemplate.audio.play('%s')", escapeJs(rid));
			// Null WebView is tolerated here and in the other audio refresh methods, unlike the
			// rest of the class.
			if (null != webView) {
				webView.loadUrl(javaScript);
			}
		}
	}
	/**  
	 * 刷新音频的暂停状态  
	 * */
	public static void refreshAudioPause(WebView webView, String rid) {
		if (!TextUtils.isEmpty(rid)) {
			String javaScript = String.format("javascript:garsaviaTemplate.audio.pause('%s')", escapeJs(rid));
			if (null != webView) {
				webView.loadUrl(javaScript);
			}
		}
	}
	/**  
	 * 刷新音频的停止状态  
	 * */
	public static void refreshAudioStop(WebView webView, String rid) {
		 if (!TextUtils.isEmpty(rid)) {
		        String javaScript =
		                String.format("javascript:garsaviaTemplate.audio.stop('%s')", escapeJs(rid));
		        if (null != webView) {
		            if (!TextUtils.isEmpty(javaScript)) {
		                webView.loadUrl(javaScript);
		            }
		        }
		    }
	}
	public static void sendIsRecording(WebView webView, String rid, String status) {
		if (!TextUtils.isEmpty(rid) && !TextUtils.isEmpty(status)) {
			String javaScript = String.format("javascript:garsaviaTemplate.audio.isRecording('%s','%s')", escapeJs(rid), escapeJs(status));
			webView.loadUrl(javaScript);
		}
	}
	/**  
	 * 设置ui状态  
	 * */
	public static void setUIState(WebView webView, String json) {
		if (!TextUtils.isEmpty(json)) {
			String javaScript = String.format("javascript:garsaviaTemplate.setUIState('%s')", escapeJs(json));
			webView.loadUrl(javaScript);
		}
	}
	/**  
	 * 初始化模版的接口  
	 * */
	public static void init(WebView webView, String json) {
		if (!TextUtils.isEmpty(json)) {
			String javaScript = String.format("javascript:garsaviaTemplate.init('%s')", escapeJs(json));
			webView.loadUrl(javaScript);
		}
	}
}
