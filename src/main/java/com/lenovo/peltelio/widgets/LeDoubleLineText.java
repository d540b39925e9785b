/*
 * Text view that draws up to two lines itself, one above and one below the vertical centre, each
 * in its own colour. addText pushes in a new line and moves the old lower line up, clearText
 * blanks both lines, and onSizeChanged supplies the centre and height that onDraw uses to place
 * them.
 */
package com.lenovo.peltelio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.utils.DisplayUtils;

public class LeDoubleLineText extends TextView {

	private Paint mPaint;
	private String upString;
	private String downString;
	private int middleY;
	private int mY;
	private float mX;
	private Context context;
	private boolean recognizerFlag = false;
	private int textHeight;

	public LeDoubleLineText(Context context) {
		super(context);
		init(context);
	}

	public LeDoubleLineText(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public LeDoubleLineText(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	public boolean isRecognizerFlag() {
		return recognizerFlag;
	}

	public void setRecognizerFlag(boolean recognizerFlag) {
		this.recognizerFlag = recognizerFlag;
	}

	private void init(Context context) {
		this.context = context;
		setFocusable(true);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(DisplayUtils.sp2px(16, context));
		mPaint.setTextAlign(Paint.Align.CENTER);
		textHeight = DisplayUtils.getTextHeight(mPaint);
		clearText();
	}

	public void addText(String upText) {
		setRecognizerFlag(true);
		// Clears the view's own text so that super.onDraw draws nothing under the two custom
		// lines.
		setText("");
		// After clearText both strings are empty, not null, so the first call takes the last
		// branch: the upper line becomes "" and the new text goes below it.
		if (upString == null && downString == null) {
			upString = upText;
		} else if (upString != null && downString == null) {
			downString = upText;
		} else {
			upString = downString;
			downString = upText;
		}
		invalidate();
	}

	public void clearText() {
		setRecognizerFlag(false);
		upString = "";
		downString = "";
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(getResources().getColor(R.color.text_copyright_color));
		if (upString != null) {
			canvas.drawText(upString, mX, middleY, mPaint);
		}
		mPaint.setColor(getResources().getColor(R.color.tag_bg_color));
		// The lower baseline sits one text height plus 10 dp below the centre, clamped to one text
		// height above the bottom. With h = 70, textHeight 20 and 10 dp = 20 px, 35 + 20 + 20 = 75
		// exceeds 70, so the baseline becomes 50.
		int downTextHeight = middleY + textHeight
				+ DisplayUtils.dip2px(10, context);
		if (downTextHeight > mY) {
			downTextHeight = mY - textHeight;
		}
		if (downString != null) {
			canvas.drawText(downString, mX, downTextHeight, mPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mX = w * 0.5f;
		middleY = h / 2;
		mY = h;
	}

}
