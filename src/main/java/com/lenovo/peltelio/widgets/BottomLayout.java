/*
 * Bottom bar that toggles between a collapsed strip, which shows a title row, and an expanded
 * panel, which adds a message and two buttons. Each tap on the title row flips titleActionType and
 * runs a height animation in the matching direction. The two buttons and both state changes are
 * reported to one BottomLayoutListener. The expand notice goes out as soon as the animation
 * starts, while the collapse notice waits for the collapse animation to end, because this view
 * listens to that animation. showCover and hideCover swap the background and hide or show the
 * title row without touching the toggle state.
 */
package com.lenovo.peltelio.widgets;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.animation.HeigthAnimator;

public class BottomLayout extends LinearLayout implements
		View.OnClickListener ,Animator.AnimatorListener{
	private TextView titleTextTv = null;
	private TextView titleActionTv = null;
	private TextView messageTv = null;
	private Button loginBtn = null;
	private Button oneKeyBtn = null;
	private View titleLayout = null;
    private View btnlayout=null;
	private final int ACTION_LOGIN = 1;
	private final int ACTION_EXPERIENCE = 2;
	/**
	 * Starts at ACTION_LOGIN, which means collapsed, so the next title tap expands the bar;
	 * onClick flips it after starting the animation.
	 */
	private int titleActionType = ACTION_LOGIN;
	/**
	 * Pixel heights of the expanded and collapsed bar, filled in by the constructor.
	 */
	private int largeHeight=0,smallHeight=0;
	private BottomLayoutListener listener = null;

	public BottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.button_bar_bg_color);
		LayoutInflater.from(context).inflate(R.layout.bottom_view, this);

		titleLayout = findViewById(R.id.bottom_view_second_layout);
		titleLayout.setOnClickListener(this);
		titleTextTv = (TextView) findViewById(R.id.tv_title_text);
		titleActionTv = (TextView) findViewById(R.id.tv_title_action);
		messageTv = (TextView) findViewById(R.id.bottom_tv_message);
		// The bar starts collapsed, so the message and the buttons stay hidden until the first
		// title tap.
		messageTv.setVisibility(View.GONE);
		loginBtn = (Button) findViewById(R.id.bottombar_logon_btn);
		loginBtn.setOnClickListener(this);
		oneKeyBtn = (Button) findViewById(R.id.bottombar_register_btn);
		oneKeyBtn.setOnClickListener(this);
		btnlayout= findViewById(R.id.bottom_view_btn_layout);
		btnlayout.setVisibility(View.GONE);
		// Converts dp to pixels, with +0.5 for rounding: at density 2.0, 225 dp gives 450.5,
		// truncated to 450, and 37 dp gives 74.5, truncated to 74.
		largeHeight=(int) (225*getResources().getDisplayMetrics().density+0.5f);
		smallHeight=(int) (37*getResources().getDisplayMetrics().density+0.5f);
	}

	public void setButtonLayoutListener(BottomLayoutListener L) {
		listener = L;
	}

	public void showCover() {
		setBackgroundResource(R.color.white);
		titleLayout.setVisibility(View.INVISIBLE);
	}
	
	public void hideCover() {
		setBackgroundResource(R.color.main_bg_color);
		titleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottombar_logon_btn:
			if (listener != null) {
				listener.onLoginButtonClick();
			}
			break;
		case R.id.bottombar_register_btn:
			if (listener != null) {
				listener.onOneKeyButtonClick();
			}
			break;
		case R.id.bottom_view_second_layout:
			if (titleActionType == ACTION_LOGIN) {
				toLargeLayout();
				titleActionType = ACTION_EXPERIENCE;
				// Fired right after the expand animation starts, not when it ends.
				if (listener != null) {
					listener.onLargeLayoutShow();
				}
			} else {
				toSmallLayout();
				titleActionType = ACTION_LOGIN;
			}
			break;
		default:
			break;
		}
	}

	private void toLargeLayout() {
		titleTextTv.setText(R.string.bottombar_goto_use);
		titleActionTv.setText(R.string.bottombar_goto_use_test);
		btnlayout.setVisibility(View.VISIBLE);
		messageTv.setVisibility(View.VISIBLE);
		HeigthAnimator holder= HeigthAnimator.ofInt(this, smallHeight, largeHeight);
		holder.setDuration(200);
		holder.setInterpolator(new AccelerateInterpolator());
		holder.start();
	}

	private void toSmallLayout() {
		titleTextTv.setText(R.string.bottombar_info);
		titleActionTv.setText(R.string.bottombar_info_gouse);
		btnlayout.setVisibility(View.GONE);
		messageTv.setVisibility(View.GONE);
		HeigthAnimator holder= HeigthAnimator.ofInt(this, largeHeight, smallHeight);
		holder.setDuration(200);
		holder.setInterpolator(new DecelerateInterpolator());
		// Only the collapse animator has this view as its listener, so onAnimationEnd, and through
		// it onSmallLayoutShow, fires for collapsing only.
		holder.addListener(this);
		holder.start();
	}

	public interface BottomLayoutListener {
		public void onSmallLayoutShow();

		public void onLargeLayoutShow();

		public void onOneKeyButtonClick();

		public void onLoginButtonClick();
	}
	
	public interface UnLoginLayoutListener{
		public void onLoginLayoutShow();
		public void onLoginLayoutHide();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(listener!=null){
			listener.onSmallLayoutShow();
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
	
}
