/*
 * Shows the settings screen: account name, storage use, sync controls, the gesture-password
 * switch, the recognition and auto-sync toggles, and links to feedback, about and version update.
 * setViews binds every widget and registers this fragment as the click and checked-change
 * listener, then refreshViews fills them from the shared app config and preferences; refreshViews
 * runs again on each resume, login and logout. The user counts as signed in when the account id is
 * non-empty and differs from the default account id; otherwise the sync, auto-sync and password
 * controls are disabled or cleared. A home-key watcher started in onCreate and stopped in
 * onDestroy cancels any login in progress.
 */
package com.lenovo.peltelio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lps.sus.SUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.AboutActivity;
import com.lenovo.peltelio.activity.CreateGesturePasswordActivity;
import com.lenovo.peltelio.activity.FeedbackActivity;
import com.lenovo.peltelio.activity.GuideGesturePasswordActivity;
import com.lenovo.peltelio.activity.LenovoActivity;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.activity.UnlockGesturePasswordActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.guard.GuardService;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.sync.LeSynchronize;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.SyncUtils;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.utils.UserLoginManager;
import com.lenovo.peltelio.utils.Utils;
import com.lenovo.peltelio.widgets.HomeWatcher;

public class SettingFragment extends LenovoFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Watches for home-key presses so that a pending login started from this screen can be
     * cancelled; it is created and started in onCreate and stopped in onDestroy.
     */
    private HomeWatcher mHomeWatcher;
    private TextView syncRightNow;
    private TextView textViewUserName;
    private TextView mTextLastSyncTime;
    private LinearLayout mSyncLayout;
    private TextView mTextSyncAuto;
    private CheckBox checkBoxAutoSync;
    private CheckBox checkBoxRecognition, localPasswordCheckBox;
    private RelativeLayout mRelativeFeedback, mRelativeAboutNote;
    private LinearLayout mRelativeUpgrade;
    private TextView textSettingVersion, modifyLocalPasswordTextView;
    /**
     * Created on the first login click and reused afterwards; it stays null until then, which is
     * why the home-key callbacks check it.
     */
    private UserLoginManager mUserLoginManager = null;
    private TextView mSpaceInfoTextView = null;
    private ProgressBar useSpaceProgress;
    /**
     * Last values passed to setUserSpaceInfo, in megabytes; both start at zero.
     */
    private double mTotalSpace = 0;
    private double mUsedSpace = 0;
    private LinearLayout myIdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHomeWatcher = new HomeWatcher(getActivity());
        // Short and long home presses abort the login the same way, and nothing happens if no
        // login was ever started.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (null != mUserLoginManager) {
                    mUserLoginManager.cancel();
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (null != mUserLoginManager) {
                    mUserLoginManager.cancel();
                }
            }
        });
        mHomeWatcher.startWatch();
        ((LenovoActivity) getActivity()).setTitle(R.string.setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated without attaching it, so the container only supplies layout
        // params.
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound only once the host activity exists, and the host is then told that
        // loading is done; the cast requires the host to be a MainActivity.
        setViews(getView());
        ((MainActivity)getActivity()).onLoadFinish();
    }

    /**
     * Rebuilds every account-dependent widget from the current config. When signed in, the used
     * space is recomputed from local data, the user name and last sync time are shown, and
     * auto-sync follows the stored preference. When signed out, the used space is reset to zero in
     * the config and on screen, and the sync row and auto-sync box are disabled.
     */
    private void refreshViews() {
        LeConfigBean leConfig = LeApp.getInstance().getLeConfig();
        String accountId = leConfig.getAccountId();
        // The total quota comes from a string resource parsed as a double; a non-numeric value
        // throws NumberFormatException here.
        double totalspace = Double.parseDouble(getResources().getString(R.string.totle_space));

        if (!TextUtils.isEmpty(accountId)
                && !new String(Constants.DEFAULT_ACCOUNT_ID).equals(accountId)) {
            updateUserSpaceInfo();
            //refresh color.
            textViewUserName.setTextColor(getResources().getColor(R.color.text_normal_color));
            syncRightNow.setTextColor(getResources().getColor(R.color.text_normal_color));
            mSyncLayout.setEnabled(true);
            mTextLastSyncTime.setVisibility(View.VISIBLE);
            SyncUtils.showSyncTime(getActivity(), mTextLastSyncTime, leConfig);
            textViewUserName.setText(leConfig.getUserName());
            mTextSyncAuto.setTextColor(getResources().getColor(R.color.text_normal_color));
            // The box is enabled before setChecked. Any state change therefore goes through
            // onCheckedChanged, which writes the same preference back and sends the
            // reset-sync-frequency action to GuardService.
            checkBoxAutoSync.setEnabled(true);
            checkBoxAutoSync.setChecked(ReadPreferences
                    .getInstance(getActivity()).isAutoSync());
            SyncUtils.showSyncTime(getActivity(), mTextLastSyncTime, LeApp.getInstance().getLeConfig());
        } else {
            mTextLastSyncTime.setVisibility(View.GONE);
            textViewUserName.setText(R.string.setting_no_logon);
            leConfig.setUsedSpace(0);
            setUserSpaceInfo(totalspace, 0);
            textViewUserName.setTextColor(getResources().getColor(R.color.text_active_color));
            syncRightNow.setTextColor(getResources().getColor(R.color.text_active_color));
            mSyncLayout.setEnabled(false);
            mTextSyncAuto.setTextColor(getResources().getColor(R.color.text_active_color));
            // The box is disabled before it is unchecked, so onCheckedChanged sees it disabled and
            // the stored auto-sync preference is not overwritten by this reset.
            checkBoxAutoSync.setEnabled(false);
            checkBoxAutoSync.setChecked(false);
            mTextLastSyncTime.setText("");
        }
        // This box is never disabled here. Restoring it from preferences therefore writes the same
        // value back through onCheckedChanged whenever the state changes.
        checkBoxRecognition.setChecked(ReadPreferences
                .getInstance(getActivity()).isRecognition());
        boolean isLogin = false;
        if (!TextUtils.isEmpty(accountId) && !new String(Constants.DEFAULT_ACCOUNT_ID).equals(accountId)) {
            isLogin = true;
        }
        // The switch shows the config's pass-enable flag only when signed in; when signed out it
        // always reads unchecked.
        if (isLogin) {
            localPasswordCheckBox.setChecked(leConfig.isPassEnable());
        } else {
            localPasswordCheckBox.setChecked(false);
        }
        // The modify-password link responds to clicks only while the switch is on.
        modifyLocalPasswordTextView.setClickable(localPasswordCheckBox.isChecked());
    }

    /**
     * Estimates used space in megabytes from the sizes of all notes and resources in local
     * storage, stores it in the config and updates the display. The 0.5 added after dividing by
     * 1024 twice raises the value by half a megabyte. For example, 3,145,728 bytes gives 3.0 + 0.5
     * = 3.5, shown as 4 once setUserSpaceInfo rounds up, and an empty store gives 0.5, shown as 1.
     */
    private void updateUserSpaceInfo() {
        LeConfigBean leConfig = LeApp.getInstance().getLeConfig();
        double totalspace = Double.parseDouble(getResources().getString(R.string.totle_space));
        long space = DataManager.getInstance(getActivity()).getAllNotesSize()
                + DataManager.getInstance(getActivity()).getAllResourcesSize();
        double usedSpace1 = (space / 1024.0 / 1024.0) + 0.5;
        leConfig.setUsedSpace(usedSpace1);
        setUserSpaceInfo(totalspace, usedSpace1);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Looks up every widget in the inflated layout and wires the listeners before the first
     * refreshViews; refreshViews must not run earlier because it writes to these fields.
     */
    private void setViews(View view) {
        myIdLayout = (LinearLayout) view.findViewById(R.id.my_id_layout);
        textViewUserName = (TextView) view.findViewById(R.id.textview_setting_user_name);
        mSpaceInfoTextView = (TextView) view.findViewById(R.id.space_textview);
        useSpaceProgress = (ProgressBar) view.findViewById(R.id.use_space_progress);
        syncRightNow = (TextView) view.findViewById(R.id.sync_rightnow);
        mTextLastSyncTime = (TextView) view
                .findViewById(R.id.textview_setting_last_sync_time);
        mSyncLayout = (LinearLayout) view
                .findViewById(R.id.layout_setting_sync_start);
        localPasswordCheckBox = (CheckBox) view
                .findViewById(R.id.checkbox_setting_local_password);
        modifyLocalPasswordTextView = (TextView) view
                .findViewById(R.id.modify_local_guesture_password);
        // The password box uses a click listener rather than a checked-change listener. Only user
        // taps start the gesture-password flow, and the setChecked calls in refreshViews and
        // onActivityResult do not.
        modifyLocalPasswordTextView.setOnClickListener(this);
        localPasswordCheckBox.setOnClickListener(this);
        mTextSyncAuto = (TextView) view
                .findViewById(R.id.tv_setting_sync_auto);
        checkBoxAutoSync = (CheckBox) view
                .findViewById(R.id.checkbox_setting_sync_auto);
        checkBoxRecognition = (CheckBox) view
                .findViewById(R.id.checkbox_setting_recognition);
        mRelativeFeedback = (RelativeLayout) view
                .findViewById(R.id.rlt_setting_feedback);
        mRelativeUpgrade = (LinearLayout) view
                .findViewById(R.id.rlt_setting_upgrade);
        textSettingVersion = (TextView) view
                .findViewById(R.id.text_setting_version);
        // The version label is the prefix string followed by the number from
        // Utils.getVersionNumber.
        textSettingVersion.setText(getResources().getString(
                R.string.v)
                + Utils.getVersionNumber(getActivity()));
        mRelativeAboutNote = (RelativeLayout) view
                .findViewById(R.id.rlt_setting_about_note);

        myIdLayout.setOnClickListener(this);
        mRelativeFeedback.setOnClickListener(this);
        mRelativeUpgrade.setOnClickListener(this);
        mRelativeAboutNote.setOnClickListener(this);
        mSyncLayout.setOnClickListener(this);
        checkBoxAutoSync.setOnCheckedChangeListener(this);
        checkBoxRecognition.setOnCheckedChangeListener(this);
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        // Routes each clickable row by view id; ids without a case do nothing.
        switch (v.getId()) {
        case R.id.rlt_setting_feedback:
            Intent intentFeedback = new Intent(getActivity(), FeedbackActivity.class);
            startActivity(intentFeedback);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.keep_unchanage);
            break;
        case R.id.rlt_setting_upgrade:
            // A version update starts only when none is already running, so tapping the row again
            // does not start a second one; the update ignores the user's update settings.
            if (!SUS.isVersionUpdateStarted()) {
                SUS.AsyncStartVersionUpdate_IgnoreUserSettings(LeApp.getInstance().getApplicationContext());
            }

            break;
        case R.id.rlt_setting_about_note:
            Intent intentAbout = new Intent(getActivity(), AboutActivity.class);
            startActivity(intentAbout);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.keep_unchanage);
            break;

        case R.id.my_id_layout:
            // Account changes are blocked while a sync runs, and a toast asks the user to wait.
            if (LeApp.getInstance().isSyncing()) {
                UIPrompt.showToast(getActivity(),
                        R.string.syncing_holdon);
                return;
            }
            String accountId = LeApp.getInstance().getLeConfig().getAccountId();
            // Any non-null account id other than the default opens the account page; a null or
            // default id starts a login through the shared login manager.
            if (accountId != null
                    && !accountId.equals(new String(
                            Constants.DEFAULT_ACCOUNT_ID))) {
                LenovoIDApi.showAccountPage(getActivity(), "peltelio.lenovo.com");
                return;
            }

            if (null == mUserLoginManager) {
                mUserLoginManager = new UserLoginManager(getActivity(), false, (MainActivity)getActivity());
            }
            mUserLoginManager.login(false);
            break;
        // When this click listener runs, the CheckBox has already toggled, so isChecked gives the
        // state the user asked for.
        case R.id.checkbox_setting_local_password:
            String account = LeApp.getInstance().getLeConfig().getAccountId();
            boolean showGuide = ReadPreferences.getInstance(getActivity()).isFirstOpenGesturePassword();
            //if not signed in, show toast and cancel check
            if (TextUtils.isEmpty(account) || account.equals(new String(Constants.DEFAULT_ACCOUNT_ID))) {
                UIPrompt.showToast(getActivity(), getResources().getString(R.string.gesture_password_please_login));
                localPasswordCheckBox.setChecked(false);
            } else { // if is signed in(account !=  null), check show guide or not
                // The first time, the guide screen opens. After that, the new checked state picks
                // the next screen: turning on opens the create screen, and turning off opens the
                // unlock screen with the close action.
                if (showGuide) {
                    Intent intentSettingGuesture = new Intent(getActivity(),
                            GuideGesturePasswordActivity.class);
                    // The guide and create screens are started for a result, so onActivityResult
                    // resets the switch from the saved config when they return. The unlock screen
                    // is started without a result, and the refresh in onResume resets the switch
                    // instead.
                    startActivityForResult(intentSettingGuesture, 0);
                    getActivity().overridePendingTransition(R.anim.in_from_right,
                            R.anim.keep_unchanage);
                } else {//if show guide have showed, proceed to create or unlock activity
                    if (localPasswordCheckBox.isChecked()) {
                        Intent startCreateGesturePassword = new Intent(getActivity(),
                                CreateGesturePasswordActivity.class);
                        startActivityForResult(startCreateGesturePassword, 0);
                    } else {
                        Intent closeLocalPassword = new Intent(getActivity(),
                                UnlockGesturePasswordActivity.class);
                        closeLocalPassword.setAction("com.lenovo.peltelio.CLOSE_LOCAL_PASSWORD");
                        startActivity(closeLocalPassword);
                    }
                }
            }
            break;
        case R.id.modify_local_guesture_password:
            // Changing the password goes through the unlock screen first, started with the modify
            // action.
            Intent modifyLocalGesturePassword = new Intent(getActivity(),
                    UnlockGesturePasswordActivity.class);
            modifyLocalGesturePassword
                    .setAction("com.lenovo.peltelio.MODIFY_LOCAL_PASSWORD");
            startActivity(modifyLocalGesturePassword);
            break;

        case R.id.layout_setting_sync_start:
            // A sync starts only when none is running; the last-sync line shows a waiting message
            // until a finished full sync refreshes it.
            if (!LeApp.getInstance().isSyncing()) {
                mTextLastSyncTime.setVisibility(View.VISIBLE);
                mTextLastSyncTime
                        .setText(R.string.mainmenu_sync_waiting);
                LeSynchronize.getInstance().doSynchronize(
                        getActivity().getApplicationContext(), "sync-settingsync-over");
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.checkbox_setting_recognition:
            // The enabled check skips preference writes for changes made while a box is disabled,
            // such as the sign-out reset in refreshViews.
            if (buttonView.isEnabled()) {
                ReadPreferences.getInstance(getActivity())
                        .setRecognition(isChecked);
            }
            break;
        case R.id.checkbox_setting_sync_auto:
            if (buttonView.isEnabled()) {
                ReadPreferences.getInstance(getActivity()).setAutoSync(
                        isChecked);
                // Changing auto-sync sends the reset-sync-frequency action to GuardService through
                // an explicit intent.
                Intent intent = new Intent("com.lenovo.peltelio.action.RESET_SYNC_FREQUENCY");
                intent.setClass(getActivity(), GuardService.class);
                getActivity().startService(intent);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onUserLogin() {
        refreshViews();
    }

    @Override
    public void onUserLogOut() {
        refreshViews();
    }

    @Override
    public void onFinishSync(String tag,boolean success) {
        // Only the finish of a full sync updates the last-sync time and the used space; other tags
        // are ignored.
        if (new String(ActivityConstants.ACTION.ACTION_All_SYNC_FINISH).equals(tag)){
            SyncUtils.showSyncTime(getActivity(), mTextLastSyncTime, LeApp.getInstance().getLeConfig());
            updateUserSpaceInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made in other screens, such as a password
        // turned off through the unlock screen.
        refreshViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHomeWatcher.stopWatch();
    }

    /**
     * Builds the "used of total" text, with used rounded up to a whole number and total truncated,
     * and sets the progress bar to the rounded-up percentage. With a used value of 3.5 and a total
     * of 100, the text shows 4 and 100 and the bar gets ceil(350 / 100) = 4.
     */
    private void setUserSpaceInfo(double totalspace, double usedspace) {
        mTotalSpace = totalspace;
        mUsedSpace = usedspace;
        String mSpaceInfotxt = getResources().getString(
                R.string.setting_usespace_info)
                + (int) Math.ceil(mUsedSpace)
                + getResources().getString(R.string.setting_usespace_m)
                + (int) mTotalSpace
                + getResources().getString(R.string.setting_usetotal_m);
        mSpaceInfoTextView.setText(mSpaceInfotxt);
        useSpaceProgress.setProgress((int) Math.ceil((100 * mUsedSpace)
                / mTotalSpace));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LeConfigBean leConfig = LeApp.getInstance().getLeConfig();
        // The switch follows the config's pass-enable flag whatever the result code, so it goes
        // back to unchecked when creating was cancelled and the flag stayed off.
        localPasswordCheckBox.setChecked(leConfig.isPassEnable());
        modifyLocalPasswordTextView.setClickable(localPasswordCheckBox.isChecked());
    }
}
