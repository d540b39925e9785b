/*
 * Positive-button handler for DialogUtil.showDialog: closes the shared dialog first, then calls
 * onFinished on the Listener if one was given.
 */
package com.lenovo.lsf.lenovoid.util;

import android.view.View;

final class DialogOkClickListener implements View.OnClickListener {
    final Listener callback;
    
    DialogOkClickListener(Listener callback) {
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
