/*
 * Lays out an icon and a message side by side in a white box as wide as the screen minus 40 dp.
 * onMeasure measures both children without limits and stores the box height in a field that
 * onLayout uses to centre the text, so layout depends on a prior measure pass. Only the
 * two-argument constructor creates the children and sets the context and metrics fields.
 */
package com.lenovo.peltelio.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.utils.DisplayUtils;

public class Progress extends ViewGroup {

    private Context context;
    private DisplayMetrics mDisplayMetrics;

    private ImageView imageView;
    private TextView textView;
    private int height;

    public Progress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Progress(Context context, String message) {
        super(context);

        this.context = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();

        setBackgroundColor(Color.WHITE);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_launcher);
        textView = new TextView(context);
        textView.setText(message);

        addView(imageView, layoutParams);
        addView(textView, layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int imageViewWidth = imageView.getMeasuredWidth();
        int imageViewHeight = imageView.getMeasuredHeight();

        int textViewWidth = textView.getMeasuredWidth();
        int textViewHeight = textView.getMeasuredHeight();

        // With a box height of 264 and a text height of 57, textViewTop is (264 - 57) / 2 = 103.
        int textViewTop = (height - textViewHeight) / 2;
        // The image box spans its measured width, starting from a left edge in dp.
        imageView.layout(DisplayUtils.dip2px(10, context), DisplayUtils.dip2px(20, context), DisplayUtils.dip2px(10, context) + imageViewWidth, DisplayUtils.dip2px(20, context) + imageViewHeight);
        // The text starts 30 dp plus the image width from the left edge, leaving 20 dp between the
        // icon's right edge and the text.
        textView.layout(DisplayUtils.dip2px(30, context) + imageViewWidth, textViewTop, +imageViewWidth
                +DisplayUtils.dip2px(30, context) + textViewWidth, textViewTop + textViewHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // UNSPECIFIED lets each child report its natural size, regardless of the width offered
            // to this group.
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        // The box has 20 dp above and below the icon: if dip2px(20) returns 60 and the icon is 144
        // pixels tall, height is 264.
        height = (DisplayUtils.dip2px(20, context) * 2 + imageView.getMeasuredHeight());
        setMeasuredDimension(mDisplayMetrics.widthPixels - DisplayUtils.dip2px(40, context), height);
    }
}
