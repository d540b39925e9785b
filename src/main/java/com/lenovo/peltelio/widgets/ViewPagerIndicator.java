/*
 * Draws a thin full-width line with a marker image on it and slides the marker between evenly
 * spaced steps. init builds both views and reads the marker drawable, step count and side margin
 * from attributes. onSizeChanged turns the width into a step distance, onLayout records the
 * marker's first position, and setCurrentStep animates x to that origin plus the step times the
 * distance.
 */
package com.lenovo.peltelio.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.peltelio.R;

public class ViewPagerIndicator extends RelativeLayout {
    private ImageView ivIndicator = null;
    private int indicatorMargin = 0;
    private int stepCount = 0;
    private int stepDistance = 0;
    private float initX = 0;

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout previews use a fixed 50 px step. Otherwise the marker's left edge spans from
        // indicatorMargin to w - indicatorMargin in stepCount - 1 integer steps: w = 1080, a
        // margin of 180 and 4 steps give 240. A stepCount of 1 divides by zero and throws
        // ArithmeticException, and the default of 0 gives a negative step.
        if (isInEditMode()) {
            stepDistance = 50;
        } else {
            stepDistance = (w - indicatorMargin * 2) / (stepCount - 1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Captures the marker's laid-out x once as the position of step 0; while it reads 0, it is
        // read again on each layout.
        if (initX == 0) {
            initX = ivIndicator.getX();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        initX = 0;
        setGravity(Gravity.CENTER_VERTICAL);

        // The default margin is 60 dp rounded to pixels, for example 180 at density 3; attribute 3
        // overrides it with a dimension already in pixels.
        indicatorMargin = (int) (60F * context.getResources().getDisplayMetrics().density + 0.5F);

        Drawable indicatorDrawable = getResources().getDrawable(R.drawable.sroll_point);

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
            // Attribute index 2 is the step count, 0 when absent; index 0 optionally replaces the
            // marker drawable.
            stepCount = a.getInteger(2, 0);
            indicatorMargin = (int) a.getDimension(
                    3, indicatorMargin);
            int drawableID = a.getResourceId(0, -1);
            if (drawableID != -1) {
                indicatorDrawable = getResources().getDrawable(drawableID);
            }
            a.recycle();
        }

        RelativeLayout.LayoutParams linePrm =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                (int) (1F * context.getResources()
                                                        .getDisplayMetrics().density + 0.5F));
        linePrm.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        View lineView = new View(context);
        lineView.setBackgroundResource(R.drawable.sroll_line);
        addView(lineView, linePrm);
        RelativeLayout.LayoutParams lnPrms =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        lnPrms.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lnPrms.leftMargin = indicatorMargin;
        ivIndicator = new ImageView(context);
        ivIndicator.setImageDrawable(indicatorDrawable);
        addView(ivIndicator, lnPrms);
    }

    public void setCurrentStep(int step) {
        if (ivIndicator.getAnimation() != null) {
            ivIndicator.getAnimation().cancel();
        }
        // Animates from wherever the marker is now, so a change mid-flight continues from the
        // current x; step 0 returns to initX.
        ObjectAnimator oa =
                ObjectAnimator.ofFloat(ivIndicator, "x",
                        new float[] {
                                ivIndicator.getX(), initX + stepDistance*step});
        oa.start();
    }
}
