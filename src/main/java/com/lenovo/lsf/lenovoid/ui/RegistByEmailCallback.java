/*
 * When signalled finished, hands the register task's result intent back as RESULT_OK, closes the
 * email registration screen and clears its register task.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.util.Listener;

final class RegistByEmailCallback implements Listener {
    final RegistByEmailActivity activity;

    RegistByEmailCallback(RegistByEmailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onFinished() {
        activity.setResult(Activity.RESULT_OK, activity.registerTask.getResultIntent());
        activity.finish();
        RegistByEmailActivity.clearRegisterTask(activity);
    }
}
