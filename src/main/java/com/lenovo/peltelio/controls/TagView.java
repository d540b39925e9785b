/*
 * Draws a single tag as a custom view, chosen by the tag's type: either its name on a white
 * rounded rectangle, or a bitmap loaded from the tag's icon resource. The two-argument constructor
 * measures the name once. onMeasure, onDraw and the public size getters all build on those cached
 * text dimensions plus dip2px padding, so the view's size follows the text width even for icon
 * tags.
 */
package com.lenovo.peltelio.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.DisplayUtils;

/**
 * 标签控件
 * 
 */
public class TagView extends View {

    private Context mContext;
    /**
     * Padding for each side of the text; onMeasure and the size getters add it twice, once per
     * side.
     */
    private static final int RECT_PADDING_WIDTH = 13;
    private static final int RECT_PADDING_HEIGHT = 2;
    private static final int TEXT_SIZE = 16;
    /**
     * Fixed text origin passed through dip2px; TEXT_TOP is the baseline y, not the top of the
     * glyphs.
     */
    private static final int TEXT_LEFT = 7;
    private static final int TEXT_TOP = 17;

    /**
     * Cached text width and height in pixels, computed once from the tag name during construction;
     * later changes to the bean's name do not resize the view.
     */
    private int strLenght;
    private int strHeight;

    private LeTagBean mTagBean;
    private Paint paint;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, LeTagBean tagBean) {
        super(context);
        initData(context, tagBean);
    }

    /**
     * Measuring, drawing and the size getters all read the state set here; the text size must be
     * set before the name is measured, since both width and height come from this paint's metrics.
     */
    private void initData(Context context, LeTagBean tagBean) {
        mContext = context;
        mTagBean = tagBean;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        float scale = dm.scaledDensity;
        // The size scales with scaledDensity, so at 2.0 the text is 32 px.
        paint.setTextSize((float) TEXT_SIZE * scale);
        strLenght = getStringWidth(mTagBean.getName(), paint);
        strHeight = getStringHeight(paint);
    }

    private int getStringHeight(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        // Uses the full ascent-to-descent span rounded up, e.g. ascent -29.7 and descent 7.6 give
        // ceil(37.3) = 38.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and forces text size plus padding on both sides.
        setMeasuredDimension(strLenght + DisplayUtils.dip2px(RECT_PADDING_WIDTH, mContext)
                * 2, strHeight + DisplayUtils.dip2px(RECT_PADDING_HEIGHT, mContext) * 2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // type 0: text tag drawn on a rounded rectangle; otherwise the tag icon
        if (mTagBean.getType() == 0) {
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            // Width adds RECT_PADDING_WIDTH once, unlike onMeasure, which adds it on both sides;
            // height matches the measured height.
            final int width = strLenght + DisplayUtils.dip2px(RECT_PADDING_WIDTH, mContext);
            final int height = strHeight + DisplayUtils.dip2px(RECT_PADDING_HEIGHT, mContext) * 2;
            RectF rect = new RectF(0, 0, width, height);
            // Corner radius is the dip2px value of 13 on both axes.
            canvas.drawRoundRect(rect, DisplayUtils.dip2px(13, mContext), DisplayUtils.dip2px(13,
                    mContext), paint);
            // The same paint is recoloured for the text after the background is filled, so the
            // order of these calls matters.
            paint.setColor(mContext.getResources().getColor(R.color.dialog_button_active_color));
            canvas.drawText(mTagBean.getName(),
                    DisplayUtils.dip2px(TEXT_LEFT, mContext),
                    DisplayUtils.dip2px(TEXT_TOP, mContext), paint);
        } else {
            // The icon resource is decoded on each draw and drawn unscaled at the top-left corner.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    mTagBean.getTagIcon());
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    private int getStringWidth(String mString, Paint paint) {
        int iRet = 0;
        float iRetF = 0;
        // Null or empty names give width 0. Otherwise per-character advance widths are summed and
        // rounded up, e.g. 10.2 + 9.5 = 19.7 becomes 20.
        if (mString != null && mString.length() > 0) {
            int len = mString.length();
            float widths[] = new float[len];
            paint.getTextWidths(mString, widths);
            for (int j = 0; j < len; j++) {
                iRetF += widths[j];
            }

            iRet = (int) Math.ceil(iRetF);
            return iRet;
        }
        return iRet;
    }

    /**
     * Same formulas as onMeasure, letting callers size or place the tag without a layout pass.
     */
    public int getTagViewWidth() {
        return strLenght + DisplayUtils.dip2px(RECT_PADDING_WIDTH, mContext) * 2;
    }

    public int getTagViewHeight() {
        return strHeight + DisplayUtils.dip2px(RECT_PADDING_HEIGHT, mContext) * 2;
    }

}
