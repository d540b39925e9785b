/*
 * Registers a phone account through RegistByPhoneActivity's two steps and sets its password from
 * the notification the SDK posts. It then registers an e-mail account through
 * RegistByEmailActivity, reached from the phone screen. The test reuses FindPasswordActivityTest's
 * start, open, next, type, text and waitFor by static import, and with no setUp it calls start
 * itself. SMS codes and the captcha are read back from the AccountCalls stub, and
 * SignInServer.accountOf maps a returned ticket back to its account.
 */
package com.lenovo.lsf.lenovoid.ui;

import static com.lenovo.lsf.lenovoid.ui.FindPasswordActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lenovo.lsf.account.res.R;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.peltelio.LeApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AccountCalls;
import stubs.SignInServer;

/** Sign up by phone (SMS code) and set a password, then by e-mail (captcha picture); each new account signs in. */
@RunWith(RobolectricTestRunner.class)
public class RegistByPhoneActivityTest {

    /** RegistByPhoneActivity as PsLoginActivity's "register" opens it for the app's sign-in. */
    private static RegistByPhoneActivity openPhone(LeApp app) {
        // The screen is given the realm as rid and the app's own package name as appPackageName.
        return open(new Intent(app, RegistByPhoneActivity.class).putExtra("rid", "YOUR_REALM")
                .putExtra("appPackageName", app.getPackageName()), RegistByPhoneActivity.class);
    }

    @Test
    public void registerByPhoneThenByEmailAndSignIn() throws Exception {
        LeApp app = start();
        RegistByPhoneActivity phone = openPhone(app);
        assertEquals("By signing up you accept the terms of service.", text(phone, R.id.service_protocol));
        phone.findViewById(R.id.service_protocol).performClick(); // the terms
        // The terms screen is started by the click and built from that intent.
        ServiceProtocolActivity terms = open(next(phone), ServiceProtocolActivity.class);
        WebView page = (WebView) terms.findViewById(R.id.webview);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The terms are loaded from the peltelio.server host; only the path prefix is checked,
        // since query parameters follow the question mark.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(System.getProperty("peltelio.server") + "/wauthen/serviceterms/en.html?"));
        type(phone, R.id.phone_etext, "13800138000");
        phone.findViewById(R.id.regist_btn).performClick();
        waitFor(() -> phone.findViewById(R.id.commit_btn) != null); // step 2: the code was sent
        assertEquals("13800138000", text(phone, R.id.phone_send));
        type(phone, R.id.verify_code_etext, AccountCalls.codeSentTo("13800138000"));
        phone.findViewById(R.id.commit_btn).performClick();
        waitFor(phone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        // The st extra of the result is a ticket that the stub maps back to the phone number.
        assertEquals("13800138000", SignInServer.accountOf(shadowOf(phone).getResultIntent().getStringExtra("st")));
        assertEquals("13800138000", NormalSingleUserAuth.getStoredAccount(app));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the set-password one; the intent saved in its
        // PendingIntent opens SetPasswordActivity as a tap would.
        Intent setPassword = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        SetPasswordActivity set = open(setPassword, SetPasswordActivity.class); // the "set a password" notification
        assertEquals("13800138000", text(set, R.id.tv_set_password_account));
        type(set, R.id.et_set_pwd_newpwd, "phone-pass1");
        set.findViewById(R.id.btn_setpwd_login).performClick();
        waitFor(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        NormalSingleUserAuthHelper.logout(app, "13800138000", false);
        assertFalse(NormalSingleUserAuthHelper.loginWithPassword(app, "13800138000", "phone-pass1", false, null).verified);
        NormalSingleUserAuthHelper.logout(app, "13800138000", false);
        RegistByPhoneActivity step1 = openPhone(app);
        // On a fresh phone screen, no_phone_btn leads to the e-mail form.
        step1.findViewById(R.id.no_phone_btn).performClick();
        RegistByEmailActivity email = open(next(step1), RegistByEmailActivity.class);
        // The captcha image loads asynchronously; lastCaptcha is typed only once the drawable is
        // set.
        waitFor(() -> ((ImageView) email.findViewById(R.id.localVerifyCode)).getDrawable() != null);
        type(email, R.id.accountName, "new.user@example.com");
        type(email, R.id.accountPassword, "secret12");
        type(email, R.id.verifyCode, AccountCalls.lastCaptcha());
        email.findViewById(R.id.register_button).performClick();
        // Registration has gone through once a dialog with an ok button appears, so the test waits
        // for that.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lenovodialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lenovodialog_ok).performClick(); // "a message has been sent"
        assertTrue(email.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
        assertEquals("new.user@example.com", NormalSingleUserAuth.getStoredAccount(app));
        // requestServerAuth asks for a ticket for the new account, and the stub must map it back
        // to the new e-mail address.
        assertEquals("new.user@example.com", SignInServer.accountOf(
                NormalSingleUserAuth.requestServerAuth(app, "YOUR_REALM", "new.user@example.com", true, app.getPackageName())));
    }
}
