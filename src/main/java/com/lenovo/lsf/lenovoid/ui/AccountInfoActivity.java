/*
 * Shows the current account's main and deputy entries and its Sina and QQ binding rows, and sends
 * taps to the screens that change them. onCreate resolves the account name and wraps the four rows
 * in SettingItemView. Each onResume re-reads the account, adapts the rows for overseas or non-self
 * builds, rewires the click listeners and starts the user-info and bind-status loads when no task
 * of that kind is held. The static helpers take the activity as an argument and read or write its
 * fields, so the task, userInfo, tid and bind-type fields and the two progress counters are shared
 * state; onDestroy cancels any task still held.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lsf.account.PsUserSettingActivity;
import com.lenovo.lsf.lenovoid.net.UserInfo2;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.SsoAuthHelper;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

public class AccountInfoActivity extends BaseActivity {
    /**
     * Static, so the 500 ms logout debounce in confirmLogout is shared by every instance of this
     * activity.
     */
    static long lastClickTime = 0;

    String currentAccount;

    /**
     * Cancelled in onDestroy along with the two load tasks.
     */
    LogoutTask loadTask;
    /**
     * Each load task field also acts as a running flag: a new load starts only while it is null,
     * and clearAccountInfoTask or clearBindStatusTask reset it.
     */
    UserInfoLoadTask accountInfoTask;
    AccountInfoLoadTask bindStatusTask;

    SettingItemView mainAccountState;
    SettingItemView deputyAccountState;
    SettingItemView sinaAccountState;
    SettingItemView qqAccountState;

    boolean isLoadFinished;
    /**
     * Number of disable calls made through updateQqStateEnabled and updateSinaStateEnabled that
     * are still waiting for their enable; onCreate resets both to 0.
     */
    volatile int qqProgressCount;
    volatile int sinaProgressCount;

    boolean isBindStatusLoaded = false;

    /**
     * Written by updateSinaBindState and updateQqBindState and passed as the bindType extra to
     * BindThirdActivity; each stays null until its update method runs.
     */
    String sinaBindType;
    String qqBindType;
    /**
     * Passed as the tid extra; whether a tid is empty decides if a bind row tap reloads bind
     * status or opens the bind screen.
     */
    String sinaTid;
    String qqTid;

    /**
     * Null until loaded; openBindDeputyAccount opens the deputy screen only once this is set.
     */
    UserInfo2 userInfo;

    /**
     * Starts the settings screen with the stored account; NEW_TASK lets a non-Activity Context
     * start it, and any exception is printed and dropped.
     */
    static void openUserSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, PsUserSettingActivity.class);
            intent.putExtra("account", NormalSingleUserAuth.getStoredAccount(context));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void openAccountSetting(AccountInfoActivity activity) {
        Intent intent = new Intent(activity, AccountSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("current_account", activity.currentAccount);
        activity.startActivity(intent);
    }

    // The QQ item is only re-enabled once every pending request has finished
    static void updateQqStateEnabled(AccountInfoActivity activity, boolean enabled) {
        if (enabled) {
            activity.qqProgressCount--;
            if (activity.qqProgressCount == 0) {
                activity.qqAccountState.setClickable(enabled);
            }
        } else {
            if (activity.qqProgressCount == 0) {
                activity.qqAccountState.setClickable(enabled);
            }
            activity.qqProgressCount++;
        }
    }

    static void openBindDeputyAccount(AccountInfoActivity activity) {
        boolean isBindDeputyAccount = false;
        String bindAccountName = null;
        // With userInfo loaded, the deputy screen gets true and the bind name only when a
        // non-empty bind name exists; otherwise it gets false and null.
        if (activity.userInfo != null) {
            if (activity.userInfo.getBindAccountInfo() != null
                    && !TextUtils.isEmpty(activity.userInfo.getBindAccountInfo().getBindName())) {
                isBindDeputyAccount = true;
                bindAccountName = activity.userInfo.getBindAccountInfo().getBindName();
            }
            Intent intent = new Intent(activity, SetSafemailOrBindPhoneNumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("current_account", activity.currentAccount);
            intent.putExtra("isBindDeputyAccount", isBindDeputyAccount);
            intent.putExtra("bindAccountName", bindAccountName);
            activity.startActivity(intent);
        } else if (!activity.isLoadFinished && activity.accountInfoTask == null) {
            activity.accountInfoTask = new UserInfoLoadTask(activity);
            activity.accountInfoTask.execute();
        }
    }

    // The Sina item is only re-enabled once every pending request has finished
    static void updateSinaStateEnabled(AccountInfoActivity activity, boolean enabled) {
        if (enabled) {
            activity.sinaProgressCount--;
            if (activity.sinaProgressCount == 0) {
                activity.sinaAccountState.setClickable(enabled);
            }
        } else {
            if (activity.sinaProgressCount == 0) {
                activity.sinaAccountState.setClickable(enabled);
            }
            activity.sinaProgressCount++;
        }
    }

    /**
     * Gated on the Sina tid and the bind status flag, like openQqBind on the QQ tid. While there is
     * no Sina tid, no loaded bind status and no status task, the click only starts one bind status
     * load.
     */
    static void openSinaBind(AccountInfoActivity activity) {
        if (TextUtils.isEmpty(activity.sinaTid) && !activity.isBindStatusLoaded && activity.bindStatusTask == null) {
            activity.bindStatusTask = new AccountInfoLoadTask(activity);
            activity.bindStatusTask.execute();
        } else {
            Intent intent = new Intent(activity, BindThirdActivity.class);
            intent.putExtra("bindType", activity.sinaBindType);
            intent.putExtra("username", activity.currentAccount);
            intent.putExtra("tid", activity.sinaTid);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * With no QQ tid, no loaded bind status and no running task, the click reloads bind status
     * rather than opening the bind screen.
     */
    static void openQqBind(AccountInfoActivity activity) {
        if (TextUtils.isEmpty(activity.qqTid) && !activity.isBindStatusLoaded && activity.bindStatusTask == null) {
            activity.bindStatusTask = new AccountInfoLoadTask(activity);
            activity.bindStatusTask.execute();
        } else {
            Intent intent = new Intent(activity, BindThirdActivity.class);
            intent.putExtra("bindType", activity.qqBindType);
            intent.putExtra("username", activity.currentAccount);
            intent.putExtra("tid", activity.qqTid);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    static void openChangePassword(AccountInfoActivity activity) {
        Intent intent = new Intent(activity, ChangePasswordFirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("current_account", activity.currentAccount);
        activity.startActivity(intent);
    }

    /**
     * Sets the QQ row hint and icon and records qqsns_binded or qqsns_tobind, which openQqBind
     * later passes to BindThirdActivity as bindType.
     */
    static void updateQqBindState(AccountInfoActivity activity, boolean isBound) {
        if (isBound) {
            activity.qqAccountState.setHintResource(activity.getStringResId("third_bind"));
            activity.qqAccountState.setIconResource(activity.getDrawableResId("qq_icon_bind"));
            activity.qqBindType = "qqsns_binded";
        } else {
            activity.qqAccountState.setHintResource(activity.getStringResId("third_unbind"));
            activity.qqAccountState.setIconResource(activity.getDrawableResId("qq_icon_unbind"));
            activity.qqBindType = "qqsns_tobind";
        }
    }

    static void showAbout(AccountInfoActivity activity) {
        // setPackage limits this implicit intent to com.lenovo.lsf, so only that package can
        // resolve the about action.
        Intent intent = new Intent("com.lenovo.lsf.lenovoid.action.SHOW_ABOUT");
        intent.setPackage("com.lenovo.lsf");
        activity.startActivity(intent);
    }

    /**
     * Sina counterpart of updateQqBindState, storing sina_binded or sina_tobind.
     */
    static void updateSinaBindState(AccountInfoActivity activity, boolean isBound) {
        if (isBound) {
            activity.sinaAccountState.setHintResource(activity.getStringResId("third_bind"));
            activity.sinaAccountState.setIconResource(activity.getDrawableResId("sina_icon_bind"));
            activity.sinaBindType = "sina_binded";
        } else {
            activity.sinaAccountState.setHintResource(activity.getStringResId("third_unbind"));
            activity.sinaAccountState.setIconResource(activity.getDrawableResId("sina_icon_unbind"));
            activity.sinaBindType = "sina_tobind";
        }
    }

    static void confirmLogout(AccountInfoActivity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clicks within 500 ms of the previous one are ignored
        int fastClick;
        // Example: taps at 1000 ms and 1300 ms. The second is ignored and lastClickTime stays at
        // 1000, so a third tap at 1600 ms is accepted.
        if (currentTimeMillis - lastClickTime < 500L) {
            fastClick = 1;
        } else {
            lastClickTime = currentTimeMillis;
            fastClick = 0;
        }
        if (fastClick == 0) {
            // Only the confirmation dialog is shown here; LogoutCallback receives the user's
            // choice.
            DialogUtil.showDialog(activity, "myaccount_string_logout",
                    activity.getStringResId("logout_are_you_sure_logout_lenovo_account"), null,
                    activity.getStringResId("lenovouser_btn_ok"),
                    activity.getStringResId("lenovouser_btn_cancel"), true, new LogoutCallback(activity));
        }
    }

    /**
     * Resets the field so that onResume or openBindDeputyAccount can start a fresh load; the
     * return value is always null.
     */
    static UserInfoLoadTask clearAccountInfoTask(AccountInfoActivity activity) {
        activity.accountInfoTask = null;
        return null;
    }

    /**
     * Same reset for bindStatusTask, which openSinaBind, openQqBind and onResume check before
     * starting a load.
     */
    static AccountInfoLoadTask clearBindStatusTask(AccountInfoActivity activity) {
        activity.bindStatusTask = null;
        return null;
    }

    /**
     * A name containing '@' gets the phone title and icon, and any other name gets the email ones;
     * currentAccount must be non-null, which onCreate ensures before calling this.
     */
    final void updateDeputyAccountView() {
        if (currentAccount.contains("@")) {
            deputyAccountState.setIconResource(getDrawableResId("deputy_phone_icon"));
            deputyAccountState.setTitleResource(getStringResId("bind_phone"));
        } else {
            deputyAccountState.setTitleResource(getStringResId("bind_email"));
            deputyAccountState.setIconResource(getDrawableResId("deputy_email_icon"));
        }
    }

    @Override
    public final String getTitleText() {
        return getString(getStringResId("title_account_info"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout",
                "com_lenovo_lsf_activity_account_info"));

        // The extra takes precedence. Only when it is absent is the name read from SSO for the
        // self package, or from the stored login otherwise.
        currentAccount = getIntent().getStringExtra("current_account");
        if (currentAccount == null) {
            if (LenovoUtil.isSelfPackage(this)) {
                currentAccount = SsoAuthHelper.getAccountName(this);
            } else {
                currentAccount = NormalSingleUserAuth.getStoredAccount(this);
            }
        }
        // Finishing and returning here skips all row setup.
        if (currentAccount == null) {
            Logger.debug("AccountInfoActivity", "curAccountName == null");
            finish();
            return;
        }
        qqProgressCount = 0;
        sinaProgressCount = 0;
        mainAccountState = new SettingItemView(this,
                ResourceUtil.getResourceIdNoPrefix(this, "id", "main_account_state"));
        deputyAccountState = new SettingItemView(this,
                ResourceUtil.getResourceIdNoPrefix(this, "id", "deputy_account_state"));
        sinaAccountState = new SettingItemView(this,
                ResourceUtil.getResourceIdNoPrefix(this, "id", "sina_account_state"));
        qqAccountState = new SettingItemView(this,
                ResourceUtil.getResourceIdNoPrefix(this, "id", "qq_account_state"));
        // checkLoginState may call finish, but this method still goes on to fill in the rows
        // below.
        checkLoginState();

        mainAccountState.setHintText(currentAccount);
        updateDeputyAccountView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen closes it if the user has logged out in the meantime.
        checkLoginState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike onCreate, this ignores the intent extra: the stored account replaces
        // currentAccount on every resume.
        if (LenovoUtil.isSelfPackage(this)) {
            currentAccount = SsoAuthHelper.getAccountName(this);
        } else {
            currentAccount = NormalSingleUserAuth.getStoredAccount(this);
        }

        Logger.debug("AccountInfoActivity", "onResume curAccountName = " + currentAccount);

        if (currentAccount == null) {
            Logger.debug("AccountInfoActivity", "curAccountName == null");
            finish();
            return;
        }

        TextView tvOtherSettings = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this,
                "id", "tv_account_setting_other"));
        // Overseas builds hide the deputy, Sina and QQ rows and the binding header, keep the main
        // row without its icon or clicks, and show the password row and its divider.
        if (AppConfig.isOverseas(this)) {
            ((TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                    "tv_my_account_info"))).setVisibility(View.INVISIBLE);

            findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "tv_password_about_divider"))
                    .setVisibility(View.VISIBLE);
            ((TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                    "tv_account_binding"))).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                    "tv_account_setting_account_arrow"))).setVisibility(View.INVISIBLE);
            tvOtherSettings.setVisibility(View.GONE);
            ((ViewGroup) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                    "rl_account_setting_password"))).setVisibility(View.VISIBLE);

            mainAccountState.hideIcon();
            mainAccountState.setClickable(false);
            deputyAccountState.hide();
            sinaAccountState.hide();
            qqAccountState.hide();
        } else if (!LenovoUtil.isSelfPackage(this)) {
            tvOtherSettings.setVisibility(View.GONE);
            ((ViewGroup) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                    "rl_account_setting_other"))).setVisibility(View.INVISIBLE);
            findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                    "v_account_setting_diverd_other")).setVisibility(View.INVISIBLE);
        }

        // Listeners are recreated on every resume, replacing the previous ones.
        findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "main_account_state"))
                .setOnClickListener(new ProfileClickListener(this));
        findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "deputy_account_state"))
                .setOnClickListener(new InfoRefreshClickListener(this));
        findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "sina_account_state"))
                .setOnClickListener(new InfoDetailClickListener(this));
        findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "qq_account_state"))
                .setOnClickListener(new InfoSettingsClickListener(this));
        findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "rl_account_setting_password"))
                .setOnClickListener(new InfoBindClickListener(this));
        findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "rl_account_setting_other"))
                .setOnClickListener(new InfoUnbindClickListener(this));
        findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "rl_account_setting_logout"))
                .setOnClickListener(new InfoLogoutClickListener(this));
        // A load starts only if none is held, so repeated resumes do not stack tasks while one is
        // held.
        if (null == accountInfoTask) {
            accountInfoTask = new UserInfoLoadTask(this);
            accountInfoTask.execute();
        }
        if (null == bindStatusTask) {
            bindStatusTask = new AccountInfoLoadTask(this);
            bindStatusTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Each held task is cancelled and its field cleared; any exception is swallowed so
        // super.onDestroy still runs.
        try {
            if (accountInfoTask != null) {
                accountInfoTask.cancel(true);
                accountInfoTask = null;
            }
            if (bindStatusTask != null) {
                bindStatusTask.cancel(true);
                bindStatusTask = null;
            }
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
