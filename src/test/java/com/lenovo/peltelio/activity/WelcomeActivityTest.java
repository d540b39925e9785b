/*
 * Drives the app's start-up as a launcher would and checks where the welcome screen leads. Each
 * call to welcome() is one full start: it builds the welcome activity, then pumps the main looper
 * and polls until that activity starts another one. The first test sets the first-run flag and
 * expects the introduction. It then checks that the default notes and resources were created and
 * that the gesture lock flag is set, and starts again. The second test checks that leaving the
 * introduction with back still reaches the main screen.
 */
package com.lenovo.peltelio.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.utils.ReadPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: welcome screen, default data, the introduction once, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** Starts the welcome screen and returns the activity it opens (its wait thread keeps it up 2 s). */
    static Intent welcome() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Up to 300 rounds of 20 ms, about 6 s, which covers the 2 s wait. Idling the main looper
        // runs whatever the wait thread posts back to it.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(welcome).getNextStartedActivity();
            if (next != null) {
                // The welcome screen must close itself as it hands over, so that back does not
                // return to it.
                assertTrue(welcome.isFinishing());
                return next;
            }
            Thread.sleep(20);
        }
        fail("the welcome screen opened nothing");
        return null;
    }

    @Test
    public void firstRunShowsTheIntroductionOnceThenTheMainScreen() throws Exception {
        LeApp app = LeApp.getInstance();
        // Only the introduction flag is set here; everything else comes from whatever the shared
        // app state already holds.
        ReadPreferences.getInstance(app).setIsShowIntroducation(true); // a first run
        assertEquals(IntroductionActivity.class.getName(), welcome().getComponent().getClassName());
        assertEquals("To-do", DataManager.getInstance(app).getNoteDataById("11111111-1111-1111-1111-111111111111").getTitle());
        assertEquals(2, DataManager.getInstance(app).getResourcesDataByNoteId("11111111-1111-1111-1111-111111111110").size());
        assertTrue("the gesture lock is due once the start is over", app.isShowGestureLock());

        // The same app now leads straight to the main screen, so the introduction is not shown
        // again on a second start.
        assertEquals(MainActivity.class.getName(), welcome().getComponent().getClassName());
    }

    @Test
    public void backOnTheIntroductionOpensTheMainScreen() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        // Back on the introduction must still go forward to the main screen rather than simply
        // closing it.
        intro.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
