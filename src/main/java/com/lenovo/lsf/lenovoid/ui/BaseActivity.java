/*
 * Base for the account screens: it wraps every subclass layout in a shared frame holding the title
 * bar and a container view, and resolves resources by name. setContentView loads the frame, puts
 * the subclass content into the container and writes getTitleText into the title. onResume
 * registers a receiver for the CLOSE_SDK_ALL_ACTIVITIES action once and hooks up the title back
 * button; onDestroy unregisters the receiver, and sendCloseSdkBroadcast sends that action within
 * this package. Login checks go through SSO when LenovoUtil.isSelfPackage is true and through
 * stored single-user auth otherwise.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.SsoAuthHelper;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

public abstract class BaseActivity extends AccountAuthenticatorActivity {

    private ImageButton titleBackButton;

    private CloseSdkReceiver closeSdkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars are only requested on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window localWindow = getWindow();
            localWindow.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            localWindow.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }

        AnalyticsReporter.initTracker(this);
        // Runs after super.onCreate but before a subclass calls setContentView, because a window
        // feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract String getTitleText();

    @Override
    protected void onResume() {
        super.onResume();

        // Registered once per instance and unregistered in onDestroy; because registration happens
        // in onResume, an instance destroyed before it ever resumed has nothing to unregister.
        if (closeSdkReceiver == null) {
            closeSdkReceiver = new CloseSdkReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
            registerReceiver(closeSdkReceiver, intentFilter);
        }

        // Requires that setContentView has already run, because the button lives in the frame
        // layout.
        titleBackButton = (ImageButton) findViewById(getIdResId("base_title_imb"));
        titleBackButton.setOnClickListener(new BaseActivityClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if (closeSdkReceiver != null) {
            unregisterReceiver(closeSdkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The frame replaces any earlier content; the subclass layout is inflated into its
        // container, and then the title is set.
        super.setContentView(getLayoutResId("com_lenovo_lsf_activity_base_layout"));
        getLayoutInflater().inflate(layoutResID, getContainer());
        updateTitleView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(getLayoutResId("com_lenovo_lsf_activity_base_layout"));
        getContainer().addView(view);
        updateTitleView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(getLayoutResId("com_lenovo_lsf_activity_base_layout"));
        getContainer().addView(view, params);
        updateTitleView();
    }

    private void updateTitleView() {
        TextView title = (TextView) findViewById(getIdResId("custom_title"));
        title.setText(getTitleText());
    }

    /**
     * If the frame is not in place, it is loaded first, so callers always get the container.
     */
    protected final ViewGroup getContainer() {
        ViewGroup content = (ViewGroup) findViewById(getIdResId("container"));
        if (content == null) {
            super.setContentView(getLayoutResId("com_lenovo_lsf_activity_base_layout"));
            content = (ViewGroup) findViewById(getIdResId("container"));
            updateTitleView();
        }
        return content;
    }

    /**
     * If onBackPressed throws, finish closes the screen instead.
     */
    protected void onTitleBackClick(View title) {
        try {
            onBackPressed();
        } catch (Exception pausedCanceled) {
            finish();
        }
    }

    protected final void launchActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected final int getIdResId(String id) {
        return ResourceUtil.getResourceIdNoPrefix(this, "id", id);
    }

    protected final int getLayoutResId(String layoutId) {
        return ResourceUtil.getResourceIdNoPrefix(this, "layout", layoutId);
    }

    /**
     * Strings and drawables get a com_lenovo_lsf_ prefix but ids and layouts do not, so
     * getStringResId("third_bind") looks up com_lenovo_lsf_third_bind.
     */
    protected final int getStringResId(String strId) {
        return ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_"
                + strId);
    }

    protected final int getDrawableResId(String drawableId) {
        return ResourceUtil.getResourceIdNoPrefix(this, "drawable", "com_lenovo_lsf_"
                + drawableId);
    }

    /**
     * finish does not return early from the caller, so code after a call to this method still
     * runs.
     */
    protected final void checkLoginState() {
        int loginStatusCode = LenovoUtil.isSelfPackage(BaseActivity.this) ? SsoAuthHelper
                .getAccountState(this) : NormalSingleUserAuth.getLoginStatusCode(this);
        // Status code 1 means no account is logged in
        if (loginStatusCode == 1) {
            Logger.debug("BaseActivity", "not login, close the activity");
            finish();
        }
    }

    protected final boolean hasAccount() {
        boolean hasAccount = false;
        String currentAccount = LenovoUtil.isSelfPackage(this) ? SsoAuthHelper
                .getAccountName(this) : NormalSingleUserAuth.getStoredAccount(this);
        // A null name and an empty name both count as no account.
        if (!TextUtils.isEmpty(currentAccount)) {
            hasAccount = true;
        }
        return hasAccount;
    }

    protected final void sendCloseSdkBroadcast() {
        Intent closeAllIntent = new Intent();
        String packageName = getPackageName();
        // Limiting the broadcast to this package means only receivers in this app get it.
        if (packageName != null) {
            closeAllIntent.setPackage(packageName);
        }
        closeAllIntent.setAction("CLOSE_SDK_ALL_ACTIVITIES");
        sendBroadcast(closeAllIntent);
    }
}
