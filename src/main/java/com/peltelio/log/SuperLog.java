/*
 * Static logging facade: each level method writes to Android logcat and then appends the same
 * tagged line to a file through the SuperLogWrite instance for the given file prefix. The tag
 * comes from getTag applied to the passed object. Two-argument forms drop calls with an empty
 * message, while Throwable forms drop them only when the message is empty and the Throwable is
 * null, and add the stack trace to the file line after a CRLF.
 */
package com.peltelio.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SuperLog {

	/**
	 * Private constructor; the class is used only through its static methods.
	 */
	private SuperLog() {
	};

	public static void i(String filePrefix, Object object, String message) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String tagString = getTag(object);
		Log.i(tagString, message);
		SuperLogWrite.getInstance(filePrefix).writeLog(tagString, message);
	}

	public static void i(String filePrefix, Object object, String message,
			Throwable tr) {
		// Returns only when there is neither text nor a Throwable, so a Throwable with no message
		// is still logged.
		if (TextUtils.isEmpty(message) && tr == null) {
			return;
		}
		String tagString = getTag(object);
		// Logcat receives the Throwable on its own, so the trace is appended only to the file
		// copy; a null message is first made empty so the concatenation does not write the text
		// null.
		Log.i(tagString, message, tr);
		if (TextUtils.isEmpty(message)) {
			message = "";
		}
		if (tr != null) {
			message += "\r\n" + getThrowableMessage(tr);
		}
		SuperLogWrite.getInstance(filePrefix).writeLog(tagString, message);
	}

	public static void d(String filePrefix, Object object, String message) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String tagString = getTag(object);
		Log.d(tagString, message);
		SuperLogWrite.getInstance(filePrefix).writeLog(tagString, message);
	}

	public static void d(String filePrefix, Object object, String message,
			Throwable tr) {
		if (TextUtils.isEmpty(message) && tr == null) {
			return;
		}
		String tagString = getTag(object);
		Log.d(tagString, message, tr);
		if (TextUtils.isEmpty(message)) {
			message = "";
		}
		if (tr != null) {
			message += "\r\n" + getThrowableMessage(tr);
		}
		SuperLogWrite.getInstance(filePrefix).writeLog(tagString, message);
	}

	public static void w(String filePrefix, Object object, String message) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String tagString = getTag(object);
		Log.w(tagString, message);
		SuperLogWrite.getInstance(filePrefix).writeLog(tagString, message);
	}

	public static void w(String filePrefix, Object object, String message,
			Throwable tr) {
		if (TextUtils.isEmpty(message) && tr == null) {
			return;
		}
		String tagString = getTag(object);
		Log.w(tagString, message, tr);
		if (TextUtils.isEmpty(message)) {
			message = "";
		}
		if (tr != null) {
			message += "\r\n" + getThrowableMessage(tr);
		}
		SuperLogWrite.getInstance(filePrefix).writeLog(tagString, message);
	}

	public static void e(String filePrefix, Object object, String message) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String tagString = getTag(object);
		Log.e(tagString, message);
		SuperLogWrite.getInstance(filePrefix).writeLog(tagString, message);
	}

	public static void e(String filePrefix, Object object, String message,
			Throwable tr) {
		if (TextUtils.isEmpty(message) && tr == null) {
			return;
		}
		String tagString = getTag(object);
		Log.e(tagString, message, tr);
		if (TextUtils.isEmpty(message)) {
			message = "";
		}
		if (tr != null) {
			message += "\r\n" + getThrowableMessage(tr);
		}
		SuperLogWrite.getInstance(filePrefix).writeLog(tagString, message);
	}

	/**
	 * A tag for a Class is its simple name. Any other object uses its class's simple name through
	 * a single recursive call, and null gives "PelteLio".
	 */
	private static String getTag(Object object) {
		String tag = "PelteLio";
		if (object == null) {
			return tag;
		}

		if (object instanceof Class) {
			tag = ((Class) object).getSimpleName();
		} else {
			Class<?> clazz = object.getClass();
			tag = getTag(clazz);
		}
		return tag;
	}

	/**
	 * Renders the full stack trace, causes included, as one string; a null Throwable gives an
	 * empty string.
	 */
	private static String getThrowableMessage(Throwable throwable) {
		String message = "";
		if (throwable == null) {
			return message;
		}
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// throwable.printStackTrace()会将每一行用换行符分开
		throwable.printStackTrace(printWriter);
		message = stringWriter.toString();
		return message;
	}

}
