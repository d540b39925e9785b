/*
 * Offers two button choices from its layout in a dialog whose gravity defaults to centre and can
 * be moved with setGravity. The listener is fixed at construction and receives the Button that was
 * tapped, so the caller tells the choices apart by that view or its id. The constructor stores the
 * listener before init and handleClicks run, and each button dismisses the dialog before calling
 * it.
 */
package com.lenovo.peltelio.controls;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lenovo.peltelio.R;

public class MenuDialog extends Dialog {
    private final static int WIDTH_ZOOM_TIMES = 10;
    private final static int PADDING_NUM = 0;

    /**
     * Applied in init during construction and again by each later setGravity call.
     */
    private int gravity = Gravity.CENTER;

    private Button takePhoto;
    private Button pickPhoto;
    private OnMenuClickListener menuListener;

    public MenuDialog(Context context, OnMenuClickListener listener) {
        super(context, R.style.CustomProgressDialog);

        setContentView(R.layout.camera_menu);
        menuListener = listener;
        init(context);
        handleClicks();
    }

    public interface OnMenuClickListener {
        public void onMenuItemClick(View view);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        getWindow().setGravity(gravity);
    }

    private void init(Context context) {
        // Tapping outside dismisses the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Only gravity is applied to the window here; the width stays as the theme and layout give
        // it.
        layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
    }

    public void handleClicks() {
        takePhoto = (Button) findViewById(R.id.btn_take_photo);
        pickPhoto = (Button) findViewById(R.id.btn_pick_photo);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (menuListener != null) {
                    // The button field is passed, which is the same object as v.
                    menuListener.onMenuItemClick(takePhoto);
                }
            }
        });

        pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (menuListener != null) {
                    menuListener.onMenuItemClick(pickPhoto);
                }
            }
        });
    }
}
