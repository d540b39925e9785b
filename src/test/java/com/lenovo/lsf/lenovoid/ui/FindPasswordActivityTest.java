/*
 * Drives the password-recovery screens end to end under Robolectric against the stub servers: an
 * account is created, a code is asked for and read back from the stubs, and a new password is sent
 * with it. The static helpers start, waitFor, open, next, type and text are shared with other test
 * classes by static import. waitFor idles the main looper between polls so that replies from
 * background work reach the UI. Screens are chained by building the named activity from the intent
 * the previous one started, so next must be called in the same order the clicks start activities.
 */
package com.lenovo.lsf.lenovoid.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.account.res.R;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.peltelio.LeApp;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AccountCalls;
import stubs.Servers;

/** Find a forgotten password by the code sent to the account, then change it (and the account name) from the account
 *  settings; a wrong code or captcha. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {
    /**
     * Set by setUp before every test; the private helpers build their intents from it.
     */
    static LeApp app;

    /** Starts the replacement servers, waits for LeApp's init and inits the SDK as WelcomeActivity does; the app is signed. */
    public static LeApp start() throws Exception {
        Servers.start();
        // The SDK init on the next line is given LeApp.getInstance(), so the app's own
        // initialisation is awaited first.
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        LenovoIDApi.init(LeApp.getInstance(), "realm.example", null);
        // an installed app is signed; the SDK sends the signature with each ticket request
        shadowOf(LeApp.getInstance().getPackageManager()).getInternalMutablePackageInfo(
                LeApp.getInstance().getPackageName()).signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        return LeApp.getInstance();
    }

    /**
     * Polls done up to 800 times, idling the main looper and sleeping 25 ms after each false
     * answer, so at most about 800 × 25 ms = 20 s, as the failure message says.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // ok keeps the last answer: at i = 800 the && short-circuits and done is not called again,
        // and if done is true at the first call the body never runs.
        for (int i = 0; i < 800 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle after success flushes UI work posted by the step that made done true, so
        // callers can read views straight away.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited 20 s", ok);
    }

    /**
     * A null intent means the click started nothing, and a wrong class means it started another
     * screen. setup() takes the activity through create, start and resume so its views exist.
     */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one starts, waited for. */
    static Intent next(Activity activity) throws Exception {
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // Robolectric removes the intent it hands out, so successive calls on one activity yield
        // its started activities in order.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The id must name an EditText in the activity's current layout, or the cast or the call
     * fails.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with the stub servers up, the SDK initialised
        // and the package signed.
        app = start();
    }

    /** FindPasswordActivity as PsLoginCommonActivity opens it; the code goes to the account; the confirm screen opens. */
    private FindPasswordConfirmActivity askCode(String account) throws Exception {
        // The account goes in as the current_account extra, and the confirm screen must echo it
        // back, as checked below.
        FindPasswordActivity find = open(new Intent(app, FindPasswordActivity.class).putExtra("current_account", account),
                FindPasswordActivity.class);
        find.findViewById(R.id.btn_findpwd_next).performClick();
        // The next button must lead straight to the confirm activity; open fails if any other
        // screen was started.
        FindPasswordConfirmActivity confirm = open(next(find), FindPasswordConfirmActivity.class);
        assertEquals(account, text(confirm, R.id.tv_findpwd_confirm_account));
        return confirm;
    }

    @Test
    public void forgottenPasswordFoundByCodeThenChangedInSettings() throws Exception {
        String name = "reset@example.com";
        LenovoIdServerApi.getTgtData(app, name, "old-pass1", false); // the account exists
        FindPasswordConfirmActivity confirm = askCode(name);
        // codeSentTo reads back from the stubs the code that was sent to this account.
        type(confirm, R.id.et_findpwd_confirm_verify_code, AccountCalls.codeSentTo(name));
        type(confirm, R.id.et_findpwd_confirm_new_password, "new-pass2");
        confirm.findViewById(R.id.btn_findpwd_confirm_ok_and_login).performClick();
        // Submitting is asynchronous; the screen finishes only after the server has answered the
        // code and the new password.
        waitFor(confirm::isFinishing);
        assertEquals(3, shadowOf(confirm).getResultCode());
        // The recovered account becomes the stored signed-in account.
        assertEquals(name, NormalSingleUserAuth.getStoredAccount(app));

        // the account page (as PsUserSettingActivity opens it) -> the account's settings -> change password
        AccountInfoActivity info = open(new Intent(app, AccountInfoActivity.class).putExtra("current_account", name),
                AccountInfoActivity.class);
        // The clicks on settings below each take its next started intent in turn, so the
        // information page must be taken before the password screen is looked up.
        info.findViewById(R.id.main_account_state).performClick();
        AccountSettingActivity settings = open(next(info), AccountSettingActivity.class);
        assertEquals(name, text(settings, R.id.current_account_tview));
        settings.findViewById(R.id.rl_my_account_personal_information).performClick();
        WebView page = (WebView) open(next(settings), MyselfInformationActivity.class).findViewById(R.id.wv_myself_information);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The page URL is built from the peltelio.server system property and carries a ticket
        // beginning with TGT-.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(System.getProperty("peltelio.server") + "/wsdk/userInfosingle.jhtml?ticket=TGT-"));
        settings.findViewById(R.id.rl_my_account_of_password).performClick();
        ChangePasswordFirstActivity first = open(next(settings), ChangePasswordFirstActivity.class);
        // The first step asks for the current password, which is the one set by recovery above.
        type(first, R.id.et_change_pwd_first_oldpwd, "new-pass2");
        first.findViewById(R.id.btn_changepwd_first_next).performClick();
        ChangePasswordCompleteActivity complete = open(next(first), ChangePasswordCompleteActivity.class);
        type(complete, R.id.et_change_pwd_complete_newpwd, "third-pass3");
        complete.findViewById(R.id.btn_changepwd_complete_ok).performClick();
        waitFor(complete::isFinishing);
        assertEquals(4, shadowOf(complete).getResultCode());
        assertFalse(NormalSingleUserAuthHelper.loginWithPassword(app, name, "third-pass3", false, null).verified);
        assertTrue(NormalSingleUserAuthHelper.loginWithPassword(app, name, "new-pass2", false, null).verified);

        // settings -> change the account name: code sent to the new name, then the password
        settings.findViewById(R.id.rl_my_account_change_account).performClick();
        // Renaming runs in one activity that changes its layout at each step, so each step is
        // awaited by looking for its view, not for a new activity.
        UpdateAccountNameActivity rename = open(next(settings), UpdateAccountNameActivity.class);
        assertEquals(name, text(rename, R.id.current_account));
        type(rename, R.id.new_account_etext, "renamed@example.com");
        rename.findViewById(R.id.next_btn).performClick();
        // verify_code_etext only exists once the code for the new name has been sent.
        waitFor(() -> rename.findViewById(R.id.verify_code_etext) != null);
        type(rename, R.id.verify_code_etext, AccountCalls.codeSentTo("renamed@example.com"));
        // The same next_btn now sends the code and moves on to the password step.
        rename.findViewById(R.id.next_btn).performClick();
        type(rename, R.id.password_etext, "third-pass3");
        rename.findViewById(R.id.next_btn).performClick();
        waitFor(rename::isFinishing);
        assertFalse(NormalSingleUserAuthHelper.loginWithPassword(app, "renamed@example.com", "third-pass3", false, null).verified);
    }

    @Test
    public void anAccountTypedWithSpacesAroundItIsFound() throws Exception {
        String name = "spaced@example.com";
        LenovoIdServerApi.getTgtData(app, name, "old-pass1", false); // the account exists
        // The name is passed with a space before and after it.
        FindPasswordActivity find = open(new Intent(app, FindPasswordActivity.class).putExtra("current_account", " " + name + " "),
                FindPasswordActivity.class);
        // Without the pause, a click soon after one in an earlier test would be ignored and next
        // would time out.
        Thread.sleep(1000); // the screen takes one click a second, counted across tests
        find.findViewById(R.id.btn_findpwd_next).performClick();
        // The confirm screen shows the name without the spaces, so the request used the trimmed
        // name.
        assertEquals(name, text(open(next(find), FindPasswordConfirmActivity.class), R.id.tv_findpwd_confirm_account));
    }

    @Test
    public void wrongCodeOrCaptchaIsRefusedWithTheSdkMessage() throws Exception {
        String name = "13912345678";
        LenovoIdServerApi.getTgtData(app, name, "old-pass1", false);
        FindPasswordConfirmActivity confirm = askCode(name);
        // Picks a code that cannot be right: if the real code is 123456 it types 654321, otherwise
        // 123456.
        String wrong = AccountCalls.codeSentTo(name).equals("123456") ? "654321" : "123456";
        type(confirm, R.id.et_findpwd_confirm_verify_code, wrong);
        type(confirm, R.id.et_findpwd_confirm_new_password, "new-pass2");
        confirm.findViewById(R.id.btn_findpwd_confirm_ok_and_login).performClick();
        // The error text is set only after the server refuses, so it is polled until it is
        // non-empty.
        waitFor(() -> !text(confirm, R.id.tv_find_pwd_confirm_error_tip).isEmpty());
        assertEquals("Wrong verification code.", text(confirm, R.id.tv_find_pwd_confirm_error_tip));
        // A refused code keeps the screen open for another try.
        assertFalse(confirm.isFinishing());
        assertFalse(NormalSingleUserAuthHelper.loginWithPassword(app, name, "old-pass1", false, null).verified);

        // sign-up by e-mail with the wrong characters from the captcha picture
        RegistByEmailActivity email = open(new Intent(app, RegistByEmailActivity.class), RegistByEmailActivity.class);
        // The e-mail screen fetches a captcha picture when it opens; lastCaptcha is null until the
        // stub has served one.
        waitFor(() -> AccountCalls.lastCaptcha() != null);
        String captcha = AccountCalls.lastCaptcha();
        type(email, R.id.accountName, "someone@example.com");
        type(email, R.id.accountPassword, "secret12");
        // Same trick with five characters: a captcha of 12345 gets 54321, anything else gets
        // 12345.
        type(email, R.id.verifyCode, captcha.equals("12345") ? "54321" : "12345");
        email.findViewById(R.id.register_button).performClick();
        waitFor(() -> !text(email, R.id.error_msg).isEmpty());
        assertEquals("Wrong characters from the picture.", text(email, R.id.error_msg));
        waitFor(() -> !captcha.equals(AccountCalls.lastCaptcha())); // a new picture
    }
}
