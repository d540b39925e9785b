/*
 * Exercises the message path end to end against stub servers that are started once for the class.
 * A message queued before registration is fetched by the pull broadcast, its resources are
 * downloaded into the message's folder, and a notification is shown. The app then registers
 * through the welcome screen and the requested service, and a second message arrives over the
 * installed push connection. The helpers stand in for the system: runService starts a requested
 * service, started and notification read what the shadows recorded, and saved reads the
 * per-account message table. The pushed message's notification intent finally opens
 * PushMessageActivity, whose web view loads a local file holding the body.
 */
package com.lenovo.peltelio.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.PushMessageActivity;
import com.lenovo.peltelio.activity.WelcomeActivity;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.LePushBean;
import com.lenovo.peltelio.utils.ReadPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import stubs.NoteServer;
import stubs.PushServer;
import stubs.Servers;

/** A queued message reaches the app by pull and by push; its notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private LeApp app;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started before any test runs; the stub server's base address is later read back from the
        // system property Servers.PROPERTY to build resource URLs.
        Servers.start();
    }

    @Before
    public void waitForInit() throws Exception {
        // LeApp.getInstance can still be null before the application object exists, so the null
        // check must come before isFinishInitialize.
        waitFor(() -> LeApp.getInstance() != null && LeApp.getInstance().isFinishInitialize());
        app = LeApp.getInstance();
    }

    public interface Check { boolean ok() throws Exception; }

    public static void waitFor(Check check) throws Exception {
        // Up to 1000 × 10 ms, about 10 s, idling the main looper each round so that callbacks
        // posted from background threads run. The final assert evaluates the check once more, so a
        // timeout fails the test.
        for (int i = 0; i < 1000 && !check.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.ok());
    }

    /** The phone starts a service the app asked for, as the system would. */
    public static Service runService(Context app, Intent intent) throws Exception {
        // An explicit component names the service directly. Otherwise the implicit intent is
        // resolved through the package manager, which must find a matching service in the
        // manifest.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // Mirrors the system's calls in order: create first, then a start command with flags 0 and
        // start id 1.
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create()
                .startCommand(0, 1).get();
    }

    /** The last service start the app asked for with this action, or null. */
    public static Intent started(Context app, String action) {
        Intent last = null;
        for (Intent intent : shadowOf((android.app.Application) app).getAllStartedServices()) {
            // Keeps the last match rather than the first, so if a service was requested more than
            // once the newest intent is returned.
            last = action.equals(intent.getAction()) ? intent : last;
        }
        return last;
    }

    /** The start: the welcome screen registers for push; the phone runs the push SDK's ticket service. */
    public static String register(LeApp app) throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The welcome screen only asks for the register service; nothing runs it until runService
        // does.
        waitFor(() -> started(app, "com.lenovo.lsf.intent.REGISTER_SERVICE") != null);
        runService(app, started(app, "com.lenovo.lsf.intent.REGISTER_SERVICE"));
        // Registration counts as finished only once the register flag is set in preferences, and
        // only then is the ticket read.
        waitFor(() -> ReadPreferences.getInstance(app).getPushRegisterFlag());
        return ReadPreferences.getInstance(app).getPushTicket();
    }

    /** A message as the message server sends it; its first action opens a web page. */
    public static JSONObject message(String id, String title) throws Exception {
        // The action list goes in as a JSON string rather than an array, as the toString on it
        // shows, matching the shape the server sends.
        return new JSONObject().put("msgID", id).put("title", title).put("subTitle", "sub " + title)
                .put("msg", "<p>body of " + title + "</p>").put("msgType", 1)
                .put("action", new JSONArray().put(new JSONObject().put("text", "Open").put("actionType", 1)
                        .put("url", "http://www.example.com/" + id).put("param", new JSONArray())).toString());
    }

    /** The notification shown with this title, or null. */
    public static Notification notification(Context app, String title) {
        Notification shown = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            // Uses the same last-match rule as started, keyed on the notification's title extra.
            shown = title.equals(n.extras.getString(Notification.EXTRA_TITLE)) ? n : shown;
        }
        return shown;
    }

    /** The saved messages: id -> cfrom (0 pushed, 1 pulled). */
    private Map<String, Integer> saved() {
        Map<String, Integer> rows = new HashMap<>();
        // The table name ends with the current account id, so messages are stored per account. The
        // try-with-resources block closes the cursor even if a read fails.
        try (Cursor c = DaoHelper.getInstance(app).getReadableDatabase().rawQuery("select _id, cfrom from le_push_"
                + app.getLeConfig().getAccountId(), null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(0), c.getInt(1));
            }
        }
        return rows;
    }

    @Test
    public void aQueuedMessageArrivesByPullAndByPushAndItsNotificationOpensIt() throws Exception {
        // queued before the app has a ticket: it comes when the app pulls (GuardReceiver's broadcast)
        NoteServer.blobs.put("push/logo.png", new byte[]{1, 2, 3});
        String logo = System.getProperty(Servers.PROPERTY) + "/supernotefile/oss/push/logo.png";
        // The second resource's name climbs out of its folder with "../"; the test expects nothing
        // to be written outside the message's folder.
        PushServer.queue(message("m1", "Pulled news").put("resource", new JSONArray()
                .put(new JSONObject().put("resourceName", "logo.png").put("url", logo))
                .put(new JSONObject().put("resourceName", "../logo.png").put("url", logo))));
        app.sendBroadcast(new Intent("com.lenovo.peltelio.action.PULL_MESAGE"));
        // The notification appears only after the resources are fetched, so waiting for it also
        // waits for the download.
        waitFor(() -> notification(app, "Pulled news") != null); // shown once its resources are fetched
        // A cfrom of 1 marks this message as pulled.
        assertEquals(Integer.valueOf(1), saved().get("m1"));
        // A bean with only its id set is used to locate the folder that m1's resources were saved
        // into.
        LePushBean m1 = new LePushBean();
        m1.setId("m1");
        assertTrue(new File(m1.getAbsolutePath(), "logo.png").exists());
        assertFalse("a resource stays in its message's folder", new File(m1.getAbsolutePath(), "../logo.png").exists());

        register(app);
        // Installed after registration, so m2 reaches the app over push and is saved with cfrom 0.
        PushServer.install(app); // the push engine's connection on the phone
        PushServer.queue(message("m2", "Pushed news"));
        waitFor(() -> Integer.valueOf(0).equals(saved().get("m2")));

        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, which is
        // what a tap would deliver.
        Intent open = shadowOf(notification(app, "Pushed news").contentIntent).getSavedIntent();
        PushMessageActivity page = Robolectric.buildActivity(PushMessageActivity.class, open).setup().get();
        assertEquals("Pushed news", ((TextView) page.findViewById(R.id.tv_push_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.wv_push_message)).getLastLoadedUrl();
        // The web view loaded a file URI. The file is read back as UTF-8 to find the body html,
        // which the page shows from disk rather than as an inline string.
        assertTrue(new String(Files.readAllBytes(Paths.get(new URI(url))), "UTF-8").contains("<p>body of Pushed news</p>"));
    }
}
