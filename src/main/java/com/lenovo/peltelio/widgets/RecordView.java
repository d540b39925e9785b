/*
 * Builds, in code, a full-size overlay with a white background, a column holding the recognized
 * text, the elapsed time and a waveform view, an optional hint bubble, a circular image and a hold
 * button along the bottom. Touch events from the hold button drive it. A press starts, after 300
 * ms, an animation that grows and fades the circle while fading in the background and column. If
 * the finger is still down when that animation ends, the state becomes STATE_START and the
 * listener is told the hold began. An early release, a cancelled hold or stopRecord shrinks the
 * circle back, fades the overlay out and returns to STATE_STOP.
 */
package com.lenovo.peltelio.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.animation.WidthAnimator;
import com.lenovo.peltelio.statistics.AppMonitor;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.DisplayUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.UIPrompt;

/**
 * Listens both to its own hold button and to the scale-out animator set, whose start and end
 * callbacks move the view between states.
 */
public class RecordView extends RelativeLayout implements TouchHoldView.TouchHoldViewListener, Animator.AnimatorListener {

    private LinearLayout mRecordStateLayout = null;

    private LeDoubleLineText resultTextView = null;
    private TextView mRecordTimeView = null;
    private RecordFormView mRecordFormView = null;
    private TouchHoldView mTouchHoldView = null;
    private View mBgView = null;
    private TextView mTipsView = null;
    private ImageView mAnimationView = null;
    private AnimatorSet mScaleOutAnimatorSet = null;
    private AnimatorSet mScaleInAnimatorSet = null;
    private AnimatorSet mLayoutShowAnimatorSet = null;
    private AnimatorSet mLayoutDismissAnimatorSet = null;

    /**
     * Set when the press ends before the scale-out finishes; onAnimationEnd reads it to choose
     * between starting a hold and reporting a release.
     */
    private boolean cancel = false;

    /**
     * Last x coordinate from a hold-button event; it is handed to activeHoldButton when the
     * scale-out completes.
     */
    private float endX = 0;

    /**
     * Hold button height and the distance from the view's bottom to the circle's centre;
     * initScaleAnimation uses both to work out how far the circle grows.
     */
    private int mHoldBtnHeight = 0;
    private int mHoldCenterBottomMargin = 0;

    private RecordViewListener mRecordViewListener = null;

    /**
     * While true, onTouchEvent swallows every touch; it is set on press and cleared on release,
     * cancel or stopRecord.
     */
    private boolean mPreventTouchEvent = false;

    public static final int STATE_START = 0;
    public static final int STATE_STOP = 1;

    private int state = STATE_STOP;

    public RecordView(Context context) {
        super(context);
        setupViews(context);
    }
    
    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    @TargetApi(11)
    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // The background fills the view but starts at alpha 0, so it stays invisible until the
        // show animator fades it in.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mBgView = new View(context);
        mBgView.setBackgroundColor(Color.WHITE);
        mBgView.setAlpha(0);
        addView(mBgView,lp);
        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mRecordStateLayout = new LinearLayout(context);
        mRecordStateLayout.setAlpha(0);
        mRecordStateLayout.setOrientation(LinearLayout.VERTICAL);
        // In the layout editor fixed pixel values are used instead of dip conversion.
        lp.topMargin = isInEditMode()?100:DisplayUtils.dip2px(50,context);
        lp.bottomMargin = isInEditMode()?140:DisplayUtils.dip2px(100,context);
        // This rule only resolves because the hold button is given the id touch_hold_view further
        // down.
        lp.addRule(RelativeLayout.ABOVE, R.id.touch_hold_view);
        addView(mRecordStateLayout,lp);
        // Height 0 with weight 1 makes the three children share the column height equally.
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
        lllp.weight = 1;
        resultTextView = new LeDoubleLineText(context);
        resultTextView.setGravity(Gravity.CENTER);
        resultTextView.setText(R.string.record_change_tip);//设定textview显示的文本
        resultTextView.setTextSize(20.0f);//设定默认字体大小
        resultTextView.setTextColor(getResources().getColor(R.color.text_active_color));//设定默认字体颜色
        resultTextView.setPadding(DisplayUtils.dip2px(30,context), 0,DisplayUtils.dip2px(30,context), 0);
        mRecordStateLayout.addView(resultTextView,lllp);
        mRecordTimeView = new TextView(context);
        mRecordTimeView.setGravity(Gravity.CENTER);
        mRecordTimeView.setText("00'00\"");// 指定textview显示的文本
        mRecordTimeView.setTextColor(getResources().getColor(R.color.text_normal_color));
        mRecordTimeView.setTextSize(30.0f);
        mRecordStateLayout.addView(mRecordTimeView,lllp);
        mRecordFormView = new RecordFormView(context);
        mRecordFormView.setVisibility(View.INVISIBLE);
        mRecordStateLayout.addView(mRecordFormView,lllp);

