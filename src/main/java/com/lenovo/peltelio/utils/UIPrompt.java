/*
 * Shows toasts through one static Toast, created on the first call and then given new text and
 * duration, so a new message replaces the visible one. It also hides or force-shows the soft
 * keyboard.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.peltelio.log.SuperLog;

public class UIPrompt {
    
    /**
     * Shared by every caller and built with the Context of the first call that creates it.
     */
    private static Toast toast;
    
    private UIPrompt() {
    }
    
    /**
     * show a toast if necessary
     */
    public static void showToast(Context context, int resID) {
        showToast(context, resID, false);
    }
    
    /**
     * The bottom-center gravity stays on the shared toast, so later showToast calls, which never
     * reset gravity, also appear at the bottom center.
     */
    public static void showToastBottomCenter(Context context, int resID, boolean isLongDuration) {
        try {
            if (null == toast) {
                toast = Toast.makeText(context, resID, isLongDuration ? Toast.LENGTH_LONG
                        : Toast.LENGTH_SHORT);
            } else {
                toast.setText(resID);
                toast.setDuration(isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 0);
            toast.show();
        } catch (android.content.res.Resources.NotFoundException ex) {
            SuperLog.e("sn", UIPrompt.class, "fail to show toast for resource id", ex);
        }
    }
    
    /**
     * show a toast if necessary
     */
    public static void showToast(Context context, int resID, boolean isLongDuration) {
        try {
            if (null == toast) {
                toast = Toast.makeText(context, resID, isLongDuration ? Toast.LENGTH_LONG
                        : Toast.LENGTH_SHORT);
            } else {
                toast.setText(resID);
                toast.setDuration(isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (android.content.res.Resources.NotFoundException ex) {
            SuperLog.e("sn", UIPrompt.class, "fail to show toast for resource id", ex);
        }
    }
    
    public static void showToast(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, String text, boolean isLongDuration) {
        if (null == toast) {
            toast = Toast.makeText(context, text, isLongDuration ? Toast.LENGTH_LONG
                    : Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * time goes straight into the toast duration, which Toast expects as LENGTH_SHORT or
     * LENGTH_LONG.
     */
    public static void showToastDuration(Context context, int resID, int time) {
        if (null==toast) {
            toast = Toast.makeText(context, resID, time);
        } else {
            toast.setText(resID);
            toast.setDuration(time);
        }
        toast.show();
    }

    public static boolean hideInputMethod(Context context, View view) {
        if (context == null || view == null)
            return false;
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false for a null context or view; otherwise returns what the input manager
        // reports.
        return manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethod(Context context, View view) {
        if (context == null || view == null)
            return ;
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when it was not requested implicitly; the toggle
        // call follows with the same flag.
        manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
