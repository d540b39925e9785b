/*
 * Builds a full-screen overlay: a half-transparent gray view covering the display with a Progress
 * box centred over it. Both message constructors run initData, which adds the gray view first so
 * it is drawn beneath the box. The bare constructor creates no children, and onLayout then returns
 * at once. While the overlay is visible, touches that reach it are consumed, so views underneath
 * get no taps.
 */
package com.lenovo.peltelio.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ProgressGroup extends ViewGroup {
    private DisplayMetrics mDisplayMetrics;

    private View view;
    private Progress progressDialog;

    public ProgressGroup(Context context) {
        super(context);
    }

    public ProgressGroup(Context context, String message) {
        super(context);

        initData(context, message);
    }

    public ProgressGroup(Context context, int message) {
        super(context);

        // The int is a string resource id, resolved to its text before the shared setup.
        String string = context.getResources().getString(message);
        initData(context, string);
    }

    private void initData(Context context, String message) {
        mDisplayMetrics = context.getResources().getDisplayMetrics();

        view = new View(context);
        view.setBackgroundColor(Color.GRAY);
        view.setAlpha(0.5f);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        progressDialog = new Progress(context, message);
        addView(view, layoutParams);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(progressDialog, layoutParams2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (progressDialog == null) {
            return;
        }
        int width = progressDialog.getMeasuredWidth();
        int height = progressDialog.getMeasuredHeight();
        // Centring uses the display size, not this group's bounds: on a 1080 by 1920 display, a
        // 960 by 264 box sits at left 60, top 828.
        int left = (mDisplayMetrics.widthPixels - width) / 2;
        int top = (mDisplayMetrics.heightPixels - height) / 2;
        progressDialog.layout(left, top, left + width, top + height);
        view.layout(0, 0, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch stream that reaches the group, whether it lands on the
        // box or the gray area.
        return true;
    }
}
