/*
 * Turns millisecond times and durations into display strings. SimpleDateFormat handles the fixed
 * patterns, and Android's DateUtils handles the cases where the user's own date format applies.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {
    private static final long SECOND_MILLIS = 1000L;

    private CalendarUtils() {
    }

    /**
     * @return the time an audio note was saved, e.g. "2014-05-06 14:30"
     */
    public static String formatAudioSaveTime(long millis) {
        // A new SimpleDateFormat is made on each call because one instance is not thread-safe to
        // share. The default time zone and locale decide the text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(
                millis));
    }

    /**
     * @param millis a duration in milliseconds
     * @return minutes and seconds, e.g. "02:05" for 125000
     */
    public static String getDuration(long millis) {
        long seconds = millis / SECOND_MILLIS;
        // Integer division truncates, so 125999 also gives "02:05". Minutes are not wrapped into
        // hours, so 3600000 gives "60:00". Locale.US keeps the digits ASCII in every user locale.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getDuration(double millis) {
        // The cast drops the fraction toward zero; for example, 1999.9 becomes 1999 and shows
        // "00:01".
        return getDuration((long) millis);
    }

    /**
     * @param millis a duration in milliseconds
     * @return minutes and seconds with their marks, e.g. 02'05" for 125000
     */
    public static String getDurationWithUnit(long millis) {
        long seconds = millis / SECOND_MILLIS;
        return String.format(Locale.US, "%02d'%02d\"", seconds / 60, seconds % 60);
    }

    public static String getDurationWithUnit(double millis) {
        return getDurationWithUnit((long) millis);
    }

    /**
     * @return the day with its year and weekday in the user's format; used in default note titles
     *         and list headers
     */
    public static String getTitleTime(Context context, long millis) {
        // Month names and field order follow the context's locale, so the text differs between
        // users and cannot be parsed back reliably.
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /**
     * @return the last sync time as date and time on one line, in the user's format
     */
    public static String getMenuSynTimeSingleLine(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE
                | DateUtils.FORMAT_SHOW_TIME);
    }
}
