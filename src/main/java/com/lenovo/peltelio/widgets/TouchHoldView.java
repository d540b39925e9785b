/*
 * Builds a slide-to-lock control: a centred hold button that can be dragged toward one end of a
 * track to lock a hold, then dragged back to the centre to unlock it. While idle, touches on the
 * button go to the listener through onTouch. activeHoldButton starts tracking and fades in the
 * tips and track. onTouchEvent then moves the button and reports onHold, onCancelHold and
 * onReleaseHold, and stopRecord brings a locked button back to the centre. The flags isHold,
 * isScroll and mTouchOnActionBtn, plus the bounds set in onSizeChanged, carry state between these
 * calls, and the hand mode decides which end locks.
 */
package com.lenovo.peltelio.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.statistics.AppMonitor;
import com.lenovo.peltelio.utils.DisplayUtils;

/**
 * Vertical LinearLayout with a tips row above a track row; it is also the OnTouchListener of its
 * own hold button.
 */
public class TouchHoldView extends LinearLayout implements View.OnTouchListener {
    /**
     * Values of useHabit, read from the first TouchHoldView styleable attribute; RIGHT_HAND locks
     * at the right end of the track and LEFT_HAND at the left end.
     */
    public static final int RIGHT_HAND = 1;
    public static final int LEFT_HAND = 0;

    public static final long LAYOUT_SHOW_DURATION = 500;
    public static final long LAYOUT_DISMISS_DURATION = 200;

    /**
     * The constant left coord of action button.
     * <p>
     * now the action button's left edge is beside the left border of the attach view
     * </p>
     */
    private static final float mLeftX = 0;

    /**
     * The hand mode we use to record, this is RIGHT_HAND in default
     */
    private int useHabit = RIGHT_HAND;

    /**
     * Tips of the current operation which shows in the left showed
     */
    private TextView lefTextView = null;

    /**
     * View between the tips
     */
    private View mSplitView = null;

    /**
     * Tips of the current operation which shows in the right showed
     */
    private TextView rightTextView = null;

    /**
     * Hold button
     */
    private ImageView actionImageView = null;

    /**
     * Left icon of the slide track
     */
    private ImageView leftBall = null;

    /**
     * Right icon of the slide track
     */
    private ImageView rightBall = null;

    /**
     * Width of hold button
     */
    private int actionBtnWidth = 0;

    /**
     * Width of left and right icon size
     */
    private int ballWidth = 0;

    /**
     * true--holding now
     * false--not holding
     */
    private boolean isHold = false;

    /**
     * true--hold button is scrolling
     * false--hold button does not scroll
     */
    private boolean isScroll = false;

    /**
     * true--touch on hold button
     * false--does not touch on hold button
     */
    private boolean mTouchOnActionBtn = false;

    /**
     * Scale in of the action button
     */
    private AnimatorSet mScaleInAnimationSet = new AnimatorSet();

    /**
     * Scale out of the action button
     */
    private AnimatorSet mScaleOutAnimationSet = new AnimatorSet();

    /**
     * Show the tips，left and right icon of new record action
     */
    private AnimatorSet mLayoutShowAnimatorSet = null;

    /**
     * Fades the tips, track line and balls out again; it is created in initAnimation and started
     * on a release without a hold and in stopRecord.
     */
    private AnimatorSet mlayoutDismissAnimatorSet = null;

    /**
     * X of the hold button when tracking began, recorded in activeHoldButton or on a down while
     * holding; a release after dragging animates the button back here.
     */
    private float startX = 0;

    /**
     * Middle X coord of hold button
     */
    private float mMiddleX = 0;

    /**
     * Right X coord of hold button
     */
    private float mRightX = 0;

    /**
     * Touch x from the previous down or move event; each move shifts the button by the difference,
     * so the button follows the finger's motion instead of jumping under it.
     */
    private float mLastTouchX = 0;

    /**
     * Optional; every call on it is null-checked, and while it is null, idle touches on the button
     * are not forwarded anywhere.
     */
    private TouchHoldViewListener mTouchHoldViewListener = null;

