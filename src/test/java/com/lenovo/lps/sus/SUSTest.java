/*
 * Drives the settings screen's update check end to end against the stub update server. First, a
 * published version that is not newer gives a toast. Then a newer one leads to a prompt activity
 * whose confirm button downloads the package to external storage.
 */
package com.lenovo.lps.sus;

import static com.lenovo.peltelio.activity.UnlockGesturePasswordActivityTest.signInWithLock;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lenovo.lps.sus.control.SUSPromptActivity;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.Servers;
import stubs.UpdateServer;

/** The update check of the settings screen against the replacement update server. */
@RunWith(RobolectricTestRunner.class)
public class SUSTest {

    private static void waitFor(BooleanSupplier check) throws Exception {
        // Polls up to 500 times, running pending main-looper work and sleeping 10 ms between
        // checks, then fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.getAsBoolean());
    }

    @Test
    public void sameVersionSaysNoneNewerIsOfferedAndDownloaded() throws Exception {
        Servers.start();
        LeApp app = signInWithLock(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSlidingMenuItemSelected(4); // settings
        shadowOf(Looper.getMainLooper()).idle();
        View check = main.findViewById(R.id.rlt_setting_upgrade);

        // Version code 1 is expected not to be newer than the installed app.
        UpdateServer.publish(app.getPackageName(), 1, "1.0", "This version", "apk 1.0".getBytes());
        check.performClick();
        waitFor(() -> !SUS.isVersionUpdateStarted());
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());

        byte[] apk = new byte[300000];
        // A fixed seed makes the 300000-byte package the same on every run.
        new Random(7).nextBytes(apk);
        UpdateServer.publish(app.getPackageName(), 2, "1.1", "Faster sync", apk);
        check.performClick();
        // A one-element array is used because the lambda cannot assign a local.
        // getNextStartedActivity removes each intent it returns, so other started activities are
        // passed over.
        Intent[] offer = {null};
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && SUSPromptActivity.class.getName().equals(next.getComponent().getClassName())) {
                offer[0] = next;
            }
            return offer[0] != null;
        });
        Robolectric.buildActivity(SUSPromptActivity.class, offer[0]).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version 1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("Faster sync", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !SUS.isVersionUpdateStarted());
        // The download is expected in the app's external files directory, named with the package
        // name plus the new version code, ending in _2.apk.
        File file = new File(app.getExternalFilesDir(null), app.getPackageName() + "_2.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
