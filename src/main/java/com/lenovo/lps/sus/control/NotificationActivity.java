/*
 * Turns a tap on the offer notification into a dialog: it reads DownloadInfo from the intent,
 * takes the update flag again through SUS.restart, and closes at once if either fails. A confirm
 * marks the progress notification hidden and hands the download to DownloadController; a decline,
 * a cancel or the one-minute timeout dismisses the dialog, clears the update flag and closes the
 * activity. The dialog, its handler and the timeout runnable sit in package-visible static fields,
 * so other classes in the package can reach them.
 */
package com.lenovo.lps.sus.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.lenovo.lps.sus.SUS;
import com.lenovo.lps.sus.download.DownloadController;
import com.lenovo.lps.sus.download.DownloadInfo;
import com.lenovo.lps.sus.util.NetworkUtil;
import com.lenovo.peltelio.R;

/**
 * Opened from the "new version" notification of an automatic update check. Shows the offer; it
 * closes by itself after a minute. "Later" declines the version for automatic checks; "update"
 * downloads it quietly, with only the install notification at the end.
 */
public class NotificationActivity extends Activity {
    private static final long PROMPT_TIMEOUT_MS = 60 * 1000L;
    /** 1 = shown, 2 = confirmed, 3 = dismissed. */
    static int promptState = 0;
    static AlertDialog promptionInfoAlertDialog;
    static Handler handler;
    static Runnable pendingRunnable;

    private DownloadInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = DownloadInfo.readFrom(getIntent());
        // restart fails when another update took the flag after the notification was posted; the
        // activity then closes without touching that update.
        if (info == null || !SUS.restart()) {
            finish();
            return;
        }
        // Marks a prompt as on screen, which UpdateStatus reads to suppress the progress
        // notification.
        NetworkUtil.setPromptActive(true);
        promptionInfoAlertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.sus_new_version, info.versionName))
                .setMessage(info.description)
                .setPositiveButton(R.string.sus_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the other exits this keeps the update flag set; the download
                        // callbacks clear it when the download ends.
                        promptState = 2;
                        UpdateStatus.setNotificationHidden(true);
                        DownloadController.start(NotificationActivity.this, info);
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.sus_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before closing, so the next automatic check skips this version
                        // code.
                        SUS.declineVersion(NotificationActivity.this, info.versionCode);
                        closeWithoutUpdate();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        closeWithoutUpdate();
                    }
                })
                .create();
        promptionInfoAlertDialog.setOnDismissListener(new PromptDismissListener(this));
        handler = new Handler();
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                closeWithoutUpdate();
            }
        };
        // If nothing is chosen within PROMPT_TIMEOUT_MS the dialog closes as if cancelled, without
        // declining the version.
        handler.postDelayed(pendingRunnable, PROMPT_TIMEOUT_MS);
        promptState = 1;
        promptionInfoAlertDialog.show();
    }

    private void closeWithoutUpdate() {
        // The guard avoids a second dismiss when a cancel has already closed the dialog.
        if (promptionInfoAlertDialog != null && promptionInfoAlertDialog.isShowing()) {
            promptionInfoAlertDialog.dismiss();
        }
        SUS.finish();
        finish();
    }
}
