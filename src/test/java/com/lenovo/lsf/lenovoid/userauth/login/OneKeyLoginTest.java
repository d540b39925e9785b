/*
 * Runs the SDK's one-key sign-in from a plain host activity with a ready SIM and the stub servers,
 * using FindPasswordActivityTest's start and waitFor. The SDK sends an SMS, and the test has the
 * stub deliver it from a phone number; the callback then gets a ticket for that number. A second
 * test presets the daily counter to 40 and sees the sign-in screen open with no SMS sent.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import static com.lenovo.lsf.lenovoid.ui.FindPasswordActivityTest.start;
import static com.lenovo.lsf.lenovoid.ui.FindPasswordActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.peltelio.LeApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.AccountCalls;
import stubs.SignInServer;

/** One-key sign-in as the app's one-key button asks for it: the SDK sends its SMS, the server sees it, the phone is signed in;
 *  the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void oneKeySignInSendsItsSmsAndSignsIn() throws Exception {
        LeApp app = start();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // result[0] holds the callback's ok flag as text and result[1] the ticket; both stay null
        // until the callback runs.
        String[] result = new String[2];
        Bundle extras = new Bundle();
        extras.putBoolean("auto_onekey_login", true); // what UserLoginManager.login(true) passes
        LenovoIDApi.getStData(activity, "YOUR_REALM", (ok, st) -> {
            result[0] = String.valueOf(ok);
            result[1] = st;
        }, true, extras);

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The SMS is sent asynchronously, so the shadow SmsManager is polled for it.
        waitFor(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals(AccountCalls.SMS_NUMBER, sms.getLastSentTextMessageParams().getDestinationAddress());
        // The daily counter has counted this first one-key attempt.
        assertEquals(1, LenovoUtil.getDailyCounter(app));
        AccountCalls.smsReceived("13700001111", sms.getLastSentTextMessageParams().getText()); // the network delivers it

        // The callback runs only after the stub has seen the SMS and the sign-in has finished.
        waitFor(() -> result[0] != null);
        assertEquals("true", result[0]);
        assertEquals("13700001111", SignInServer.accountOf(result[1]));
        assertEquals("13700001111", NormalSingleUserAuth.getStoredAccount(app));
    }

    @Test
    public void afterFortyOneKeySignInsADayTheSignInScreenOpensInstead() throws Exception {
        LeApp app = start();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        // The daily key in system settings is preset to 40, as if forty one-key sign-ins had
        // already run that day.
        Settings.System.putInt(app.getContentResolver(), LenovoUtil.getDailyKey(), 40);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putBoolean("auto_onekey_login", true);
        LenovoIDApi.getStData(activity, "YOUR_REALM", (ok, st) -> { }, true, extras);
        // The sign-in screen is started within getStData itself, so its intent is read without
        // waiting.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
