/*
 * Offers a login prompt showing a user name with two choices, in a window 80% of screen width, 400
 * dp high and pinned near the top. The constructor inflates the layout, then init sizes and
 * positions the window and fills the name, then handleClicks wires both choices. Each choice
 * dismisses the dialog and calls its own listener field. Both fields share the LoginClickListener
 * type, so one object can be passed to both setters; the fast choice only calls onFastLoginClick
 * and the other only onOtherLoginClick.
 */
package com.lenovo.peltelio.controls;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.utils.DisplayUtils;

public class FastLoginDialog extends Dialog {
    private final static int WIDTH_ZOOM_TIMES = 10;
    private final static int PADDING_NUM = 2;

    /**
     * Vertical offset in dp, converted by DisplayUtils.dip2px and used as the window's y.
     */
    private final static int PADDINGTOP_NUM = 80;

    private TextView userNameText;
    private TextView fastLoginText;
    private TextView otherLoginText;
    /**
     * Applied in init during construction and again by each later setGravity call.
     */
    private int gravity = Gravity.TOP;
    private LoginClickListener fastClickListener;
    private LoginClickListener otherClickListener;

    public FastLoginDialog(Context context, String string) {
        super(context, R.style.CustomProgressDialog);

        setContentView(R.layout.fast_login_layout);

        init(context, string);
        handleClicks();
    }

    public interface LoginClickListener {
        public void onFastLoginClick();

        public void onOtherLoginClick();
    }

    public void setFastClickListener(LoginClickListener fastClickListener) {
        this.fastClickListener = fastClickListener;
    }

    public void setOtherClickListener(LoginClickListener otherClickListener) {
        this.otherClickListener = otherClickListener;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        getWindow().setGravity(gravity);
    }

    private void init(Context context, String string) {
        // A tap outside closes this dialog, and no listener is called in that case.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels - metrics.widthPixels / WIDTH_ZOOM_TIMES * PADDING_NUM;
        layoutParams.height = DisplayUtils.dip2px(400, context);
        // With the default TOP gravity, y pushes the window down from the top edge by that many
        // pixels.
        layoutParams.y = DisplayUtils.dip2px(PADDINGTOP_NUM, context);
        layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
        userNameText = (TextView) findViewById(R.id.user_name_text);
        // An empty name keeps whatever text the layout supplies; a null string throws
        // NullPointerException at equals.
        if (!(string.equals(""))) {
            userNameText.setText(string);
        }
    }

    /**
     * The constructor already calls this; calling it again looks up the same views and replaces
     * their click handlers with equivalent ones.
     */
    public void handleClicks() {
        fastLoginText = (TextView) findViewById(R.id.fast_login_text);
        otherLoginText = (TextView) findViewById(R.id.other_login_text);

        fastLoginText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (fastClickListener != null) {
                    fastClickListener.onFastLoginClick();
                }
            }
        });

        otherLoginText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (otherClickListener != null) {
                    otherClickListener.onOtherLoginClick();
                }
            }
        });
    }
}
