/*
 * Signs in through the SDK's chooser and e-mail form, starting from the app's MainActivity. It
 * then checks what the app does with the new account: the token, the moved default notes, the
 * one-time import of notes from the older service, and the refusal of bad names. Activities are
 * built by hand from the intents each screen starts, and the form's result is handed back to the
 * chooser with receiveResult. signIn and openChooserAndPickEmail are public static so other tests
 * can sign in the same way. Unlike FindPasswordActivityTest, start does not init the SDK but
 * creates the app's default data.
 */
package com.lenovo.lsf.lenovoid.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lsf.account.PsUserSettingActivityTest;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.controls.ConfirmDialog;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.widgets.SuperStickyHeaderListView;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.utils.DefaultDataUtils;
import com.lenovo.peltelio.utils.ReadPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.NoteServer;
import stubs.Servers;

/** Sign-in through the SDK's screens, from the logged-out note list's sign-in bar. */
@RunWith(RobolectricTestRunner.class)
public class PsLoginActivityTest {

    /**
     * Polls up to 500 times with a main-looper idle and a 10 ms sleep between polls, about 5 s in
     * all. The condition is called once more for the assertion, so a success on that last call
     * still passes. There is no idle after success here.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The app on a fresh phone, logged out, with the replacement servers, as the start has it. */
    public static void start() throws Exception {
        Servers.start();
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        DefaultDataUtils.createDefaultDatas(); // what WelcomeActivity does
        // an installed app is signed; the SDK sends its certificate's fingerprint with each ST request
        shadowOf(LeApp.getInstance().getPackageManager()).getInternalMutablePackageInfo(
                LeApp.getInstance().getPackageName()).signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
    }

    /**
     * SDK views are looked up by resource name through ResourceUtil rather than through the
     * imported R, which is the app's.
     */
    static int id(Activity a, String name) {
        return ResourceUtil.getResourceId(a, "id", name);
    }

