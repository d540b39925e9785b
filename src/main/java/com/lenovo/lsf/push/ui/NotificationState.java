/*
 * Holds one process-wide synchronized set of notification ids, so the download thread and other
 * threads can add and remove ids without their own locking.
 */
package com.lenovo.lsf.push.ui;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the notifications the push SDK is still updating (running downloads); while any is
 * listed, notifications are not cleared wholesale.
 */
public final class NotificationState {
    public static final Set<Integer> notifications = Collections.synchronizedSet(new HashSet<Integer>());

    private NotificationState() {
    }
}
