package com.lenovo.lps.sus.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lenovo.lps.sus.SUS;
import com.lenovo.lps.sus.download.DownloadController;
import com.lenovo.lps.sus.download.DownloadInfo;
import com.lenovo.lps.sus.util.NetworkUtil;

/**
 * Offers a new version found by an update the user asked for; confirming starts the download
 * with a progress notification.
 */
public class SUSPromptActivity extends Activity {
    boolean cancelled = true;
    boolean confirmed = false;
    private DownloadInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = DownloadInfo.readFrom(getIntent());
        if (info == null) {
            SUS.finish();
            finish();
            return;
        }
        NetworkUtil.setPromptActive(true);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.description)
                .setPositiveButton("立即更新", new PromptPositiveClickListener(this))
                .setNegativeButton("以后再说", null)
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
        if (confirmed && !cancelled) {
            UpdateStatus.setNotificationHidden(false);
            DownloadController.start(this, info);
        } else {
            SUS.finish();
        }
        finish();
    }
}
