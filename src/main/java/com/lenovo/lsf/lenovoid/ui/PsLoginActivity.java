/*
 * Runs the sign-in entry screen: it chooses which login routes to offer, starts each one, collects
 * its result and reports a single outcome to the caller. Button clicks either start a one-key
 * login through OneKeyLogin and the LoginActivityHandler, or launch child activities whose results
 * come back through onActivityResult under the REQUEST_* codes. Third-party logins return through
 * a callback-scheme URI, read either in onActivityResult or in onNewIntent, then parsed by
 * parseQuery and dispatched to account binding or to saving the session. Every route ends in
 * finishWithResult, which notifies the static authenListener and fills the AccountManager result
 * that finish hands to authenticatorResponse. Static package-level helpers take the activity as a
 * parameter, so code outside an instance method can update its dialog, error text and
 * notifications.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.userauth.AccountUtils;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.userauth.SsoAuthHelper;
import com.lenovo.lsf.lenovoid.userauth.login.OneKeyLogin;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.EncodeUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.SmsUtil;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also serves as the single click listener for its own views; onClick tells them apart by resource
 * id, looked up at run time through ResourceUtil.
 */
public class PsLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Account manager type.
     */
    private static final String ACCOUNT_TYPE = "com.lenovo.lsf.account";

    private static final String PS_TAG = "PsLoginActivity";

    /**
     * Request code for AccountBindingActivity; its result carries the login status in the "st"
     * extra.
     */
    private static final int REQUEST_SINA_CODE = 8;

    /**
     * Request code for the third-party login web page; its result is a callback-scheme URI in the
     * data string.
     */
    private static final int REQUEST_BINDING_CODE = 5;

    /**
     * Shared by the email and phone registration screens, so both results go through the same
     * branch, which reads "st" and "ret".
     */
    private static final int REQUEST_REGISTBYEMAIL_CODE = 7;

    /**
     * Request code for PsLoginCommonActivity (phone or email login form).
     */
    private static final int REQUEST_COMMONLOGIN_CODE = 9;

    /**
     * Request code for the confirmation web page opened when a reason starts with "USS-0701"; both
     * its OK and its CANCELED results end the activity.
     */
    private static final int REQUEST_LOGINCONFIRM_CODE = 10;

    /**
     * Static, so it outlives any single instance; it is set before launch and cleared in
     * finishWithResult and onBackPressed, so it is called at most once per flow on those paths.
     */
    private static OnAuthenListener authenListener;

    /**
     * Static so showSetPasswordNotification can put it into its intent; onCreate overwrites it
     * from the "rid" extra each time the screen opens.
     */
    static String rid = null;

    /**
     * Authentication account name
     */
    String userName;

    /**
     * Authentication account password
     */
    private String password;

    /**
     * Calling package name
     */
    private String callPackageName = null;

    /**
     * Package name of the requesting application
     */
    String appPackageName;

    /**
     * Application signature
     */
    String appSign;

    ProgressDialog progressDialog; // Login dialog box

    LoginActivityHandler loginHelper; // Login processing Handler

    /**
     * Built in onCreate with the credentials from the intent; handleLoginError calls cancel on it
     * for connection and data errors.
     */
    OneKeyLogin oneKeyAuthenticator = null;

    private boolean showLeCloud;

    private ImageView titleBack;

    private Button loginButton1;

    private Button loginButton2;

    private TextView titleText;

    private LinearLayout regAndThirdLayout;

    private TextView registerText;

    private TextView innerThirdText;

    TextView errorText;

    /**
     * Static, so the one-second click debounce also covers a new instance of the screen.
     */
    private static long lastClickTime;

    Resources resources;

    /**
     * Fixed once in onCreate: true only when a SIM card is ready and the build is not the overseas
     * one. It sets the button labels and the meaning of both buttons.
     */
    boolean oneKeyEnabled;

    /**
     * Chooses between the two analytics event names for third-party results; startThirdLogin
     * overwrites it, so it holds the last type that was started.
     */
    String thirdPartyType = "sina";

    /**
     * Only set when LenovoUtil.isSelfPackage is true; finish reports to it once and then clears
     * it.
     */
    private AccountAuthenticatorResponse authenticatorResponse = null;

    /**
     * Filled by finishWithResult and read by finish; it stays null for a failed result, and finish
     * then reports a cancel error.
     */
    private Bundle resultBundle = null;

    /**
     * Reused scratch map; a new HashMap is assigned before each row is filled, so every row in
     * itemList is its own object.
     */
    private HashMap itemMap;

    /**
     * Rows for the other-login list; their order sets the positions that
     * LoginTypeItemClickListener receives.
     */
    private ArrayList itemList = new ArrayList();

    private ListView otherLoginList;

    private SimpleAdapter otherLoginAdapter;

    /**
     * Static cache filled by getCallbackScheme; onActivityResult reads this field directly.
     */
    private static String callbackScheme = null;

    private CloseSdkReceiver closeSdkReceiver;

    /**
     * Base URL with a trailing slash, to which startThirdLogin appends "wauthen/oauth?".
     */
    String serverUrl = "https://uss.auth.example/";

    /**
     * Starts a UssTokenThread for the activity and the given parameter and returns at once; the
     * thread's work runs apart from the UI thread.
     */
    static void startLoginThread(PsLoginActivity activity, String param) {
        new UssTokenThread(activity, param).start();
    }

    /**
     * Turns a server or one-key error code into a message. The progress dialog is always dismissed
     * first, so the user is never left with a spinner. Most codes only show an error; "USS-0195"
     * and "USS-0999" also end the activity.
     */
    static void handleLoginError(PsLoginActivity activity, String code) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Precondition: code is non-null and at least three characters long. The prefix test
        // ignores case, so "uss-0100" also lands here.
        if (code.substring(0, 3).equalsIgnoreCase("USS")) {
            if (code.equalsIgnoreCase("USS-0100")) {
                activity.showError(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error7"));
            } else if (code.equalsIgnoreCase("USS-0101")) {
                // For USS-0101 the message depends on the device: a ready SIM card and the
                // language "zh-CN" select login_password_error, and any other case selects
                // lenovouser_login_error2.
                String language = DeviceInfoUtil.getLanguage(activity);
                if (SmsUtil.isSimCardReady(activity) && language.equalsIgnoreCase("zh-CN")) {
                    activity.showError(ResourceUtil.getResourceId(activity, "string", "login_password_error"));
                } else {
                    activity.showError(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error2"));
                }
            } else if (code.equalsIgnoreCase("USS-0103")) {
                activity.showError(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error1"));
            } else if (code.equalsIgnoreCase("USS-0151")) {
                activity.showError(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error6"));
            } else if (code.equalsIgnoreCase("USS-0111")) {
                activity.showError(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error8"));
            } else if (code.equalsIgnoreCase("USS-0105")) {
                activity.showError(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error3"));
            } else if (code.equalsIgnoreCase("USS-0110")) {
                Toast.makeText(activity,
                        activity.resources.getString(ResourceUtil.getResourceId(activity, "string",
                                "lenovouser_onekey_imeiinvalid")), Toast.LENGTH_SHORT).show();
            } else if ("USS-0195".equals(code)) {
                Toast.makeText(activity,
                        activity.resources.getString(ResourceUtil.getResourceId(activity, "string", "psauthen_error9")),
                        Toast.LENGTH_SHORT).show();
                // Ends the flow as a failure and passes the code as the reason.
                activity.finishWithResult(false, code);
            } else if (code.equalsIgnoreCase("USS-0999")) {
                Toast.makeText(activity,
                        activity.resources.getString(ResourceUtil.getResourceId(activity, "string", "psauthen_text20")),
                        Toast.LENGTH_SHORT).show();
                // Ends the flow as a success; finishWithResult then puts this code into the result
                // as KEY_AUTHTOKEN.
                activity.finishWithResult(true, code);
            } else if ("USS-0190".equals(code)) {
                // USS-0190 and every unlisted USS code show the network-failure dialog (state 1).
                activity.showDialogForState(1);
            } else {
                activity.showDialogForState(1);
            }
        } else if ("error connect server".equalsIgnoreCase(code)) {
            // The three non-USS strings below come from the one-key path; each cancels the
            // authenticator and shows a toast. Any other non-USS code only dismisses the dialog.
            activity.oneKeyAuthenticator.cancel();
            Toast.makeText(activity,
                    activity.resources.getString(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error21")),
                    Toast.LENGTH_SHORT).show();
        } else if ("register progress at server failed".equalsIgnoreCase(code)) {
            activity.oneKeyAuthenticator.cancel();
            Toast.makeText(activity,
                    activity.resources.getString(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error22")),
                    Toast.LENGTH_SHORT).show();
        } else if ("error data".equalsIgnoreCase(code)) {
            activity.oneKeyAuthenticator.cancel();
            Toast.makeText(activity,
                    activity.resources.getString(ResourceUtil.getResourceId(activity, "string", "lenovouser_login_error23")),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the reference without dismissing the dialog; always returns null, so a caller can use
     * the result in an assignment.
     */
    static ProgressDialog clearProgressDialog(PsLoginActivity activity) {
        activity.progressDialog = null;
        return null;
    }

    /**
     * Shows free text in the error view, unlike showError, which takes a string resource id.
     */
    static void showErrorText(PsLoginActivity activity, String text) {
        activity.errorText.setVisibility(View.VISIBLE);
        activity.errorText.setText(text);
    }

    // Opens the third-party login page for the given type (e.g. "sina" or "qq").
    static void startThirdLogin(PsLoginActivity activity, String type) {
        activity.thirdPartyType = type;
        // Builds the authorization URL; redirect.uri is the callback scheme, and the same scheme
        // is matched later in onActivityResult and onNewIntent.
        String baseUrl = activity.serverUrl + "wauthen/oauth?";
        String deviceId = DeviceInfoUtil.getDeviceId(activity);
        try {
            // If encoding fails, the raw device id is sent in the "edi" parameter.
            deviceId = EncodeUtil.encode(deviceId);
        } catch (Exception e) {
            // keep the raw device id
        }
        // Parameter values are joined as they are, with no URL escaping at this point.
        String url = baseUrl + "source=" + DeviceInfoUtil.getSource(activity) + "&dit="
                + DeviceInfoUtil.getDeviceIdType(activity) + "&edi=" + deviceId + "&dc=" + DeviceInfoUtil.getDeviceBrand()
                + "&dv=" + DeviceInfoUtil.getDeviceVendor() + "&dm=" + DeviceInfoUtil.getDeviceModel()
                + "&os=android&ov=" + DeviceInfoUtil.getOsVersion() + "&cn=" + activity.getPackageName() + "&cv="
                + DeviceInfoUtil.getAppVersion(activity) + "&d=small&n=" + type + "&redirect.uri=" + getCallbackScheme(activity)
                + "&ctx=999999&lang=" + DeviceInfoUtil.getLanguage(activity);
        Intent intent = new Intent(activity, ThirdLoginWebView.class);
        intent.putExtra("url", url);
        // The web page's result comes back under REQUEST_BINDING_CODE; a redirect that reopens
        // this activity comes back through onNewIntent.
        activity.startActivityForResult(intent, REQUEST_BINDING_CODE);
    }

    /**
     * Posts a notification that opens SetPasswordActivity. The same number, 12345678, is used as
     * the PendingIntent request code and as the notification id, so a new post replaces the old
     * one.
     */
    static void showSetPasswordNotification(PsLoginActivity activity) {
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(ResourceUtil.getResourceId(activity, "drawable",
                "lenovo_account_icon"),
                activity.resources.getString(ResourceUtil.getResourceId(activity, "string", "notification")),
                System.currentTimeMillis());
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("rid", rid);
        // Uses the stored account; only when that is empty and the app is its own package does it
        // fall back to the SSO account name.
        String currentAccount = NormalSingleUserAuth.getStoredAccount(activity);
        if (TextUtils.isEmpty(currentAccount) && LenovoUtil.isSelfPackage(activity)) {
            Logger.debug(PS_TAG, "currentAccount == null");
            currentAccount = SsoAuthHelper.getAccountName(activity);
        }
        intent.putExtra("current_account", currentAccount);
        intent.putExtra("source", DeviceInfoUtil.getSource(activity));
        // NEW_TASK is needed because the intent starts from a notification; REORDER_TO_FRONT
        // brings an open SetPasswordActivity forward instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 12345678, intent,
                PendingIntent.FLAG_ONE_SHOT);
        notification.setLatestEventInfo(activity,
                activity.resources.getString(ResourceUtil.getResourceId(activity, "string", "ui_name")),
                activity.resources.getString(ResourceUtil.getResourceId(activity, "string", "notification")),
                pendingIntent);
        // Assigning replaces all other flags; AUTO_CANCEL removes the notification once it is
        // tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(12345678, notification);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status and navigation flags exist from KITKAT on, so older releases skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        oneKeyEnabled = SmsUtil.isSimCardReady(this) && !AppConfig.isOverseas(this);

        // Only when the app is its own package does it pick up the AccountManager response;
        // onRequestContinued tells AccountManager that this UI is still handling the request.
        if(LenovoUtil.isSelfPackage(this)) {
            authenticatorResponse = (AccountAuthenticatorResponse) getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
            if(authenticatorResponse != null) {
                authenticatorResponse.onRequestContinued();
            }
        }
        // Must come before setContentView, because window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResourceId(this, "layout", "activity_ps_login"));
        resources = getResources();
        // init data
        final Intent intent = getIntent();
        // Requires the launching intent to carry extras; "rid", "CallPackageName" and "source" are
        // read from the bundle without a null check.
        Bundle bundle       = intent.getExtras();
        rid                 = bundle.getString("rid");
        callPackageName     = bundle.getString("CallPackageName");
        DeviceInfoUtil.setUserAgent(bundle.getString("source"));
        String un = intent.getStringExtra("username");
        String pwd = intent.getStringExtra("password");
        appPackageName = intent.getStringExtra("appPackageName");
        appSign = intent.getStringExtra("appSign");


        // A password is kept only together with a username that is not blank; a password sent
        // alone is ignored.
        if (un != null && un.trim().length() > 0) {
            userName = un;
            if (pwd != null && pwd.length() > 0) {
                password = pwd;
            }
        }

        loginHelper = new LoginActivityHandler(this);

        // Built with the username and password from the intent, which may be null; the one-key
        // button starts this instance.
        oneKeyAuthenticator = new OneKeyLogin(this, loginHelper, userName, password, 40L, rid,"onekey",appPackageName,appSign);
        // Built in code rather than inflated; the same list view is shown by both dialog states 7
        // and 8.
        otherLoginList = new ListView(PsLoginActivity.this);

        titleText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "title_text"));
        titleText.setOnClickListener(this);

        titleBack = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "title_back"));
        titleBack.setOnClickListener(this);

        TextView leFacView = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "lefactory_flag"));
        String channelId = LenovoUtil.getMetaData("lenovo:channel", this);
        // The factory marker is shown only for that exact channel meta-data value.
        if ("lenovo_lefactory".equals(channelId)) {
            leFacView.setVisibility(View.VISIBLE);
        }

        loginButton1 = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "b_login_button1"));
        loginButton1.setOnClickListener(this);

        loginButton2 = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "b_login_button2"));
        loginButton2.setOnClickListener(this);

        regAndThirdLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "ll_login_regAndThird"));

        registerText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_login_register"));
        registerText.setOnClickListener(this);

        errorText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_onekeylogin_error"));

        // One-key mode: button 1 starts the one-key login, button 2 opens the other-login list,
        // and the phone and email rows lead the list.
        if (oneKeyEnabled) {
            loginButton1.setText(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_text"));
            loginButton2.setText(ResourceUtil.getResourceId(this, "string", "login_entrance_otherlogin_text"));

            // INVISIBLE rather than GONE, so the layout keeps the space of the register and
            // third-party row.
            regAndThirdLayout.setVisibility(View.INVISIBLE);

            itemMap = new HashMap();
            itemMap.put("ItemImage", ResourceUtil.getResourceId(this, "drawable", "otherlogin_phone"));
            itemMap.put("ItemText", getString(ResourceUtil.getResourceId(this, "string", "login_entrance_phonelogin_text")));
            itemList.add(itemMap);

            itemMap = new HashMap();
            itemMap.put("ItemImage", ResourceUtil.getResourceId(this, "drawable", "otherlogin_email"));
            itemMap.put("ItemText", getString(ResourceUtil.getResourceId(this, "string", "login_entrance_emaillogin_text")));
            itemList.add(itemMap);
        } else {
            innerThirdText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_login_innerThr"));

            // Overseas builds offer only email login and sign-up, and hide the third-party and
            // register links.
            if (AppConfig.isOverseas(this)) {
                loginButton1.setText(ResourceUtil.getResourceId(this, "string", "login"));
                loginButton2.setText(ResourceUtil.getResourceId(this, "string", "sign_up"));

                innerThirdText.setVisibility(View.GONE);
                registerText.setVisibility(View.GONE);
            } else {
                loginButton1.setText(ResourceUtil.getResourceId(this, "string", "login_entrance_phonelogin_text"));
                loginButton2.setText(ResourceUtil.getResourceId(this, "string", "login_entrance_emaillogin_text"));

                regAndThirdLayout.setVisibility(View.VISIBLE);
                innerThirdText.setOnClickListener(this);
                innerThirdText.setVisibility(View.VISIBLE);
            }
        }

        // The two third-party rows are always added last, so in one-key mode they hold positions 2
        // and 3, otherwise 0 and 1.
        itemMap = new HashMap();
        itemMap.put("ItemImage", ResourceUtil.getResourceId(this, "drawable", "otherlogin_sina"));
        itemMap.put("ItemText", getString(ResourceUtil.getResourceId(this, "string", "login_entrance_sinalogin_text")));
        itemList.add(itemMap);

        itemMap = new HashMap();
        itemMap.put("ItemImage", ResourceUtil.getResourceId(this, "drawable", "otherlogin_qq"));
        itemMap.put("ItemText", getString(ResourceUtil.getResourceId(this, "string", "login_entrance_qqlogin_text")));
        itemList.add(itemMap);

        // Maps the "ItemImage" and "ItemText" keys of each row onto the icon and text views of the
        // item layout.
        otherLoginAdapter = new SimpleAdapter(
                PsLoginActivity.this,
                itemList,
                ResourceUtil.getResourceId(this, "layout", "list_otherlogin_item"),
                new String[]{"ItemImage", "ItemText"},
                new int[]{ResourceUtil.getResourceId(this, "id", "iv_otherlogin_item_ico"),ResourceUtil.getResourceId(this, "id", "iv_otherlogin_item_text")}
                );

        Drawable drawable = getResources().getDrawable(
                ResourceUtil.getResourceId(this, "drawable", "list_item_selector"));
        otherLoginList.setSelector(drawable);
        otherLoginList.setAdapter(otherLoginAdapter);
        otherLoginList.setOnItemClickListener(new LoginTypeItemClickListener(this));



        // Looks up the labels of three groups of packages; each group tries its names in turn
        // until one is installed.
        String appName1 = getAppLabel("com.lenovo.leos.cloud.sync");
        if(TextUtils.isEmpty(appName1)) {
            appName1 = getAppLabel("com.lenovo.lps.cloud.sync");
        }
        if(TextUtils.isEmpty(appName1)){
            appName1 = getAppLabel("com.lenovo.leos.cloud.sync.row");
        }
        String appName2 = getAppLabel("com.lenovo.peltelio");
        String appName3 = getAppLabel("com.lenovo.scg");
        if(TextUtils.isEmpty(appName3)) {
            appName3 = getAppLabel("com.lenovo.scgmtk");
        }
        // Joins the labels that were found with "、"; with only the first and third found the
        // result is "A、C". If none is found the title view keeps its layout text.
        String appNames = "";
        if(!TextUtils.isEmpty(appName1)) {
            appNames += appName1;
        }
        if(!TextUtils.isEmpty(appName2)) {
            if(!TextUtils.isEmpty(appNames)) {
                appNames += "、";
            }
            appNames += appName2;
        }
        if(!TextUtils.isEmpty(appName3)) {
            if(!TextUtils.isEmpty(appNames)) {
                appNames += "、";
            }
            appNames += appName3;
        }

        if(!TextUtils.isEmpty(appNames)) {
            TextView useView = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_login_up_title2"));
            useView.setText(appNames);
        }
        // Log in automatically when the intent supplies an account and password
        if (userName != null && userName.trim().length() > 0 && password != null && password.length() > 0) {
            // Auto-login: a fresh authenticator is started with false at once; the button path
            // passes true.
            oneKeyAuthenticator = new OneKeyLogin(this, loginHelper, userName, password, 40L, rid,"onekey",appPackageName,appSign);
            oneKeyAuthenticator.start(false);
        }

        // Read here and used in finishWithResult to open the sync settings after a successful
        // login with no listener set.
        showLeCloud = intent.getBooleanExtra("show_lecloud", false);
        AnalyticsReporter.initTracker(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideError();
        // The null check keeps repeated onResume calls from registering the receiver twice;
        // onDestroy unregisters it.
        if(closeSdkReceiver == null) {
            closeSdkReceiver =new CloseSdkReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
            registerReceiver(closeSdkReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            // Cancels any dialog still showing, so it does not outlive the activity's window.
            progressDialog.cancel();
        }
        if(closeSdkReceiver != null) {
            unregisterReceiver(closeSdkReceiver);
        }
        Logger.debug(PS_TAG, "protected void onDestroy()");
        super.onDestroy();
    }

    private String getAppLabel(String pkgName) {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        String appName = null;
        try {
            // Returns null when the package is not installed; callers treat null or empty as
            // absent.
            applicationInfo = packageManager.getPackageInfo(pkgName,PackageManager.GET_SIGNATURES).applicationInfo;
            appName=applicationInfo.loadLabel(packageManager).toString();
        } catch (NameNotFoundException e) {
            Logger.debug(PS_TAG, e.toString());
        }
        return appName;
    }

    @Override
    public void onClick(View v) {
        // A click within 1000 ms of the last accepted click is dropped without updating
        // lastClickTime. Example: clicks at 0, 600 and 1200 ms give the 0 and 1200 clicks, since
        // 1200 − 0 ≥ 1000.
        boolean fastDoubleClick = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            fastDoubleClick = true;
        } else {
            lastClickTime = time;
        }

        if (!fastDoubleClick) {
            hideError();
            final int id = v.getId();

            // The title text and back arrow both end the flow as a cancel with the reason
            // "USS-0x0001".
            if ((id == ResourceUtil.getResourceId(this, "id", "title_text")) || (id == ResourceUtil.getResourceId(this, "id", "title_back"))) {
                PsLoginActivity.this.finishWithResult(false, "USS-0x0001");
            } else if (id == ResourceUtil.getResourceId(this, "id", "b_login_button1")) {
                if (oneKeyEnabled) {
                    // Airplane mode is tested first; the one-key path then needs a network and
                    // shows the cancelable progress dialog (state 6).
                    if (SmsUtil.isAirplaneModeOn(this)) {
                        Toast.makeText(this, ResourceUtil.getResourceId(this, "string", "onekey_airplanemode"),
                                Toast.LENGTH_LONG).show();
                    } else if (NetworkUtil.isNetworkAvailable(this)) {
                        AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_onekey");
                        oneKeyAuthenticator.start(true);
                        showDialogForState(6);
                    }else{
                        AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_onekey_no_net");
                        Toast.makeText(this, ResourceUtil.getResourceId(this,"string", "lenovouser_login_networkfailure"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Without one-key, button 1 opens the email form on overseas builds and the
                    // phone form elsewhere.
                    if (AppConfig.isOverseas(this)) {
                        startCommonLogin("email");
                    } else {
                        startCommonLogin("phone");
                    }
                }
            } else if (id == ResourceUtil.getResourceId(this, "id", "b_login_button2")) {
                // Button 2 opens the other-login list in one-key mode, email registration on
                // overseas builds, and the email form elsewhere.
                if (oneKeyEnabled) {
                    showDialogForState(7);
                } else if (AppConfig.isOverseas(this)) {
                    Intent intent1 = new Intent(this, RegistByEmailActivity.class);
                    intent1.putExtra("authtokenType", rid);
                    startActivityForResult(intent1, REQUEST_REGISTBYEMAIL_CODE);
                } else {
                    startCommonLogin("email");
                }
            } else if (id == ResourceUtil.getResourceId(this, "id", "tv_login_register")) {
                Intent intent1 = new Intent(this, RegistByPhoneActivity.class);
                intent1.putExtra("rid", rid);
                intent1.putExtra("CallPackageName", callPackageName);
                intent1.putExtra("appPackageName", appPackageName);
                intent1.putExtra("appSign", appSign);
                // Phone registration shares the email registration request code, so both results
                // go through one branch.
                startActivityForResult(intent1, REQUEST_REGISTBYEMAIL_CODE);
            } else if (id == ResourceUtil.getResourceId(this, "id", "tv_login_innerThr")) {
                showDialogForState(8);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String st = null;
        // Only OK results are routed by request code; of the CANCELED results, only the
        // login-confirmation one is handled, and the rest are ignored.
        if (resultCode == RESULT_OK) {
            final String str;
            final String qryStr;
            final HashMap hashtbl;

            if (REQUEST_BINDING_CODE == requestCode) {
                str = data.getDataString();
                // Relies on callbackScheme having been filled by getCallbackScheme, which
                // startThirdLogin does before it launches this request.
                if ((str != null) && (str.startsWith(callbackScheme))) {
                    st = str.substring(str.indexOf(callbackScheme) + callbackScheme.length() + 3);
                    try {
                        qryStr = st;
                        // The whole query is decoded before parseQuery splits it on "&" and "=".
                        st = URLDecoder.decode(qryStr, "UTF-8");

                        hashtbl = parseQuery(st);

                        st = (String) hashtbl.get("errors");

                        // An "errors" value takes precedence over "isbd": values containing "191"
                        // or "193" show a toast, and any other error is silent.
                        if (st != null) {
                            if (st.contains("191")) {
                                showToast("account_link_third_accout_timeout");
                            }
                            else if (st.contains("193")) {
                                showToast("account_binding_error");
                            }
                        } else{
                            st = (String) hashtbl.get("isbd");
                            // "isbd" "0" opens account binding and "1" completes the login; any
                            // other value, or a missing one, does nothing.
                            if ("0".equals(st)) {
                                startAccountBinding(hashtbl);
                            } else if ("1".equals(st)) {
                                onThirdLoginSuccess(hashtbl);
                            }
                        }
                    } catch (UnsupportedEncodingException uee) {
                        Logger.debug(PS_TAG, uee.toString());
                    }
                }
            } else if (REQUEST_SINA_CODE == requestCode) {
                // A binding result always ends the flow: "USS-0195" (any case) as a failure and
                // every other status as a success, with "st" passed on as the reason.
                if("sina".equals(thirdPartyType)){
                    AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_sina_r_s");
                }else{
                    AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_qq_r_s");
                }
                st = data.getStringExtra("st");
                if("USS-0195".equalsIgnoreCase(st)){
                    finishWithResult(false, st);
                }else{
                    finishWithResult(true, st);
                }
            } else if(REQUEST_REGISTBYEMAIL_CODE == requestCode){
                // A registration screen closed with OK but without data still ends the flow, as a
                // failure with "USS-0x1000".
                if(data != null) {
                    st = data.getStringExtra("st");
                    finishWithResult(data.getBooleanExtra("ret", false), st);
                } else {
                    finishWithResult(false, "USS-0x1000");
                }
            } else if(REQUEST_COMMONLOGIN_CODE == requestCode) {
                st = data.getStringExtra("st");
                // && binds tighter than ||, so the returned name is taken when the status starts
                // with "USS-0701" or when no username is known yet.
                if(st != null && st.startsWith("USS-0701") || TextUtils.isEmpty(userName)) {
                    userName = data.getStringExtra("name");
                }
                finishWithResult(data.getBooleanExtra("ret", false), st);
            } else if(REQUEST_LOGINCONFIRM_CODE == requestCode){
                // A confirmed login returns its token in "authtoken", which becomes the reason and
                // so KEY_AUTHTOKEN.
                st = data.getStringExtra("authtoken");
                finishWithResult(true, st);
            } else if(ssoHandler != null){
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A canceled confirmation uses its "errorCode" extra, or "USS-0x1000" when no data
            // came back.
            if ( REQUEST_LOGINCONFIRM_CODE == requestCode) {
                if (data != null) {
                    st = data.getStringExtra("errorCode");
                } else {
                    st = "USS-0x1000";
                }
                Logger.debug(PS_TAG, "REQUEST_LOGINCONFIRM_CODE RESULT_CANCELED code = "+st);
                finishWithResult(false, st);
            }
        }
    }

    /**
     * Weibo SSO authentication instance
     */
    private SsoHandler ssoHandler;

    /**
     * Set the SSO authentication instance that receives authorize callbacks
     * @param ssoHandler
     */
    public final void setSsoHandler(SsoHandler ssoHandler) {
        // Replaces any earlier handler; onActivityResult forwards only OK results with unmatched
        // request codes to it.
        this.ssoHandler = ssoHandler;
    }

    @Override
    protected void onNewIntent(Intent intent) { // Third-party login result notification
        // Handles the callback URI when the third-party page reopens this activity, with the same
        // parsing and branching as the REQUEST_BINDING_CODE result.
        AnalyticsReporter.initTracker(this);
        String str = intent.getDataString();
        HashMap hashtbl;
        // Calling getCallbackScheme here also fills the static cache, so it works even when
        // startThirdLogin ran in an earlier instance.
        String callbackScheme = getCallbackScheme(this);
        String st;
        if ((str != null) && (str.startsWith(callbackScheme))) {
            // Same offset as in onActivityResult: the scheme plus three characters is dropped,
            // leaving the query.
            st = str.substring(str.indexOf(callbackScheme) + callbackScheme.length() + 3);
            try {
                st = URLDecoder.decode(st, "UTF-8");
                hashtbl = parseQuery(st);
                st = (String) hashtbl.get("errors");
                if (st != null) {
                    if (st.contains("191")) {
                        Toast.makeText(
                                PsLoginActivity.this,
                                ResourceUtil.getResourceId(this, "string",
                                        "account_link_third_accout_timeout"),
                                Toast.LENGTH_LONG).show();
                    }else if (st.contains("193")) {
                        Toast.makeText(PsLoginActivity.this,
                                ResourceUtil.getResourceId(this, "string", "account_binding_error"),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    st = (String) hashtbl.get("isbd");
                    if ("0".equals(st)) {
                        startAccountBinding(hashtbl);
                    } else if ("1".equals(st)) {
                        onThirdLoginSuccess(hashtbl);
                    }
                }

            } catch (UnsupportedEncodingException uee) {
                Logger.debug(PS_TAG, uee.toString());
            }
        }
        super.onNewIntent(intent);
    }

    // Start the corresponding binding Activity.
    private void startAccountBinding(HashMap hashtbl) {
        // Forwards the parsed third-party fields to the binding screen; a key absent from the
        // query is sent as a null extra.
        Intent intent = new Intent(PsLoginActivity.this, AccountBindingActivity.class);
        intent.putExtra("appkey", (String) hashtbl.get("appkey"));
        intent.putExtra("accesstoken",(String) hashtbl.get("accesstoken"));
        intent.putExtra("refreshtoken",(String) hashtbl.get("refreshtoken"));
        intent.putExtra("oauthversion", (String) hashtbl.get("oauthversion"));
        intent.putExtra("screenname",(String) hashtbl.get("screenname"));
        intent.putExtra("tid", (String) hashtbl.get("tid"));
        intent.putExtra("email", (String) hashtbl.get("email"));
        intent.putExtra("name", (String) hashtbl.get("name"));
        intent.putExtra("existed",(String) hashtbl.get("existed"));
        intent.putExtra("thirddesc",(String) hashtbl.get("thirddesc"));
        intent.putExtra("profileimageurl",(String) hashtbl.get("profileimageurl"));
        intent.putExtra("otherInfo", (String) hashtbl.get("otherInfo"));
        intent.putExtra("reveal_ScreenName",(String) hashtbl.get("reveal_ScreenName"));
        // Passes the session's rid, package name and signature through so the binding screen can
        // finish the login for the same requester.
        intent.putExtra("rid", rid); // Add rid
        intent.putExtra("appPackageName", appPackageName);
        intent.putExtra("appSign",appSign);
        // The binding result returns under REQUEST_SINA_CODE, whose branch ends the flow.
        startActivityForResult(intent, REQUEST_SINA_CODE);
    }

    // Third-party login succeeded
    private void onThirdLoginSuccess(HashMap hashtbl) {
        // The login dialog is shown before the account is saved and stays up until the no-rid
        // branch below dismisses it.
        progressDialog = new ProgressDialog(PsLoginActivity.this);
        showSafeDialog(PsLoginActivity.this, progressDialog,
                resources.getString(ResourceUtil.getResourceId(this, "string",
                        "lenovouser_login_progess")));

        // The "un" value is the account name used for saving, the login state and the cached
        // "UserName".
        String loginName = (String) hashtbl.get("un");

        // Save the account information
        NormalSingleUserAuthHelper.saveAccountData(PsLoginActivity.this, rid,
                (String) hashtbl.get("Userid"), loginName, null,
                (String) hashtbl.get("lpsutgt"), (String) hashtbl.get("ttl"));

        // Stores the "lpsutgt" ticket, "ttl" and "Userid" from the query as the current login
        // state.
        NormalSingleUserAuthHelper.saveLoginState(
                PsLoginActivity.this, loginName,
                (String) hashtbl.get("lpsutgt"),
                (String) hashtbl.get("ttl"), (String) hashtbl.get("Userid"));

        AccountFacade.getInstance().storeCachedValue(PsLoginActivity.this, "UserName",
                loginName);

        String flag = (String) hashtbl.get("flag");
        // When you login for the first time, save the password.
        if (flag != null && flag.equals("0")) {
            // Stores the password from the launching intent under "onkey", or a fixed literal when
            // there is none.
            AccountFacade.getInstance().saveAccountField(PsLoginActivity.this, "onkey",
                    password == null ? "1234" : password, loginName);
        }
        // With a requesting rid, LoginResultTask finishes the work in the background and the
        // dialog stays up meanwhile.
        if (rid != null) {
            // Finish the login for the requesting rid in the background
            new LoginResultTask(PsLoginActivity.this, loginName).execute(rid);
        } else {
            // Without a rid, the flow ends here by calling finish() directly, so neither
            // authenListener nor setResult is reached on this path.
            if("sina".equals(thirdPartyType)){
                AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_sina_r_s");
            }else{
                AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_qq_r_s");
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Toast.makeText(getApplicationContext(),
                    this.getString(ResourceUtil.getResourceId(this, "string",
                            "login_common_loginsuccess_toast")),
                    Toast.LENGTH_SHORT).show();

            finish();
        }
    }

    @Override
    public void finish() {
        // Reports to AccountManager only once: the response is cleared after use, so a later
        // finish call skips this block.
        if(LenovoUtil.isSelfPackage(this) && authenticatorResponse != null) {
            if(resultBundle != null) {
                // A null resultBundle, as left by a failed finishWithResult, is reported as
                // ERROR_CODE_CANCELED.
                authenticatorResponse.onResult(resultBundle);
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED,"canceled");
            }
            authenticatorResponse = null;
        }
        super.finish();
    }

    /**
     * Static, so the listener is shared by all instances; set it before launching the screen.
     */
    public static void setAuthenListener(OnAuthenListener listener) {
        authenListener = listener;
    }

    /**
     * Single exit point for the login routes: it notifies the listener, builds the result for the
     * app's own package, may open sync settings, then finishes.
     */
    public final void finishWithResult(boolean result, String reason) {
        if(authenListener != null) {
            authenListener.onFinished(result, reason);
        }
        if(LenovoUtil.isSelfPackage(this)) {
            if(TextUtils.isEmpty(userName)) {
                userName = NormalSingleUserAuth.getStoredAccount(this);
            }
            // A reason of "USS-0701" followed by a URL opens that URL for confirmation and returns
            // without finishing; the outcome comes back under REQUEST_LOGINCONFIRM_CODE.
            if(reason != null && reason.startsWith("USS-0701")) {
                // Example: a reason of "USS-0701" + u gives url = u, because the eight-character
                // prefix is cut off.
                String url = reason.substring("USS-0701".length(), reason.length());
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("current_account", userName);
                intent.putExtra("rid", rid);
                startActivityForResult(intent, REQUEST_LOGINCONFIRM_CODE);
                return;
            }
            Intent intent = new Intent();
            if(result) {
                // The account name prefers the matching account found by AccountUtils and falls
                // back to userName.
                Account lenovoAccount = AccountUtils.getLastAccount(PsLoginActivity.this,userName);
                if(lenovoAccount != null){
                    intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, lenovoAccount.name);
                }else{
                    intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, userName);
                }
                intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
                // On success the reason string is returned as the auth token.
                intent.putExtra(AccountManager.KEY_AUTHTOKEN,reason);
                resultBundle = intent.getExtras();
                setResult(RESULT_OK,intent);
            } else {
                // The intent has no extras here, so getExtras returns null and finish reports a
                // cancel.
                resultBundle = intent.getExtras();
                setResult(RESULT_CANCELED,intent);
            }
        }

        // The sync settings screen opens only when no listener was set, the login succeeded, the
        // app is its own package and the intent asked for it; a failure to start it is logged and
        // ignored.
        if(authenListener == null && result && LenovoUtil.isSelfPackage(this) && showLeCloud) {
            Logger.debug(PS_TAG, "starting cloud sync");
            try {
                Intent intent = new Intent("com.lenovo.leos.cloud.sync.intent.action.SYNC_SETTING");
                startActivity(intent);
            } catch (Exception e) {
                Logger.debug(PS_TAG, "start cloud sync failed");
            }
        }

        // Cleared before finish so the static listener is not called again by a later flow.
        authenListener = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        // The listener gets the same cancel code as the title-back button, then is cleared so it
        // fires once.
        super.onBackPressed();
        if (authenListener != null) {
            authenListener.onFinished(false, "USS-0x0001");
            authenListener = null;
        }
        finish();
    }

    /**
     * Takes a string resource id; the error view is hidden again on resume and on each accepted
     * click.
     */
    private void showError(int resId) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(resId);
    }

    /**
     * INVISIBLE keeps the view's space, so the layout does not shift when an error appears.
     */
    private void hideError() {
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Start mobile number / mailbox login interface
     * @param type login type
     */
    protected final void startCommonLogin(String type) {
        Intent intent = new Intent(this, PsLoginCommonActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        intent.putExtra("CallPackageName", callPackageName);
        intent.putExtra("appPackageName", appPackageName);
        intent.putExtra("appSign", appSign);
        // The result comes back under REQUEST_COMMONLOGIN_CODE, where "name" may replace userName
        // before the flow ends.
        startActivityForResult(intent, REQUEST_COMMONLOGIN_CODE);
    }

    /**
     * Maps a state number to a dialog. 7 and 8 show the same other-login list, 6 is the cancelable
     * one-key progress, 0 is the non-cancelable logging-in progress, and 1 is the network-failure
     * notice. Other numbers do nothing.
     */
    public final void showDialogForState(int id) {
        switch (id) {
            case 7:
                DialogUtil
                        .showDialog(
                                this,
                                "login_entrance_otherlogin_text",
                                -1,
                                otherLoginList,
                                -1,
                                ResourceUtil
                                        .getResourceId(this, "string","login_entrance_onekey_logining_dialog_cancle"),
                                false, null);
                break;
            case 6:
                showProgressDialog(
                        getString(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_authentication_title")),
                        getString(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_authentication_tips")),
                        true);
                break;
            case 0:
                // State 0 dismisses the current progressDialog, so it needs the one created by
                // state 6 or by another showProgressDialog call.
                progressDialog.dismiss();
                showProgressDialog(
                        getString(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_logining_title")),
                        getString(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_logining_tips")),
                        false);
                break;
            // Same list dialog as state 7, reached from the third-party text link when one-key is
            // off.
            case 8:
                DialogUtil
                        .showDialog(
                                this,
                                "login_entrance_otherlogin_text",
                                -1,
                                otherLoginList,
                                -1,
                                ResourceUtil
                                        .getResourceId(this, "string","login_entrance_onekey_logining_dialog_cancle"),
                                false, null);
                break;
            // Network-failure notice with a single OK button; handleLoginError uses it for
            // USS-0190 and unlisted USS codes.
            case 1:
                DialogUtil
                        .showDialog(
                                this,
                                null,
                                ResourceUtil.getResourceId(this, "string","lenovouser_login_networkfailure"),
                                null,
                                -1,
                                ResourceUtil.getResourceId(this, "string","lenovouser_btn_ok"),
                                true, null);
                break;
        }
    }

    /**
     * Replaces progressDialog with a new dialog using a custom layout; cancel decides whether its
     * button can stop the login.
     */
    private void showProgressDialog(String title, String tips, boolean cancel) {
        try {
            progressDialog = new ProgressDialog(this);

            // Not cancelable, so the back key cannot close it; only its own button or code can.
            progressDialog.setCancelable(false);
            try {
                // The dialog is shown before its view is set; if show fails, the method returns
                // with progressDialog holding a dialog that is not shown.
                progressDialog.show();
            } catch (Exception e) {
                Logger.debug(PS_TAG, e.toString());
                return;
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(ResourceUtil.getResourceId(this, "layout", "alert_dialog_onekey_doing"), null);
            TextView titleView = (TextView) view.findViewById(ResourceUtil.getResourceId(this, "id", "alert_progress_dialog_title"));
            titleView.setText(title);

            TextView loginingText = (TextView) view.findViewById(ResourceUtil.getResourceId(this, "id", "iv_progress_dialog_tips"));
            loginingText.setText(tips);

            Button cancelBtn = (Button) view.findViewById(ResourceUtil.getResourceId(this, "id", "alert_progress_dialog_cancle"));
            cancelBtn.setText(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_logining_dialog_cancle"));
            // When cancel is false the button is disabled and greyed, and it gets no listener.
            cancelBtn.setEnabled(cancel);
            if (cancel == false) {
                cancelBtn.setTextColor(Color.parseColor("#d1d1d1"));
            } else {
                cancelBtn.setOnClickListener(new CancelLoginClickListener(this));
            }
            progressDialog.setContentView(view);
        } catch (Exception e) {
            Logger.debug(PS_TAG, e.toString());
        }
    }

    /**
     * Wraps DialogUtil.showLoadingDialog so an IllegalArgumentException or AndroidRuntimeException
     * is logged instead of thrown; other exceptions still propagate.
     */
    public static void showSafeDialog(Context context, ProgressDialog progress, String message) {
        try {
            DialogUtil.showLoadingDialog(context, progress, message);
        } catch (IllegalArgumentException e) {
            Logger.debug(PS_TAG, e.toString());
        } catch (AndroidRuntimeException e) {
            Logger.debug(PS_TAG, e.toString());
        }
    }

    /**
     * Parse queries
     */
    private static HashMap parseQuery(String query) {
        // Splits on "&" and then on "="; a pair without a value is dropped, and a later duplicate
        // key overwrites an earlier one. Example: "a=1&b=&c=x=y" gives a→1 and c→x.
        HashMap hashtbl = new HashMap();
        String[] paramSet = query.split("&");
        String[] param;
        if (paramSet != null) {
            for (int i = 0; i < paramSet.length; i++) {
                param = paramSet[i].split("=");
                if (param != null && param.length > 1) {
                    // Keys are trimmed and values are kept as they are; only the text before a
                    // second "=" is kept.
                    hashtbl.put(param[0].trim(), param[1]);
                }
            }
        }
        return hashtbl;
    }

    /**
     * Computed once per process and cached in the static field. Example: package "a.b" gives
     * "a.b.openapp.lenovoid".
     */
    private static String getCallbackScheme(Context context) {
        if (callbackScheme == null) {
            callbackScheme = context.getPackageName()
                    + ".openapp.lenovoid";
        }
        return callbackScheme;
    }

    /**
     * Looks up the string resource named by key and shows it as a long toast.
     */
    private void showToast(String key){
        Toast.makeText(PsLoginActivity.this,
                ResourceUtil.getResourceId(this, "string", key), Toast.LENGTH_LONG).show();
    }

}
