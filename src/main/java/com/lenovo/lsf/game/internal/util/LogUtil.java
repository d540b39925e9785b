/*
 * Sends SDK log lines to the push library's Logger at debug, info or error level. It makes sure
 * PushApplication.setup has run once before the first line is written. Every public method calls
 * init first, so callers need no setup step of their own.
 */
package com.lenovo.lsf.game.internal.util;

import android.content.Context;

import com.lenovo.lsf.push.PushApplication;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;

/**
 * 日志打印工具类
 * 
 * @Package com.lenovo.lsf.game.internal.util
 * @ClassName: LogUtil
 * 
 */
public class LogUtil {
	public static final String LOG_TAG = "gamesdk";
	/**
	 * Becomes true after the first setup and stays true for the life of the process, so contexts
	 * passed in later are never given to setup.
	 */
	private static boolean LOG_LOCK = false;

	private static void init(Context context) {
		if (!LOG_LOCK) {
			PushApplication.setup(context, true);
			LOG_LOCK = true;
		}
	}

	/**
	 * 打印一条DEBUG日志<br>
	 * 
	 * @param context
	 * @param tag
	 * @param msg
	 */
	public static void debug(Context context, String tag, String msg) {
		init(context);
		Logger.log(context, LogLevel.DEBUG, tag, msg);
	}

	/**
	 * 打印一条ERROR日志<br>
	 * 
	 * @param context
	 * @param tag
	 * @param msg
	 */
	public static void error(Context context, String tag, String msg) {
		init(context);
		Logger.log(context, LogLevel.ERROR, tag, msg);
	}

	/**
	 * 输出一条INFO日志<br>
	 *
	 * @param context
	 * @param tag
	 * @param msg
	 */
	public static void info(Context context, String tag, String msg) {
		init(context);
		Logger.log(context, LogLevel.INFO, tag, msg);
	}
}
