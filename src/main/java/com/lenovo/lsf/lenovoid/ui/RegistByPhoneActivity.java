/*
 * Runs a multi-step sign-up-by-phone flow that keeps its steps as a hand-managed stack of Fragment
 * objects rather than a FragmentManager. pushFragment calls the fragment lifecycle callbacks
 * directly, hides the container's first child, adds the new view and pushes the fragment. Back,
 * from the title bar or the device, pops the top step, slides it out and shows the one below
 * again. Shared strings and intent extras are held in package-private fields, and
 * showSetPasswordNotification posts a notification that opens SetPasswordActivity for the new
 * account.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;

public class RegistByPhoneActivity extends BaseActivity {
	/**
	 * The last element is the visible step; with one element, back falls through to the base
	 * behaviour.
	 */
	private ArrayList fragmentStack = new ArrayList();
	String resendText = null;
	String readAccessText;
	String legalText;
	String rid;
	String appPackageName;

	/**
	 * Static entry point that lets other classes push a step onto this activity's stack.
	 */
	static void openFragment(RegistByPhoneActivity activity, Fragment fragment) {
		activity.pushFragment(fragment);
	}

	static void showSetPasswordNotification(RegistByPhoneActivity activity, String account) {
		// The account travels as the "current_account" extra, which SetPasswordActivity reads in
		// onCreate.
		Intent intent = new Intent(activity.getBaseContext(), SetPasswordActivity.class);
		intent.putExtra("current_account", account);
		// Request code 1 with FLAG_UPDATE_CURRENT makes a later call reuse the same PendingIntent
		// with the newer account extra.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		notification.icon = activity.getDrawableResId("lenovo_account_icon");
		notification.tickerText = "";
		notification.setLatestEventInfo(activity,
				activity.getString(activity.getStringResId("notification_set_pwd")),
				activity.getString(activity.getStringResId("notification_content"), account),
				pendingIntent);
		// The notification clears itself when tapped and plays the default sound; because the id
		// is always 1, a newer notification replaces the older one.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		((NotificationManager) activity.getSystemService("notification")).notify(1, notification);
	}

	static String getPhoneAreaCode(RegistByPhoneActivity activity) {
		return activity.getString(activity.getStringResId("phone_area_code"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (hasAccount()) {
			finish();
		}
		readAccessText = getString(getStringResId("regist_read_access"));
		legalText = getString(getStringResId("lenovouser_userinfo_registerlegalt"));
		resendText = getString(ResourceUtil.getResourceIdNoPrefix(this,
				"string", "com_lenovo_lsf_string_resend"));
		// rid and appPackageName are read after this push, so they are still null while the first
		// step's callbacks run.
		pushFragment(new RegistByPhoneStep1Fragment(this, (byte) 0));
    	rid = getIntent().getStringExtra("rid");
    	appPackageName = getIntent().getStringExtra("appPackageName");
	}

	/**
	 * The fragment gets onAttach, onCreate, onCreateView and onActivityCreated in that order. The
	 * view added to the container is the one from getView(), not the one onCreateView returned.
	 */
	private void pushFragment(Fragment fragment) {
		Fragment fragment1 = fragment;
		fragment1.onAttach(this);
		fragment1.onCreate(null);
		ViewGroup group = getContainer();
		View fragment1View = fragment1.onCreateView(
				getLayoutInflater(), group, null);
		fragment1.onActivityCreated(null);
		fragment1View = fragment1.getView();
		// Every step after the first slides in from the right over 30 ms.
		if (fragmentStack.size() > 0) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(30);
			fragment1View.startAnimation(translateAnimation);
		}
		// Only the container's first child is hidden; views added by later pushes are not touched
		// here.
		if (group.getChildCount() > 0) {
			group.getChildAt(0).setVisibility(View.GONE);
		}
		group.addView(fragment1View);
		fragmentStack.add(fragment1);
	}

	@Override
	public final void onTitleBackClick(View view) {
		// The top step is popped and destroyed, its view slides out, and the step below is shown
		// again and gets onActivityCreated once more so it can refresh.
		if (fragmentStack.size() > 1) {
			Fragment fragment1;
			fragment1 = (Fragment) fragmentStack
					.remove(fragmentStack.size() - 1);
			fragment1.onDestroy();
			fragment1.getView().startAnimation(updateTitleView());
			Fragment nextFragment = (Fragment) fragmentStack
					.get(fragmentStack.size() - 1);
			nextFragment.getView().setVisibility(View.VISIBLE);
			nextFragment.onActivityCreated(null);
		} else {
			super.onTitleBackClick(view);
		}

	}

	@Override
	public void onBackPressed() {
		// Same pop logic as the title back button, for the device back key.
		if (fragmentStack.size() > 1) {
			Fragment fragment1;
			fragment1 = (Fragment) fragmentStack
					.remove(fragmentStack.size() - 1);
			fragment1.onDestroy();
			fragment1.getView().startAnimation(updateTitleView());
			Fragment nextFragment = (Fragment) fragmentStack
					.get(fragmentStack.size() - 1);
			nextFragment.getView().setVisibility(View.VISIBLE);
			nextFragment.onActivityCreated(null);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Despite the name, this builds the 30 ms slide-out-to-the-right animation;
	 * FragmentExitAnimationListener handles its end.
	 */
	private Animation updateTitleView() {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setAnimationListener(new FragmentExitAnimationListener(this));
		translateAnimation.setDuration(30);
		return translateAnimation;
	}

	@Override
	public final String getTitleText() {
		return getString(getStringResId("string_title_regist_by_phone"));
	}

	@Override
	protected void onDestroy() {
		// Every fragment still on the stack gets onDestroy, because no FragmentManager does it for
		// them.
		for (int i = 0; i < fragmentStack.size(); ++i) {
			((Fragment) fragmentStack.get(i)).onDestroy();
		}
		super.onDestroy();
		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is passed back to the caller, and then this activity closes; any other
		// result keeps the flow open.
		if (resultCode == RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}
}
