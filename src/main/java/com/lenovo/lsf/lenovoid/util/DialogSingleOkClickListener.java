/*
 * OK-button handler for DialogUtil.showTipDialog: dismisses the shared dialog before calling
 * onFinished on the Listener, when that Listener is non-null.
 */
package com.lenovo.lsf.lenovoid.util;

import android.view.View;

final class DialogSingleOkClickListener implements View.OnClickListener {
    final Listener callback;
    
    DialogSingleOkClickListener(Listener callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onClick(View v) {
        DialogUtil.dismissDialog();
        
        if (callback != null) {
            callback.onFinished();
        }
    }
}
