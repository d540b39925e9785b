/*
 * Downloads a bitmap on a background thread from the string passed as the task's first argument,
 * then shows it in the activity's photoImage. A null result leaves the current image unchanged.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class AvatarLoadTask extends AsyncTask {
    final AccountBindingActivity activity;

    AvatarLoadTask(AccountBindingActivity accountBindingActivity, byte b) {
        this(accountBindingActivity);
    }

    private AvatarLoadTask(AccountBindingActivity accountBindingActivity) {
        this.activity = accountBindingActivity;
    }

    protected final Object doInBackground(Object... objArr) {
        return AccountBindingActivity.downloadBitmap(((String[]) objArr)[0]);
    }

    protected final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap != null) {
            this.activity.photoImage.setImageBitmap(bitmap);
        }
    }
}