    /** The note list's sign-in bar opens the SDK's chooser; "e-mail" there asks for the form (next started for result). */
    static PsLoginActivity openChooserAndPickEmail(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.bottom_view_second_layout).performClick();
        main.findViewById(R.id.bottombar_logon_btn).performClick();
        // The intent is read without waiting, so the chooser must be started within the click
        // itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PsLoginActivity.class.getName(), intent.getComponent().getClassName());
        PsLoginActivity chooser = Robolectric.buildActivity(PsLoginActivity.class, intent).setup().get();
        Thread.sleep(1000); // the chooser takes one click a second, counted across its screens
        // With oneKeyEnabled this click shows the "other ways" dialog whose list is used below;
        // otherwise it asks for the e-mail form directly.
        chooser.findViewById(id(chooser, "b_login_button2")).performClick();
        if (chooser.oneKeyEnabled) { // a SIM is ready: phone and e-mail sign-in are in the "other ways" list
            ViewGroup extra = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(id(chooser, "lenovodialog_extralayout"));
            ListView ways = (ListView) extra.getChildAt(0);
            // Position 1 of the first list in the dialog's extra layout picks e-mail; the caller
            // then reads the form's intent from the chooser.
            ways.performItemClick(null, 1, 1);
        }
        return chooser;
    }

    /** Signs in from the note list with the e-mail form; returns once the app has loaded the account's data. */
    public static ActivityController<MainActivity> signIn(String name, String password) throws Exception {
        // The controller is returned rather than the activity so callers can still drive
        // MainActivity's lifecycle.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        PsLoginActivity chooser = openChooserAndPickEmail(main);
        // The form was started for result, so its request intent is kept to hand the result back.
        IntentForResult form = shadowOf(chooser).getNextStartedActivityForResult();
        PsLoginCommonActivity common = Robolectric.buildActivity(PsLoginCommonActivity.class, form.intent).setup().get();
        ((TextView) common.findViewById(id(common, "at_account"))).setText(name);
        ((TextView) common.findViewById(id(common, "et_password"))).setText(password);
        common.findViewById(id(common, "b_login")).performClick();
        waitFor(common::isFinishing);
        // Hand-built activities are not linked, so receiveResult delivers the form's result code
        // and data to the chooser's onActivityResult, after which the chooser must finish.
        shadowOf(chooser).receiveResult(form.intent, shadowOf(common).getResultCode(), shadowOf(common).getResultIntent());
        assertTrue(chooser.isFinishing());
        // the account's data is in place when the note list hides its sign-in bar (ACTION_LOGIN)
        waitFor(() -> !main.findViewById(R.id.bottombar_logon_btn).isShown());
        assertEquals(name, LeApp.getInstance().getLeConfig().getUserName());
        return controller;
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts from a logged-out app with its default data.
        start();
    }

    @Test
    public void signInFromNoteListLoadsTheAccount() throws Exception {
        String name = "reader@mail.example";
        MainActivity main = signIn(name, "secret1").get();
        assertEquals(LOGIN_STATUS.ONLINE, LenovoIDApi.getStatus(main));
        // The app's stored token must be the one the stub note server issued for this account.
        assertEquals(NoteServer.account(name).token(), LeApp.getInstance().getLeConfig().getToken());
        // the default notes moved to the account
        assertFalse(LeDB.getInstance().getNotesDataByUserId(ReadPreferences.getInstance(main).getUserId()).isEmpty());
        // Menu item 4 brings up the view holding textview_setting_user_name; the idle lets that
        // switch finish before the name is read.
        main.onSlidingMenuItemSelected(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, ((TextView) main.findViewById(R.id.textview_setting_user_name)).getText().toString());
    }

    @Test
    public void notesWaitingInTheOlderServiceAreImportedAtTheFirstSignIn() throws Exception {
        String name = "mover@mail.example";
        // Two notes wait in the stub's older service before the first sign-in.
        NoteServer.waitInOldService(name, "Packing list", "boxes, tape");
        NoteServer.waitInOldService(name, "New address", "12 Elm Street");
        MainActivity main = signIn(name, "secret3").get();
        // The import prompt appears some time after sign-in, so it is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog importing = ShadowDialog.getLatestDialog();
        assertEquals("Importing notes", ((TextView) importing.findViewById(R.id.dialog_textview_title)).getText().toString());
        // Confirming starts the import; the stub account holding New address shows that it has
        // run.
        importing.findViewById(R.id.dialog_textview_ok).performClick();
        waitFor(() -> NoteServer.account(name).note("New address") != null); // the import has run
        // settings' sync now brings the imported notes to the list
        main.onSlidingMenuItemSelected(4);
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = main.findViewById(R.id.textview_setting_last_sync_time);
        main.findViewById(R.id.layout_setting_sync_start).performClick();
        // Sync counts as done when the app is no longer syncing and the status no longer shows the
        // waiting text.
        waitFor(() -> !LeApp.getInstance().isSyncing() && !main.getString(R.string.mainmenu_sync_waiting).equals(status.getText().toString()));
        main.onSlidingMenuItemSelected(0);
        // Right after switching back the list or its adapter may not exist yet, hence the null
        // checks; the titles are rebuilt on every poll.
        waitFor(() -> {
            SuperStickyHeaderListView list = main.findViewById(R.id.ListView_notelist);
            List<String> titles = new ArrayList<>();
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                titles.add(((GarsaViaBean) list.getAdapter().getItem(i)).getTitle());
            }
            return titles.containsAll(Arrays.asList("Packing list", "New address"));
        });
        // signed out and in again: nothing waits any more, so no dialog
        AccountInfoActivity page = PsUserSettingActivityTest.openAccountPage(main);
        page.findViewById(id(page, "rl_account_setting_logout")).performClick();
        // The ok button of the sign-out confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(id(page, "lenovodialog_ok")).performClick();
        waitFor(page::isFinishing);
        signIn(name, "secret3");
        // A fixed pause of about 50 × 10 ms = 0.5 s rather than waitFor, because the check is that
        // a dialog does not appear.
        for (int i = 0; i < 50; i++) { // time for the import check to answer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // getShownDialogs holds every dialog shown so far, so exactly one ConfirmDialog means only
        // the first sign-in asked to import.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).count());
    }

    @Test
    public void emptyOrMalformedNameIsRefusedOnTheForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PsLoginActivity chooser = openChooserAndPickEmail(main);
        PsLoginCommonActivity common = Robolectric.buildActivity(PsLoginCommonActivity.class,
                shadowOf(chooser).getNextStartedActivityForResult().intent).setup().get();
        TextView error = common.findViewById(id(common, "tv_commonError"));
        ((TextView) common.findViewById(id(common, "et_password"))).setText("secret1");
        // The empty name is refused at once on the form, since the error is read right after the
        // click.
        common.findViewById(id(common, "b_login")).performClick();
        assertEquals("Please enter your account name.", error.getText().toString());
        Thread.sleep(1100); // the form takes one click a second
        AutoCompleteTextView account = common.findViewById(id(common, "at_account"));
        account.setText("reader");
        assertEquals("reader@gmail.com", account.getAdapter().getItem(1)); // the name + each mail domain
        common.findViewById(id(common, "b_login")).performClick();
        assertEquals("The account name must be a phone number or an e-mail address.", error.getText().toString());
        // A refused form stays open and the SDK stays offline.
        assertFalse(common.isFinishing());
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(common));
        chooser.onBackPressed(); // the user gives up: a cancel, not a failed sign-in
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(main.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
    }
}
