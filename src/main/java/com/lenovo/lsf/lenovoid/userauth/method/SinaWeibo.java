/*
 * Runs Sina Weibo single sign-on for two flows, logging in and binding a Weibo account to an
 * existing user, on behalf of the hosting Activity. startWeiboSsoLogin or startWeiboBind records
 * the flow in startType and calls startWeiboSso, which takes the Weibo app key and callback URL
 * from DataCache, or fetches and caches them on a background task, then gives an SsoHandler to the
 * Activity and starts authorization. AuthDialogListener receives the token and starts
 * WeiboSsoLoginTask or WeiboSsoBindTask, which call the server off the main thread and then update
 * the UI. The tasks share the processDialog field and read CONSUMER_WEIBO_KEY, which startWeiboSso
 * must have set first.
 */
package com.lenovo.lsf.lenovoid.userauth.method;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.lenovoid.data.DataCache;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.LoginResultInfo;
import com.lenovo.lsf.lenovoid.net.ThirdPartyInfo;
import com.lenovo.lsf.lenovoid.ui.AccountBindingActivity;
import com.lenovo.lsf.lenovoid.ui.BindThirdActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceProxy;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

/**
 * The SinaWeibo user authentication method class.
 */

public class SinaWeibo extends UserAuthMethod {

    /**
     * Log tag passed to LogUtil when dismissing a progress dialog throws.
     */
    private static final String TAG = "SinaWeibo";
    /**
     * Shared progress dialog: the key fetch and each task's onPreExecute replace it, so only the
     * most recently created dialog is held here.
     */
    private ProgressDialog processDialog;
    /**
     * Request code used when AccountBindingActivity is started for a result, so the hosting
     * activity can recognise that result.
     */
    private static final int REQUEST_BINDTHIRD_CODE = 8;

    /**
     * Permission scope passed to Weibo.getInstance together with the app key and redirect URL.
     */
    private static final String SCOPE = "username,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog";
    /**
     * Weibo app key, set by startWeiboSso from the cache or the server; both tasks send it to the
     * server and the login task forwards it to AccountBindingActivity.
     */
    private String CONSUMER_WEIBO_KEY;

    private Activity mActivity;
    /**
     * When non-null, a successful login also fetches ST data and ends through
     * PsLoginActivity.finishLogin; when null the activity is simply finished.
     */
    private String rid;
    private String appPackageName;
    private String appSign;
    /**
     * Set only by startWeiboBind; the bind task uses it as the key for the stored TGT.
     */
    private String username;

    /**
     * Either "login" or "bind", compared case-insensitively; any value other than "login" takes
     * the bind branches.
     */
    private String startType;

    /**
     * Typed views of mActivity set by the entry methods; only the one matching startType is read.
     */
    private PsLoginActivity psLogin;
    private BindThirdActivity bindThird;

    /**
     * The constructor of SinaWeibo.
     * 
     * @param activity The Activity which does the authentication
     * @param rid The RP ID of the application
     * @param appPackageName The package name of the application
     * @param appSign The signature of the application
     */
    public SinaWeibo(Activity activity, String rid, String appPackageName, String appSign) {
        // Only stores its arguments; nothing is read or fetched until a start method runs.
        this.mActivity = activity;
        this.rid = rid;
        this.appPackageName = appPackageName;
        this.appSign = appSign;
    }

    /**
     * The function start sinaweibo sso login.
     */
    public void startWeiboSsoLogin() {
        // The cast throws ClassCastException unless the activity is a PsLoginActivity, so login
        // must be started from one.
        psLogin = (PsLoginActivity) mActivity;
        startType = "login";
        startWeiboSso();
    }

    /**
     * The function which start the sinaweibo bind.
     * 
     * @param username The user name
     */
    public void startWeiboBind(String username) {
        // Bind requires a BindThirdActivity for the same reason; the username is kept for the TGT
        // lookup later.
        bindThird = (BindThirdActivity) mActivity;
        this.username = username;
        startType = "bind";
        startWeiboSso();
    }

