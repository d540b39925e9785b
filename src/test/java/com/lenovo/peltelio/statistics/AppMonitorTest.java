/*
 * Drives the app through a first launch, an exit and a second launch under Robolectric, and checks
 * what the statistics server has recorded after each step. start builds WelcomeActivity and blocks
 * in waitFor until that activity finishes. waitFor runs posted main-looper work between short
 * sleeps until its condition holds. The steps must run in this order: the device is not yet
 * activated before the first start, so only that start yields a device report, while both starts
 * yield an open report.
 */
package com.lenovo.peltelio.statistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.activity.WelcomeActivity;
import com.lenovo.peltelio.utils.ReadPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.Servers;
import stubs.StatisticsServer;

/** Statistics: the open and exit of the app and, on the first start only, the device activation (and its analytics event) reach the server. */
@RunWith(RobolectricTestRunner.class)
public class AppMonitorTest {

    /**
     * Polls up to 400 times with 20 ms sleeps, about eight seconds, idling the main looper each
     * round so the app's posted work can run; on timeout the assertion message lists every report
     * received.
     */
    private static void waitFor(BooleanSupplier check) throws Exception {
        for (int i = 0; i < 400 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(StatisticsServer.reports.toString(), check.getAsBoolean());
    }

    /** Starts the app as the launcher does and waits until the welcome screen moves on. */
    private static void start() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(welcome::isFinishing);
    }

    @Test
    public void openAndExitAreSentAndTheFirstStartActivatesTheDevice() throws Exception {
        Servers.start();
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        // Precondition for the counts below: had the activation flag already been set, the first
        // start would send no device report.
        assertFalse(ReadPreferences.getInstance(LeApp.getInstance()).isDeviceActiveted());
        start();
        // The test reads count("soft", 0) as opens and count("soft", 1) as exits; after one start
        // there must be exactly one open and one device report.
        waitFor(() -> StatisticsServer.count("soft", 0) == 1 && StatisticsServer.count("device", 1) == 1);
        waitFor(() -> StatisticsServer.reports.stream().anyMatch(r -> r.collection.equals("event")
                && r.body.optString("action").equals("firstOpenActive"))); // and the analytics event

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed(); // back on the all-notes list leaves the app
        // Checked before waiting, so a timeout on the next line means the exit report was missing,
        // not that back failed to close the activity.
        assertTrue(main.isFinishing());
        waitFor(() -> StatisticsServer.count("soft", 1) == 1);

        start(); // a second start is an open, not a new activation
        waitFor(() -> StatisticsServer.count("soft", 0) == 2);
        // Still one device report after the second start, because the activation flag set by the
        // first start persists.
        assertEquals(1, StatisticsServer.count("device", 1));
    }
}
