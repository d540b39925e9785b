package com.lenovo.peltelio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.peltelio.log.SuperLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperTextView extends TextView {

	private boolean todoStyle = false;
	private float fontHeight = 0f;
	private float textWidth = 0;

	public SuperTextView(Context context) {
		super(context);
		init(context, null);
	}

	public SuperTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SuperTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		// Rounded-up line height, measured once from the paint at construction; later text size
		// changes do not update it.
		fontHeight = (float) Math.ceil(fm.descent - fm.ascent);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width used for ellipsizing; it stays 0 until the first layout.
		textWidth = w - getPaddingLeft() - getPaddingRight();
	}

	public boolean isTodoStyle() {
		return todoStyle;
	}

	public void setTodoStyle(boolean todoStyle) {
		this.todoStyle = todoStyle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (todoStyle && !TextUtils.isEmpty(getText())) {
			drawTodoText(canvas);
		} else {
			Paint paint = getPaint();
			// The reset is needed because drawTodoText leaves strike-through and colour on the
			// shared paint.
			paint.setStrikeThruText(false);
			paint.setColor(getResources().getColor(R.color.text_active_color));
			super.onDraw(canvas);
		}
	}

	private void drawTodoText(Canvas canvas) {
		Paint paint = getPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(getTextSize());
		try {
			// Text that is not valid JSON is caught below and logged, and nothing is drawn.
			JSONObject json = new JSONObject(getText().toString());

			int paragraphStyle = 0;
			if (json.has("paragraphStyle")) {
				paragraphStyle = json.getInt("paragraphStyle");
			}

			JSONArray list = null;
			if (json.has("contents")) {
				list = json.getJSONArray("contents");
			}

			// A missing or empty "contents" array draws nothing.
			if (list == null || list.length() < 1) {
				return;
			}
			float x = getPaddingLeft();
			// y is a baseline; the first sits one font height below the top padding.
			float y = getPaddingTop() + fontHeight;
			for (int i = 0; i < list.length(); i++) {
				JSONObject sjo = (JSONObject) list.get(i);
				String content = null;
				int style = 0;
				if (sjo.has("content")) {
					content = sjo.getString("content");
				} else {
					// Skipped entries still use up their index, so numbering keeps gaps: if entry
					// 2 lacks content, the next one reads "3. ".
					continue;
				}
				if (sjo.has("style")) {
					style = sjo.getInt("style");
				}

				if (paragraphStyle == 1) {
					content = "• " + content;
				} else if (paragraphStyle == 2) {
					// Numbering is one-based, so the first item reads "1. ".
					content = (i + 1) + ". " + content;
				}

				// Each entry is cut with an ellipsis to a single line of textWidth; nothing wraps.
				content = (String) TextUtils.ellipsize(content, getPaint(),
						textWidth, TextUtils.TruncateAt.END);

				if (style == 0) {
					paint.setStrikeThruText(false);
					paint.setColor(getResources().getColor(
							R.color.text_active_color));
				} else {
					paint.setStrikeThruText(true);
					paint.setColor(getResources().getColor(
							R.color.text_color_todo_done));
				}

				canvas.drawText(content, x, y, paint);
				// Each drawn entry moves the baseline down one font height.
				y += fontHeight;
			}
		} catch (JSONException e) {
			// A JSON error ends drawing at that point and is only logged.
			SuperLog.e("sn", this, null, e);
		}
	}

}
