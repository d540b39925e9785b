/*
 * Cancel listener that DialogUtil.showDialog attaches only to cancelable dialogs; it keeps the
 * given Listener in a final field.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Listener callback;
    
    DialogCancelListener(Listener callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
