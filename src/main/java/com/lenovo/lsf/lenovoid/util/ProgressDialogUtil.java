package com.lenovo.lsf.lenovoid.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * Keeps one shared loading dialog, reused while it exists.
 */
public final class ProgressDialogUtil {
    
    private static Dialog progressDialog = null;
    
    /**
     * The first context passed is kept for the dialog's life. Later calls only refresh the layout
     * and text, and show the dialog if it is not already showing.
     */
    public static void showProgressDialog(Context context, int resId) {
        if(progressDialog == null){
        	progressDialog =
                 new Dialog(context, ResourceUtil.getResourceIdNoPrefix(context,
                         "style", "CustomProgressDialog"));
        }
        progressDialog.setContentView(ResourceUtil.getResourceIdNoPrefix(context,
                "layout", "com_lenovo_lsf_loading_dialog"));
        Window window = progressDialog.getWindow();
        try {
            window.setBackgroundDrawableResource(ResourceUtil.getResourceIdNoPrefix(context,
                            "color", "com_lenovo_lsf_transparent_color"));
            
            TextView tView =
                    (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context,
                            "id", "loading_bar_msg"));
            tView.setText(resId);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Set after show, so the dialog cannot be cancelled.
            progressDialog.setCancelable(false);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public static void dismissProgressDialog() {
        try {
            // The instance is dropped only when it was showing. A hidden dialog is kept and reused
            // with its old context.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
