/*
 * Exercises the settings box of MainActivity: turning the gesture lock on through the guide and
 * create screens, changing it and turning it off through the unlock screen, the auto sync and
 * recognition switches, the about and feedback screens, and the used-space line. Each test signs
 * in through signInWithLock, with or without a stored pattern, and then opens settings with
 * openSettings. Screens started by a click are read from MainActivity's shadow and built with
 * follow. Results are checked against the config row read back from the database. Patterns are
 * drawn with draw, whose cell numbers match the stored pattern string: cells 0, 3, 6, 7 store
 * 0367.
 */
package com.lenovo.peltelio.fragment;

import static com.lenovo.peltelio.activity.UnlockGesturePasswordActivityTest.draw;
import static com.lenovo.peltelio.activity.UnlockGesturePasswordActivityTest.signInWithLock;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.AboutActivity;
import com.lenovo.peltelio.activity.CreateGesturePasswordActivity;
import com.lenovo.peltelio.activity.FeedbackActivity;
import com.lenovo.peltelio.activity.GuideGesturePasswordActivity;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.activity.UnlockGesturePasswordActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.widgets.LockPatternView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.Servers;
import stubs.StatisticsServer;

/** Settings (MainActivity box 4): the gesture lock on, changed and off; auto sync and recognition; about and feedback (to the statistics server). */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private ActivityController<MainActivity> controller;

    /**
     * The servers are started once for the whole class, before any test signs in or sends
     * feedback.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    /** Opens MainActivity and picks box 4 as the side menu does. */
    private MainActivity openSettings() {
        // The controller is kept in the field so that tests can later pause, resume or destroy
        // this MainActivity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onSlidingMenuItemSelected(4);
        // Idling the main looper lets the fragment change from the menu selection take effect
        // before the frame is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.main_content_frame) instanceof SettingFragment);
        return controller.get();
    }

    private static <T extends Activity> T follow(Intent intent, Class<T> type) {
        // Fails unless the intent explicitly names the expected class, then builds that activity
        // to resumed with the same intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static LeConfigBean stored() {
        // Reads account user1's row from the database on every call, so assertions see what was
        // written rather than a bean held earlier.
        return LeDB.getInstance(LeApp.getInstance()).getConfigDataByAccountId("user1");
    }

    @Test
    public void lockTurnedOnThroughGuideAndCreateAsksOnResume() throws Exception {
        signInWithLock(null);
        MainActivity main = openSettings();
        CheckBox box = (CheckBox) main.findViewById(R.id.checkbox_setting_local_password);
        // With no lock stored, the checkbox starts the guide screen for a result instead of
        // changing the setting itself.
        box.performClick();
        IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        Activity g = follow(guide.intent, GuideGesturePasswordActivity.class);
        g.findViewById(R.id.gesturepwd_guide_btn).performClick();
        Intent create = shadowOf(g).getNextStartedActivity();
        // FLAG_ACTIVITY_FORWARD_RESULT passes the create screen's result straight back to
        // MainActivity's original request, skipping the guide.
        assertTrue((create.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity c = follow(create, CreateGesturePasswordActivity.class);
        LockPatternView view = (LockPatternView) c.findViewById(R.id.gesturepwd_create_lockview);
        draw(view, 0, 3, 6, 7);
        // The first drawing only asks for confirmation, and nothing is stored until it is
        // repeated.
        assertEquals("Draw the pattern again to confirm",
                ((TextView) c.findViewById(R.id.gesturepwd_create_text)).getText().toString());
        assertFalse(stored().isPassEnable());
        draw(view, 0, 3, 6, 7);
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The confirmed drawing enables the lock and stores the cells in the order they were
        // drawn.
        assertTrue(stored().isPassEnable());
        assertEquals("0367", stored().getPassLocal());

        // Robolectric does not deliver activity results by itself, so the forwarded RESULT_OK is
        // handed to MainActivity's request by hand; the box shows checked afterwards.
        shadowOf(main).receiveResult(guide.intent, Activity.RESULT_OK, null);
        assertTrue(box.isChecked());
        // the screen goes off; coming back asks for the pattern
        LeApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.lenovo.peltelio.VERIFY_LOCAL_PASSWORD", lock.getAction());
    }

    @Test
    public void lockChangedThenTurnedOff() throws Exception {
        signInWithLock("0367");
        LeApp.getInstance().setShowGestureLock(false);
        MainActivity main = openSettings();
        CheckBox box = (CheckBox) main.findViewById(R.id.checkbox_setting_local_password);
        assertTrue(box.isChecked());

        // Changing the pattern first asks for the current one on the unlock screen, which then
        // starts the create screen.
        main.findViewById(R.id.modify_local_guesture_password).performClick();
        Intent modify = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lenovo.peltelio.MODIFY_LOCAL_PASSWORD", modify.getAction());
        Activity u = follow(modify, UnlockGesturePasswordActivity.class);
        draw((LockPatternView) u.findViewById(R.id.gesturepwd_unlock_lockview), 0, 3, 6, 7);
        Activity c = follow(shadowOf(u).getNextStartedActivity(), CreateGesturePasswordActivity.class);
        LockPatternView view = (LockPatternView) c.findViewById(R.id.gesturepwd_create_lockview);
        // The new pattern is drawn twice, as on first creation, before it replaces the stored one.
        draw(view, 2, 4, 6, 7);
        draw(view, 2, 4, 6, 7);
        assertEquals("2467", stored().getPassLocal());

        // Unchecking starts the unlock screen in close mode; drawing the current pattern there
        // disables the lock and clears the stored pattern.
        box.performClick();
        Intent close = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lenovo.peltelio.CLOSE_LOCAL_PASSWORD", close.getAction());
        u = follow(close, UnlockGesturePasswordActivity.class);
        draw((LockPatternView) u.findViewById(R.id.gesturepwd_unlock_lockview), 2, 4, 6, 7);
        assertTrue(u.isFinishing());
        assertFalse(stored().isPassEnable());
        assertNull(stored().getPassLocal());
        // The box reflects the change only once MainActivity is resumed.
        controller.pause().resume();
        assertFalse(box.isChecked());
    }

    @Test
    public void autoSyncAndRecognitionHoldAfterRestart() throws Exception {
        LeApp app = signInWithLock(null);
        ReadPreferences prefs = ReadPreferences.getInstance(app);
        prefs.setAutoSync(true);
        prefs.setRecognition(true);
        MainActivity main = openSettings();
        CheckBox auto = (CheckBox) main.findViewById(R.id.checkbox_setting_sync_auto);
        assertTrue(auto.isChecked());
        // Each click flips one switch and writes it straight to the preferences, as the two
        // assertions below check.
        auto.performClick();
        ((CheckBox) main.findViewById(R.id.checkbox_setting_recognition)).performClick();
        assertFalse(prefs.isAutoSync());
        assertFalse(prefs.isRecognition());
        Intent service;
        // Started services are drained in order until one carries the reschedule action; running
        // out yields null and fails the assertion.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !"com.lenovo.peltelio.action.RESET_SYNC_FREQUENCY".equals(service.getAction()));
        assertNotNull("GuardService asked to reschedule", service);

        // Destroying and reopening MainActivity shows that the switches are read back from the
        // preferences rather than kept in the old views.
        controller.pause().stop().destroy();
        main = openSettings();
        assertFalse(((CheckBox) main.findViewById(R.id.checkbox_setting_sync_auto)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.checkbox_setting_recognition)).isChecked());
    }

    @Test
    public void aboutAndFeedbackOpenWithTheirTexts() throws Exception {
        signInWithLock(null);
        MainActivity main = openSettings();
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.text_setting_version)).getText().toString());
        main.findViewById(R.id.rlt_setting_about_note).performClick();
        Activity about = follow(shadowOf(main).getNextStartedActivity(), AboutActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version_number_text)).getText().toString());

        main.findViewById(R.id.rlt_setting_feedback).performClick();
        Activity feedback = follow(shadowOf(main).getNextStartedActivity(), FeedbackActivity.class);
        ListView ways = (ListView) feedback.findViewById(R.id.lv_feedback_contact);
        // The feedback screen lists four ways to be contacted.
        assertEquals(4, ways.getAdapter().getCount());
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback_content);
        text.setText("Works well");
        // Menu item 1 sends the feedback.
        shadowOf(feedback).clickMenuItem(1);
        for (int i = 0; i < 300 && text.length() > 0; i++) { // cleared once sent
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The loop above gives up after about six seconds (300 tries of 20 ms), so this toast is
        // what proves the send finished.
        assertEquals("Thank you: your feedback was sent", ShadowToast.getTextOfLatestToast());
        // The feedback must reach the statistics server as a report in the feedback collection
        // carrying the typed content; the reports are printed if none matches.
        assertTrue(StatisticsServer.reports.toString(), StatisticsServer.reports.stream()
                .anyMatch(r -> r.collection.equals("feedback") && r.body.optString("content").equals("Works well")));
    }

    @Test
    public void usedSpaceShowsTheSizeOfTheNotesFiles() throws Exception {
        signInWithLock(null);
        LeResourcesBean picture = new LeResourcesBean(true);
        picture.setNoteId("11111111-1111-1111-1111-111111111110");
        // 3 * 1024 * 1024 bytes is 3 MB. The assertion below checks the whole line as the settings
        // screen renders it, including the 1024 MB limit.
        picture.setSize(3 * 1024 * 1024);
        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateResourceData(picture);
        MainActivity main = openSettings();
        assertEquals("Used space: 4 MB / 1024 MB", ((TextView) main.findViewById(R.id.space_textview)).getText().toString());
    }
}
