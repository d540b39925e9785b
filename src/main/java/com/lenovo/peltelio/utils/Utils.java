/*
 * Groups stateless helpers used across the app: connectivity checks through ConnectivityManager,
 * version lookups that fall back to 0 or an empty string, cancelling an AlarmService reminder,
 * text cutting and cleaning, a gesture-lock check on the app config, file writing, and a two-step
 * audio path. For audio, transByteListToShortList first turns recorded byte chunks into 8 kHz
 * sample arrays, and writePcmFile then regroups those arrays into fixed frames for a PcmEncoder.
 * Chunk edges don't line up with frame edges, so only the second step decides where frames start.
 * The private constructor keeps the class from being instantiated.
 */
package com.lenovo.peltelio.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.media.PcmEncoder;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.service.AlarmService;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * Samples handed to the encoder at a time: one Speex frame, the size SpeexDecoder decodes
     * per packet.
     */
    private static final int PCM_FRAME_SIZE = 160;

    private Utils() {
    }

    /**
     * @return true when the active network is connected, whatever its type
     */
    public static boolean isNetworkAvailable(Context context) {
        // Unlike checkNetworkStat, any connected network type counts here, not only Wi-Fi or
        // mobile; with no active network the info is null and the result is false.
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return true when Wi-Fi or mobile data is connected
     */
    public static boolean checkNetworkStat(Context context) {
        return isWifiAvailable(context) || is3GAvailable(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * @return true when mobile data is connected
     */
    public static boolean is3GAvailable(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
            // A missing package is logged and reported as 0 rather than thrown.
            SuperLog.e("sn", Utils.class, null, e);
            return 0;
        }
    }

    /**
     * @return the version name, e.g. "2.1.0"
     */
    public static String getVersionNumber(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            // A missing package is logged and reported as an empty string rather than thrown.
            SuperLog.e("sn", Utils.class, null, e);
            return "";
        }
    }

    /**
     * Cancels the reminder alarm that AlarmService shows under the given request code.
     */
    public static void cancelAlarmRemind(Context context, int requestCode) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, AlarmService.class);
        // FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent when
        // none matches, so nothing is cancelled for a request code that was never scheduled; a
        // match needs the same request code and an intent for AlarmService.
        PendingIntent pendingIntent = PendingIntent.getService(appContext, requestCode, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            AlarmManager alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            // The alarm is removed first, then the PendingIntent itself is cancelled, so a later
            // FLAG_NO_CREATE lookup for this code finds nothing.
            alarm.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Finds where to cut the text so that it takes at most maxBytes bytes, counting one for an
     * ASCII character and two for any other.
     * 
     * @return the cut index, or -1 when the whole text fits
     */
    public static int getSubIndex(String text, int maxBytes) {
        int bytes = 0;
        // Counting stops at the first char that overflows and returns its index, so substring(0,
        // index) fits. Example: "ab中d" with maxBytes 3 counts 1, 2, then 4 > 3 at index 2, so "ab"
        // remains. An empty text gives -1, and maxBytes 0 with any text gives 0.
        for (int i = 0; i < text.length(); i++) {
            bytes += text.charAt(i) < 0x80 ? 1 : 2;
            if (bytes > maxBytes) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the line breaks from the text.
     */
    public static String deleteEnter(String text) {
        // The pattern matches each \r and each \n on its own, so "a\r\nb" becomes "ab".
        return text.replaceAll("\r|\n", "");
    }

    /**
     * @return true when the user has set a gesture password
     */
    public static boolean isNeedLock() {
        LeConfigBean config = LeApp.getInstance().getLeConfig();
        // A missing config means no lock; the enable flag and a non-empty stored password are both
        // required.
        return config != null && config.isPassEnable()
                && !TextUtils.isEmpty(config.getPassLocal());
    }

    /**
     * Writes the text to the file as UTF-8, replacing it.
     */
    public static void writeFileToSdcard(String path, String text) {
        try {
            // An IOException is logged with the path and not rethrown, so callers get no signal
            // that the write failed.
            FileUtils.writeStringToFile(new File(path), text, "UTF-8");
        } catch (IOException e) {
            SuperLog.e("sn", Utils.class, "failed to write " + path, e);
        }
    }

    /**
     * Turns the recogniser's 16-bit little-endian PCM chunks (16 kHz) into samples at the 8 kHz of
     * the Speex file, one array per chunk: each pair of samples gives their mean.
     */
    public static List<short[]> transByteListToShortList(List<byte[]> byteList) {
        List<short[]> shortList = new ArrayList<short[]>(byteList.size());
        for (byte[] bytes : byteList) {
            // Every 4 bytes, which are two 16-bit samples, give one output sample; 1 to 3 trailing
            // bytes of a chunk are dropped. Example: a 642-byte chunk yields 160 samples and loses
            // 2 bytes.
            short[] samples = new short[bytes.length / 4];
            for (int i = 0; i < samples.length; i++) {
                // The low byte is masked to 0..255 while the high byte keeps its sign through the
                // shift, so the cast gives the signed sample: bytes 0x00, 0xFF give -256.
                int first = (short) ((bytes[4 * i] & 0xff) | (bytes[4 * i + 1] << 8));
                int second = (short) ((bytes[4 * i + 2] & 0xff) | (bytes[4 * i + 3] << 8));
                // The sum is an int, so two extreme samples can't overflow before halving: 32767
                // and 32767 give 32767, and 16 and 48 give 32. Division truncates toward zero, so
                // -3 and 0 give -1.
                samples[i] = (short) ((first + second) / 2);
            }
            shortList.add(samples);
        }
        return shortList;
    }

    /**
     * Feeds the samples to the encoder one frame at a time; a short last frame is padded with
     * silence by the encoder.
     */
    public static void writePcmFile(List<short[]> shortList, PcmEncoder encoder) {
        // One buffer is reused: after each putData call it is refilled with the next frame's
        // samples.
        short[] frame = new short[PCM_FRAME_SIZE];
        int size = 0;
        for (short[] samples : shortList) {
            for (short sample : samples) {
                frame[size++] = sample;
                // Frames span chunk boundaries. Example: chunks of 100 and 250 samples give frames
                // of 160, 160 and a final 30.
                if (size == PCM_FRAME_SIZE) {
                    encoder.putData(frame, size);
                    size = 0;
                }
            }
        }
        if (size > 0) {
            // Only the first size entries are new here; the slots past size still hold samples
            // from the previous full frame, so size alone marks the valid part.
            encoder.putData(frame, size);
        }
    }

    private static boolean isConnected(Context context, int type) {
        // getNetworkInfo gives null for a type the device lacks, which counts as not connected.
        NetworkInfo info = getConnectivityManager(context).getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
