/*
 * Checks the default uncaught-exception handler that is in place once LeApp has started. After
 * waiting for initialization, the test confirms that CrashHandlerFactory's singleton is the
 * default. It then sets a recording handler as the default and calls init again, so the factory
 * finds the recorder as the handler to hand on to. A worker thread then throws. The recorder must
 * receive that exception exactly once, and today's crash log under external storage must name the
 * thread, the package, the exception and a stack frame from this test.
 */
package com.lenovo.peltelio.crash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.lenovo.peltelio.LeApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The crash handler LeApp installs: an uncaught exception goes to the crash log, then to the handler before it. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerFactoryTest {

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        // Waits up to 300 × 20 ms for initialization, because the handler is only checked once
        // start-up is done.
        for (int i = 0; i < 300 && !LeApp.getInstance().isFinishInitialize(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSame(CrashHandlerFactory.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        final List<Throwable> handedOn = new ArrayList<>();
        // the handler the VM or another library had set before the app started
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        // The recorder is set first, so init sees it as the current default; re-running init also
        // puts the factory back as the default.
        CrashHandlerFactory.getInstance().init(LeApp.getInstance());

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("widget state lost");
        }, "worker-7");
        worker.start();
        // join ensures the handler has finished logging and handing on before the assertions run.
        worker.join();

        // Exactly one hand-on shows that the exception was passed on once and not swallowed or
        // repeated.
        assertEquals(1, handedOn.size());
        assertEquals("widget state lost", handedOn.get(0).getMessage());
        // The file is crash- followed by the current date as yyyy-MM-dd and then .slg, in the
        // .Lenovo/logs folder of external storage.
        File log = new File(Environment.getExternalStorageDirectory(), ".Lenovo/logs/crash-"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ".slg");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("Uncaught exception in thread \"worker-7\", app com.lenovo.peltelio"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: widget state lost"));
        // The frame is present because the throwing lambda is compiled into this test class.
        assertTrue(text, text.contains("at com.lenovo.peltelio.crash.CrashHandlerFactoryTest"));
    }
}
