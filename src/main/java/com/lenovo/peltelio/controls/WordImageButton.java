/*
 * Extends an image button to paint a text label over its normal image. The label is centred
 * horizontally and vertically, unless the caller passed the size string "800*480", which switches
 * it to a fixed position.
 */
package com.lenovo.peltelio.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.lenovo.peltelio.utils.DisplayUtils;

/**
 * Image button that draws a text label over its image
 * 
 */
public class WordImageButton extends ImageButton {

    private int color = Color.WHITE;
    /**
     * In sp, converted with DisplayUtils.sp2px at draw time; setTextSize and setColor only store
     * values, which take effect at the next redraw.
     */
    private float textSize = 15;
    private String text = "";
    private Context context;
    /**
     * Only compared with "800*480"; null or any other value keeps the label centred.
     */
    private String displaysize;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setText(String text, String size) {
        this.text = text;
        this.displaysize = size;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws the image first, so the label lands on top.
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setTextAlign(Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(DisplayUtils.sp2px(textSize, context));
        FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // Places the baseline so the top-to-bottom text box is centred: with height 100, top -32
        // and bottom 8, fontHeight is 40 and the baseline is 100 - 30 - 8 = 62, so the text spans
        // 30 to 70.
        float textBaseY = canvas.getHeight() - (canvas.getHeight() - fontHeight) / 2 - fontMetrics.bottom;
        if (displaysize != null && displaysize.equals("800*480")) {
            // Fixed pixel coordinates, not scaled by density; x is the text centre because of the
            // CENTER alignment.
            canvas.drawText(text, 38, 33, paint);
        } else {
            canvas.drawText(text, canvas.getWidth() / 2.0F, textBaseY, paint);
        }
    }
}
