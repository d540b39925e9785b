/*
 * Tests the pattern lock screen after signing in user1 with the pattern of cells 0, 3, 6 and 7,
 * drawing with real touch events on the laid-out LockPatternView. signInWithLock and draw are
 * shared with other tests; signInWithLock writes the config straight through LeDB and DataManager.
 * One case checks that an activity asks for the lock on resume, and that the right pattern
 * finishes with RESULT_OK. The other counts down wrong tries, closes the app on the fifth, and
 * keeps the view disabled until 30 s of looper time pass.
 */
package com.lenovo.peltelio.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.widgets.LockPatternView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The lock screen as LenovoActivity and the settings start it: right pattern, wrong tries, lockout. */
@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePasswordActivityTest {

    /** Waits for LeApp's init thread and signs "user1" in with the given lock pattern on (null: no lock yet, guide unseen). */
    public static LeApp signInWithLock(String pattern) throws Exception {
        // Up to 300 polls 20 ms apart (about 6 s). The assert after the loop fails if init never
        // finished.
        for (int i = 0; i < 300 && !LeApp.getInstance().isFinishInitialize(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        LeApp app = LeApp.getInstance();
        assertTrue(app.isFinishInitialize());
        // as UserLoginManager stores a signed-in user
        LeConfigBean config = LeDB.getInstance(app).getConfigDataByAccountId("user1");
        // An existing config for user1 is reused, so repeated sign-ins update one stored row.
        config = config != null ? config : new LeConfigBean(true);
        config.setAccountId("user1");
        config.setCurrentAccount(1);
        app.setLeConfig(config);
        LeDB.getInstance(app).createTablesForNewUser("user1");
        config.setUserName("user1@example.com");
        // A null pattern turns the lock off and stores null as the local pattern.
        config.setPassEnable(pattern != null);
        config.setPassLocal(pattern);
        DataManager.getInstance(app).insertOrUpdateConfigData(config);
        // The first-open flag is set only when there is no pattern.
        ReadPreferences.getInstance(app).setFirstOpenGesturePassword(pattern == null);
        return app;
    }

    /** Draws through the given cells (row * 3 + column) with one finger on the real view. */
    public static void draw(LockPatternView view, int... cells) {
        assertTrue("laid out", view.getWidth() > 0);
        // Cell c lies at column c % 3 and row c / 3, and is touched at its centre. On a 300x300
        // view, cell 7 is at (150, 250).
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // One more event than cells: DOWN on the first cell, MOVE through the rest, then UP on the
        // last cell again. Event times are one ms apart.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (c % 3 + 0.5f) * w, (c / 3 + 0.5f) * h, 0));
        }
        // Runs work the view posted while handling the gesture before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UnlockGesturePasswordActivity verify() {
        // what LenovoActivity.onResume sends
        Intent intent = new Intent(LeApp.getInstance(), UnlockGesturePasswordActivity.class)
                .setAction("com.lenovo.peltelio.VERIFY_LOCAL_PASSWORD");
        return Robolectric.buildActivity(UnlockGesturePasswordActivity.class, intent).setup().get();
    }

    private static String head(Activity a) {
        return ((TextView) a.findViewById(R.id.gesturepwd_unlock_text)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        // Cells 0, 3, 6 and 7: down the left column, then one step right.
        signInWithLock("0367");
    }

    @Test
    public void lockShowsOnResumeAndRightPatternOpens() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With a lock set, AboutActivity asks for it at once, and the request is the next started
        // activity.
        Intent lock = shadowOf(about).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.lenovo.peltelio.VERIFY_LOCAL_PASSWORD", lock.getAction());

        UnlockGesturePasswordActivity unlock = verify();
        draw((LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview), 0, 3, 6, 7);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        // After the right pattern, the app-wide flag for showing the lock is cleared.
        assertFalse(LeApp.getInstance().isShowGestureLock());
    }

    @Test
    public void fiveWrongPatternsCloseTheAppAndLockFor30s() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        UnlockGesturePasswordActivity unlock = verify();
        LockPatternView view = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // Cells 0, 1, 2, 5 do not match, and each wrong try lowers the count in the heading.
        draw(view, 0, 1, 2, 5);
        assertEquals("Wrong pattern: 4 tries left", head(unlock));
        // fewer than four cells is not a try
        draw(view, 0, 1);
        assertEquals("Connect at least 4 dots", ShadowToast.getTextOfLatestToast());
        draw(view, 0, 1, 2, 5);
        assertEquals("Wrong pattern: 3 tries left", head(unlock));
        assertFalse(unlock.isFinishing());
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 5);
        // The fifth wrong try finishes the lock screen and the activity started before it.
        assertTrue(unlock.isFinishing());
        assertTrue("FINISH_ALL_ACTIVITY closes the app", about.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s the view is disabled, and the right pattern drawn then leaves the result
        // canceled.
        assertFalse(view.isEnabled());
        draw(view, 0, 3, 6, 7);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
        // Another 30 s of looper time ends the lockout and enables the view again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(view.isEnabled());
    }
}