    /**
     * The three-argument LinearLayout constructor needs API 11; all three constructors end in
     * setupViews.
     */
    @TargetApi(11)
    public TouchHoldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context, attrs);
    }

    public TouchHoldView(Context context) {
        super(context);
        setupViews(context, null);
    }

    public TouchHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context, attrs);
    }

    /**
     * Builds both rows in code and caches the intrinsic widths of the button and ball drawables,
     * which later margins and the onSizeChanged bounds depend on.
     */
    private void setupViews(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TouchHoldView);
            // Index 0 of the styleable is the hand mode; a missing value falls back to RIGHT_HAND,
            // and recycle returns the TypedArray for reuse.
            useHabit = a.getInt(0, RIGHT_HAND);
            a.recycle();
        } else {
            useHabit = RIGHT_HAND;
        }

        // The drag bounds computed in onSizeChanged assume the button is as wide as this idle
        // drawable.
        Drawable actionDrawable = getResources().getDrawable(R.drawable.btn_new01);
        actionBtnWidth = actionDrawable.getIntrinsicWidth();

        Drawable ballDrawable = getResources().getDrawable(R.drawable.btn_audio_small_normal);
        ballWidth = ballDrawable.getIntrinsicWidth();

        RelativeLayout textRelativeLayout = new RelativeLayout(context);

        LinearLayout.LayoutParams tipsLayoutPrm = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(textRelativeLayout, tipsLayoutPrm);

        lefTextView = new TextView(context);

        lefTextView.setTextColor(getResources().getColor(R.color.text_active_color));
        // Tips, line and balls all start at alpha 0 and appear only through
        // mLayoutShowAnimatorSet.
        lefTextView.setAlpha(0);

        RelativeLayout.LayoutParams leftTipsPrms =
                new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // Left-hand mode puts the long_record tip at the left (locking) end and centres the
        // short_record tip above the resting button; the right-hand branches mirror this using the
        // right TextView.
        if (useHabit == LEFT_HAND) {
            lefTextView.setText(R.string.long_record);
            leftTipsPrms.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            leftTipsPrms.leftMargin = DisplayUtils.dip2px(4F, getContext());
        } else {
            lefTextView.setText(R.string.short_record);
            leftTipsPrms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }

        textRelativeLayout.addView(lefTextView, leftTipsPrms);

        rightTextView = new TextView(context);
        rightTextView.setTextColor(getResources().getColor(R.color.text_active_color));
        rightTextView.setAlpha(0);

        RelativeLayout.LayoutParams rightTipsPrms =
                new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        if (useHabit == LEFT_HAND) {
            rightTextView.setText(R.string.short_record);
            rightTipsPrms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            rightTextView.setText(R.string.long_record);
            rightTipsPrms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightTipsPrms.rightMargin = DisplayUtils.dip2px(4F, getContext());
        }
        textRelativeLayout.addView(rightTextView, rightTipsPrms);

        // touch button and action layout
        RelativeLayout touchHoldRelativeLayout = new RelativeLayout(context);

        LinearLayout.LayoutParams touchHoldRelativePrm = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        touchHoldRelativePrm.gravity = Gravity.CENTER_VERTICAL;
        // Raw pixels, not dp, so the gap between the rows varies with screen density.
        touchHoldRelativePrm.topMargin = 12;
        addView(touchHoldRelativeLayout, touchHoldRelativePrm);

        // record btn
        actionImageView = new ImageView(context);
        actionImageView.setId(R.id.touch_action_button);
        actionImageView.setScaleType(ImageView.ScaleType.CENTER);
        actionImageView.setImageResource(R.drawable.btn_new01);
        actionImageView.setOnTouchListener(this);

        mSplitView = new View(context);
        mSplitView.setBackgroundColor(Color.parseColor("#b8b8b8"));
        mSplitView.setAlpha(0);

        // The track line is 20 raw pixels high and spans between the two balls. RelativeLayout
        // resolves the LEFT_OF and RIGHT_OF rules by id even though the balls are added later, and
        // adding the line first makes the balls and button draw over it.
        RelativeLayout.LayoutParams lineLayoutPrm = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, 20);
        lineLayoutPrm.addRule(RelativeLayout.LEFT_OF, R.id.right_ball);
        lineLayoutPrm.addRule(RelativeLayout.RIGHT_OF, R.id.left_ball);
        lineLayoutPrm.addRule(RelativeLayout.CENTER_VERTICAL);
        // Negative half-ball margins stretch the line under both balls to their centres; for
        // example, a 40 px ball gives -20 on each side.
        lineLayoutPrm.leftMargin = -ballWidth / 2;
        lineLayoutPrm.rightMargin = -ballWidth / 2;
        touchHoldRelativeLayout.addView(mSplitView, lineLayoutPrm);

        // left ball
        leftBall = new ImageView(getContext());
        leftBall.setId(R.id.left_ball);
        leftBall.setImageResource(R.drawable.btn_audio_small_normal);
        leftBall.setAlpha(0);

        RelativeLayout.LayoutParams ballLayoutPrmleft = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        ballLayoutPrmleft.addRule(RelativeLayout.CENTER_VERTICAL);

        if (useHabit == LEFT_HAND) {
            ballLayoutPrmleft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            // A margin of (actionBtnWidth - ballWidth) / 2 centres the end ball on the button when
            // the button sits at the track end. With a 100 px button and a 40 px ball the margin
            // is 30, putting the ball's centre 50 px from the edge, the same as the button's
            // centre at x 0.
            ballLayoutPrmleft.leftMargin = (actionBtnWidth - ballWidth) / 2;
        } else {
            // The other ball is centred, where the button rests.
            ballLayoutPrmleft.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        touchHoldRelativeLayout.addView(leftBall, ballLayoutPrmleft);

        // right ball
        rightBall = new ImageView(getContext());
        rightBall.setId(R.id.right_ball);
        rightBall.setImageResource(R.drawable.btn_audio_small_normal);
        rightBall.setAlpha(0);

        RelativeLayout.LayoutParams ballLayoutPrmRight = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        ballLayoutPrmRight.addRule(RelativeLayout.CENTER_VERTICAL);

        if (useHabit == LEFT_HAND) {
            ballLayoutPrmRight.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            ballLayoutPrmRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ballLayoutPrmRight.rightMargin = (actionBtnWidth - ballWidth) / 2;
        }
        touchHoldRelativeLayout.addView(rightBall, ballLayoutPrmRight);

        RelativeLayout.LayoutParams ivLayoutPrm = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button is added last so it draws above the balls and line; centring it gives the
        // resting x that mMiddleX describes.
        ivLayoutPrm.addRule(RelativeLayout.CENTER_HORIZONTAL);

        touchHoldRelativeLayout.addView(actionImageView, ivLayoutPrm);

        initAnimation();
    }

    /**
     * Create animator
     */
    private void initAnimation() {

        // The anonymous Runnable runs at once on the calling thread, so all four sets exist before
        // the constructor returns. Scale-in shrinks the button to 40% and scale-out grows it back,
        // each over 300 ms.
        new Runnable() {

            @Override
            public void run() {
                ObjectAnimator scaleInY = ObjectAnimator.ofFloat(actionImageView, "scaleY", 1, 0.4f);
                ObjectAnimator scaleInX = ObjectAnimator.ofFloat(actionImageView, "scaleX", 1, 0.4f);
                mScaleInAnimationSet.playTogether(scaleInX, scaleInY);
                mScaleInAnimationSet.setDuration(300L);

                scaleInY = ObjectAnimator.ofFloat(actionImageView, "scaleY", 0.4f, 1f);
                scaleInX = ObjectAnimator.ofFloat(actionImageView, "scaleX", 0.4f, 1f);
                mScaleOutAnimationSet.playTogether(scaleInX, scaleInY);
                // The bounce interpolator makes the button bounce as it settles at full size after
                // a press or a snap.
                mScaleOutAnimationSet.setInterpolator(new BounceInterpolator());
                mScaleOutAnimationSet.setDuration(300L);

                mLayoutShowAnimatorSet = new AnimatorSet();

                ObjectAnimator leftTtextAnim = ObjectAnimator.ofFloat(lefTextView,
                        ALPHA.getName(), 0F, 1F);

                ObjectAnimator right_textAnim = ObjectAnimator.ofFloat(rightTextView,ALPHA.getName(), 0f, 1f);
                ObjectAnimator lineAnim = ObjectAnimator.ofFloat(mSplitView,ALPHA.getName(), 0f, 1f);

                ObjectAnimator leftBallAnim = ObjectAnimator.ofInt(leftBall,ALPHA.getName(), 0,
                        255);

                ObjectAnimator rightBallAnim = ObjectAnimator.ofInt(rightBall,ALPHA.getName(), 0,
                        255);

                // Show and dismiss each fade the two tips, the line and both balls together over
                // 100 ms, in opposite directions.
                mLayoutShowAnimatorSet.playTogether(leftTtextAnim, right_textAnim, lineAnim,
                        leftBallAnim, rightBallAnim);
                mLayoutShowAnimatorSet.setDuration(100L);

                mlayoutDismissAnimatorSet = new AnimatorSet();

                ObjectAnimator desleftTtextAnim = ObjectAnimator.ofFloat(lefTextView,
                        ALPHA.getName(), 1F, 0F);

                ObjectAnimator desright_textAnim = ObjectAnimator.ofFloat(rightTextView,ALPHA.getName(), 1f, 0f);
                ObjectAnimator deslineAnim = ObjectAnimator.ofFloat(mSplitView,ALPHA.getName(), 1f, 0f);

                ObjectAnimator desleftBallAnim = ObjectAnimator
                        .ofInt(leftBall, ALPHA.getName(), 255, 0);

                ObjectAnimator desrightBallAnim = ObjectAnimator.ofInt(rightBall,ALPHA.getName(), 255, 0);

                mlayoutDismissAnimatorSet.playTogether(desleftTtextAnim, desright_textAnim,
                        deslineAnim, desleftBallAnim, desrightBallAnim);
                mlayoutDismissAnimatorSet.setDuration(100L);

            }
        }.run();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These are the drag bounds for the button's x: mMiddleX is its centred resting x, mRightX
        // puts its right edge at the view's right edge, and 0 is the left end. With w = 600 and a
        // 100 px button, mMiddleX = 250 and mRightX = 500; the arithmetic is integer, so an odd
        // remainder is dropped.
        mMiddleX = (w - actionBtnWidth) / 2;
        mRightX = w - actionBtnWidth;
    }

    public int getUseHabit() {
        return useHabit;
    }

    /**
     * Only the field changes: the tip placement, texts and ball rules chosen in setupViews stay as
     * built, while the drag bounds and lock checks in onTouchEvent switch at once.
     */
    public void setUseHabit(int useHabit) {
        this.useHabit = useHabit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean res = false;
        if (mTouchOnActionBtn || MotionEvent.ACTION_CANCEL == event.getActionMasked()
                || MotionEvent.ACTION_UP == event.getActionMasked()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Seeds mLastTouchX; the synthetic down from activeHoldButton lands here with
                    // x at startX plus half the button width.
                    mLastTouchX = event.getX();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {

                    // Released before locking: the listener is told the hold is cancelled, and a
                    // one-shot listener is attached so the idle drawable returns when the
                    // scale-out ends.
                    if (!isHold && null != mTouchHoldViewListener) {
                        mTouchHoldViewListener.onCancelHold();
                        mScaleOutAnimationSet
                                .addListener(new RecordAnimationListener(
                                        RecordAnimationListener.ACTION_DECTIVE_ACTION_BTN));
                    }

                    // If the button was dragged without locking, it slides back to startX over 300
                    // ms, and the scale-out is delayed by the same 300 ms so it plays after the
                    // return.
                    if (isScroll == true && mTouchOnActionBtn == true) {
                        ObjectAnimator animMoveX =
                                ObjectAnimator.ofFloat(
                                        actionImageView,
                                        View.X,
                                        new float[] {
                                                actionImageView.getX(), startX
                                        });
                        animMoveX.setDuration(300L);
                        animMoveX.start();
                        mScaleOutAnimationSet.setStartDelay(300L);
                    } else {
                        // The set keeps its last start delay for later starts, so it must be reset
                        // here.
                        mScaleOutAnimationSet.setStartDelay(0);
                    }

                    mScaleOutAnimationSet.start();
                    // Tracking ends on every release; while holding, the tips and track stay
                    // visible and no further callback is made.
                    mTouchOnActionBtn = false;

                    if (!isHold) {
                        if (null != mTouchHoldViewListener)
                            mTouchHoldViewListener.onReleaseHold();
                        mlayoutDismissAnimatorSet.start();
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Example: last x 300, now 340, gives deltaX 40, which moves a button at 250
                    // to 290; in right-hand mode this is accepted, since 250 ≤ 290 ≤ 500.
                    final float deltaX = event.getX() - mLastTouchX;
                    if (mTouchOnActionBtn) {
                        float curX = actionImageView.getX() + deltaX;
                        // Only positions inside the hand's half of the track are applied: 0 to
                        // mMiddleX for the left hand, mMiddleX to mRightX for the right. A step
                        // past a bound is not applied, but the lock checks below still see curX.
                        if (useHabit == LEFT_HAND && curX >= 0 && curX <= mMiddleX
                                || useHabit == RIGHT_HAND && curX >= mMiddleX && curX <= mRightX) {
                            isScroll = true;
                            actionImageView.setX(curX);
                            ViewCompat.postInvalidateOnAnimation(actionImageView);
                        }

                        // In left-hand mode, reaching the left end locks the hold. The button
                        // snaps to 0 and grows back, tracking stops for the rest of the gesture,
                        // and the centred tip changes to stop_record. Clearing isScroll keeps the
                        // coming release from sliding the button back.
                        if (useHabit == LEFT_HAND && curX <= 0 && !isHold) {
                            isHold = true;
                            isScroll = false;
                            mTouchOnActionBtn = false;
                            mScaleOutAnimationSet.start();
                            actionImageView.setX(0);
                            ViewCompat.postInvalidateOnAnimation(actionImageView);
                            rightTextView.setText(R.string.stop_record);
                            if (null != mTouchHoldViewListener)
                                mTouchHoldViewListener.onHold();
                        }

                        // Right-hand mirror of the lock above, at mRightX: with w = 600 and a 100
                        // px button, any move that yields curX ≥ 500 locks.
                        if (useHabit == RIGHT_HAND && curX >= mRightX && !isHold) {
                            isHold = true;
                            isScroll = false;
                            mTouchOnActionBtn = false;
                            mScaleOutAnimationSet.start();
                            actionImageView.setX(mRightX);
                            ViewCompat.postInvalidateOnAnimation(actionImageView);
                            lefTextView.setText(R.string.stop_record);
                            if (null != mTouchHoldViewListener)
                                mTouchHoldViewListener.onHold();
                        }

                        // While locked, dragging back to the centre unlocks: the button snaps to
                        // mMiddleX, the centred tip reverts to short_record, the idle drawable
                        // returns when the scale-out ends, and the listener gets onCancelHold.
                        if (useHabit == LEFT_HAND && curX >= mMiddleX && isHold) {
                            isScroll = false;
                            isHold = false;
                            mTouchOnActionBtn = false;
                            mScaleOutAnimationSet
                                    .addListener(new RecordAnimationListener(
                                            RecordAnimationListener.ACTION_DECTIVE_ACTION_BTN));
                            mScaleOutAnimationSet.start();
                            actionImageView.setX(mMiddleX);
                            ViewCompat.postInvalidateOnAnimation(actionImageView);
                            rightTextView.setText(R.string.short_record);
                            if (null != mTouchHoldViewListener)
                                mTouchHoldViewListener.onCancelHold();
                        }

                        // Right-hand mirror: unlocks once curX falls to mMiddleX or below.
                        if (useHabit == RIGHT_HAND && curX <= mMiddleX && isHold) {
                            isScroll = false;
                            isHold = false;
                            mTouchOnActionBtn = false;
                            mScaleOutAnimationSet
                                    .addListener(new RecordAnimationListener(
                                            RecordAnimationListener.ACTION_DECTIVE_ACTION_BTN));
                            mScaleOutAnimationSet.start();
                            actionImageView.setX(mMiddleX);
                            ViewCompat.postInvalidateOnAnimation(actionImageView);
                            lefTextView.setText(R.string.short_record);
                            if (null != mTouchHoldViewListener) {
                                mTouchHoldViewListener.onCancelHold();
                            }
                        }
                    }
                    // Updated on every move, tracked or not, so a drag resumed while locked starts
                    // from the latest finger position.
                    mLastTouchX = event.getX();
                    break;
                }

                default:
                    break;

            }
            res = true;
        } else {
            // Down and move events outside tracking fall through to LinearLayout's default
            // handling.
            res = super.onTouchEvent(event);
        }
        return res;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean res = false;
        if (!mTouchOnActionBtn && null != mTouchHoldViewListener && !isHold) {
            mScaleOutAnimationSet.setStartDelay(0);
            res = mTouchHoldViewListener.onHoldButtonTouch(event);
        } else {
            if (isHold && MotionEvent.ACTION_DOWN == event.getActionMasked()) {
                mScaleInAnimationSet.start();
                mTouchOnActionBtn = true;
                startX = actionImageView.getX();
            }

        }
        return res;
    }

    public int getHoldBtnHeight() {
        if (null == actionImageView) {
            return 0;
        } else {
            // The height is that of the drawable the button currently shows, which switches
            // between the idle and active images; the null check only covers calls made before
            // setupViews creates the button.
            return actionImageView.getDrawable().getIntrinsicHeight();
        }
    }

    public void setTouchHoldViewListener(TouchHoldViewListener listener) {
        mTouchHoldViewListener = listener;
    }

    /**
     * Activates the hold button and dispatches a synthetic down event to this
     * view so that it handles the following touch events itself.
     *
     * @param endX
     */
    public void activeHoldButton(float endX) {
        // startX keeps the resting position, so an unlocked release can slide the button back to
        // it.
        startX = actionImageView.getX();
        actionImageView.setImageResource(R.drawable.record_btn_drawable);
        mScaleInAnimationSet.start();
        // This must be true before the synthetic event is dispatched, or onTouchEvent would pass
        // the down to LinearLayout.
        mTouchOnActionBtn = true;
        // MotionEvent.obtain with action 0 is an ACTION_DOWN at the button's centre x and y 0; it
        // seeds mLastTouchX, and recycle returns it to the pool after dispatch.
        MotionEvent ev = MotionEvent.obtain(0L, 0L, 0, startX + actionBtnWidth / 2, 0, 0);
        dispatchTouchEvent(ev);
        ev.recycle();
        // Fades in the tips, line and balls, then reports the activation to AppMonitor.
        mLayoutShowAnimatorSet.start();
        AppMonitor.trackEvent("RED_POINT", "RedP_Slide", null);
    }

    public void stopRecord() {
        // Ends a locked hold from outside the touch flow. It fades the tips out and shrinks the
        // button while sliding it back to mMiddleX over 300 ms; when the slide ends, the
        // ACTION_ALL listener restores the idle drawable and grows the button back. The flags
        // clear at once, so touches count as idle before the animation ends, and no listener
        // callback is made.
        mlayoutDismissAnimatorSet.start();
        mScaleInAnimationSet.start();
        final ObjectAnimator animX = ObjectAnimator.ofFloat(actionImageView, "x", new float[] {
                actionImageView.getX(), mMiddleX});
        animX.addListener(new RecordAnimationListener(RecordAnimationListener.ACTION_ALL));
        animX.setDuration(300L);
        animX.start();
        isHold = false;
        isHold = false;
        mTouchOnActionBtn = false;
    }

    /**
     * Animation listener
     */
    private class RecordAnimationListener implements Animator.AnimatorListener {
        public static final int ACTION_SCALE_OUT_ACTIONBTN = 0;
        public static final int ACTION_DECTIVE_ACTION_BTN = 1;
        public static final int ACTION_ALL = 2;
        private int mAction = 0;

        public RecordAnimationListener(int action) {
            mAction = action;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mAction == ACTION_SCALE_OUT_ACTIONBTN) {
                // Chains the scale-out after the animation this listener watches.
                mScaleOutAnimationSet.start();
            } else if (mAction == ACTION_DECTIVE_ACTION_BTN) {
                mScaleOutAnimationSet.removeAllListeners();
                actionImageView.setImageResource(R.drawable.btn_new01);
            } else if (mAction == ACTION_ALL) {
                // Clears pending listeners before restarting the scale-out, so this start ends
                // without any follow-up step.
                mScaleOutAnimationSet.removeAllListeners();
                actionImageView.setImageResource(R.drawable.btn_new01);
                mScaleOutAnimationSet.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }

    /**
     * Callback of the action
     */
    public interface TouchHoldViewListener {

        /**
         * Receives every touch on the idle, untracked button, and its return value is what onTouch
         * returns.
         */
        public boolean onHoldButtonTouch(MotionEvent event);

        /**
         * Called once the button reaches the locking end.
         */
        public void onHold();

        /**
         * Called when a locked hold is dragged back to the centre, and on any release while not
         * locked.
         */
        public void onCancelHold();

        /**
         * Called on a release while not locked, right after onCancelHold.
         */
        public void onReleaseHold();
    }

}
