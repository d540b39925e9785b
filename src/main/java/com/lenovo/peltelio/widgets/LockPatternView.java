/*
 * Turns touches on a 3x3 grid into an ordered pattern. onTouchEvent passes down, move and up
 * events to handlers that map each point to a cell through the hit bands of getRowHit and
 * getColumnHit, add the cell with any skipped middle cell, and call the listener. onDraw then
 * paints the circles and connecting line from that same state. mPattern keeps the cells in order
 * while mPatternDrawLookup marks the same cells by position, and every change updates both. Cell
 * sizes come from onSizeChanged, so hits and drawing only work after layout; after a detected
 * pattern the caller picks Correct or Wrong through setDisplayMode.
 */
package com.lenovo.peltelio.widgets;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.peltelio.R;

/**
 * 手势密码九宫格view: 用户依次划过3x3的点组成图案, 抬手时通过OnPatternListener回调.
 */
public class LockPatternView extends View {

	// aspect属性: 0正方形, 1锁定宽度, 2锁定高度
	private static final int ASPECT_SQUARE = 0;
	private static final int ASPECT_LOCK_WIDTH = 1;
	private static final int ASPECT_LOCK_HEIGHT = 2;

	// 点的命中区域占格子的比例
	private static final float HIT_FACTOR = 0.6f;

	/**
	 * 九宫格中的一个点(row, column 均为 0..2).
	 */
	public static class Cell {
		/**
		 * Package-visible, so the view reads row and column directly.
		 */
		int row;
		int column;

		/**
		 * Only these nine instances ever exist, since the constructor is private and of() returns
		 * from this table; cells can be compared with ==.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static synchronized Cell of(int row, int column) {
			// Out-of-range coordinates throw rather than return null.
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in range 0-2");
			}
			return sCells[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * 图案的显示方式.
	 */
	public enum DisplayMode {
		/** 正确的图案 */
		Correct,
		/** 演示动画 */
		Animate,
		/** 错误的图案 */
		Wrong
	}

	/**
	 * 图案绘制过程的回调.
	 */
	public static interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	/**
	 * Holds each cell at most once, because checkForNewHit rejects marked cells, so 9 entries is
	 * its largest size.
	 */
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Indexed [row][column] and true exactly for the cells in mPattern.
	 */
	private boolean[][] mPatternDrawLookup = new boolean[3][3];

	/**
	 * The last touch point, drawn as the loose end of the line; -1 until the first touch.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	/**
	 * In stealth mode the selected cells and the line stay hidden unless the mode is Wrong.
	 */
	private boolean mInStealthMode = false;
	private boolean mEnableHapticFeedback = true;
	/**
	 * True from the event that adds the first cell until up or cancel; it drives the green touched
	 * look and the line to the finger.
	 */
	private boolean mPatternInProgress = false;

	private float mSquareWidth;
	private float mSquareHeight;

	private Paint mPaint = new Paint();
	private Paint mPathPaint = new Paint();

	private Bitmap mBitmapBtnDefault;
	private Bitmap mBitmapBtnTouched;
	private Bitmap mBitmapCircleDefault;
	private Bitmap mBitmapCircleGreen;
	private Bitmap mBitmapCircleRed;

	private final Path mCurrentPath = new Path();

	private int mAspect;
	private int mLineColor = Color.argb(180, 255, 255, 255);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		String aspect = a.getString(R.styleable.LockPatternView_aspect);
		// A missing or unknown aspect value falls back to square.
		if ("lock_width".equals(aspect)) {
			mAspect = ASPECT_LOCK_WIDTH;
		} else if ("lock_height".equals(aspect)) {
			mAspect = ASPECT_LOCK_HEIGHT;
		} else {
			mAspect = ASPECT_SQUARE;
		}
		mLineColor = a.getColor(R.styleable.LockPatternView_line, mLineColor);
		// A missing bitmap attribute gives id 0, so getBitmapFor returns null; when both bitmaps
		// for a state are null, drawCircle paints plain circles instead.
		mBitmapBtnDefault = getBitmapFor(a.getResourceId(R.styleable.LockPatternView_btnNormal, 0));
		mBitmapBtnTouched = getBitmapFor(a.getResourceId(R.styleable.LockPatternView_btnTouched, 0));
		mBitmapCircleDefault = getBitmapFor(a.getResourceId(R.styleable.LockPatternView_circleNormal, 0));
		mBitmapCircleGreen = getBitmapFor(a.getResourceId(R.styleable.LockPatternView_circleGreen, 0));
		mBitmapCircleRed = getBitmapFor(a.getResourceId(R.styleable.LockPatternView_circleRed, 0));
		a.recycle();

