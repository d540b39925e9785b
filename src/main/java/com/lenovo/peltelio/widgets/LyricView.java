/*
 * A TextView with three modes: plain centred text, up to three summary lines, or a scrolling list
 * of subtitle lines taken from LeResourcesBean items with their start times. In content mode, a
 * java.util.Timer ticks a seconds counter and advances currentIndex once the counter passes the
 * next line's start time, setting scrollFlag. A worker thread then moves moveY up 3 px every 50 ms
 * and posts invalidate through mHandler. drawContent clears scrollFlag when the current line
 * reaches the top slot. endScroll resets the counter, index and offset, and startScroll(int) seeks
 * to a given time.
 */
package com.lenovo.peltelio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.DisplayUtils;
import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LyricView extends TextView {

	public String test = "test";

	private Paint mPaint;

	public static final int LYRICVIEW_TYPE_NORMAL = 0;
	public static final int LYRICVIEW_TYPE_SUMMARY = 1;
	public static final int LYRICVIEW_TYPE_CONTENT = 2;

	// lines of text to draw and their start times
	private List<String> contentList = new ArrayList<String>();
	/**
	 * Parallel to contentList: entry i is the start time of line i, compared with the counter
	 * time.
	 */
	private List<Integer> indexList = new ArrayList<Integer>();

	/**
	 * This field is static, so every instance's init overwrites the same value.
	 */
	private static int textHeight;
	// space between two lines of text
	private int space = 30;
	/**
	 * Vertical pixel shift applied to all content lines; it becomes more negative as the text
	 * scrolls up, and endScroll resets it to 0.
	 */
	private int moveY = 0;

	private String[] summaryArray;
	/**
	 * Top margin added to the first baseline; onSizeChanged sets it to 0 when the view is too
	 * short for the line spacing.
	 */
	private int ADAPTERY = DisplayUtils.dip2px(6, LeApp.getInstance());

	/**
	 * Keeps the worker loop alive and marks the content as long enough to scroll; endScroll and
	 * moreThanThreeLine clear it.
	 */
	private boolean flag = true;
	/**
	 * Set by the timer task when the index advances, and cleared in drawContent once that line has
	 * scrolled to the top.
	 */
	private boolean scrollFlag;

	// used in scrollThread
	// interval of scroll
	private long sleepTime = 50;
	// time(1s) used in counting TimerTask to compare
	private int time = 0;
	/**
	 * Start time of the line after currentIndex; the counter has to exceed it before the next
	 * advance.
	 */
	private int currentTime = 0;
	private int currentIndex = 0;

	private int mX, mY;
	private int mW;

	private Timer timer;
	private TimerTask task;
	private boolean pauseFlag = false;
	private int currentType = 0;
	private Thread scrollerThread;

	Handler mHandler = new Handler();

	public float mTouchHistoryY;

	public LyricView(Context context) {
		super(context);
		init();
	}

	public LyricView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public LyricView(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
		init();
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setDataText(ArrayList<LeResourcesBean> resources) {
		setDataText(null, resources, LYRICVIEW_TYPE_CONTENT);
	}

	public void setDataText(String data) {
		if (null != data) {
			setDataText(data, null, LYRICVIEW_TYPE_NORMAL);
		}
	}

	public void setDataText(String data, int whichType) {
		if (null != data) {
			setDataText(data, null, whichType);
		}
	}

	public void setDataText(String data,
			ArrayList<LeResourcesBean> resources, int whichType) {
		// currentType is set before the checks, so an empty resource list still switches to
		// content mode and keeps drawing the old lines; SUMMARY needs non-null data because of the
		// split.
		currentType = whichType;
		switch (whichType) {
		case LYRICVIEW_TYPE_NORMAL:
			setGravity(Gravity.CENTER);
			this.setText(data);
			break;
		case LYRICVIEW_TYPE_SUMMARY:
			setText("");
			summaryArray = data.split("\n");
			invalidate();
			break;
		case LYRICVIEW_TYPE_CONTENT:
			if (resources == null || resources.size() == 0) {
				SuperLog.e("sn", LyricView.class, "no resources", null);
				return;
			}
			setListData(resources);
			reSet();
			invalidate();
			break;
		default:
			break;
		}
	}

	private void setListData(ArrayList<LeResourcesBean> resources) {
		contentList.clear();
		indexList.clear();
		for (LeResourcesBean resource : resources) {
			// Only type-768 resources are kept, and their <b>, <i> and <u> tags are stripped:
			// "<b>Hi</b>" becomes "Hi".
			if (resource.getType() == 768) {
				contentList.add(resource.getDescription().replaceAll(
						"</?[biu]>", ""));
				indexList.add(resource.getStartTime());
			}
		}
	}

	private void init() {
		setFocusable(true);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_13));
		mPaint.setColor(getResources().getColor(R.color.text_active_color));
		mPaint.setTypeface(Typeface.SERIF);
		mPaint.setTextAlign(Paint.Align.LEFT);
		textHeight = DisplayUtils.getTextHeight(mPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentType == LYRICVIEW_TYPE_SUMMARY) {
			drawSummary(canvas);
		} else if (currentType == LYRICVIEW_TYPE_CONTENT) {
			drawContent(canvas);
		}
	}

	private void drawContent(Canvas canvas) {
		// Baselines start at textHeight + ADAPTERY shifted by moveY, and each later line sits
		// space + textHeight lower.
		if (currentIndex < contentList.size()) {
			int tempY = textHeight + ADAPTERY;
			tempY += moveY;
			for (int i = 0; i < contentList.size(); i++) {
				if (i == currentIndex) {
					// 当前行已滚动到顶部位置时，停止本次滚动
					if (tempY < (textHeight + ADAPTERY) && scrollFlag) {
						scrollFlag = false;
					}
				} else if ((i == contentList.size() - 1)
						&& tempY < (textHeight + ADAPTERY)) {
					// 如果到达列表尾，暂停滚动
					Log.e("123", "onDraw i == contentList.size()-1 pauseScroll");
					pauseScroll();
				}
				// Lines after currentIndex + 2 are skipped; earlier lines are still drawn but end
				// up above the top edge once scrolled.
				if (i < currentIndex + 3) {
					canvas.drawText(maxDrawText(contentList.get(i)), mX, tempY,
							mPaint);
				}
				tempY = tempY + space + textHeight;
			}
		}
	}

	private void drawSummary(Canvas canvas) {
		if (null == summaryArray || summaryArray.length == 0) {
			SuperLog.e("sn", LyricView.class,
					"summaryArray== null || summaryArray.length == 0", null);
			return;
		}
		int tempY = textHeight + ADAPTERY;
		for (int i = 0; i < summaryArray.length; i++) {
			// Summary mode draws at most the first three lines.
			if (i > 2) {
				break;
			}
			canvas.drawText(maxDrawText(summaryArray[i]), mX, tempY, mPaint);
			tempY = tempY + space + textHeight;
		}
	}

	private String maxDrawText(String text) {
		float textLength = mPaint.measureText(text);
		if (mW > textLength) {
			return text;
		} else {
			// Truncation is proportional to width: with mW 100 and text 200 px wide over 20 chars,
			// temp is 0.5 and i is 10, so 9 chars plus "..." are kept; the ellipsis width is not
			// measured.
			float temp = mW / textLength;
			int i = (int) (text.length() * temp);
			return new StringBuilder(text.substring(0, Math.max(i - 1, 0))).append("...")
					.toString();
		}
	}

	public void reSet() {
		endScroll();
		flag = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		mX = 0;
		mY = h;
		mW = w;
		// Spacing is set so three lines fill the height: h 300, textHeight 40, ADAPTERY 12 gives
		// (300 − 120) / 2 − 24 = 66.
		space = (mY - textHeight * 3) / 2 - ADAPTERY * 2;
		if (space <= 0) {
			space = 0;
			ADAPTERY = 0;
		}
	}

	// update CurrentIndex and CurrentTime once a second
	public void updateIndex() {
		// The early return happens only while flag is true and the index is past the last start
		// time.
		if (currentIndex > indexList.size() - 1 && flag) {
			Log.e("123", "currentIndex > indexList.size()-1 return");
			return;
		}
		updateCurrentTime();
		// The TimerTask is kept until endScroll clears it, but each call creates a new Timer that
		// runs it every 1000 ms starting immediately.
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					if (!pauseFlag) {
						time++;
						// The index stops advancing at the last line; ticks are skipped while
						// paused.
						if (time > currentTime
								&& currentIndex < indexList.size() - 1) {
							scrollFlag = true;
							currentIndex++;
							updateCurrentTime();
						}
					}
				}

			};
		}
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}

	private void updateCurrentTime() {
		// On the last line currentTime is left as it is, so no threshold is set beyond it.
		if (currentIndex < indexList.size() - 1) {
			currentTime = indexList.get(currentIndex + 1);
		}
	}

	public void scroll() {
		// The upward shift stops at (textHeight + space) × (lines − 1), which puts the last line
		// at the top; for example 106 × 4 = 424 px for five lines.
		if (Math.abs(moveY) < ((textHeight + space) * (contentList.size() - 1))) {
			moveY = moveY - 3;
		} else {
			pauseScroll();
		}
	}

	// stop scrolling and reset to beginning
	public void endScroll() {
		flag = false;
		scrollFlag = false;
		pauseFlag = false;
		// Clearing this makes a running UIUpdateThread leave its loop, because it checks that it
		// is still the registered thread.
		scrollerThread = null;
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != task) {
			task.cancel();
			task = null;
		}
		time = 0;
		currentTime = 0;
		moveY = 0;
		currentIndex = 0;
	}

	public void pauseScroll() {
		pauseFlag = true;
	}

	public void keepScroll() {
		pauseFlag = false;
	}

	public void startScroll() {
		// Scrolling only starts with four or more lines, and a new worker is created only when
		// none is alive.
		if (moreThanThreeLine()) {
			// Initialize thread
			if (scrollerThread == null || !scrollerThread.isAlive()) {
				scrollerThread = new Thread(new UIUpdateThread());
				scrollerThread.start();
				Log.e("123", "new Thread");
			}
			keepScroll();
		}
	}

	/**
	 * This check also sets flag as a side effect: with fewer than four lines, flag is cleared,
	 * which stops any worker loop, and the view is redrawn.
	 */
	private boolean moreThanThreeLine() {
		if (contentList.size() < 4) {
			SuperLog.e("sn", LyricView.class, "less than 3", null);
			flag = false;
			invalidate();
		} else {
			flag = true;
		}
		return flag;
	}

	// start scrolling from specified time point
	public void startScroll(int time) {
		if (moreThanThreeLine()) {
			int size = indexList.size() - 1;
			if (size > 0) {
				setTime(time);
				int i = 1;
				// The seek finds the first line whose start time is after time and shows the line
				// before it at the top. With start times [0,5,9,14] and time 7, i is 2, so the
				// index becomes 1 and scrolling continues. If that line is the second-to-last one,
				// it pauses instead.
				for (; i < indexList.size(); i++) {
					if (indexList.get(i) <= time) {
						continue;
					}
					setCurrentIndex(i - 1);
					setMoveY(i - 1);
					if (i == size) {
						pauseScroll();
						return;
					}
					break;
				}
				// At or past the last start time, the last line is pinned to the top and scrolling
				// stays paused.
				if (time >= indexList.get(size)) {
					setCurrentIndex(size);
					setMoveY(size);
					pauseScroll();
					invalidate();
					return;
				}
				startScroll();
			} else {
				SuperLog.e("sn", LyricView.class, "error index", null);
				return;
			}
		}
	}

	private void setMoveY(int index) {
		// This offset puts line index on the first baseline, since each line takes textHeight +
		// space.
		moveY = -(textHeight + space) * index;
	}

	public void stopScroll() {
		endScroll();
		invalidate();// need to redraw
	}

	/**
	 * The worker starts the timer, then polls every sleepTime ms; it clears scrollerThread only if
	 * it is still the registered thread, so it never clears a newer worker.
	 */
	class UIUpdateThread implements Runnable {
		@Override
		public void run() {
			updateIndex();
			while (flag && scrollerThread == Thread.currentThread()) {
				if (scrollFlag && !pauseFlag) {
					scroll();
					// invalidate is posted through mHandler, which belongs to the thread that
					// built the view, so the redraw runs there and not on the worker.
					mHandler.post(mUpdateResults);
				}
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.e("123", "recyle Thread");
			if (scrollerThread == Thread.currentThread()) {
				scrollerThread = null;
			}
		}
	}

	Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};
}
