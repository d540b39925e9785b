/*
 * Builds a modal confirm box from a layout holding a title, an HTML-formatted message and OK and
 * Cancel text buttons, sized to 80% of the screen width and centred. The constructor inflates the
 * layout first, then initData looks up the views, fills them and wires both buttons; each button
 * dismisses the dialog and then calls whichever listener is set. Labels, visibility and listeners
 * can be changed at any time after construction, because the click handlers read the listener
 * fields only when a tap happens.
 */
package com.lenovo.peltelio.controls;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lenovo.peltelio.R;

public class ConfirmDialog extends Dialog {

    /**
     * The side margin is widthPixels / 10 * 2 in integer math; for a 1080-pixel screen that is 108
     * * 2 = 216, leaving an 864-pixel dialog.
     */
    private final static int WIDTH_ZOOM_TIMES = 10;
    private final static int PADDING_NUM = 2;

    private TextView textViewOK;
    private TextView textViewCancel;
    private View viewSeparate;
    private TextView textViewTitle;
    private TextView textViewMessage;
    private OnOkClickListener onOkClickListener;
    private OnCancelClickListener onCancelClickListener;

    public ConfirmDialog(Context context, String title, String msg) {
        super(context, R.style.CustomProgressDialog);

        setContentView(R.layout.confirm_dialog_layout);

        initData(context, title, msg);
    }

    private void initData(Context context, String title, String msg) {
        // A tap outside does nothing, but the back key still cancels by Dialog's default, and that
        // path calls neither listener.
        setCanceledOnTouchOutside(false);

        textViewOK = (TextView)findViewById(R.id.dialog_textview_ok);
        textViewCancel = (TextView)findViewById(R.id.dialog_textview_cancel);
        viewSeparate = (View)findViewById(R.id.v_separate);
        textViewTitle = (TextView) findViewById(R.id.dialog_textview_title);
        textViewMessage = (TextView) findViewById(R.id.dialog_textview_message);

        textViewTitle.setText(title);
        // The message is parsed as HTML, so markup in msg is rendered, while the title is shown as
        // plain text.
        textViewMessage.setText(Html.fromHtml(msg));

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels - metrics.widthPixels / WIDTH_ZOOM_TIMES * PADDING_NUM;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        textViewOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens first, so by the time the listener runs the dialog is already
                // closed.
                ConfirmDialog.this.dismiss();
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick();
                }
            }
        });

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }
            }
        });
    }

    public void setOkButtonVisibility(int visibility) {
        textViewOK.setVisibility(visibility);
        // Only GONE touches the shared separator; setting either button back to VISIBLE later
        // leaves the separator hidden.
        if (visibility == View.GONE) {
            viewSeparate.setVisibility(View.GONE);
        }
    }

    public void setCancelButtonVisibility(int visibility) {
        textViewCancel.setVisibility(visibility);
        if (visibility == View.GONE) {
            viewSeparate.setVisibility(View.GONE);
        }
    }

    public void setOkButtonText(CharSequence text) {
        textViewOK.setText(text);
    }

    public void setCancelButtonText(CharSequence text) {
        textViewCancel.setText(text);
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        onOkClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        onCancelClickListener = listener;
    }

    public interface OnOkClickListener {
        void onOkClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
