/*
 * Back key closes DialogUtil's shared dialog and is consumed by returning true; other keys return
 * false and get the dialog's normal handling.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.dismissDialog();
            return true;
        }
        else {
            return false;
        }
    }
}
