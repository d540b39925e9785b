/*
 * Resolves a date-stamped file on external storage at each write and appends one timestamped line
 * to it. getInstance creates and caches writers by prefix under the class lock, so all callers
 * with the same prefix share one writer and its lock.
 */
package com.peltelio.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Appends log lines to a file on external storage, one instance per file prefix. Write calls are
 * serialised by synchronizing on the instance.
 */
class SuperLogWrite {

    private static final String ROOT_DIRECTORY = ".Lenovo/logs";

    private static final String LOG_SUFFIX = ".slg";

    /** One writer per file prefix, so a line always goes to the file its caller named. */
    private static final Map<String, SuperLogWrite> logWrites = new HashMap<String, SuperLogWrite>();

    /**
     * Default that getInstance overwrites with the requested prefix.
     */
    private String logFilePrefix = "sn";

    /**
     * Each instance has its own formatters, used only inside the synchronized writeLog, since
     * getLogFile is called from nowhere else.
     */
    private final SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private final SimpleDateFormat logFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private SuperLogWrite() {

    }

    protected static synchronized SuperLogWrite getInstance(String logFilePrefix) {
        SuperLogWrite logWrite = logWrites.get(logFilePrefix);
        if (logWrite == null) {
            logWrite = new SuperLogWrite();
            logWrite.logFilePrefix = logFilePrefix;
            logWrites.put(logFilePrefix, logWrite);
        }
        return logWrite;
    }

    /**
     * The name is rebuilt from today's date on every call, so writes after midnight go to a new
     * file; the parent folder and file are created if absent, and null is returned when creation
     * fails.
     */
    private File getLogFile() {
        File logFile = null;
        try {
            // <prefix>-yyyy-MM-dd.slg
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIRECTORY
                    + File.separator + logFilePrefix + "-" + fileFormat.format(new Date()) + LOG_SUFFIX;
            logFile = new File(fileName);
            if (!logFile.getParentFile().exists()) {
                logFile.getParentFile().mkdirs();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e("SuperLog", "create log file error");
            logFile = null;
        }
        return logFile;
    }

    protected synchronized void writeLog(String tag, String message) {
        // yyyy-MM-dd HH:mm:ss tag message
        String writeContent = logFormat.format(new Date()) + "    " + tag + "    " + message;
        try {
            File logFile = getLogFile();
            // When the file could not be created the line is dropped, leaving only the logcat
            // entry from getLogFile.
            if (logFile == null) {
                return;
            }
            // Opened in append mode and closed after each line, so every write reaches the file
            // before the lock is released.
            FileWriter filerWriter = new FileWriter(logFile, true);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(writeContent);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
