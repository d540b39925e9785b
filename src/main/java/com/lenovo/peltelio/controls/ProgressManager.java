/*
 * Attaches a hidden ProgressGroup overlay to an Activity's window and toggles it with show and
 * dismiss. A static instance is kept for the last Activity passed to instance. Each constructor
 * call adds another overlay to that Activity's content.
 */
package com.lenovo.peltelio.controls;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ProgressManager {
    private ProgressGroup mProgressDialogGroup;
    private Activity mActivity;
    private static ProgressManager gProgressManager;

    /**
     * The overlay is reused while the same Activity calls, keeping its first message; another
     * Activity gets a new overlay attached to its own window.
     */
    public static ProgressManager instance(Activity context, String message) {
        if (gProgressManager == null || gProgressManager.mActivity != context) {
            gProgressManager = new ProgressManager(context, message);
        }

        return gProgressManager;
    }

    public ProgressManager(Activity context, String message) {
        initData(context, message);
    }

    public ProgressManager(Activity context, int message) {
        String string = context.getResources().getString(message);
        initData(context, string);
    }

    private void initData(Activity context, String message) {
        mActivity = context;
        WindowManager.LayoutParams layoutParamsFather = context.getWindow().getAttributes();

        mProgressDialogGroup = new ProgressGroup(context, message);
        mProgressDialogGroup.setVisibility(View.INVISIBLE);
        // The window's own attributes serve as the overlay's layout params, and INVISIBLE keeps it
        // out of sight and out of touch dispatch until show.
        context.getWindow().addContentView(mProgressDialogGroup, layoutParamsFather);
    }

    public void show() {
        mProgressDialogGroup.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        mProgressDialogGroup.setVisibility(View.INVISIBLE);
    }
}
