/*
 * Builds and shows one modal prompt at a time from a shared layout, plus helpers for caller-owned
 * loading dialogs and a dip-to-pixel conversion. Both showLenovoDialog overloads close any earlier
 * prompt and fill the layout. They hide the title, tip, buttons or divider whose argument is -1 or
 * null, and wire each button to dismiss() followed by the callback. The static fields carry the
 * live dialog and its extra-content container from a show call to dismiss(), which detaches the
 * caller's extra view so it can be attached again later.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogUtil {

	private static final String TAG = "DialogUtil";
	/**
	 * The prompt currently or most recently shown; dismiss() closes it but leaves the reference
	 * set, and only the next show call replaces it.
	 */
	static Dialog dialog;
	/**
	 * Container inside the current prompt that hosts the caller's extra view; kept together with
	 * myExtraView so dismiss() can detach that view.
	 */
	static LinearLayout extralayout;
	static View myExtraView;
	static RelativeLayout tipLayout;

	private DialogUtil() {
	}

	/**
	 * Rounds to the nearest pixel for positive values: at density 2.0, 16dp gives 16*2+0.5 = 32.5,
	 * truncated to 32; at density 1.5, 15dp gives 22.5+0.5 = 23.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


	/**
	 * type names the string resource used as the title (null hides the title bar) and also selects
	 * the taller country-selection window; tipID, positiveID and negativeID use -1 to hide their
	 * views. Both overloads and dismiss() lock the class, so the shared fields change under one
	 * lock.
	 */
	public synchronized static void showLenovoDialog(Context context,
			String type, int tipID, View extraView, int positiveID,
			int negativeID, boolean cancelable,
			final AlertDialogOperate callback) {
		// Only one prompt is kept; a failure while closing the old one is logged and does not stop
		// the new one.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
			}
			
			dialog = null;
		}

		// A view can have only one parent, so the extra view is detached from the previous
		// container before it is added to the new one below; otherwise addView would throw.
		if (extralayout != null && extraView != null)
			if (extraView.getParent() != null)
				extralayout.removeView(extraView);

		myExtraView = extraView;
		dialog = new Dialog(context, ResourceProxy.getResource(context, "style",
				"LenovoSDKDialog"));
		dialog.setContentView(ResourceProxy.getResource(context, "layout",
				"com_lenovo_lsf_dialog_lenovo"));
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		if("country_select_title".equals(type))
		{
		    // Fixes the window at 77.5% of the screen height, rounded: a 1920-pixel screen gives
		    // 0.775*1920+0.5 = 1488.5, so 1488.
		    params.height = (int)(0.775*context.getResources().getDisplayMetrics().heightPixels+0.5);
		}
		dialogWindow.setAttributes(params);
		View devider = dialogWindow.findViewById(ResourceProxy.getResource(
				context, "id", "lenovodialog_ok_cancel_mid"));
		TextView title = (TextView) dialogWindow.findViewById(ResourceProxy
				.getResource(context, "id", "lenovodialog_title"));
		RelativeLayout titlelayout = (RelativeLayout) dialogWindow
				.findViewById(ResourceProxy.getResource(context, "id",
						"lenovodialog_titlelayout"));
		TextView tip = (TextView) dialogWindow.findViewById(ResourceProxy
				.getResource(context, "id", "lenovodialog_tip"));
		extralayout = (LinearLayout) dialogWindow.findViewById(ResourceProxy
				.getResource(context, "id", "lenovodialog_extralayout"));
		tipLayout =  (RelativeLayout) dialogWindow.findViewById(ResourceProxy
				.getResource(context, "id", "lenovodialog_tiplayout"));
		TextView renrendialog_ok = (TextView) dialogWindow
				.findViewById(ResourceProxy.getResource(context, "id",
						"lenovodialog_ok"));
		TextView renrendialog_cancel = (TextView) dialogWindow
				.findViewById(ResourceProxy.getResource(context, "id",
						"lenovodialog_cancel"));

		if (type != null) {
			title.setText(ResourceProxy.getIdentifier(context, "string", type));
		} else
			titlelayout.setVisibility(View.GONE);
		if (tipID != -1)
			tip.setText(tipID);
		else {
			tip.setVisibility(View.GONE);
			// The whole tip container is hidden along with the text, so no empty tip area is left.
			tipLayout.setVisibility(View.GONE);

		}
		if (extraView != null) {
			extralayout.setVisibility(View.VISIBLE);
			extralayout.addView(extraView);
		}

		if (positiveID != -1) {
			renrendialog_ok.setText(positiveID);
			renrendialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The prompt closes before the callback runs, so a callback that opens another
					// prompt through this class replaces one that is already closed.
					DialogUtil.dismiss();
					if (callback != null)
						callback.operate();
				}
			});
		} else {
			// The divider sits between the two buttons, so it is hidden whenever either button is
			// hidden.
			devider.setVisibility(View.GONE);
			renrendialog_ok.setVisibility(View.GONE);
		}

		if (negativeID != -1) {
			renrendialog_cancel.setText(negativeID);
			renrendialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.dismiss();
					if (callback != null)
						callback.cancel();
				}
			});
		} else {
			devider.setVisibility(View.GONE);
			renrendialog_cancel.setVisibility(View.GONE);
		}
		dialog.setCancelable(cancelable);
		// Any cancel of the dialog then also calls callback.cancel(); the back key below does not
		// count, since it dismisses rather than cancels.
		if (cancelable) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (callback != null)
						callback.cancel();
				}
			});
		}
		// Back is consumed here in every case, closing the prompt through dismiss() even when
		// cancelable is false, and no callback method is called for it.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					DialogUtil.dismiss();
					ret = true;
				}
				return ret;
			}
		});
		// show() can throw, for example when the context's window is no longer valid; the failure
		// is only logged.
		try {
			dialog.show();
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
		}

	}

	/**
	 * Works like the first overload, except that the title comes straight from titleID and the tip
	 * is a literal string, where null hides only the text. There is also no height adjustment and
	 * no key listener, so back follows the dialog's own cancelable handling.
	 */
	public synchronized static void showLenovoDialog(Context context,
			int titleID, String tipID, View extraView, int positiveID,
			int negativeID, boolean cancelable,
			final AlertDialogOperate callback) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
			}
			dialog = null;
		}
		myExtraView = extraView;

		dialog = new Dialog(context, ResourceProxy.getResource(context, "style",
				"LenovoSDKDialog"));
		dialog.setContentView(ResourceProxy.getResource(context, "layout",
				"com_lenovo_lsf_dialog_lenovo"));
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(params);
		View devider = dialogWindow.findViewById(ResourceProxy.getResource(
				context, "id", "lenovodialog_ok_cancel_mid"));
		TextView title = (TextView) dialogWindow.findViewById(ResourceProxy
				.getResource(context, "id", "lenovodialog_title"));
		RelativeLayout titlelayout = (RelativeLayout) dialogWindow
				.findViewById(ResourceProxy.getResource(context, "id",
						"lenovodialog_titlelayout"));
		TextView tip = (TextView) dialogWindow.findViewById(ResourceProxy
				.getResource(context, "id", "lenovodialog_tip"));
		extralayout = (LinearLayout) dialogWindow.findViewById(ResourceProxy
				.getResource(context, "id", "lenovodialog_extralayout"));
		TextView renrendialog_ok = (TextView) dialogWindow
				.findViewById(ResourceProxy.getResource(context, "id",
						"lenovodialog_ok"));
		TextView renrendialog_cancel = (TextView) dialogWindow
				.findViewById(ResourceProxy.getResource(context, "id",
						"lenovodialog_cancel"));

		if (titleID != -1) {
			title.setText(titleID);
		} else
			titlelayout.setVisibility(View.GONE);
		if (tipID != null)
			tip.setText(tipID);
		else
			tip.setVisibility(View.GONE);

		if (extraView != null) {
			extralayout.setVisibility(View.VISIBLE);
			extralayout.addView(extraView);

		}
		if (positiveID != -1) {
			renrendialog_ok.setText(positiveID);
			renrendialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.dismiss();
					if (callback != null)
						callback.operate();
				}
			});
		} else {
			devider.setVisibility(View.GONE);
			renrendialog_ok.setVisibility(View.GONE);
		}

		if (negativeID != -1) {
			renrendialog_cancel.setText(negativeID);
			renrendialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.dismiss();
					if (callback != null)
						callback.cancel();
				}
			});
		} else {
			devider.setVisibility(View.GONE);
			renrendialog_cancel.setVisibility(View.GONE);
		}
		dialog.setCancelable(cancelable);
		if (cancelable) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (callback != null)
						callback.cancel();
				}
			});
		}
		try {
			dialog.show();
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
		}

	}

	/**
	 * Closes the prompt and detaches the extra view so the caller can reuse it in a later prompt;
	 * the dialog reference stays set and errors are only logged.
	 */
	public synchronized static void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
				if ((extralayout != null) && (myExtraView != null)) {
					extralayout.removeView(myExtraView);
				}
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
			}

		}
	}

	/**
	 * The caller owns mydialog: it is made non-cancelable and shown, then its content is replaced
	 * with an inflated loading layout whose tip text is set when that view exists.
	 */
	public static void showLoadingDialog(Context context, Dialog mydialog,
			String tips) {
		mydialog.setCancelable(false);
		mydialog.show();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceProxy.getIdentifier(context,
				"layout", "alert_dialog_doing"), null);
		TextView tipsText = (TextView) view.findViewById(ResourceProxy
				.getIdentifier(context, "id", "iv_progress_dialog_tips"));
		if (tipsText != null)
			tipsText.setText(tips);
		mydialog.setContentView(view);
	}

	/**
	 * Looks up the tip view in the dialog's current content; a null dialog or a layout without
	 * that view leaves everything unchanged.
	 */
	public static void updateLoadingDialog(Dialog dialog, String tips) {
		if (dialog != null) {
			TextView tipsText = (TextView) dialog.findViewById(ResourceProxy
					.getIdentifier(dialog.getContext(), "id",
							"iv_progress_dialog_tips"));
			if (tipsText != null)
				tipsText.setText(tips);
		}
	}

}