		mPathPaint.setAntiAlias(true);
		mPathPaint.setDither(true);
		mPathPaint.setColor(mLineColor);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
	}

	private Bitmap getBitmapFor(int resId) {
		if (resId == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(getContext().getResources(), resId);
	}

	public void setInStealthMode(boolean inStealthMode) {
		mInStealthMode = inStealthMode;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/**
	 * 设置显示方式(正确/错误), 手势绘制完成后调用.
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
		mPattern.clear();
		// The given cells are copied into mPattern, so later changes to the caller's list don't
		// reach the view; the lookup is rebuilt to match.
		mPattern.addAll(pattern);
		clearPatternDrawLookup();
		for (Cell cell : pattern) {
			mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		}
		setDisplayMode(displayMode);
	}

	/**
	 * 清除当前图案.
	 */
	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		mPattern.clear();
		clearPatternDrawLookup();
		// Resetting also turns Wrong back into Correct, so a new touch clears a red pattern.
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	private void clearPatternDrawLookup() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Each cell is a third of the padded content size. Example: a 330 px wide view with 15 px
		// padding on each side gives 100 px cells.
		final int width = w - getPaddingLeft() - getPaddingRight();
		mSquareWidth = width / 3.0f;
		final int height = h - getPaddingTop() - getPaddingBottom();
		mSquareHeight = height / 3.0f;
	}

	private int resolveMeasured(int measureSpec, int desired) {
		int result;
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
		// UNSPECIFIED takes the desired size, AT_MOST takes the larger of the limit and the
		// desired size, and EXACTLY or any other mode takes the given size.
		case MeasureSpec.UNSPECIFIED:
			result = desired;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.max(specSize, desired);
			break;
		case MeasureSpec.EXACTLY:
		default:
			result = specSize;
		}
		return result;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// The minimum is three default buttons side by side; without that bitmap the View default
		// applies.
		return mBitmapBtnDefault != null ? 3 * mBitmapBtnDefault.getWidth() : super.getSuggestedMinimumWidth();
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return mBitmapBtnDefault != null ? 3 * mBitmapBtnDefault.getHeight() : super.getSuggestedMinimumHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int minimumWidth = getSuggestedMinimumWidth();
		final int minimumHeight = getSuggestedMinimumHeight();
		int viewWidth = resolveMeasured(widthMeasureSpec, minimumWidth);
		int viewHeight = resolveMeasured(heightMeasureSpec, minimumHeight);

		// Example for a measured 600 by 800: square gives 600 by 600, lock_width keeps the width
		// and cuts the height to 600, and lock_height keeps the 800 height and cuts the width to
		// 600.
		switch (mAspect) {
		case ASPECT_SQUARE:
			viewWidth = viewHeight = Math.min(viewWidth, viewHeight);
			break;
		case ASPECT_LOCK_WIDTH:
			viewHeight = Math.min(viewWidth, viewHeight);
			break;
		case ASPECT_LOCK_HEIGHT:
			viewWidth = Math.min(viewWidth, viewHeight);
			break;
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}

	private Cell detectAndAddHit(float x, float y) {
		final Cell cell = checkForNewHit(x, y);
		if (cell != null) {
			// 跳过的中间点也加入图案 (如 0 -> 2 会经过 1)
			final ArrayList<Cell> pattern = mPattern;
			if (!pattern.isEmpty()) {
				final Cell lastCell = pattern.get(pattern.size() - 1);
				int dRow = cell.row - lastCell.row;
				int dColumn = cell.column - lastCell.column;
				int fillInRow = lastCell.row;
				int fillInColumn = lastCell.column;
				// A middle cell is filled only when one axis moves by 2 and the other by 0 or 2.
				// From (0,0) to (0,2) the column steps to 1, giving (0,1). To (2,2) both axes
				// step, giving (1,1). To (2,1) the row moves 2 but the column moves 1, so nothing
				// is filled.
				if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
					fillInRow = lastCell.row + ((dRow > 0) ? 1 : -1);
				}
				if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
					fillInColumn = lastCell.column + ((dColumn > 0) ? 1 : -1);
				}
				// The fill-in is skipped if the middle cell is already in the pattern, which keeps
				// each cell once; it is added before the hit cell so the order follows the stroke.
				if ((fillInRow != lastCell.row || fillInColumn != lastCell.column)
						&& !mPatternDrawLookup[fillInRow][fillInColumn]) {
					addCellToPattern(Cell.of(fillInRow, fillInColumn));
				}
			}
			addCellToPattern(cell);
			if (mEnableHapticFeedback) {
				// These flags make the feedback fire whenever mEnableHapticFeedback is set,
				// regardless of the view's or the system's haptic settings.
				performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
						HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
								| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
			}
			return cell;
		}
		return null;
	}

	private void addCellToPattern(Cell newCell) {
		mPatternDrawLookup[newCell.getRow()][newCell.getColumn()] = true;
		mPattern.add(newCell);
		if (mOnPatternListener != null) {
			// The listener receives the live list, which keeps changing as cells are added;
			// onPatternDetected gets a copy instead.
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
	}

	private Cell checkForNewHit(float x, float y) {
		final int rowHit = getRowHit(y);
		if (rowHit < 0) {
			return null;
		}
		final int columnHit = getColumnHit(x);
		if (columnHit < 0) {
			return null;
		}
		// A cell already in the pattern is never hit again.
		if (mPatternDrawLookup[rowHit][columnHit]) {
			return null;
		}
		return Cell.of(rowHit, columnHit);
	}

	private int getRowHit(float y) {
		final float squareHeight = mSquareHeight;
		float hitSize = squareHeight * HIT_FACTOR;
		// The hit band is 60% of the cell, centred. With 100 px rows and no padding, rows hit at
		// 20–80, 120–180 and 220–280. A y of 95 falls in a gap and returns -1, so a stroke can
		// pass between dots without picking one.
		float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			final float hitTop = offset + squareHeight * i;
			if (y >= hitTop && y <= hitTop + hitSize) {
				return i;
			}
		}
		return -1;
	}

	private int getColumnHit(float x) {
		final float squareWidth = mSquareWidth;
		float hitSize = squareWidth * HIT_FACTOR;
		// The same centred band rule applies across columns.
		float offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			final float hitLeft = offset + squareWidth * i;
			if (x >= hitLeft && x <= hitLeft + hitSize) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed while input is off or the view is disabled.
		if (!mInputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleActionDown(event);
			return true;
		case MotionEvent.ACTION_UP:
			handleActionUp(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			handleActionMove(event);
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture discards the pattern and reports it as cleared, with no
			// onPatternDetected call.
			resetPattern();
			mPatternInProgress = false;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			return true;
		}
		return false;
	}

	private void handleActionDown(MotionEvent event) {
		// Each new touch wipes the previous pattern, whatever was on display.
		resetPattern();
		final float x = event.getX();
		final float y = event.getY();
		final Cell hitCell = detectAndAddHit(x, y);
		if (hitCell != null) {
			mPatternInProgress = true;
			mPatternDisplayMode = DisplayMode.Correct;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
		} else {
			mPatternInProgress = false;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
		}
		// The point is stored even on a miss; onDraw only uses it once a cell is in the pattern.
		mInProgressX = x;
		mInProgressY = y;
		invalidate();
	}

	private void handleActionMove(MotionEvent event) {
		final int historySize = event.getHistorySize();
		// Batched historical points are checked in order before the current one, so a fast swipe
		// still hits every cell it crossed between two events.
		for (int i = 0; i < historySize + 1; i++) {
			final float x = i < historySize ? event.getHistoricalX(i) : event.getX();
			final float y = i < historySize ? event.getHistoricalY(i) : event.getY();
			final int patternSizePreHitDetect = mPattern.size();
			Cell hitCell = detectAndAddHit(x, y);
			// A stroke that began off the grid starts the pattern when it first reaches a cell, so
			// onPatternStart fires here instead of on down.
			if (hitCell != null && patternSizePreHitDetect == 0) {
				mPatternInProgress = true;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternStart();
				}
			}
			mInProgressX = x;
			mInProgressY = y;
		}
		invalidate();
	}

	private void handleActionUp(MotionEvent event) {
		// Lifting with no cell selected reports nothing. Otherwise mPatternDisplayMode stays as it
		// is until the caller sets it.
		if (!mPattern.isEmpty()) {
			mPatternInProgress = false;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			invalidate();
		}
	}

	private float getCenterXForColumn(int column) {
		// Example: with 15 px padding and 100 px cells, column 1 is centred at 15 + 100 + 50 =
		// 165.
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final ArrayList<Cell> pattern = mPattern;
		final int count = pattern.size();
		final boolean[][] drawLookup = mPatternDrawLookup;

		// 点
		for (int i = 0; i < 3; i++) {
			float top = getPaddingTop() + i * mSquareHeight;
			for (int j = 0; j < 3; j++) {
				float left = getPaddingLeft() + j * mSquareWidth;
				// drawCircle receives the cell's top-left corner and works out the cell centre
				// from it.
				drawCircle(canvas, (int) left, (int) top, drawLookup[i][j]);
			}
		}

		// 连线
		final boolean drawPath = (!mInStealthMode || mPatternDisplayMode == DisplayMode.Wrong);
		// The line is hidden in stealth mode except for a Wrong pattern, and Wrong draws it red.
		// Its width is 10% of the smaller cell side, so 100 by 120 cells give 10 px.
		if (drawPath && count > 0) {
			mPathPaint.setStrokeWidth(Math.min(mSquareWidth, mSquareHeight) * 0.1f);
			mPathPaint.setColor(mPatternDisplayMode == DisplayMode.Wrong ? Color.argb(180, 255, 0, 0) : mLineColor);
			Path currentPath = mCurrentPath;
			// rewind clears the reused Path and keeps its internal storage for the next frame.
			currentPath.rewind();
			boolean anyCircles = false;
			for (int i = 0; i < count; i++) {
				Cell cell = pattern.get(i);
				if (!drawLookup[cell.row][cell.column]) {
					break;
				}
				anyCircles = true;
				float centerX = getCenterXForColumn(cell.column);
				float centerY = getCenterYForRow(cell.row);
				if (i == 0) {
					currentPath.moveTo(centerX, centerY);
				} else {
					currentPath.lineTo(centerX, centerY);
				}
			}
			// During a stroke, or in Animate mode, the line continues from the last cell to the
			// finger.
			if ((mPatternInProgress || mPatternDisplayMode == DisplayMode.Animate) && anyCircles) {
				currentPath.lineTo(mInProgressX, mInProgressY);
			}
			canvas.drawPath(currentPath, mPathPaint);
		}
	}

	private void drawCircle(Canvas canvas, int leftX, int topY, boolean partOfPattern) {
		Bitmap outerCircle;
		Bitmap innerCircle;
		// Unselected cells, and selected ones hidden by stealth, use the default pair. During a
		// stroke, selected cells are green with the touched button. Afterwards Wrong gives red and
		// any other mode gives green, both with the default button.
		if (!partOfPattern || (mInStealthMode && mPatternDisplayMode != DisplayMode.Wrong)) {
			outerCircle = mBitmapCircleDefault;
			innerCircle = mBitmapBtnDefault;
		} else if (mPatternInProgress) {
			outerCircle = mBitmapCircleGreen;
			innerCircle = mBitmapBtnTouched;
		} else if (mPatternDisplayMode == DisplayMode.Wrong) {
			outerCircle = mBitmapCircleRed;
			innerCircle = mBitmapBtnDefault;
		} else {
			outerCircle = mBitmapCircleGreen;
			innerCircle = mBitmapBtnDefault;
		}
		float cx = leftX + mSquareWidth / 2f;
		float cy = topY + mSquareHeight / 2f;
		if (outerCircle == null && innerCircle == null) {
			// 没有配置图片时画简单的圆
			float radius = Math.min(mSquareWidth, mSquareHeight) * 0.3f;
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(radius * 0.1f);
			int color = Color.WHITE;
			if (partOfPattern) {
				color = mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : Color.GREEN;
			}
			mPaint.setColor(color);
			canvas.drawCircle(cx, cy, radius, mPaint);
			if (partOfPattern) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, cy, radius * 0.3f, mPaint);
			}
			return;
		}
		if (outerCircle != null) {
			// Both bitmaps are centred on the cell centre, whatever their size.
			canvas.drawBitmap(outerCircle, cx - outerCircle.getWidth() / 2f, cy - outerCircle.getHeight() / 2f, mPaint);
		}
		if (innerCircle != null) {
			canvas.drawBitmap(innerCircle, cx - innerCircle.getWidth() / 2f, cy - innerCircle.getHeight() / 2f, mPaint);
		}
	}
}
