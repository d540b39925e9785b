/*
 * Handles clicks on the cancel button: it closes the shared dialog through
 * DialogUtil.dismissDialog, which also detaches any custom view.
 */
package com.lenovo.lsf.lenovoid.util;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final Listener callback;
    
    DialogCancelClickListener(Listener callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onClick(View view) {
        DialogUtil.dismissDialog();
    }
}
