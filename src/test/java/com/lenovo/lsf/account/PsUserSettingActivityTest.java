/*
 * Checks, for a signed-in user, the settings screen's sync row, the path from the settings'
 * account row to the account page, and sign-out back to the default account. Each test starts from
 * the stub servers and a sign-in done in the @Before method. Its activity controller is kept so a
 * test can move the main activity through its lifecycle.
 */
package com.lenovo.lsf.account;

import static com.lenovo.lsf.lenovoid.ui.PsLoginActivityTest.signIn;
import static com.lenovo.lsf.lenovoid.ui.PsLoginActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivityTest;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.widgets.SuperStickyHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Signed in: settings' sync, the account page: settings' account row, showAccountPage, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class PsUserSettingActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        PsLoginActivityTest.start();
        controller = signIn("walker@mail.example", "secret2");
        main = controller.get();
    }

    private static TextView view(Activity a, String id) {
        // Ids of the account screens are looked up by name through ResourceUtil rather than
        // through the app's R class.
        return a.findViewById(ResourceUtil.getResourceId(a, "id", id));
    }

    /** Settings' account row: showAccountPage, then the router to the account page. */
    public static AccountInfoActivity openAccountPage(MainActivity main) {
        main.onSlidingMenuItemSelected(4);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_id_layout).performClick();
        // The settings row starts PsUserSettingActivity, which only routes: it must finish at once
        // and start AccountInfoActivity, which is then built from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PsUserSettingActivity.class.getName(), intent.getComponent().getClassName());
        Activity router = Robolectric.buildActivity(PsUserSettingActivity.class, intent).setup().get();
        assertTrue(router.isFinishing());
        intent = shadowOf(router).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountInfoActivity.class, intent).setup().get();
    }

    @Test
    public void accountPageOpensForTheSignedInUser() {
        AccountInfoActivity page = openAccountPage(main);
        assertFalse(page.isFinishing());
        assertEquals("Lenovo ID", view(page, "custom_title").getText().toString());
        // The signed-in account name appears as the summary of the main_account_state row.
        assertEquals("walker@mail.example", ((TextView) page.findViewById(ResourceUtil.getResourceId(page, "id",
                "main_account_state")).findViewById(android.R.id.summary)).getText().toString());
    }

    @Test
    public void settingsSyncShowsWaitingUntilTheSyncEnds() throws Exception {
        main.onSlidingMenuItemSelected(4);
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = main.findViewById(R.id.textview_setting_last_sync_time);
        main.findViewById(R.id.layout_setting_sync_start).performClick();
        // The waiting text is expected from the click itself, before the looper runs any sync
        // work.
        assertEquals(main.getString(R.string.mainmenu_sync_waiting), status.getText().toString());
        // Passes once syncing has ended and the status shows something other than the waiting
        // text.
        waitFor(() -> !LeApp.getInstance().isSyncing() && !main.getString(R.string.mainmenu_sync_waiting).equals(status.getText().toString()));
    }

    @Test
    public void signOutReturnsToTheDefaultAccount() throws Exception {
        AccountInfoActivity page = openAccountPage(main);
        // The main activity is paused and stopped as it would be behind the account page, then
        // restarted and resumed after sign-out so it refreshes its rows.
        controller.pause().stop();
        page.findViewById(ResourceUtil.getResourceId(page, "id", "rl_account_setting_logout")).performClick();
        TextView ok = ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResourceId(page, "id", "lenovodialog_ok"));
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // The account page finishing after the dialog's OK marks the end of the sign-out.
        waitFor(page::isFinishing);
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(main));
        // back in the app
        controller.restart().resume();
        TextView user = main.findViewById(R.id.textview_setting_user_name);
        waitFor(() -> main.getString(R.string.setting_no_logon).equals(user.getText().toString()));
        // Both the app config and the stored preferences must fall back to the account id default.
        assertEquals("default", LeApp.getInstance().getLeConfig().getAccountId());
        assertEquals("default", ReadPreferences.getInstance(main).getUserId());
        // All notes lists the default notes made again for the default account
        main.onSlidingMenuItemSelected(0);
        // Menu item 0 shows the notes list; once its adapter is ready it must hold exactly the two
        // notes made again for the default account.
        waitFor(() -> {
            SuperStickyHeaderListView view = main.findViewById(R.id.ListView_notelist);
            return view != null && view.getAdapter() != null && view.getAdapter().getCount() == 2; // the to-do and the voice note
        });
    }
}
