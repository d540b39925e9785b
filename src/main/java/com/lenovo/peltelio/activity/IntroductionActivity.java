/*
 * Shows the intro pages through ViewPagerAdapter and moves the step indicator on each page
 * selection. It leaves for MainActivity on Back, or when the user keeps dragging on the last page.
 * All four listener switches of the base activity return false, so none of its login, sync, call
 * or screen-off hooks run here.
 */
package com.lenovo.peltelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.ViewPagerAdapter;
import com.lenovo.peltelio.widgets.ViewPagerIndicator;

/**
 * First-run introduction: three pages with a step indicator. Dragging on past the last page, or
 * Back, opens the main screen.
 */
public class IntroductionActivity extends LenovoActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private ViewPagerAdapter mAdapter;
	private ViewPagerIndicator mIndicator;
	/**
	 * True only while a finger is dragging the pager. Settling and idle states set it back to
	 * false.
	 */
	private boolean mDragging = false;
	/**
	 * Guards startMainActivity, because onPageScrolled can call it many times during one drag.
	 */
	private boolean mStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_introdution);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.viewPagerIndicator);
		mAdapter = new ViewPagerAdapter(this);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	private void startMainActivity() {
		if (!mStarted) {
			mStarted = true;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		startMainActivity();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The last page can't move any further: a drag on it means "go on".
		if (mDragging && position == mAdapter.getCount() - 1 && positionOffsetPixels == 0) {
			// With three pages, position 2 with a zero pixel offset while dragging means a pull
			// past the end. A drag back toward page 1 reports position 1 with a non-zero offset
			// instead.
			startMainActivity();
		}
	}

	@Override
	public void onPageSelected(int position) {
		mIndicator.setCurrentStep(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
	}

	@Override
	public boolean isRegisterSyncBroadCast() {
		return false;
	}

	@Override
	public boolean isRegisterLoginBroadCast() {
		return false;
	}

	@Override
	public boolean isRegisterCallListener() {
		return false;
	}

	@Override
	public boolean isRegisterPowerBroadcast() {
		return false;
	}
}