    /**
     * The function which start the sinaweibo sso authentication.
     */
    public void startWeiboSso() {
        // A null cached key means it has not been fetched yet and triggers the network path below.
        CONSUMER_WEIBO_KEY = DataCache.getInstance().getValue(mActivity, 
                "DataCache", "weibo_key", null);
        if (CONSUMER_WEIBO_KEY == null) {
            // The dialog covers the app key fetch and is dismissed in onPostExecute whatever the
            // outcome.
            processDialog = new ProgressDialog(mActivity);
            PsLoginActivity.showDialog(mActivity,
                    processDialog,
                    mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity,
                            "string",
                            "get_appkey_progress")));

            // The key request runs on a worker thread; onPostExecute runs back on the main thread,
            // where the dialog and the SSO handler can be touched.
            new AsyncTask<Void, Void, ThirdPartyInfo>() {

                @Override
                protected ThirdPartyInfo doInBackground(Void... params) {
                    // A null result is treated as a failed fetch and produces the get_appkey_error
                    // toast.
                    return NormalSingleUserAuthHelper.getAppKey(mActivity, "sina");

                }

                @Override
                protected void onPostExecute(ThirdPartyInfo appkey) {
                    if (appkey != null) {
                        CONSUMER_WEIBO_KEY = appkey.getAppkey();
                        String CONSUMER_WEIBO_REDIRECT_URL = appkey.getCallbackurl();
                        // Caching both key and callback URL lets later calls take the else branch
                        // below without another request.
                        DataCache
                                .getInstance()
                                .setValue(mActivity, "DataCache",
                                        "weibo_key", CONSUMER_WEIBO_KEY, null);
                        DataCache
                                .getInstance()
                                .setValue(mActivity, "DataCache",
                                        "weibo_callback_url", CONSUMER_WEIBO_REDIRECT_URL, null);
                        Weibo mWeibo = Weibo.getInstance(CONSUMER_WEIBO_KEY, CONSUMER_WEIBO_REDIRECT_URL, SCOPE);
                        SsoHandler mSsoHandler = new SsoHandler(mActivity, mWeibo);

                        // The handler goes to whichever activity started the flow, chosen by
                        // startType.
                        if ("login".equalsIgnoreCase(startType)) {
                            psLogin.setWeiboHandler(mSsoHandler);
                        } else {
                            bindThird.setWeiboHandler(mSsoHandler);
                        }

                        // Unlike the cached path below, this call passes no package name to
                        // authorize.
                        mSsoHandler.authorize(new AuthDialogListener());

                    } else {
                        Toast.makeText(
                                mActivity,
                                mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity,
                                        "string", "get_appkey_error")),
                                Toast.LENGTH_LONG).show();
                    }
                    // Dismissal failures are only logged so the callback does not crash; the field
                    // is then cleared.
                    if (processDialog != null) {
                        try {
                            processDialog.dismiss();
                        } catch (IllegalArgumentException ie) {
                            LogUtil.d(TAG, ie.toString());
                        } catch (AndroidRuntimeException ae) {
                            LogUtil.d(TAG, ae.toString());
                        }
                        processDialog = null;
                    }
                }
            }.execute();

        } else {
            // Cached path: the callback URL stored alongside the key is reused with it.
            String CONSUMER_WEIBO_REDIRECT_URL = DataCache.getInstance().getValue(
                    mActivity, "DataCache", "weibo_callback_url", null);
            Weibo mWeibo = Weibo.getInstance(CONSUMER_WEIBO_KEY, CONSUMER_WEIBO_REDIRECT_URL, SCOPE);
            SsoHandler mSsoHandler = new SsoHandler(mActivity, mWeibo);

            if ("login".equalsIgnoreCase(startType)) {
                psLogin.setWeiboHandler(mSsoHandler);
            } else {
                bindThird.setWeiboHandler(mSsoHandler);
            }

            // Authorization here also passes the hosting activity's package name.
            mSsoHandler.authorize(new AuthDialogListener(), mActivity.getPackageName());
        }
    }

    /**
     * Receives the outcome of Weibo authorization and starts the login or bind task on success;
     * every failure ends in a toast.
     */
    class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // Token, lifetime and Weibo user id are read from the result bundle by key; any may be
            // null.
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            String userid = values.getString("uid");

            // With no token, the toast shows the sso_sina_auth_error text followed by the
            // get_third_token_fail text.
            if (token == null) {
                String error = mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity,
                        "string", "get_third_token_fail"));
                Toast.makeText(mActivity.getApplicationContext(), 
                        mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                                "string", "sso_sina_auth_error")) + error,
                        Toast.LENGTH_LONG).show();
            } else {
                // isSessionValid decides from the token and expires_in whether it is still usable;
                // an expired token gets the third_token_time_out message.
                Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
                if (accessToken.isSessionValid()) {
                    // The token and Weibo user id go to the task for the current flow, and its
                    // server call runs off the main thread.
                    if ("login".equalsIgnoreCase(startType)) {
                        new WeiboSsoLoginTask(userid, accessToken).execute();
                    } else {
                        // bind weibo account
                        new WeiboSsoBindTask(userid, accessToken).execute();
                    }
                } else { // token has been expired
                    String error = mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity,
                            "string", "third_token_time_out"));
                    Toast.makeText(mActivity.getApplicationContext(),
                            mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity,
                                    "string","sso_sina_auth_error")) + error,
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onError(WeiboDialogError e) {
            // Appends the dialog error message to the generic Sina auth error text.
            Toast.makeText(mActivity.getApplicationContext(),
                    mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity,
                            "string", "sso_sina_auth_error")) + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            // Cancelling only shows a toast; no task is started.
            String error = mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity,
                    "string", "sso_sina_auth_cancel"));
            Toast.makeText(mActivity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // SDK exceptions are reported the same way as dialog errors.
            Toast.makeText(mActivity.getApplicationContext(), mActivity.getResources()
                    .getString(ResourceProxy.getIdentifier(mActivity,
                    "string", "sso_sina_auth_error")) + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Exchanges the Weibo token for a login on the server, then finishes login, reports an error,
     * or offers account binding depending on the returned code.
     */
    private class WeiboSsoLoginTask extends AsyncTask<Void, Void, LoginResultInfo> {

        private String userid = null;
        private Oauth2AccessToken accessToken = null;
        /**
         * ST data fetched only when rid is set and the login result was not a USS code; read in
         * onPostExecute.
         */
        private String st = null;

        public WeiboSsoLoginTask(String userid, Oauth2AccessToken accessToken) {
            this.userid = userid;
            this.accessToken = accessToken;
        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared dialog with one for this login attempt.
            processDialog = new ProgressDialog(mActivity);
            String progressInfo = mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                    "string","sso_sina_login_progress"));
            PsLoginActivity.showDialog(mActivity, processDialog, progressInfo);

        }

        @Override
        protected LoginResultInfo doInBackground(Void... params) {
            // The server login uses the Weibo token, the app key and the "sina" provider name.
            LoginResultInfo result = NormalSingleUserAuthHelper.thirdSsoLogin(mActivity, accessToken.getToken(),
                    CONSUMER_WEIBO_KEY, "sina");
            if (rid != null && result != null) {
                String data = result.getResultData();
                // Result data beginning with "USS" (any case) is an error code; null or anything
                // else counts as success, and substring(0, 3) expects at least three characters.
                if (data == null || !data.substring(0, 3).equalsIgnoreCase("USS")) {
                    st = NormalSingleUserAuthHelper.getStData(
                            mActivity, rid, result.getUsername(),
                            null, appPackageName, appSign);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(LoginResultInfo result) {
            // If dismissing throws, the result is not handled at all.
            try {
                processDialog.dismiss();
            } catch (IllegalArgumentException ie) {
                LogUtil.d(TAG, ie.toString());
                return;
            } catch (AndroidRuntimeException ae) {
                LogUtil.d(TAG, ae.toString());
                return;
            }
            String data = result.getResultData();
            // Same success test as in doInBackground, so st was fetched exactly when rid is set
            // and this branch is taken.
            if (data == null || !data.substring(0, 3).equalsIgnoreCase("USS")) {
                // Created empty; its text is set and it is shown only in the branch without rid.
                Toast toast = Toast.makeText(mActivity, "", Toast.LENGTH_LONG);
                // With rid, st decides the outcome: st starting with "USS" ends login as failed,
                // otherwise the event is tracked, the username cached and login ends successfully
                // with st.
                if (rid != null) {
                    psLogin = (PsLoginActivity) mActivity;
                    if (st.substring(0, 3).equalsIgnoreCase("USS")) {
                        psLogin.finishLogin(false, st);
                    } else {
                        AnalyticsDataHelper.trackEvent("lenovoid_login",
                                "clk_login_sina_r_s");
                        DataCache.getInstance().setValue(mActivity, "DataCache", "UserName",
                                result.getUsername(), null);
                        psLogin.finishLogin(true, st);
                    }
                } else {
                    // Without rid, success is tracked, the username cached, the activity finished
                    // and a success toast shown.
                    AnalyticsDataHelper.trackEvent("lenovoid_login",
                            "clk_login_sina_r_s");
                    DataCache.getInstance().setValue(mActivity, "DataCache", "UserName",
                            result.getUsername(), null);
                    mActivity.finish();
                    toast.setText(ResourceProxy.getIdentifier(mActivity, 
                            "string", "string_login_success"));
                    toast.show();
                }
            } else {
                if (!data.equalsIgnoreCase("USS-0214")) {
                }
                // Known codes map to their own messages, e.g. "USS-0105" shows
                // lenovouser_login_error3 and "USS-0230" shows lenovouser_login_error21.
                if (data.equalsIgnoreCase("USS-0111")) {
                    showErrorMessage(mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                            "string","lenovouser_login_error8")));
                } else if (data.equalsIgnoreCase("USS-0105")) {
                    showErrorMessage(mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                            "string","lenovouser_login_error3")));
                } else if (data.equalsIgnoreCase("USS-0135")) {
                    showErrorMessage(mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                            "string","lenovouser_login_error10")));
                } else if (data.equalsIgnoreCase("USS-0210")) {
                    showErrorMessage(mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                            "string","lenovouser_login_error11")));
                } else if (data.equalsIgnoreCase("USS-0220")) {
                    showErrorMessage(mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                            "string","lenovouser_login_error12")));
                } else if (data.equalsIgnoreCase("USS-0230")) {
                    showErrorMessage(mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                            "string","lenovouser_login_error21")));
                } else if (data.equalsIgnoreCase("USS-0214") || data.equalsIgnoreCase("USS-0213")) {
                    // Codes USS-0214 and USS-0213 open AccountBindingActivity with the token,
                    // Weibo ids, profile data, app key and caller details so the Weibo account can
                    // be bound.
                    Intent intent = new Intent(mActivity,
                            AccountBindingActivity.class);
                    intent.putExtra("accesstoken", accessToken.getToken());
                    intent.putExtra("email", result.getUsername());
                    // "existed" is "1" when the server returned a username, e.g. an email, and "0"
                    // when it returned none.
                    intent.putExtra("existed", result.getUsername() != null ? "1" : "0");
                    intent.putExtra("name", "sina");
                    intent.putExtra("tid", userid);
                    intent.putExtra("screenname", result.getScreenName());
                    intent.putExtra("profileimageurl", result.getProfileUrl());
                    intent.putExtra("appkey", CONSUMER_WEIBO_KEY);
                    intent.putExtra("sso", true);
                    intent.putExtra("rid", rid);
                    intent.putExtra("appPackageName", appPackageName);
                    intent.putExtra("appSign", appSign);
                    mActivity.startActivityForResult(intent, REQUEST_BINDTHIRD_CODE);
                } else {
                    // Unknown codes are appended to a generic message, e.g. "USS-0999" follows the
                    // lenovouser_login_error20 text.
                    showErrorMessage(mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                            "string","lenovouser_login_error20")) + data);
                }
            }
        }

        /**
         * Dismisses the shared dialog and shows the error briefly; if dismissing throws, no toast
         * is shown.
         */
        private void showErrorMessage(String error) {
            try {
                processDialog.dismiss();
            } catch (IllegalArgumentException ie) {
                LogUtil.d(TAG, ie.toString());
                return;
            } catch (AndroidRuntimeException ae) {
                LogUtil.d(TAG, ae.toString());
                return;
            }
            Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the Weibo token to the account whose TGT is cached under username, then finishes or
     * reports the numeric result code.
     */
    private class WeiboSsoBindTask extends AsyncTask<Void, Void, Integer> {

        private Oauth2AccessToken accessToken = null;// token object
        /**
         * TGT read from DataCache for username and sent with the bind request.
         */
        private String tgt = null;

        public WeiboSsoBindTask(String userid, Oauth2AccessToken accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared dialog with one for this bind attempt, reusing the login
            // progress text.
            processDialog = new ProgressDialog(mActivity);
            String progressInfo = mActivity.getResources().getString(ResourceProxy.getIdentifier(mActivity, 
                    "string","sso_sina_login_progress"));
            PsLoginActivity.showDialog(mActivity, processDialog, progressInfo);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The cache lookup runs on the worker thread together with the network call.
            tgt = DataCache.getInstance().getUserData(mActivity, "TgtData", username);
            // Returns the server's numeric result code, where 0 means success.
            return LenovoIdServerApi.bindThird(mActivity, accessToken.getToken(),
                    CONSUMER_WEIBO_KEY, "sina", tgt);
        }

        @Override
        protected void onPostExecute(Integer data1) {
            // A null code becomes -1, which falls through to the network error message.
            int data = -1;
            if (data1 != null) {
                data = data1;
            }
            // Success finishes the activity; known codes map to messages, e.g. 135 shows
            // error_uss_0135 and 215 shows error_uss_0215.
            if (data == 0) { // success
                mActivity.finish();
            } else if (data == 135) {
                showErrorMessage(mActivity.getResources()
                        .getString(ResourceProxy.getIdentifier(mActivity,
                                "string","error_uss_0135")));
            } else if (data == 230) {
                showErrorMessage(mActivity.getResources()
                        .getString(ResourceProxy.getIdentifier(mActivity,
                                "string","error_uss_0230")));
            } else if (data == 210) {
                showErrorMessage(mActivity.getResources()
                        .getString(ResourceProxy.getIdentifier(mActivity,
                                "string","error_uss_0210")));
            } else if (data == 220) {
                showErrorMessage(mActivity.getResources()
                        .getString(ResourceProxy.getIdentifier(mActivity,
                                "string","error_uss_0220")));
            } else if (data == 222) {
                showErrorMessage(mActivity.getResources()
                        .getString(ResourceProxy.getIdentifier(mActivity,
                                "string","error_uss_0222")));
            } else if (data == 215) {
                showErrorMessage(mActivity.getResources()
                        .getString(ResourceProxy.getIdentifier(mActivity,
                                "string","error_uss_0215")));
            } else {
                // Any other code, including -1, is reported as a network exception.
                showErrorMessage(mActivity.getResources()
                        .getString(ResourceProxy.getIdentifier(mActivity,
                                "string","error_net_exception")));
            }
        }

        /**
         * Same behaviour as the login task's helper: no toast if dismissing the dialog throws.
         */
        private void showErrorMessage(String error) {
            try {
                processDialog.dismiss();
            } catch (IllegalArgumentException ie) {
                LogUtil.d(TAG, ie.toString());
                return;
            } catch (AndroidRuntimeException ae) {
                LogUtil.d(TAG, ae.toString());
                return;
            }
            Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
        }
    }
}
