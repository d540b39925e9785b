/*
 * Shows the offer dialog and decides only when it closes: every way out ends in onPromptClosed,
 * which clears the prompt mark and then either starts a download with a visible progress
 * notification or ends the update.
 */
package com.lenovo.lps.sus.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lenovo.lps.sus.SUS;
import com.lenovo.lps.sus.download.DownloadController;
import com.lenovo.lps.sus.download.DownloadInfo;
import com.lenovo.lps.sus.util.NetworkUtil;
import com.lenovo.peltelio.R;

/**
 * Offers a new version found by an update the user asked for; confirming starts the download
 * with a progress notification.
 */
public class SUSPromptActivity extends Activity {
    /**
     * Starts true, so any close, including "later" or back, counts as cancelled unless something
     * clears it before the dismissal.
     */
    boolean cancelled = true;
    boolean confirmed = false;
    private DownloadInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = DownloadInfo.readFrom(getIntent());
        // Without info there is nothing to offer; ending the update here frees the flag SUS left
        // set for this activity.
        if (info == null) {
            SUS.finish();
            finish();
            return;
        }
        NetworkUtil.setPromptActive(true);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.sus_new_version, info.versionName))
                .setMessage(info.description)
                .setPositiveButton(R.string.sus_update_now, new PromptPositiveClickListener(this))
                .setNegativeButton(R.string.sus_later, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onPromptClosed();
            }
        });
        dialog.show();
    }

    private void onPromptClosed() {
        NetworkUtil.setPromptActive(false);
        // Both flags must agree; with their defaults the update ends and no download starts.
        if (confirmed && !cancelled) {
            // Visible progress, unlike the quiet download started from NotificationActivity.
            UpdateStatus.setNotificationHidden(false);
            DownloadController.start(this, info);
        } else {
            SUS.finish();
        }
        finish();
    }
}
