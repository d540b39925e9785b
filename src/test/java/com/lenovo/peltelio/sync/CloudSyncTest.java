/*
 * Exercises sign-in, the app's login to its own server and sync, against servers that
 * Servers.start launches once per class. Each test begins with freshInstall from @Before and signs
 * in under a new account name taken from the static accounts counter, so tests never share
 * server-side data. Notes are written through NoteHandler as the editor writes them, sync runs
 * until app.isSyncing turns false, and the assertions then compare NoteServer's per-account data
 * with the local LeDB. waitFor is the one pump for all asynchronous work: it idles the main looper
 * and sleeps until a check holds.
 */
package com.lenovo.peltelio.sync;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.lenovo.lsf.lenovoid.net.AccountState;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.activity.NoteBrowseActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.DefaultDataUtils;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.UserLoginManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.NoteServer;
import stubs.Servers;

/** Sign-in against the stand-in, the app's login to its own server, and sync with the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /**
     * Static because JUnit makes a new instance for every test; each test increments it first,
     * giving user1, user2 and so on, distinct accounts on the shared NoteServer.
     */
    private static int accounts;
    private LeApp app;

    @BeforeClass
    public static void startServers() throws Exception {
        // Once per class, so server state outlives single tests, which is why each test needs its
        // own account.
        Servers.start();
    }

    @Before
    public void waitForInit() throws Exception {
        // The application instance may not exist yet, so null is checked before
        // isFinishInitialize; freshInstall below needs a fully initialised app.
        waitFor(() -> LeApp.getInstance() != null && LeApp.getInstance().isFinishInitialize());
        app = LeApp.getInstance();
        freshInstall(); // the database singletons outlive a test: each test starts on a new phone
        // an installed app is signed; the SDK sends its certificate's fingerprint with each ST request
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
    }

    /**
     * Unlike BooleanSupplier, ok may throw checked exceptions, so checks passed to waitFor need
     * not wrap their calls.
     */
    interface Check { boolean ok() throws Exception; }

    private static void waitFor(Check check) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds; the loop ends as soon as the check holds,
        // and the assertion then fails the test if it never did.
        for (int i = 0; i < 500 && !check.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.ok());
    }

    /** Signs in as the login screen does (LoginThread), then logs in to the app's server (UserLoginManager). */
    private List<String> login(String name) throws Exception {
        // Password sign-in through the account SDK; the test fails, showing the service name, when
        // that name starts with "USS".
        AccountState state = NormalSingleUserAuthHelper.loginWithPassword(app, name, "secret", false, "YOUR_REALM");
        assertFalse(state.getServiceName(), state.getServiceName().startsWith("USS"));
        // Filled by the listener callbacks in the order they fire;
        // signInGetsTicketAndLogsInToOwnServer compares this exact order.
        final List<String> events = new ArrayList<>();
        // UserLoginManager is given an activity, and a plain Activity built by Robolectric serves
        // for that.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UserLoginManager(activity, false, new UserLoginManager.UserLoginListener() {
            public void onLenovoSTLoginFailed() { events.add("failed"); }
            public void onLenovoSTLoginCancel() { events.add("cancel"); }
            public void onLenovoSTLoginFinish(String st) { events.add("st"); }
            public void onLoginStart() {}
            public void onLoginFinish(boolean success) { events.add("login " + success); }
            public void onConfigUserInfoStart() {}
            public void onConfigUserInfoFinish() { events.add("done"); }
        }).login(false);
        // Stops on any ending: "done" after success, "failed" from the ticket step, or "login
        // false" from the server login, so a failed login returns at once instead of running into
        // the timeout.
        waitFor(() -> events.contains("done") || events.contains("failed") || events.contains("login false"));
        return events;
    }

    private void sync() throws Exception {
        // Callers read server and database state directly after sync returns, so the wait on
        // isSyncing must come before any assertion.
        LeSynchronize.getInstance().doSynchronize(app, null);
        waitFor(() -> !app.isSyncing());
    }

    private GarsaViaBean saveNote(String title, String body, LeCategoryBean category, LeTagBean tag,
                                  LeResourcesBean... resources) throws Exception {
        GarsaViaBean note = new GarsaViaBean(true);
        note.setTitle(title);
        note.setHtmlBody(body);
        NoteHandler handler = new NoteHandler(app, note);
        handler.setCategory(category);
        // A null tag adds none, and category may be null, as the plain notes in later tests pass.
        if (tag != null) handler.addTag(tag);
        // The varargs are copied into an ArrayList; with no resources an empty list is passed.
        handler.addResources(new ArrayList<>(java.util.Arrays.asList(resources)));
        save(handler);
        return note;
    }

    /** Saves as the editor does and waits for the save to end. */
    private void save(NoteHandler handler) throws Exception {
        // A one-element array, so the anonymous listener can set a flag that the waitFor lambda
        // reads.
        final boolean[] done = {false};
        handler.setNoteHandlerListener(new NoteHandler.NoteHandlerListener() {
            public void onSaveStart() {}
            public void onSaveFinish() { done[0] = true; }
        });
        handler.save();
        waitFor(() -> done[0]);
    }

    @Test
    public void signInGetsTicketAndLogsInToOwnServer() throws Exception {
        String name = "user" + (++accounts) + "@mail.example";
        List<String> events = login(name);
        // Exact order: the ticket arrives, the server login succeeds, then user info is
        // configured.
        assertEquals("[st, login true, done]", events.toString());
        assertEquals(name, app.getLeConfig().getUserName());
        assertNotNull(NoteServer.account(name));
        // The token the app keeps must be the one NoteServer issued to this account.
        assertEquals(NoteServer.account(name).token(), app.getLeConfig().getToken());
    }

    /** The local note with this title (not purged), or null. */
    private GarsaViaBean local(String title) {
        ArrayList<GarsaViaBean> notes = LeDB.getInstance().queryNotesData("title = ? and deleteState != 3",
                new String[]{title}, null, null);
        // Only the first match is returned, so each test keeps its titles unique.
        return notes.isEmpty() ? null : notes.get(0);
    }

    /** A new install: the app's database is dropped and opened anew with the first run's data (WelcomeActivity). */
    private void freshInstall() throws Exception {
        // Read before the singletons are cleared, since the name is needed after DaoHelper's
        // instance is gone.
        String db = DaoHelper.getInstance(app).getDatabaseName();
        // Closed first so the database file is no longer held open when it is deleted below.
        LeDB.getInstance().closeDB();
        // Clears every static field whose type is the declaring class itself, so the next
        // getInstance on LeDB, DaoHelper or ReadPreferences builds a new object instead of reusing
        // the old one.
        for (Class<?> c : new Class<?>[]{LeDB.class, DaoHelper.class, ReadPreferences.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The database is deleted only after its handle is closed and the singletons are dropped.
        app.deleteDatabase(db);
        LeDB.getInstance(app);
        // Drops the app's config object and has it read again, so config from an earlier login
        // does not carry into the reset app.
        app.setLeConfig(null);
        app.readSystemConfig(null);
        DefaultDataUtils.createDefaultDatas();
    }

    @Test
    public void syncRoundTripToServerAndSecondInstall() throws Exception {
        String name = "user" + (++accounts) + "@mail.example";
        login(name);
        DataManager dm = DataManager.getInstance(app);
        LeCategoryBean category = new LeCategoryBean(true);
        category.setName("Travel");
        category.setCanBeDelete(true);
        category.setNeedSync(true);
        // The category is flagged for sync, so the first sync uploads it together with the note.
        dm.insertOrUpdateCategoryData(category);
        LeTagBean tag = new LeTagBean(true);
        tag.setName("beach");
        dm.insertOrUpdateTagData(tag);
        LeResourcesBean image = new LeResourcesBean(true);
        image.setType(256);
        image.setName("shore.jpg");
        // The file is written at the path the resource reports, creating its directory first, so
        // sync has content to upload and the later download can be compared byte for byte.
        byte[] bytes = "JPEG bytes of the shore".getBytes("UTF-8");
        image.setSize(bytes.length);
        new File(image.getAbslutePath()).getParentFile().mkdirs();
        Files.write(new File(image.getAbslutePath()).toPath(), bytes);
        saveNote("Trip", "<p>Sand and sun</p>", category, tag, image);
        sync();

        NoteServer.Account account = NoteServer.account(name);
        JSONObject note = account.note("Trip");
        assertNotNull(note);
        assertTrue(note.getString("content").contains("Sand and sun"));
        // The note refers to its category by categoryID, a key in the account's categories map.
        assertEquals("Travel", account.categories.get(note.getString("categoryID")).getString("name"));
        String tagId = note.getJSONArray("tagRelation").getJSONObject(0).getString("tagID");
        assertEquals("beach", account.tags.get(tagId).getString("tagName"));
        // After the upload the local note holds the server's noteID as its sid.
        assertEquals(note.getString("noteID"), local("Trip").getSid());
        String keyId = note.getJSONArray("resource").getJSONObject(0).getString("keyID");
        // Blob keys end in "/" plus the keyID; exactly one such blob must exist, and it must hold
        // the original bytes.
        assertEquals(1, NoteServer.blobs.keySet().stream().filter(k -> k.endsWith("/" + keyId)).count());
        assertArrayEquals(bytes, NoteServer.blobs.entrySet().stream().filter(e -> e.getKey().endsWith("/" + keyId))
                .findFirst().get().getValue());
        // an edit after the first sync: a new install still gets the note, as edited
        GarsaViaBean trip = local("Trip");
        trip.setHtmlBody("<p>Sand, sun and sea</p>");
        save(new NoteHandler(app, trip));
        sync();
        // The second sync sends the edit, so the server copy now contains the new word.
        assertTrue(account.note("Trip").getString("content").contains("sea"));

        // A second install for the same account: the local database is empty, and everything must
        // come back from the server.
        freshInstall();
        assertNull(local("Trip"));
        // Signing in again is required, since freshInstall dropped the earlier login's config.
        login(name);
        sync();
        GarsaViaBean pulled = local("Trip");
        assertNotNull(pulled);
        assertEquals(note.getString("noteID"), pulled.getSid());
        assertTrue(dm.getNoteCache().getNoteContent(pulled).contains("Sand, sun and sea"));
        assertEquals("Travel", LeDB.getInstance().getCategoryDataBySid(note.getString("categoryID")).getName());
        assertEquals("beach", LeDB.getInstance().getTagsDataByNoteId(pulled.getId()).get(0).getName());
        // The downloaded resource is read from its local path and must match what was uploaded.
        LeResourcesBean downloaded = dm.getResourcesDataByNoteId(pulled.getId()).get(0);
        assertArrayEquals(bytes, Files.readAllBytes(new File(downloaded.getAbslutePath()).toPath()));
    }

    @Test
    public void serverEditIsPulledAndConflictKeepsLocalCopy() throws Exception {
        String name = "user" + (++accounts) + "@mail.example";
        login(name);
        GarsaViaBean note = saveNote("Shopping", "<p>milk</p>", null, null);
        sync();
        NoteServer.Account account = NoteServer.account(name);
        // A rename made only on the server, which the next sync must pull.
        account.edit(account.note("Shopping"), "title", "Shopping list");
        sync();
        assertNull(local("Shopping"));
        // The pull updates the same local row, with an unchanged id, rather than adding a new
        // note.
        assertEquals(note.getId(), local("Shopping list").getId());

        // both sides change the note: the server's version wins, the local edit is kept as a copy
        account.edit(account.note("Shopping list"), "content", "<p>milk, eggs</p>");
        GarsaViaBean edited = local("Shopping list");
        edited.setHtmlBody("<p>milk, bread</p>");
        save(new NoteHandler(app, edited));
        // Both sides changed since the last sync, so this sync has to settle the conflict.
        sync();
        DataManager dm = DataManager.getInstance(app);
        assertTrue(dm.getNoteCache().getNoteContent(local("Shopping list")).contains("eggs"));
        GarsaViaBean copy = local("Shopping list (copy)");
        assertNotNull(copy);
        assertTrue(dm.getNoteCache().getNoteContent(copy).contains("bread"));
        // The kept local copy is uploaded as a note of its own.
        assertNotNull(account.note("Shopping list (copy)"));
    }

    @Test
    public void sharingANoteFromTheViewerGivesTheServersLinkToIt() throws Exception {
        login("user" + (++accounts) + "@mail.example");
        saveNote("Recipe", "<p>flour and eggs</p>", null, null);
        sync();
        // The viewer receives the synced note, with its server id, in the "note_bean" extra.
        Activity browse = Robolectric.buildActivity(NoteBrowseActivity.class,
                new Intent().putExtra("note_bean", local("Recipe"))).setup().get();
        com.lenovo.peltelio.activity.NoteBrowseActivityTest.more(browse, 0); // share
        waitFor(() -> shadowOf(browse).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(browse).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT; the link sits in that inner intent's
        // EXTRA_TEXT.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link is fetched from the running server, and the page must contain the note's text.
        String page = new String(new URL(link).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("flour and eggs"));
    }

    @Test
    public void serverDeleteReachesLocalAndExpiredTokenEndsLoginInvalid() throws Exception {
        String name = "user" + (++accounts) + "@mail.example";
        login(name);
        saveNote("Old", "<p>old</p>", null, null);
        sync();
        NoteServer.Account account = NoteServer.account(name);
        // A delete made only on the server; the next sync removes the local note.
        account.delete(account.note("Old"));
        sync();
        assertNull(local("Old"));

        account.expireToken();
        GarsaViaBean draft = saveNote("Draft", "<p>keep me</p>", null, null);
        // Synchronize is called directly so its result code can be checked; with an expired token
        // the sync ends as LOGIN_INVALID.
        assertEquals(Constants.SyncCode.LOGIN_INVALID, Synchronize.getInstance().doSynchronize(app.getLeConfig(), null));
        // The unsent draft stays flagged for sync, so a later sync after a new login can still
        // send it.
        assertTrue(LeDB.getInstance().getNoteDataById(draft.getId()).isNeedSync());
        assertNull(account.note("Draft"));
    }
}