        // The circle's intrinsic height is used to centre both the hint bubble and the hold button
        // vertically on the circle.
        int animationViewHeight = getResources().getDrawable(R.drawable.btn_new02).getIntrinsicHeight();
        //add record_tips after adding RecordFormView
        if(ReadPreferences.getInstance(context).isShowRecordCase()){
            mTipsView = new TextView(context);
            mTipsView.setBackgroundResource(R.drawable.record_tip_bg);
            mTipsView.setTextSize(14);
            mTipsView.setSingleLine(true);
            mTipsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.record_tip_arrow, 0, 0, 0);
            mTipsView.setCompoundDrawablePadding((int) (5*getResources().getDisplayMetrics().density+0.5f));
            mTipsView.setGravity(Gravity.CENTER_VERTICAL);
            mTipsView.setTextColor(getResources().getColor(R.color.text_active_color));
            mTipsView.setText(R.string.press_record);
            mTipsView.setPadding((int) (24*getResources().getDisplayMetrics().density+0.5f),0,0,0);

            lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // 10dp plus half the height difference centres the bubble on the circle vertically.
            lp.bottomMargin = (int) (isInEditMode()?30:(10*getResources().getDisplayMetrics().density+0.5f+(animationViewHeight - mTipsView.getBackground().getIntrinsicHeight())/2));
            // Half the circle past the screen centre, minus 22dp, lets the bubble overlap the
            // circle's right edge; for a 1080px-wide screen, a 200px circle and density 3 this is
            // 100 + 540 - 66.5, cast to 573.
            lp.leftMargin = (int) (isInEditMode()?160:(animationViewHeight/2 + getResources().getDisplayMetrics().widthPixels/2 - 22*getResources().getDisplayMetrics().density-0.5f)) ;
            addView(mTipsView,lp);
        }
        mAnimationView = new ImageView(context);
        mAnimationView.setImageResource(R.drawable.btn_new02);
        mAnimationView.setScaleType(ScaleType.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = isInEditMode()?20:DisplayUtils.dip2px(10,context);
        addView(mAnimationView,lp);
        mTouchHoldView = new TouchHoldView(context);
        mTouchHoldView.setId(R.id.touch_hold_view);
        mTouchHoldView.setTouchHoldViewListener(this);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.leftMargin = isInEditMode()?72:DisplayUtils.dip2px(36,context);
        lp.rightMargin = isInEditMode()?72:DisplayUtils.dip2px(36,context);
        // The button height is read before layout so the bottom margins below can be computed
        // right away.
        mHoldBtnHeight = mTouchHoldView.getHoldBtnHeight();

        int bottomMargin =0;
        if(isInEditMode()){
            bottomMargin=20;
        }else{
            // Centres the button on the circle: with 10dp = 30px, a 200px circle and a 120px
            // button, the margin is 30 + 40 = 70.
            bottomMargin=DisplayUtils.dip2px(10,context)+(animationViewHeight - mHoldBtnHeight)/2;
        }

        // Distance from the bottom to the circle's centre: with the same numbers, 30 + 100 = 130.
        mHoldCenterBottomMargin = isInEditMode()?20:DisplayUtils.dip2px(10,context)+animationViewHeight/2;
        lp.bottomMargin = bottomMargin;
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mTouchHoldView,lp);
        // The show and dismiss sets do not depend on size, so they are built once here; the
        // scale-out set needs the height and waits for onSizeChanged.
        initGenerAnimation();
    }

    public void changeUseHabit(){
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grow factor depends on the view height, so the scale-out set is rebuilt on every
        // size change.
        initScaleAnimation(h);
    }

    private void initGenerAnimation(){
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The show set fades the background and status column in; it is nested inside the
                // scale-out set rather than started alone.
                mLayoutShowAnimatorSet = new AnimatorSet();
                ObjectAnimator bgShowAnimator = ObjectAnimator.ofFloat(mBgView, "alpha", 0f,1f);
                ObjectAnimator alphaShowAnimator = ObjectAnimator.ofFloat(mRecordStateLayout, "alpha", 0f,1f);
                mLayoutShowAnimatorSet.playTogether(bgShowAnimator, alphaShowAnimator);

                // The dismiss set is the reverse fade and is nested inside every contract
                // animation.
                mLayoutDismissAnimatorSet = new AnimatorSet();
                ObjectAnimator bgDismissAnimator = ObjectAnimator.ofFloat(mBgView, "alpha", 1f,0f);
                ObjectAnimator alphaDismissAnimator = ObjectAnimator.ofFloat(mRecordStateLayout, "alpha", 1f,0f);
                mLayoutDismissAnimatorSet.playTogether(bgDismissAnimator, alphaDismissAnimator);
            }
            
        });
        thread.start();
    }

    private void initScaleAnimation(final int h){
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Removing the old set's listeners stops a replaced set from still calling
                // onAnimationEnd on this view.
                if(mScaleOutAnimatorSet != null) {
                    mScaleOutAnimatorSet.removeAllListeners();
                    mScaleOutAnimatorSet = null;
                }

                mScaleOutAnimatorSet = new AnimatorSet();
                // Ratio of the distance from the circle's centre to the top over half the button
                // height, in integer division: h=1600, margin 130, button 120 gives 1470/60 = 24.
                float endScale = (h - mHoldCenterBottomMargin)/(mHoldBtnHeight / 2);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mAnimationView,"scaleY",1,endScale);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mAnimationView,"scaleX",1,endScale);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mAnimationView,"alpha",1,0);
                // The 500 ms duration set below also applies to the nested show set, so the
                // fade-in and growth end together.
                mScaleOutAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator, mLayoutShowAnimatorSet);
                mScaleOutAnimatorSet.setInterpolator(new AccelerateInterpolator());
                mScaleOutAnimatorSet.setDuration(500);
                mScaleOutAnimatorSet.addListener(RecordView.this);
            }
            
        });
        thread.start();
    }

    @Override
    public boolean onHoldButtonTouch(MotionEvent event) {
        // While the app reports a recording in progress, every event only shows a toast and is
        // consumed.
        if(LeApp.getInstance().isRecording()){
            UIPrompt.showToast(LeApp.getInstance(), R.string.record_busy_tips);
        }else{
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                mPreventTouchEvent = true;
                if(mRecordViewListener != null){
                    mRecordViewListener.onRecordViewTouchDown();
                }
                cancel = false;
                // While the set is still waiting out its 300 ms delay it is not running, which
                // lets a quick release below be told apart from a hold.
                mScaleOutAnimatorSet.setStartDelay(300);
                mScaleOutAnimatorSet.start();
            }else if (MotionEvent.ACTION_UP == event.getAction()
                    || MotionEvent.ACTION_CANCEL == event.getAction()) {

                // Tap path: released before the growth began and not recording; it is taken only
                // when a listener is set.
                if (!mScaleOutAnimatorSet.isRunning() && state == STATE_STOP) {
                    if (mRecordViewListener != null) {
                        // cancel is set before cancelling because cancelling fires onAnimationEnd,
                        // which must take the release branch.
                        cancel = true;
                        mScaleOutAnimatorSet.cancel();
                        mLayoutShowAnimatorSet.cancel();
                        mRecordViewListener.onTouchClick();
                        return true;
                    }
                }
                // Released mid-growth: stop growing and shrink back from the current scale over
                // 200 ms.
                if (mScaleOutAnimatorSet.isRunning()) {
                    cancel = true;
                    mScaleOutAnimatorSet.cancel();
                    startContractAnimation(200);
                }
            }
            // Every event that gets past the busy check updates endX.
            endX = event.getX();
        }
        return true;
    }

    private void startContractAnimation(long duration){
        // Each animator starts from the current scale and alpha, so a partly grown circle shrinks
        // from where it is.
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mAnimationView,"scaleY",mAnimationView.getScaleY(),1);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mAnimationView,"scaleX",mAnimationView.getScaleX(),1);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mAnimationView,"alpha",mAnimationView.getAlpha(),1);
        // Builds a fresh set each time with new child animators for the current scale and alpha.
        if(mScaleInAnimatorSet != null){
            // Cancelling the previous contract set keeps two of them from animating the same
            // properties at once.
            mScaleInAnimatorSet.cancel();
        }
        mScaleInAnimatorSet = new AnimatorSet();
        mScaleInAnimatorSet.playTogether(scaleXAnimator,scaleYAnimator,alphaAnimator,mLayoutDismissAnimatorSet);
        mScaleInAnimatorSet.setDuration(duration);
        mScaleInAnimatorSet.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // On the first press the bubble's width animates to 0 and the preference is cleared, so
        // the bubble is not added again.
        if(ReadPreferences.getInstance(getContext()).isShowRecordCase()){
            WidthAnimator animator = WidthAnimator.ofInt(mTipsView, new int[]{mTipsView.getWidth(), 0});
            animator.setStartDelay(280);
            animator.setDuration(300);
            animator.start();

            ReadPreferences.getInstance(getContext()).setShowRecordCase(false);
        }
        // Logged each time the scale-out set starts.
        AppMonitor.trackEvent("RED_POINT", "RedP_Press", null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animation ran to the end with the finger still down: the button becomes active at
        // the last x, the waveform appears and the hold begins.
        if(!cancel){
            mTouchHoldView.activeHoldButton(endX);
            mRecordFormView.setVisibility(View.VISIBLE);
            state = STATE_START;
            if(mRecordViewListener != null){
                mRecordViewListener.onHoldStart();
            }
        }else{
            // Cancelled: own touch handling is restored and the listener hears a release.
            mPreventTouchEvent = false;
            if(mRecordViewListener != null){
                mRecordViewListener.onHoldRelease();
            }

        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}

    /**
     * 按住滑动超出范围切换文字提示
     */
    @Override
    public void onHold() {
        if(!resultTextView.isRecognizerFlag()) {
            resultTextView.setText(R.string.record_change_tip_cancel);
        }
    }

    @Override
    public void onCancelHold(){
        // Unlike stopRecord, this also tells the listener the hold was released and resets the
        // hint text, but it leaves the hold button alone.
        mRecordFormView.stop();
        mRecordFormView.setVisibility(View.INVISIBLE);
        startContractAnimation(200);
        mRecordTimeView.setText("00'00\"");
        state = STATE_STOP;
        if(mRecordViewListener != null){
            mRecordViewListener.onHoldRelease();
        }
        mPreventTouchEvent = false;
        resultTextView.setText(R.string.record_change_tip);//设定textview显示的文本
        clearRecordText();
    }
    @Override
    public void onReleaseHold() {}

    public void setRecordViewListener(RecordViewListener recordViewListener){
        mRecordViewListener = recordViewListener;
    }

    public void updateVolume(int volumes){
        if(mRecordFormView != null){
            // Forwards the volume level to the waveform view.
            mRecordFormView.updateVolums(volumes);
        }
    }

    public void updateRecordTime(long millis) {
        // CalendarUtils formats the duration; the time view goes back to "00'00\"" on stop or
        // cancel.
        mRecordTimeView.setText(CalendarUtils.getDurationWithUnit(millis));
    }
    /**
     * 录音过程中更新语音内容
     */
    public void updateRecordText(String text){
        if(resultTextView != null) {
            // addText adds to the text already shown rather than replacing it.
            resultTextView.addText(text);
        }
    }

    public void clearRecordText(){
        if(resultTextView != null){
            resultTextView.clearText();
            // After clearing, the default hint is shown again.
            resultTextView.setText(R.string.record_change_tip);//设定textview显示的文本
        }
    }

    /**
     * Resets the same views as onCancelHold and also stops the hold button, but does not call the
     * listener.
     */
    public void stopRecord(){
        mRecordFormView.stop();
        mRecordFormView.setVisibility(View.INVISIBLE);
        startContractAnimation(200);
        mTouchHoldView.stopRecord();
        mRecordTimeView.setText("00'00\"");
        state = STATE_STOP;
        mPreventTouchEvent = false;
        clearRecordText();
    }
    
    /**
     * onRecordViewTouchDown fires on press, onTouchClick on a quick tap, onHoldStart when the
     * growth finishes, onHoldRelease on cancel or end of a hold.
     */
    public interface RecordViewListener{
        void onTouchClick();
        void onRecordViewTouchDown();
        void onHoldStart();
        void onHoldRelease();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base RelativeLayout handling runs only while no press or hold is active.
        return mPreventTouchEvent?true:super.onTouchEvent(event);
    }

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so super never handles it.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            return true;
        } 
        return super.onKeyDown(keyCode,event);
   } 

    /**
     * Returns STATE_START while a hold is active, otherwise STATE_STOP.
     */
    public int getState(){
        return state;
    }
}
