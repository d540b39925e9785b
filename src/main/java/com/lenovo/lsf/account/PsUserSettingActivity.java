/*
 * Routes an account-settings request. onCreate reads the current account name and the calling
 * app's package, signature, source and rid from the launching Intent. onResume then opens the
 * account info screen when an account is known, or the login screen when it is not, passes those
 * values on and finishes itself. The account is looked up in a fixed order: the explicit extra,
 * then an Account object, then the stored single sign-on or per-app account.
 */
package com.lenovo.lsf.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.SsoAuthHelper;

public class PsUserSettingActivity extends Activity {
	private String rid = null;
	private String account = null;
	private Account accountObject = null;
	private String appName = null;
	private String appPackageName;;
	private String appSign;
	private String source = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsReporter.initTracker(this);
       
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
		// The same "account" key may carry a String or an Account. getStringExtra yields null when
		// the value is not a String, so the Parcelable read below covers the second form.
		if (account == null) {
			 accountObject = intent.getParcelableExtra("account");
			if (accountObject != null) {
				account = AccountFacade.getInstance().getAccountValue(this, "LenovoUser", "UserName", accountObject);
			}
			if (account == null) {
				if (LenovoUtil.isSelfPackage(PsUserSettingActivity.this)) {
					account = SsoAuthHelper.getAccountName(PsUserSettingActivity.this);
				} else {
					account = NormalSingleUserAuth.getStoredAccount(PsUserSettingActivity.this);
				}
			}
		}
		appName = intent.getStringExtra("appName");
		appPackageName = intent.getStringExtra("appPackageName");
		appSign = intent.getStringExtra("appSign");
		source = intent.getStringExtra("source");
		if (!TextUtils.isEmpty(source)) {
			DeviceInfoUtil.setUserAgent(source);
			// Package and signature are derived from source only when the caller sent neither. The
			// package is the first dash-separated piece without its first eight characters, so
			// appPackageName must be set before getAppSignature runs.
			if (appPackageName == null && appSign == null) {
				final String[] valueS = source.split("-");
				if (valueS != null && valueS.length >= 2) {
					appPackageName = valueS[0].substring(8);
					appSign = this.getAppSignature();
				}
			}
		}
		rid = intent.getStringExtra("rid");
		Logger.debug("PsUserSettingActivity", "mCallAppname = " + appName);
		Logger.debug("PsUserSettingActivity", "mPackageName = " + appPackageName);
		Logger.debug("PsUserSettingActivity", "mAppSign = " + appSign);
		Logger.debug("PsUserSettingActivity", "source = " + source);
	}

	@Override
    protected void onResume() {
    	super.onResume();
    	// The choice uses the account resolved in onCreate. Both branches finish this activity, so
    	// it never stays on the back stack.
    	if (account != null) {
			Intent setIntent = new Intent(this, AccountInfoActivity.class);
			setIntent.putExtra("rid", rid);
			setIntent.putExtra("current_account", account);
			setIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(setIntent);
			this.finish();
		} else {
			Intent intent = new Intent(this, PsLoginActivity.class);
			intent.putExtra("rid", rid);
			intent.putExtra("appPackageName", appPackageName);
			intent.putExtra("appSign", appSign);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("CallPackageName", appName);
			this.startActivity(intent);
			this.finish();
		}
    }
	private String getAppSignature() {
		// Returns the certificate fingerprint of the first signature of appPackageName, or null
		// when the package is not installed or any step throws.
		String result = null;
		try {
			PackageInfo pkgInfo = null;
			pkgInfo = this.getPackageManager()
					.getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);
			final Signature[] signatures = pkgInfo.signatures;
			result = LenovoUtil.getCertFingerprint(signatures[0].toByteArray());
		} catch (Exception e) {
		}
		return result;
	}
}
