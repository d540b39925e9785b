/*
 * Shows the account's personal information page in a WebView and closes when the page reports a
 * successful save. buildUserInfoUrl gathers the cached ticket for the account named in the intent,
 * plus language and device details, into the page URL. onCreate makes the view transparent, turns
 * on JavaScript, registers the bridge under the name LenovoID and starts a load task once. The
 * bridge's accountInfoSuccess shows a toast and finishes the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.ApiRequest;
import com.lenovo.lsf.lenovoid.net.ServerAddress;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

public class MyselfInformationActivity extends BaseActivity {
    WebView webView;
    String ticket, lang;

    String osName, osVersion, deviceVendor, deviceModel, deviceIdType;

    private MyselfInformationLoadTask loadTask;

    /**
     * Relative path appended to the resolved server URL; it has no leading slash, so the server
     * URL is expected to end with one.
     */
    String userInfoPath = "wsdk/userInfosingle.jhtml";
    /**
     * Sent as the nocancel query parameter.
     */
    String noCancel = "yes";

    /**
     * builds the user info page url with the ticket and device parameters
     */
    static String buildUserInfoUrl(MyselfInformationActivity activity) {
        // Also stores ticket, language and device values on the activity fields as it goes. The
        // params array alternates names and values ("ticket", ticket, "lang", lang, ...),
        // ApiRequest.buildQuery joins it, and the result is server URL + path + "?" + query.
        String serverUrl = ServerAddress.resolveServerUrl(activity, "uss");
        String account = activity.getIntent().getStringExtra("current_account");
        AccountFacade.getInstance();
        // Ticket comes from the account cache under the key "TgtData" for the current_account
        // extra.
        activity.ticket = AccountFacade.getCachedValue(activity, "TgtData", account);
        activity.lang = DeviceInfoUtil.getLanguage(activity);
        activity.deviceIdType = DeviceInfoUtil.getDeviceIdType(activity);
        activity.deviceModel = DeviceInfoUtil.getDeviceModel();
        activity.osName = DeviceInfoUtil.getOsName();
        activity.osVersion = DeviceInfoUtil.getOsVersion();
        activity.deviceVendor = DeviceInfoUtil.getDeviceVendor();
        String[] params = {"ticket", activity.ticket, "lang", activity.lang, "nocancel", activity.noCancel,
                "deviceidtype", activity.deviceIdType, "devicemodel", activity.deviceModel, "osname", activity.osName,
                "osversion", activity.osVersion, "devicevender", activity.deviceVendor};
        return serverUrl + activity.userInfoPath + "?" + ApiRequest.buildQuery(params);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout",
                "com_lenovo_lsf_activity_myself_information"));
        webView = (WebView)findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "wv_myself_information"));
        
        webView.setBackgroundColor(0); // transparent background
        webView.getBackground().setAlpha(0); // transparent background
        
        // JavaScript must be on for the page to call back through the bridge registered below as
        // LenovoID.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new SdkJsInterface(this, this), "LenovoID");
        webView.setWebViewClient(new MyselfInformationWebViewClient(this));

        // Guard so only one load task is started for this activity instance.
        if (loadTask == null) {
            loadTask = new MyselfInformationLoadTask(this, (byte) 0);
            loadTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back closes the activity outright instead of stepping through the WebView history;
        // returning true marks the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public final String getTitleText() {
        return getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
                "com_lenovo_lsf_string_change_personal_information"));

    }

    /**
     * Bridge exposed to page script. Both constructor arguments are this activity, and the cast
     * requires the context to be a BaseActivity.
     */
    class SdkJsInterface {
        final MyselfInformationActivity activity;

        private Context context;

        private BaseActivity baseActivity;

        public SdkJsInterface(MyselfInformationActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
            baseActivity = (BaseActivity) this.context;
        }

        /**
         * Called by page script after a save; WebView runs bridge methods on its own thread, not
         * the UI thread.
         */
        @JavascriptInterface
        public void accountInfoSuccess() {
            Toast.makeText(
                    this.context,
                    activity
                            .getString(ResourceUtil.getResourceIdNoPrefix(
                                    activity, "string",
                                    "com_lenovo_lsf_string_user_save_info_successful")),
                    Toast.LENGTH_LONG).show();
            baseActivity.finish();
        }
    }
}
