/*
 * Shows a single message line in a centred dialog 80% of the screen wide, using the same integer
 * margin formula as the other dialogs here. The constructor sets the text as given, while later
 * setMessage calls parse the text as HTML.
 */
package com.lenovo.peltelio.controls;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lenovo.peltelio.R;

public class CustomProgressDialog extends Dialog {

    private final static int WIDTH_ZOOM_TIMES = 10;
    private final static int PADDING_NUM = 2;

    private TextView messageTextView = null;

    public CustomProgressDialog(Context context, String message) {
        super(context, R.style.CustomProgressDialog);

        setContentView(R.layout.progressdialog_layout);

        initData(context, message);
    }

    private void initData(Context context, String message) {
        // Outside taps are ignored, so only code or the back key closes it.
        setCanceledOnTouchOutside(false);
        messageTextView = (TextView) findViewById(R.id.progressdialog_textview);
        messageTextView.setText(message);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // For a 720-pixel screen the margin is 72 * 2 = 144, giving a 576-pixel dialog.
        layoutParams.width = metrics.widthPixels - metrics.widthPixels
                / WIDTH_ZOOM_TIMES * PADDING_NUM;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void setMessage(String msg) {
        if (messageTextView != null) {
            messageTextView.setText(Html.fromHtml(msg));
        }
    }
}
