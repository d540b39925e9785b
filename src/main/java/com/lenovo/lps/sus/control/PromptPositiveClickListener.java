/*
 * Handles the prompt's positive button by marking the owning SUSPromptActivity as confirmed rather
 * than cancelled, then closing the dialog.
 */
package com.lenovo.lps.sus.control;

import android.content.DialogInterface;
import com.lenovo.lps.sus.util.Logger;

class PromptPositiveClickListener implements DialogInterface.OnClickListener {
    final SUSPromptActivity activity;

    PromptPositiveClickListener(SUSPromptActivity susPromptActivity) {
        this.activity = susPromptActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.cancelled = false;
        this.activity.confirmed = true;
        Logger.log("SUS", "SUSPromptActivity popupPromptionDialog PositiveButton");
        // The flags are set before dismissing, so the choice is already recorded when the dialog
        // closes.
        dialogInterface.dismiss();
    }
}
