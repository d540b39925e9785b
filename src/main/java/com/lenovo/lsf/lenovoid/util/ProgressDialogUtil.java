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
    private static Context dialogContext = null;
    
    /**
     * A new dialog is made from the given context whenever none is showing or another context is
     * passed. Calls while it shows only refresh the layout and text.
     */
    public static void showProgressDialog(Context context, int resId) {
        if(progressDialog == null || !progressDialog.isShowing() || dialogContext != context){
            dismissProgressDialog();
        	progressDialog =
                 new Dialog(context, ResourceUtil.getResourceIdNoPrefix(context,
                         "style", "CustomProgressDialog"));
            dialogContext = context;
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
            // The instance is dropped only when it was showing. A hidden dialog is kept until the
            // next show replaces it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
                dialogContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
