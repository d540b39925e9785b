/*
 * Shows a non-cancelable loading dialog with a tip text and dismisses it, reusing one dialog held
 * in static fields.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * Holds a single reusable loading dialog, created on first use and again whenever another context is passed in.
 */
public class LoadingDialogUtil {
	private static Dialog mLoadingDialog = null;
	private static Context mDialogContext = null;

	private LoadingDialogUtil() {

	}

	public static void showLoadingDialog(Context context, int tipId) {
		// Contexts are compared by identity, so a different Activity gets a new dialog and the old
		// one is dismissed first.
		if (mLoadingDialog == null || mDialogContext != context) {
			dismissLoadingDialog();
			mLoadingDialog = new Dialog(context, ResourceProxy.getResource(
					context, "style", "CustomProgressDialog"));
			mDialogContext = context;
		}
		// The layout is set on every call, so repeated calls just swap the tip text on the same
		// dialog.
		mLoadingDialog
				.setContentView(ResourceProxy.getResource(context, "layout",
						"com_lenovo_lsf_loading_dialog"));
		Window dialogWindow = mLoadingDialog.getWindow();
		try {
			dialogWindow.setBackgroundDrawableResource(ResourceProxy
					.getResource(context, "color",
							"com_lenovo_lsf_transparent_color"));

			TextView tvMsg = (TextView) dialogWindow
					.findViewById(ResourceProxy.getResource(context, "id",
							"loading_bar_msg"));
			tvMsg.setText(tipId);

			if (!mLoadingDialog.isShowing())
				mLoadingDialog.show();
			mLoadingDialog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void dismissLoadingDialog() {
		try {
			// A dialog that exists but is not showing is kept, so the next call with the same
			// context reuses it.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
				mDialogContext = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
