/*
 * Draws a fixed-size audio item card: a background bitmap, an icon at its left, the item's name on
 * a first text line, and its formatted size and duration on a second line. The background bitmap
 * is decoded once at construction and sets the measured size and the values of getViewWidth and
 * getViewHeight. onDraw reads the resource bean on every pass, so the bean given to the
 * constructor is what each draw shows.
 */
package com.lenovo.peltelio.controls.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.DisplayUtils;
import com.lenovo.peltelio.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AudioImageView extends View {

    /**
     * Layout offsets in dp, and the text size in sp, are converted to pixels in onDraw. The icon
     * sits 3dp from the left, text starts 5dp right of the icon, and text baselines sit 25dp
     * (title) and 45dp (size and duration) from the top.
     */
    private static final int BITMAP_LEFT = 3;
    private static final int TITLE_TOP = 25;
    private static final int TEXT_TOP = 45;
    private static final int TEXT_LEFT = 5;
    private static final int TEXT_SIZE = 12;

    private Bitmap bitmapBg;
    private Context mContext;
    private Paint paint;

    private LeResourcesBean mLeResourcesBean = new LeResourcesBean(true);

    public AudioImageView(Context context) {
        super(context);
        initData(context);
    }

    public AudioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }
    public AudioImageView(Context context, LeResourcesBean LeResourcesBean) {
        super(context);
        this.mLeResourcesBean = LeResourcesBean;
        initData(context);
    }

    public void initData(Context mContext) {
        this.mContext = mContext;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Every constructor calls this, and onMeasure and onDraw read bitmapBg without a null
        // check, so it must have run before the first layout.
        bitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.audio_player_bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints: the view is always exactly the background bitmap's
        // size.
        setMeasuredDimension(bitmapBg.getWidth(), bitmapBg.getHeight());
    }

    @SuppressLint({
            "DrawAllocation", "SimpleDateFormat"
    })
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw bg
        canvas.drawBitmap(bitmapBg, 0, 0, paint);
        // draw icon
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_player_normal);
        canvas.drawBitmap(bitmap, DisplayUtils.dip2px(BITMAP_LEFT, mContext), 0, paint);
        int width = bitmap.getWidth();

        paint.setTextSize(DisplayUtils.sp2px(TEXT_SIZE, mContext));
        paint.setColor(getResources().getColor(R.color.text_normal_color));

        // Width left for the title is the background width minus the icon width minus 10dp, e.g.
        // 200 - 40 - 15 = 145 px at a density of 1.5.
        int bgWidth = bitmapBg.getWidth() - width - DisplayUtils.dip2px(10, getContext());
        // draw title
        String fileName = mLeResourcesBean.getName();
        int displayTextlength = DisplayUtils.getTextWidthCount(fileName, paint, bgWidth);
        // A name longer than the character count that fits is cut to one character fewer than that
        // count, plus "..". With a count of 10, a 15-character name keeps its first 9 characters.
        // A null name draws no title.
        if (fileName != null && fileName.length() > displayTextlength) {
            fileName = fileName.substring(0, (displayTextlength-1)) + "..";
        }
        if (fileName != null) {
            canvas.drawText(fileName, width + DisplayUtils.dip2px(TEXT_LEFT, mContext), DisplayUtils.dip2px(TITLE_TOP,
                    mContext), paint);
        }

        // draw file size and time
        long duration = mLeResourcesBean.getFullTime();
        String size = FileUtils.byteToKMG(mContext, mLeResourcesBean.getSize());
        int sizeWidth = getStringWidth(size, paint);
        canvas.drawText(size, width + DisplayUtils.dip2px(TEXT_LEFT, mContext), DisplayUtils.dip2px(TEXT_TOP, mContext), paint);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm:ss");
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Duration is read as milliseconds and shown as minutes and seconds in UTC, so 95000 ms
        // prints "01:35"; whole hours, when present, are put in front of the minutes.
        String durationText = mSimpleDateFormat.format(new Date(duration));
        if (duration >= 3600000L) {
            durationText = (duration / 3600000L) + ":" + durationText;
        }
        // The duration starts 10dp past the measured width of the size text, on the same baseline.
        canvas.drawText(durationText, width + sizeWidth
                + DisplayUtils.dip2px(10, mContext), DisplayUtils.dip2px(TEXT_TOP, mContext),
                paint);
    }

    /**
     * Sums each character's width rounded up separately, so widths 3.2 and 4.5 give 9 rather than
     * 8; null or empty text gives 0.
     */
    private int getStringWidth(String str, Paint paint) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public int getViewWidth() {
        return bitmapBg.getWidth();
    }

    public int getViewHeight() {
        return bitmapBg.getHeight();
    }
}
