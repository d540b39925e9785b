/*
 * Hosts TagFragment in the tag_framelayout container and passes login and completed full-sync
 * events on to whichever fragment currently sits there, when it is a LenovoFragment. Leaving uses
 * a custom slide animation and hides the soft keyboard.
 */
package com.lenovo.peltelio.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.fragment.LenovoFragment;
import com.lenovo.peltelio.fragment.TagFragment;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.UIPrompt;

/**
 * Activity hosting the tag settings fragment.
 */
public class TagActivity extends LenovoActivity{

	private TagFragment tagFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		tagFragment = new TagFragment();
		// replace rather than add, so any fragment already in the container is swapped out for the
		// new one.
		transaction.replace(R.id.tag_framelayout,tagFragment);
		transaction.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Back skips the default handling so that every exit runs through finishSelf.
		finishSelf();
	}
	
	private void finishSelf(){
		finish();
		// Called right after finish, so the slide animation applies to this close.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		UIPrompt.hideInputMethod(this, getWindow().getDecorView());
	}

	@Override
	public boolean isRegisterLoginBroadCast() {
		return true;
	}

	@Override
	public boolean isRegisterCallListener() {
		return false;
	}

	@Override
	public void onUserLogin() {
		// The fragment is looked up by container id rather than through the tagFragment field, so
		// whichever fragment the manager holds there receives the call.
		Fragment t = getFragmentManager().findFragmentById(R.id.tag_framelayout);
		if(t instanceof LenovoFragment)
			((LenovoFragment)t).onUserLogin();
	}

	@Override
	public boolean isRegisterSyncBroadCast() {
		return true;
	}

	@Override
	public void onSyncFinish(String action, boolean isSuccess) {
		// Only the all-sync-finished action is forwarded, and other sync actions are ignored.
		// equals compares by content, so the String copy does not change the outcome.
		if(new String(ActivityConstants.ACTION.ACTION_All_SYNC_FINISH).equals(action)){
			Fragment t = getFragmentManager().findFragmentById(R.id.tag_framelayout);
			if(t instanceof LenovoFragment)
				((LenovoFragment)t).onFinishSync(action, isSuccess);
		}
	}
}
