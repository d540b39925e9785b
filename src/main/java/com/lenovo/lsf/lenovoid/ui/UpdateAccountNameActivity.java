/*
 * Activity that shows a stack of fragments inside the view group from getContainer. Instead of
 * using a FragmentManager, it calls their lifecycle methods by hand. It starts with an
 * AccountNameFragment built from this activity. addFragment pushes a fragment, slides its view in
 * and hides every older view. Title-back and the system back key pop the top fragment and reveal
 * the one below it. When only one fragment remains, both fall back to the base class behaviour.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;

/**
 * lenovoID账号用户名修改类
 */
public class UpdateAccountNameActivity extends BaseActivity {

	String newAccountName;
	String accountName;
	String password;
	String confirmPassword;
	String currentAccount;

	/**
	 * Holds the shown fragments in push order; the last element is the one on top.
	 */
	private ArrayList fragmentStack = new ArrayList();

	String resendLabel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentAccount = this.getIntent().getStringExtra("current_account");
		resendLabel = getString(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_resend"));
		addFragment(new AccountNameFragment(this));
	}

	private void addFragment(Fragment fragment) {
		// The callbacks are called directly in the order attach, create, create view, activity
		// created, always with null saved state.
		fragment.onAttach(this);
		fragment.onCreate(null);
		ViewGroup mContainer = this.getContainer();
		fragment.onCreateView(this.getLayoutInflater(), mContainer, null);
		fragment.onActivityCreated(null);
		View fragmentView = fragment.getView();
		// The first fragment appears without animation. Later fragments slide in over 30 ms from
		// one full width to the right.
		if (fragmentStack.size() > 0) {
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(30);
			fragmentView.startAnimation(animation);
		}
		mContainer.addView(fragmentView);

		fragmentStack.add(fragment);
		// Hides every child except the one just added, so only the top fragment stays visible.
		if (mContainer.getChildCount() > 1) {
			for (int i = 0; i < mContainer.getChildCount() - 1; i++) {
				View child = mContainer.getChildAt(i);
				child.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onTitleBackClick(View v) {
		// The popped fragment gets onDestroy and a slide-out animation. Its view is not removed
		// here; what happens when the animation ends is left to FragmentAnimationListener.
		if (fragmentStack.size() > 1) {
			Fragment fragment = (Fragment) fragmentStack
					.remove(fragmentStack.size() - 1);
			fragment.onDestroy();
			View fragmentView = fragment.getView();
			fragmentView.startAnimation(updateTitleView());
			((Fragment) fragmentStack.get(fragmentStack.size() - 1))
			.getView().setVisibility(View.VISIBLE);
		} else {
			super.onTitleBackClick(v);
		}

	}

	@Override
	public void onBackPressed() {
		// Same pop as onTitleBackClick; with a single fragment left, the default back handling
		// runs.
		if (fragmentStack.size() > 1) {
			Fragment fragment = (Fragment) fragmentStack
					.remove(fragmentStack.size() - 1);
			fragment.onDestroy();
			View fragmentView = fragment.getView();
			fragmentView.startAnimation(updateTitleView());
			((Fragment) fragmentStack.get(fragmentStack.size() - 1))
					.getView().setVisibility(View.VISIBLE);

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Slides a view from its own position to one full width to the right over 30 ms.
	 */
	private Animation updateTitleView() {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setAnimationListener(new FragmentAnimationListener(
				this));
		animation.setDuration(30);
		return animation;
	}

	@Override
	public final String getTitleText() {
		return getString(getStringResId("title_update_account_name"));
	}
}
