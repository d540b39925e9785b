/*
 * Runs GuardService's sync cycle without waiting real time. The service's private mTimer is
 * swapped by reflection for a PlannedTimer before create. The scheduleAtFixedRate call made in
 * create then only records its task and period, and the test runs the task by hand. First the test
 * starts Servers, waits for the app to initialise, makes the first-run data, signs in and saves a
 * note, so a sync has something to send. The last-sync time is moved back 20 and then 60 minutes;
 * only the second run must put the note on the server.
 */
package com.lenovo.peltelio.guard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.utils.DefaultDataUtils;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.UserLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import stubs.NoteServer;
import stubs.Servers;

/** The guard's timer cycle: with auto sync on, a sync runs once the set interval is over. */
@RunWith(RobolectricTestRunner.class)
public class GuardServiceTest {

    /** java.util.Timer that keeps what is scheduled on it, so a test runs the cycle instead of waiting hours. */
    static class PlannedTimer extends Timer {
        /**
         * Only the last call is kept and nothing runs on the timer's thread, so the task runs only
         * when the test calls it.
         */
        TimerTask task;
        long delay, period;

        @Override
        public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
            this.task = task;
            this.delay = delay;
            this.period = period;
        }
    }

    private static void waitFor(BooleanSupplier check) throws Exception {
        // Up to 500 checks 10 ms apart, about five seconds, idling the main looper between them.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.getAsBoolean());
    }

    /** Signs in with the sign-in SDK and logs in to the app's server, as the login screen does. */
    private static void login(LeApp app, String name) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        NormalSingleUserAuthHelper.loginWithPassword(app, name, "secret", false, "YOUR_REALM");
        final boolean[] done = {false};
        // A plain activity hosts UserLoginManager. Only onConfigUserInfoFinish marks the login
        // done, so the wait also covers the user-info step.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UserLoginManager(activity, false, new UserLoginManager.UserLoginListener() {
            public void onLenovoSTLoginFailed() {}
            public void onLenovoSTLoginCancel() {}
            public void onLenovoSTLoginFinish(String st) {}
            public void onLoginStart() {}
            public void onLoginFinish(boolean success) {}
            public void onConfigUserInfoStart() {}
            public void onConfigUserInfoFinish() { done[0] = true; }
        }).login(false);
        waitFor(() -> done[0]);
    }

    @Test
    public void timerSyncsWithTheServerOnceTheIntervalIsOver() throws Exception {
        Servers.start();
        waitFor(() -> LeApp.getInstance() != null && LeApp.getInstance().isFinishInitialize());
        LeApp app = LeApp.getInstance();
        DefaultDataUtils.createDefaultDatas(); // the first run's data, as the welcome screen makes it
        String name = "guard@mail.example";
        login(app, name);
        GarsaViaBean note = new GarsaViaBean(true);
        note.setTitle("Written offline");
        note.setHtmlBody("<p>to be synced</p>");
        final boolean[] saved = {false};
        NoteHandler handler = new NoteHandler(app, note);
        handler.setNoteHandlerListener(new NoteHandler.NoteHandlerListener() {
            public void onSaveStart() {}
            public void onSaveFinish() { saved[0] = true; }
        });
        // The wait on onSaveFinish makes sure the note is stored before any timer run.
        handler.save();
        waitFor(() -> saved[0]);

        ReadPreferences.getInstance(app).setAutoSync(true);
        ReadPreferences.getInstance(app).setSyncInterVal(0); // every hour
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ServiceController<GuardService> service = Robolectric.buildService(GuardService.class);
        // mTimer is swapped after buildService but before create, so create schedules on the
        // PlannedTimer. The timer the constructor made is cancelled first so its thread ends.
        Field timerField = GuardService.class.getDeclaredField("mTimer");
        timerField.setAccessible(true);
        ((Timer) timerField.get(service.get())).cancel();
        PlannedTimer timer = new PlannedTimer();
        timerField.set(service.get(), timer);
        service.create();
        // Interval setting 0 gives a period of 60 × 60 × 1000 = 3,600,000 ms.
        assertEquals(3600000L, timer.period);

        // 20 × 60000 = 1,200,000 ms ago, less than the 3,600,000 ms period.
        GuardPreferenceUtils.setLastSyncTime(app, System.currentTimeMillis() - 20 * 60000L);
        timer.task.run(); // 20 minutes after the last sync: not yet
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isSyncing());
        // No sync is running and the note has not reached the server.
        assertNull(NoteServer.account(name).note("Written offline"));

        // 60 × 60000 = 3,600,000 ms ago, a full period, which is enough for the run to sync.
        GuardPreferenceUtils.setLastSyncTime(app, System.currentTimeMillis() - 60 * 60000L);
        timer.task.run(); // an hour later
        // The sync can finish off the main thread; the wait ends once the note is on the server
        // and syncing has stopped.
        waitFor(() -> NoteServer.account(name).note("Written offline") != null && !app.isSyncing());
    }
}
