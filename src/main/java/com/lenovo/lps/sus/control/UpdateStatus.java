/*
 * Two separate switches for the progress notification: suppression follows NetworkUtil's prompt
 * mark, while hidden is set by the prompt activities just before each download.
 */
package com.lenovo.lps.sus.control;

import com.lenovo.lps.sus.util.NetworkUtil;

/**
 * Whether the download progress notification is drawn: not while an update prompt is on screen
 * (suppressed), and not for an automatic update check, which downloads quietly and only shows
 * the install notification (hidden).
 */
public final class UpdateStatus {
    private static volatile boolean notificationHidden = false;

    private UpdateStatus() {
    }

    public static boolean isNotificationSuppressed() {
        return NetworkUtil.isPromptActive();
    }

    public static boolean isNotificationHidden() {
        return notificationHidden;
    }

    /**
     * Package-private, so only classes in this package choose it.
     */
    static void setNotificationHidden(boolean hidden) {
        notificationHidden = hidden;
    }
}
