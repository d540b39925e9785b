/*
 * A rounded tag that shows either a white text label or an icon taken from a LeTagBean. The width
 * is worked out up front, in initData or setTagBean, from the measured text width (type 0) or the
 * decoded icon width (type 1) plus horizontal padding. The height is the text height plus vertical
 * padding. onMeasure and both size getters report these values plus 2 pixels. onDraw paints the
 * rounded background over that area and then draws the text or the icon inside it.
 */
package com.lenovo.peltelio.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.DisplayUtils;

/**
 * 标签view
 */
public class LeTagView extends View {

    // 垂直方向padding值(单位DP)
    private static final int VERTICAL_PADDING_DP = 2;

    // 水平方向padding值(单位DP)
    private static final int HORIZONTAL_PADDING_DP = 8;

    // 字号设置(单位sp)
    private static final int TEXT_SIZE_SP = 14;

    // 画笔
    private Paint paint;

    // 标签bean
    private LeTagBean tagBean;

    // padding
    private int paddingH, paddingV;

    // 背景颜色
    private int bgColor = getResources().getColor(R.color.tag_bg_color);

    // 圆角半径
    private int mRectRadius;

    // 文本高度
    private int mTextHeigth;

    // 尺寸
    private int mViewWidth, mViewHeight;

    // 文字基线向上偏移值(单位DP)
    private static final int OFFSET = 3;

    // 文字基线向上偏移的像素值
    private int offset;

    /**
     * tagBean is still null when initData runs here, so mViewWidth stays 0 until setTagBean is
     * called.
     */
    public LeTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }
    
    public LeTagView(Context context, LeTagBean tagBean) {
        super(context);
        this.tagBean = tagBean;
        initData(context);
    }

    public LeTagView(Context context) {
        this(context, null, 0);
    }

    private void initData(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtils.sp2px(TEXT_SIZE_SP, context));
        paddingH = DisplayUtils.dip2px(HORIZONTAL_PADDING_DP, context);
        paddingV = DisplayUtils.dip2px(VERTICAL_PADDING_DP, context);
        mTextHeigth = DisplayUtils.getTextHeight(paint);
        // The height always comes from the text metrics, even for icon tags, so text and icon tags
        // line up at the same height.
        mViewHeight = mTextHeigth + 2 * paddingV;
        mRectRadius = DisplayUtils.dip2px(13, context);
        offset = DisplayUtils.dip2px(OFFSET, context);
        if(tagBean != null && tagBean.getType() == 0){
            int mTextWidth = DisplayUtils.getTextWidth(tagBean.getName(),
                    paint);
            mViewWidth = mTextWidth + 2 * paddingH;
        }else if(tagBean != null && tagBean.getType() == 1){
            // The bitmap is decoded only to read its width and is recycled at once; onDraw decodes
            // it again each time it draws.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), tagBean.getTagIcon());
            mViewWidth = bitmap.getWidth() + 2 * paddingH;
            bitmap.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored and the precomputed size is forced: text 40 px wide with
        // paddingH 16 gives mViewWidth 72 and a measured width of 74.
        setMeasuredDimension(mViewWidth + 2 , mViewHeight + 2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(bgColor);
        // The outer rect covers the full measured area and the second rect is inset by 1 px; both
        // use bgColor, so they merge into one shape.
        RectF rect = new RectF(0, 0, mViewWidth + 2, mViewHeight + 2);
        canvas.drawRoundRect(rect, mRectRadius, mRectRadius, paint);
        paint.setColor(bgColor);
        RectF rect1 = new RectF(1, 1, mViewWidth + 1, mViewHeight + 1);
        canvas.drawRoundRect(rect1, mRectRadius, mRectRadius, paint);
        if(tagBean != null && tagBean.getType() == 0){
            paint.setColor(Color.WHITE);
            // The baseline sits at paddingV + text height, lifted by OFFSET dp so the glyphs look
            // vertically centred in the pill.
            canvas.drawText(tagBean.getName(), paddingH, paddingV + mTextHeigth - offset, paint);
        }else if(tagBean != null){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), tagBean.getTagIcon());
            // The icon is centred vertically: (measured height − bitmap height) / 2, e.g. (30 −
            // 20) / 2 = 5.
            canvas.drawBitmap(bitmap, paddingH, (mViewHeight + 2  - bitmap.getHeight()) / 2.0f, paint);
        }
    }

    public int getTagViewWidth() {
        return mViewWidth + 2;
    }

    public int getTagViewHeight() {
        return mViewHeight + 2;
    }
    
    public LeTagBean getTagBean() {
        return tagBean;
    }

    public void setTagBean(LeTagBean tagBean) {
        this.tagBean = tagBean;
        if(tagBean != null && tagBean.getType() == 0){
            int mTextWidth = DisplayUtils.getTextWidth(tagBean.getName(),
                    paint);
            mViewWidth = mTextWidth + 2 * paddingH;
        }else if(tagBean != null && tagBean.getType() == 1){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), tagBean.getTagIcon());
            mViewWidth = bitmap.getWidth() + 2 * paddingH;
            bitmap.recycle();
        }
        // The width is recomputed with the same rules as initData and the measured size is updated
        // right away; a null bean keeps the previous width.
        setMeasuredDimension(mViewWidth + 2, mViewHeight + 2);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // The redraw picks up the new colour on the next onDraw.
        invalidate();
    }
    
}
