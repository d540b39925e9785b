/*
 * Shows a short toast built from the toast_layout view, with the given icon resource and message
 * text, centred horizontally and shifted 30 px up from the default y position.
 */
package com.lenovo.peltelio.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.peltelio.R;

public class LeToast {
	public static void show(int icon, String msg, Context context) {
		Toast toast = new Toast(context);
		View view = View.inflate(context, R.layout.toast_layout, null);
		ImageView iv_toast_icon = (ImageView) view.findViewById(R.id.iv_toast_icon);
		iv_toast_icon.setImageResource(icon);
		TextView tv_toast_msg = (TextView) view.findViewById(R.id.tv_toast_msg);
		tv_toast_msg.setText(msg);
		toast.setView(view);
		// Gravity.CENTER_HORIZONTAL为重心水平居中
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -30);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
