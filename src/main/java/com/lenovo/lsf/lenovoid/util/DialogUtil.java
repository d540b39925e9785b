/*
 * Builds and shows one shared dialog at a time from a named layout. It can show a title, tip text,
 * an optional caller view and up to two buttons, whose listeners close it through dismissDialog
 * and may notify a Listener. The static fields carry that single dialog between calls. So each
 * show first dismisses the previous dialog and detaches the old custom view, and the synchronized
 * methods take turns on the class lock. Resource ids are found by name at runtime through
 * ResourceUtil. The loading-dialog helpers work on a Dialog that the caller owns instead.
 */
package com.lenovo.lsf.lenovoid.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DialogUtil {
    /**
     * Replaced by each show call. dismissDialog closes it but leaves the field set.
     */
    static Dialog dialog;
    /**
     * The view last added to extraLayout, kept so dismissDialog can remove it and the same view
     * can be added again later.
     */
    static View customView;
    static LinearLayout extraLayout;
    static RelativeLayout tipLayout;
    
    /**
     * title is a string resource name, while tip, positive and negative are resource ids; -1, or a
     * null title, hides that part.
     */
    public static synchronized void showDialog(final Context context, String title, int tip,
            View customView, int positive, int negative, boolean cancelable, Listener callback) {
        // Dismissing first keeps only one dialog on screen. A failed dismiss is logged and the old
        // reference is dropped anyway.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            	Logger.debug("DialogUtil", e.toString());
            }
            dialog = null;
        }
		// This must run before extraLayout is reassigned below. A view that still has a parent
		// cannot be added to the new layout, because Android throws IllegalStateException.
		if(extraLayout!=null){
			if(customView!=null){
				if(customView.getParent()!= null){
					extraLayout.removeView(customView);
				}
			}
		}
        DialogUtil.customView = customView;
        dialog =
                new Dialog(
                        context,
                        ResourceUtil.getResourceIdNoPrefix(context, "style", "LenovoSDKDialog"));
        dialog.setContentView(ResourceUtil.getResourceIdNoPrefix(context, "layout",
                "com_lenovo_lsf_dialog_lenovo"));
        //SetLayout
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Only the title key "country_select_title" gets a fixed height, 77.5% of the screen
        // height rounded to the nearest pixel. For example, 1920 px gives 1920*0.775+0.5 = 1488.5,
        // which truncates to 1488.
        if("country_select_title".equals(title)){
        	DisplayMetrics d = context.getResources().getDisplayMetrics();
        	double hRatio = 0.775;
        	lp.height = (int)(d.heightPixels * hRatio + 0.5);
        }
        window.setAttributes(lp);
        
        //Setview
        View ssoLy =
                window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_ok_cancel_mid"));
        TextView dialog_title =
                (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_title"));
        RelativeLayout titleLy =
                (RelativeLayout) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context,
                        "id", "lenovodialog_titlelayout"));
        TextView dialog_tip =
                (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_tip"));
        extraLayout =
                (LinearLayout) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context,
                        "id", "lenovodialog_extralayout"));
        tipLayout =
                (RelativeLayout) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context,
                        "id", "lenovodialog_tiplayout"));
        
        TextView ok =
                (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_ok"));
        TextView cancel =
                (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_cancel"));
        if (title != null) {
            // Unlike tip and the buttons, the title is a name that is resolved to an id here.
            dialog_title.setText(ResourceUtil.getResourceId(context, "string", title));
        }
        else {
            titleLy.setVisibility(View.GONE);
        }
        if (tip != -1) {
            dialog_tip.setText(tip);
        }
        else {
            dialog_tip.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }
        // With no custom view, extraLayout keeps whatever visibility the layout file gives it.
        if (customView != null) {
            extraLayout.setVisibility(View.VISIBLE);
            extraLayout.addView(customView);
        }
        if (positive != -1) {
            ok.setText(positive);
            ok.setOnClickListener(new DialogOkClickListener(callback));
        }
        else {
            // The shared middle row is hidden as soon as either button is absent.
            ssoLy.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
        }
        if (negative != -1) {
            cancel.setText(negative);
            cancel.setOnClickListener(new DialogCancelClickListener(callback));
        }
        else {
            ssoLy.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        //SetDialog property
        dialog.setCancelable(cancelable);
        if(cancelable)
        {	
        	dialog.setOnCancelListener(new DialogCancelListener(callback));
        }
        // This key listener consumes the back key and dismisses the dialog, so back closes it even
        // when cancelable is false.
        dialog.setOnKeyListener(new DialogKeyListener());
        try {
            // show() can throw when the context's window is no longer valid; here the failure is
            // only logged.
            dialog.show();
        } catch (Exception e) {
        	Logger.debug("DialogUtil", e.toString());
        }
    }
    
    /**
     * Single-button variant: title and positive are resource ids (-1 hides them) and tip is
     * literal text (null hides it). The cancel button is always hidden and the dialog is never
     * cancelable.
     */
    public static synchronized void showTipDialog(final Context context, int title, String tip,
            int positive, Listener callback) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            	Logger.debug("DialogUtil", e.toString());
            }
            dialog = null;
        }
        // No custom view is used here, so clearing the field stops dismissDialog from removing a
        // view left over from showDialog.
        DialogUtil.customView = null;
        dialog =
                new Dialog(
                        context,
                        ResourceUtil.getResourceIdNoPrefix(context, "style", "LenovoSDKDialog"));
        dialog.setContentView(ResourceUtil.getResourceIdNoPrefix(context, "layout",
                "com_lenovo_lsf_dialog_lenovo"));
        //SetLayout
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        //Setview
        View ssoLy =
                window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_ok_cancel_mid"));
        TextView dialog_title =
                (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_title"));
        RelativeLayout titleLy =
                (RelativeLayout) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context,
                        "id", "lenovodialog_titlelayout"));
        TextView dialog_tip =
                (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_tip"));
        extraLayout =
                (LinearLayout) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context,
                        "id", "lenovodialog_extralayout"));
        TextView ok =
                (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_ok"));
        TextView cancel =
                (TextView) window.findViewById(ResourceUtil.getResourceIdNoPrefix(context, "id",
                        "lenovodialog_cancel"));
        if (title != -1) {
            dialog_title.setText(title);
        }
        else {
            titleLy.setVisibility(View.GONE);
        }
        if (tip != null) {
            dialog_tip.setText(tip);
        }
        else {
            dialog_tip.setVisibility(View.GONE);
        }
        if (positive != -1) {
            ok.setText(positive);
            ok.setOnClickListener(new DialogSingleOkClickListener(callback));
        }
        else {
            ssoLy.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
        }
        // The middle row is hidden unconditionally, so the branch above only decides whether the
        // OK button appears.
        ssoLy.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        //SetDialog property
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
        	Logger.debug("DialogUtil", e.toString());
        }
    }
    
    /**
     * Detaching the custom view lets the caller pass it into showDialog again. With no dialog ever
     * shown, this does nothing.
     */
    public static synchronized void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
				if(extraLayout!=null){
					if(customView!=null){
						extraLayout.removeView(customView);
					}
				}
            }catch (Exception e){
            	Logger.debug("DialogUtil", e.toString());
            }
        }
    }
    
    /**
     * The caller's dialog is shown before its content is replaced with the inflated layout. Ids
     * come from ResourceUtil.getResourceId, not from getResourceIdNoPrefix as in the shared
     * dialog.
     */
    public static void showLoadingDialog(Context context, Dialog mProgressDialog, String tips) {
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // "layout_inflater" is the same string as Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View v =
                inflater.inflate(
                        ResourceUtil.getResourceId(context, "layout", "alert_dialog_doing"), null);
        TextView mProgressDialogTextView =
                (TextView) v.findViewById(ResourceUtil.getResourceId(context, "id",
                        "iv_progress_dialog_tips"));
        if (mProgressDialogTextView != null) mProgressDialogTextView.setText(tips);
        mProgressDialog.setContentView(v);
    }
    
    /**
     * Expects a dialog prepared by showLoadingDialog. A null dialog, or a layout without the tips
     * view, leaves the dialog unchanged.
     */
    public static void setLoadingTips(Dialog mProgressDialog, String tips) {
        if (mProgressDialog != null) {
            TextView mProgressDialogTextView =
                    (TextView) mProgressDialog.findViewById(ResourceUtil.getResourceId(mProgressDialog.getContext(),
                            "id", "iv_progress_dialog_tips"));
            if (mProgressDialogTextView != null) mProgressDialogTextView.setText(tips);
        }
    }
}
