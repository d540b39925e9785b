/*
 * Sets up a signed-in account with a gesture lock already stored, opens the unlock screen in
 * verify mode and follows its forgot link to the password dialog. A wrong password must leave the
 * lock on and the screen open. The account's right password must finish the screen with RESULT_OK
 * and turn the lock off. The wait and sign-in helpers come from PsLoginActivityTest.
 */
package com.lenovo.peltelio.fragment;

import static com.lenovo.lsf.lenovoid.ui.PsLoginActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.ui.PsLoginActivityTest;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.UnlockGesturePasswordActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.utils.ReadPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock's "forgot": the account password, checked by the sign-in server, opens and turns off the lock. */
@RunWith(RobolectricTestRunner.class)
public class GesturePatternLoginDialogFragmentTest {

    @Test
    public void forgotPatternChecksTheAccountPassword() throws Exception {
        PsLoginActivityTest.start();
        PsLoginActivityTest.signIn("keeper@mail.example", "secret3");
        LeConfigBean config = LeApp.getInstance().getLeConfig();
        config.setPassEnable(true); // a lock drawn before, as CreateGesturePasswordActivity stores it
        config.setPassLocal("0367");
        // Written to the database so that the stored config matches the enabled bean before the
        // unlock screen opens.
        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateConfigData(config);
        ReadPreferences.getInstance(LeApp.getInstance()).setFirstOpenGesturePassword(false);

        Intent intent = new Intent(LeApp.getInstance(), UnlockGesturePasswordActivity.class)
                .setAction("com.lenovo.peltelio.VERIFY_LOCAL_PASSWORD");
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, intent).setup().get();
        unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        // The dialog may appear only after queued work runs, so the test waits until the latest
        // dialog holds the password field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);

        // wrong1 is not the password signed in with above, so the check fails and the failure
        // toast is awaited.
        password.setText("wrong1");
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> unlock.getString(R.string.gesture_password_account_login_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A failed check changes nothing: the lock stays enabled and the unlock screen stays open.
        assertTrue(config.isPassEnable());
        assertFalse(unlock.isFinishing());

        password.setText("secret3");
        dialog.findViewById(R.id.confirm).performClick();
        // With the right password the screen finishes, and the lock is then read from the app's
        // current config.
        waitFor(unlock::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertFalse(LeApp.getInstance().getLeConfig().isPassEnable());
    }
}
