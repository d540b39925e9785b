/*
 * Converts between dp, sp and pixels using the display metrics of the given context, and measures
 * text drawn with a Paint; ImageUtils uses these helpers to lay out its attachment cards.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;

public class DisplayUtils {
    /**
     * Screen width in pixels.
     */
    public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    private DisplayUtils() {
    }

    public static int dip2px(float dipValue, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 1.5 gives 15, and 11 dp gives 16.5 + 0.5, so 17.
        return (int) (dipValue * density + 0.5f);
    }

    public static int px2dip(float pxValue, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    public static int sp2px(float spValue, Context context) {
        // scaledDensity also carries the user's font size setting, so sp values grow with it.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * @return the line height of the paint's font, from ascent to descent
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full height, and ceil rounds any
        // fraction up.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int getTextWidth(String text, Paint paint) {
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * @return how many leading characters of the text fit in maxWidth pixels; 0 for null
     */
    public static int getTextWidthCount(String text, Paint paint, int maxWidth) {
        if (text == null) {
            return 0;
        }
        // measureForwards is true, so characters are counted from the start of the text.
        return paint.breakText(text, true, maxWidth, null);
    }
}
