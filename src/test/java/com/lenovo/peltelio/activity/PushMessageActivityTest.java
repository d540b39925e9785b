/*
 * Runs the message page against stub servers started once for the class. A message queued on the
 * push stub is pulled through a broadcast, its notification is found with PushReceiverTest
 * helpers, and the page is opened from the notification's saved content intent. The first case
 * registers an activity for http views so the Open action has a target. The second stores apk
 * bytes on the note stub and follows the download through GuardService to the install intent,
 * comparing the file byte for byte.
 */
package com.lenovo.peltelio.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.content.PushReceiverTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.NoteServer;
import stubs.PushServer;
import stubs.Servers;

/** The message page runs the message's first action. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once for the whole class, before any test.
        Servers.start();
    }

    /** Queues a message, lets the app pull it (GuardReceiver's broadcast) and opens its notification. */
    private static PushMessageActivity pullAndOpen(LeApp app, JSONObject message) throws Exception {
        PushServer.queue(message);
        // The broadcast makes the app fetch queued messages. The notification appears later, so it
        // is polled for by title.
        app.sendBroadcast(new Intent("com.lenovo.peltelio.action.PULL_MESAGE"));
        String title = message.getString("title");
        PushReceiverTest.waitFor(() -> PushReceiverTest.notification(app, title) != null);
        // The page is built from the exact intent the notification would fire.
        return Robolectric.buildActivity(PushMessageActivity.class,
                shadowOf(PushReceiverTest.notification(app, title).contentIntent).getSavedIntent()).setup().get();
    }

    @Test
    public void theActionOpensTheUrlOrStartsTheApkDownload() throws Exception {
        PushReceiverTest.waitFor(() -> LeApp.getInstance() != null && LeApp.getInstance().isFinishInitialize());
        LeApp app = LeApp.getInstance();
        // the phone has a browser
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        // Registers an activity with a filter for VIEW of http data in the default category, so
        // the Open action's intent resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        // PushReceiverTest.message gives a message whose first action, labelled Open, views a web
        // page ending in the given id.
        PushMessageActivity page = pullAndOpen(app, PushReceiverTest.message("u1", "A web page"));
        assertEquals("Open", ((android.widget.Button) page.findViewById(R.id.btn_push_do)).getText().toString());
        page.findViewById(R.id.btn_push_do).performClick();
        assertEquals(Uri.parse("http://www.example.com/u1"), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());

        byte[] apk = "PK\3\4 a game".getBytes("UTF-8");
        NoteServer.blobs.put("apps/game.apk", apk);
        // The action list is a JSON string inside the message, with the file name as param and the
        // stub's address for the stored blob as url.
        JSONObject message = PushReceiverTest.message("a1", "A new game").put("action", new JSONArray().put(new JSONObject()
                .put("text", "Install").put("actionType", 4).put("param", new JSONArray().put("game.apk"))
                .put("url", System.getProperty(Servers.PROPERTY) + "/supernotefile/oss/apps/game.apk")).toString());
        pullAndOpen(app, message).findViewById(R.id.btn_push_do).performClick();
        Intent download = PushReceiverTest.started(app, "com.lenovo.peltelio.action.DOWNLOAD_AND_INSTALL_APK");
        PushReceiverTest.runService(app, download); // the phone starts GuardService
        Intent[] install = new Intent[1];
        // Waits for an activity intent of the apk MIME type. Its data path is the downloaded file.
        PushReceiverTest.waitFor(() -> (install[0] = shadowOf(app).peekNextStartedActivity()) != null
                && "application/vnd.android.package-archive".equals(install[0].getType()));
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }
}
