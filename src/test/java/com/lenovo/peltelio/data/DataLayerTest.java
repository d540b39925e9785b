/*
 * Exercises the storage side directly: notes are saved through NoteHandler as the editor does,
 * read back through DataManager and LeDB, and listed through GarsaViaLoader, LeCategoriesLoader
 * and LeTagsLoader. Each test starts only after LeApp reports its initialisation done. Before each
 * test the highest rowid of each table and three first-run preference flags are recorded;
 * afterwards rows above those rowids are deleted and the flags put back. Notes made through note()
 * are remembered by id, and titles() keeps only those, so list contents and orders are not thrown
 * off by notes from elsewhere.
 */
package com.lenovo.peltelio.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.content.GarsaViaLoader;
import com.lenovo.peltelio.content.LeCategoriesLoader;
import com.lenovo.peltelio.content.LeTagsLoader;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.model.LeTemplateBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.lenovo.peltelio.utils.Constants.ViewNoteListAction;
import com.lenovo.peltelio.utils.DefaultDataUtils;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.ReadPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data jobs, through NoteHandler, DataManager, LeDB and the loaders the screens use.
 * The app's singletons (LeDB, DataManager, ReadPreferences) and so its database outlive each test.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private LeApp app;
    private DataManager dm;
    private LeDB db;
    /**
     * Logical table names; AbstractDataAccess.getTableName turns each into the real table name
     * used in SQL.
     */
    private static final String[] TABLES = {"le_notes", "le_resources", "le_categories", "le_tags", "le_tagrelation", "le_todo", "le_template"};
    /**
     * Highest rowid of each table when the test began, keyed by the logical name; 0 for an empty
     * table.
     */
    private final Map<String, Long> lastRow = new HashMap<>();
    private ReadPreferences prefs;
    /**
     * Ids of the notes this test created through note(), used by titles() to filter loader
     * results.
     */
    private final Set<String> made = new HashSet<>();
    /**
     * Saved values of hasBeenInitData, createDefaultTodoNote and createDefaultAudioNote, in that
     * order, put back after the test.
     */
    private boolean[] firstRun;

    /**
     * Idles the main looper up to 500 times with 20 ms pauses, about ten seconds, until
     * initialisation ends; the assert then fails the test if it never did.
     */
    @Before
    public void waitForInit() throws Exception {
        for (int i = 0; i < 500 && !LeApp.getInstance().isFinishInitialize(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        app = LeApp.getInstance();
        assertTrue(app.isFinishInitialize());
        dm = DataManager.getInstance(app);
        db = LeDB.getInstance(app);
        for (String t : TABLES) {
            // ifnull turns the null max of an empty table into 0, so every row added to it later
            // is removed.
            lastRow.put(t, DatabaseUtils.longForQuery(sql(), "select ifnull(max(rowid), 0) from " + AbstractDataAccess.getTableName(t), null));
        }
        prefs = ReadPreferences.getInstance(app);
        // The flags are read before createDefaultDatas runs, since that call may change them.
        firstRun = new boolean[] {prefs.isHasBeenInitData(), prefs.isCreateDefaultTodoNote(), prefs.isCreateDefaultAudioNote()};
        DefaultDataUtils.createDefaultDatas(); // as WelcomeActivity does on each start
    }

    /** The rows and first-run flags a test adds go again: later test classes find the account as it was. */
    @After
    public void dropAddedRows() {
        for (String t : TABLES) {
            // SQLite gives a new row a rowid above the current maximum, so rowid greater than the
            // recorded value selects the rows added during this test; e.g. a recorded 42 removes
            // rows 43 and up.
            sql().delete(AbstractDataAccess.getTableName(t), "rowid > ?", new String[] {"" + lastRow.get(t)});
        }
        prefs.setHasBeenInitData(firstRun[0]);
        prefs.setCreateDefaultTodoNote(firstRun[1]);
        prefs.setCreateDefaultAudioNote(firstRun[2]);
    }

    /**
     * Every raw query and delete in this class goes through the helper's writable database.
     */
    private SQLiteDatabase sql() {
        return DaoHelper.getInstance(app).getWritableDatabase();
    }

    /** Saves as the editor does and waits for SaveNoteTask to finish. */
    private void save(NoteHandler h) throws Exception {
        // A one-element array lets the anonymous listener set the flag; the listener is set before
        // save() so the finish cannot be missed.
        final boolean[] done = {false};
        h.setNoteHandlerListener(new NoteHandler.NoteHandlerListener() {
            public void onSaveStart() {}
            public void onSaveFinish() { done[0] = true; }
        });
        h.save();
        // Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper so the task's
        // finish callback can run.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("save finished", done[0]);
    }

    /**
     * Saves a new note with an optional category, tag and resources; a null tag is skipped, while
     * a null category is passed to setCategory as it is.
     */
    private GarsaViaBean note(String title, String body, LeCategoryBean cate, LeTagBean tag, boolean star,
            LeResourcesBean... res) throws Exception {
        GarsaViaBean n = new GarsaViaBean(true);
        n.setTitle(title);
        n.setHtmlBody(body);
        NoteHandler h = new NoteHandler(app, n);
        h.setCategory(cate);
        if (tag != null) h.addTag(tag);
        h.setStarred(star);
        h.addResources(new ArrayList<>(Arrays.asList(res)));
        save(h);
        // The id is recorded only after the save has finished.
        made.add(n.getId());
        return n;
    }

    /** Opens a stored note as ThoughtsFragment.editNote does. */
    private NoteHandler edit(String id) {
        // The body is read from the note cache and set on the bean before the handler is made, so
        // a save keeps it unless the test changes it.
        GarsaViaBean n = dm.getNoteDataById(id);
        n.setHtmlBody(dm.getNoteCache().getNoteContent(n));
        NoteHandler h = new NoteHandler(app, n);
        h.setCategory(db.getCategoryDataById(n.getLocalCateId()));
        h.addResources(dm.getResourcesDataByNoteId(id));
        return h;
    }

    /**
     * Runs the loader synchronously; filter is a category for category and trash lists, a tag for
     * tag lists and a string for keyword search, as the tests pass it.
     */
    private List<String> titles(ViewNoteListAction action, Object filter, String order) {
        List<String> out = new ArrayList<>();
        for (GarsaViaBean n : new GarsaViaLoader(app, action, filter, null, null, null, order, 0, 0).loadInBackground()) {
            if (made.contains(n.getId())) out.add(n.getTitle()); // other test classes may leave notes
        }
        return out;
    }

    private LeCategoryBean category(String name) {
        LeCategoryBean c = new LeCategoryBean(true);
        c.setName(name);
        c.setCanBeDelete(true);
        // The new category gets the same parent as the default category.
        c.setLocalParentId(app.getCategoryDataByDefault().getLocalParentId());
        dm.insertOrUpdateCategoryData(c);
        return c;
    }

    private LeTagBean tag(String name) {
        LeTagBean t = new LeTagBean(true);
        t.setName(name);
        dm.insertOrUpdateTag(t);
        return t;
    }

    /**
     * A bare category holding only an id, used as a list filter; the tests pass "-1" to list the
     * trash.
     */
    private static LeCategoryBean filter(String id) {
        LeCategoryBean c = new LeCategoryBean(false);
        c.setId(id);
        return c;
    }

    /**
     * Returns the first tag or category whose name matches, or null; any other element type throws
     * ClassCastException.
     */
    private static <T> T find(List<T> list, String name) {
        for (T o : list) {
            String n = o instanceof LeTagBean ? ((LeTagBean) o).getName() : ((LeCategoryBean) o).getName();
            if (name.equals(n)) return o;
        }
        return null;
    }

    @Test
    public void noteSavedReadEditedAndListed() throws Exception {
        LeCategoryBean work = category("Job1");
        LeTagBean tag = tag("red");
        LeResourcesBean audio = new LeResourcesBean(true);
        audio.setType(513);
        audio.setName("rec.amr");
        GarsaViaBean a = note("Alpha", "<p>first body</p>", work, tag, true, audio);
        // The pause keeps the two saves' times apart; Alpha is edited again later, so it also ends
        // up the newer one.
        Thread.sleep(5);
        note("Beta", "<p>second</p>", null, null, false);

        GarsaViaBean read = dm.getNoteDataById(a.getId());
        assertEquals("<p>first body</p>", dm.getNoteCache().getNoteContent(read));
        // The audio resource's type 513 shows up in the note's thumb url.
        assertEquals("#att,513", read.getThmurl());
        assertEquals(audio.getId(), dm.getResourcesDataByNoteId(a.getId()).get(0).getId());
        assertEquals(work.getId(), read.getLocalCateId());

        NoteHandler edit = edit(a.getId());
        edit.getNote().setHtmlBody("<p>edited</p>");
        save(edit);
        assertEquals("<p>edited</p>", dm.getNoteCache().getNoteContent(dm.getNoteDataById(a.getId())));
        // Saving the edit keeps the tag the note was first saved with.
        assertEquals(1, dm.getTagsDataByNoteId(a.getId()).size());

        String order = "sticked desc, updateTime desc";
        List<String> all = titles(ViewNoteListAction.VIEW_ALL_NOTES, null, order);
        // Both checks together: Alpha is listed and comes before Beta.
        assertTrue(all.indexOf("Alpha") < all.indexOf("Beta") && all.indexOf("Alpha") >= 0);
        assertEquals(Arrays.asList("Alpha"), titles(ViewNoteListAction.VIEW_NOTES_BY_CATEGORY, work, order));
        assertEquals(Arrays.asList("Alpha"), titles(ViewNoteListAction.VIEW_STARRED_NOTES, null, order));
        assertEquals(Arrays.asList("Alpha"), titles(ViewNoteListAction.VIEW_NOTES_BY_TAG, tag, order));
        // Keyword search matches part of a title: Bet finds Beta and not Alpha.
        assertEquals(Arrays.asList("Beta"), titles(ViewNoteListAction.VIEW_NOTES_BY_KEYWORDS, "Bet", order));
    }

    @Test
    public void anEditWhoseBodyCantBeWrittenLeavesTheNoteAsItWasAndSaysSo() throws Exception {
        GarsaViaBean n = note("Kept", "<p>old</p>", null, null, false);
        // The note's body lives in a file at the cache's absolute path for its id.
        File body = new File(dm.getNoteCache().getAbsolutePath(n.getId()));
        assertTrue(body.delete() && body.mkdir()); // a folder where the body file goes: the write fails
        NoteHandler h = edit(n.getId());
        h.getNote().setTitle("Changed");
        h.getNote().setHtmlBody("<p>new</p>");
        save(h);
        // The failed body write leaves the stored title unchanged as well.
        assertEquals("Kept", dm.getNoteDataById(n.getId()).getTitle());
        assertEquals(app.getString(R.string.sdcard_freespace), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProviderUpdatesTheSelectedNoteOnlyAndCountsIt() throws Exception {
        GarsaViaBean a = note("First", "<p>a</p>", null, null, false);
        GarsaViaBean b = note("Second", "<p>b</p>", null, null, false);
        ContentValues title = new ContentValues();
        title.put("title", "Renamed");
        // The URI is built from the provider's authority and its notes table segment.
        Uri notes = Uri.parse("content://" + GarsaViaProvider.AUTOHORITY + "/" + GarsaViaProvider.T_GARSAVIA);
        // update returns the number of rows changed: 1, because the selection names only a's _id.
        assertEquals(1, app.getContentResolver().update(notes, title, "_id = ?", new String[] {a.getId()}));
        assertEquals("Renamed", dm.getNoteDataById(a.getId()).getTitle());
        assertEquals("Second", dm.getNoteDataById(b.getId()).getTitle());
    }

    @Test
    public void noteTrashedRestoredPurgedAndTrashEmptied() throws Exception {
        GarsaViaBean a = note("Gone", "<p>x</p>", null, null, false);
        LeTagBean t = tag("trashed");
        GarsaViaBean b = note("Back", "<p>y</p>", null, t, false);
        GarsaViaBean c = note("Bin", "<p>z</p>", null, null, false);
        for (GarsaViaBean n : Arrays.asList(a, b, c)) { // as NoteListFragment's delete task does
            dm.recyleNote(dm.getNoteDataById(n.getId()));
            // Tag relations are recycled in a separate call, so the tag count drops to 0 at once.
            db.recyleOrRestoreTagRelationByNoteId(n.getId(), true);
        }
        assertEquals(0, find(dm.getAllTagsWithNoteCount(), "trashed").getCount());
        // The filter with id -1 lists the trash, which now holds all three notes.
        assertTrue(titles(ViewNoteListAction.VIEW_ALL_NOTES, filter("-1"), null).containsAll(Arrays.asList("Gone", "Back", "Bin")));

        assertTrue(dm.restoreNormalFromTrash(dm.getNoteDataById(b.getId())));
        assertTrue(titles(ViewNoteListAction.VIEW_ALL_NOTES, null, null).contains("Back"));
        // Restoring Back brings its tag relation back, so the count returns to 1.
        assertEquals(1, find(dm.getAllTagsWithNoteCount(), "trashed").getCount());
        dm.trashSingleDel(dm.getNoteDataById(a.getId()), false);
        // Purging an unsynced note removes its row entirely.
        assertNull(dm.getNoteDataById(a.getId()));
        List<String> trash = titles(ViewNoteListAction.VIEW_ALL_NOTES, filter("-1"), null);
        assertTrue(trash.contains("Bin") && !trash.contains("Gone") && !trash.contains("Back"));
        dm.trashBatchDel();
        assertTrue(titles(ViewNoteListAction.VIEW_ALL_NOTES, filter("-1"), null).isEmpty());
        // Emptying the trash also removes the body from the note cache, so its content reads as
        // null.
        assertNull(dm.getNoteCache().getNoteContent(c));
    }

    @Test
    public void categoriesCreatedRenamedCountedAndDeleted() throws Exception {
        LeCategoryBean c = category("Plans");
        note("In plans", "<p>p</p>", c, null, false);
        c.setName("Projects");
        // Renaming is done by saving the same bean again with the new name.
        dm.insertOrUpdateCategoryData(c);
        ArrayList<LeCategoryBean> list = new LeCategoriesLoader(app, true).loadInBackground();
        assertNull(find(list, "Plans"));
        // The loader counts the one note in the renamed category.
        assertEquals(1, find(list, "Projects").getCount());

        // Deleting the category drops it from the list and sends its note to the trash.
        dm.recyleCategoriesByParentCategory(dm.getCategoryDataById(c.getId()));
        assertNull(find(dm.getAllCategoriesWithNoteCount(), "Projects"));
        assertTrue(titles(ViewNoteListAction.VIEW_ALL_NOTES, filter("-1"), null).contains("In plans"));
    }

    @Test
    public void tagsCreatedAttachedDetachedAndCounted() throws Exception {
        LeTagBean t = tag("blue");
        // existSameNameTag matches the exact name stored.
        assertTrue(dm.existSameNameTag("blue"));
        assertFalse(dm.existSameNameTag("green"));
        GarsaViaBean n = note("Tagged", "<p>t</p>", null, t, false);
        assertEquals(1, find(new LeTagsLoader(app).loadInBackground(), "blue").getCount());

        NoteHandler h = edit(n.getId());
        assertEquals(t.getId(), h.getTags().get(0).getId());
        // Clearing the handler's tag list and saving detaches the tag, leaving its count at 0.
        h.getTags().clear();
        save(h);
        assertTrue(dm.getTagsDataByNoteId(n.getId()).isEmpty());
        assertEquals(0, find(dm.getAllTagsWithNoteCount(), "blue").getCount());
    }

    @Test
    public void todosAndTemplatesStoredWithTheirNotes() throws Exception {
        GarsaViaBean n = new GarsaViaBean(true);
        n.setStyleType(1000);
        n.setHtmlBody("");
        ArrayList<LeTodoBean> todos = new ArrayList<>();
        for (String s : new String[] {"milk", "bread"}) {
            LeTodoBean t = new LeTodoBean(true);
            t.setNoteId(n.getId());
            t.setContent(s);
            todos.add(t);
        }
        // The second to-do is checked; the first gets a start time one hour ahead (3600000 ms),
        // making it the only open future to-do.
        todos.get(1).setChecked(1);
        long start = System.currentTimeMillis() + 3600000;
        todos.get(0).setStartTime(start);
        NoteHandler h = new NoteHandler(app, n);
        h.addTodos(todos);
        save(h);
        // Read back ordered by the lindex column; milk comes first as it was added first.
        ArrayList<LeTodoBean> read = dm.getTodosByNoteId(n.getId(), null, "lindex", null);
        assertEquals("milk", read.get(0).getContent());
        assertTrue(read.get(1).isChecked());
        // The note's summary is built from its to-do texts.
        assertTrue(dm.getNoteDataById(n.getId()).getSummary().contains("bread"));
        // restoring a to-do note sets the reminder of its open future to-do; trashing it cancels it
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        dm.restoreNormalFromTrash(dm.getNoteDataById(n.getId()));
        // Filtering by trigger time counts only this to-do's alarm, whatever else is scheduled.
        assertEquals(1, alarms.getScheduledAlarms().stream().filter(a -> a.getTriggerAtMs() == start).count());
        dm.recyleNote(dm.getNoteDataById(n.getId()));
        assertEquals(0, alarms.getScheduledAlarms().stream().filter(a -> a.getTriggerAtMs() == start).count());

        LeTemplateBean tpl = new LeTemplateBean(true);
        tpl.setSid("diary_01");
        tpl.setName("Diary");
        tpl.setCategory(1);
        dm.insertOrUpdateTemplate(tpl);
        // toContentValues exposes the template's name under the key name.
        assertEquals("Diary", dm.getTemplateBySid("diary_01").toContentValues().getAsString("name"));
        assertEquals(1, dm.getTemplatesByCategory('1').size());
    }

    @Test
    public void configAndFirstRunDataStoredOnce() throws Exception {
        LeConfigBean before = db.getConfigDataByAccountId(app.getLeConfig().getAccountId());
        // Read twice so before keeps the original values while cfg is changed.
        LeConfigBean cfg = db.getConfigDataByAccountId(app.getLeConfig().getAccountId());
        cfg.setSyncWifi(true);
        cfg.setPassEnable(true);
        cfg.setFontSize(3);
        db.insertOrUpdateConfigData(cfg);
        LeConfigBean read = db.getConfigDataByAccountId(cfg.getAccountId());
        assertTrue(read.isSyncWifi());
        assertTrue(read.isPassEnable());
        // The font size is compared with a delta of 0, so it must match exactly.
        assertEquals(3, read.getFontSize(), 0);
        // The config row is updated in place, so dropAddedRows would not undo it; writing before
        // back restores it.
        db.insertOrUpdateConfigData(before);

        // This is the second call in this test, the first being in setup; defaults must still
        // appear only once.
        DefaultDataUtils.createDefaultDatas();
        List<String> codes = new ArrayList<>();
        for (LeCategoryBean c : db.getAllCategorysData()) codes.add("" + c.getDefault());
        for (String code : new String[] {"1", "2", "3", "4", "5", "6"}) {
            // Each default category code from 1 to 6 appears exactly once.
            assertEquals(code, 1, Collections.frequency(codes, code));
        }
        List<String> all = new ArrayList<>();
        for (GarsaViaBean n : db.getAllNotesData(null, null, 0, 0, null)) all.add(n.getTitle());
        assertEquals(1, Collections.frequency(all, "To-do"));
        assertEquals(1, Collections.frequency(all, "Voice note"));
    }

    @Test
    public void encryptedFlagAndBodyKeyReadBackAsWritten() throws Exception {
        GarsaViaBean n = note("Secret", "<p>s</p>", null, null, false);
        GarsaViaBean read = dm.getNoteDataById(n.getId());
        read.setEncrypted(true);
        // needSync is cleared in the same write so the test can check that it reads back false
        // too.
        read.setNeedSync(false);
        dm.insertOrUpdateNote(read);
        assertTrue(dm.getNoteDataById(n.getId()).isEncrypted());
        assertTrue(dm.getNoteByLocalId(n.getId()).isEncrypted());
        assertFalse(dm.getNoteByLocalId(n.getId()).isNeedSync());
        // the body file holds cipher text, which the cache reads back with the same key
        String file = new String(dm.getNoteCache().getCacheBytesByPath(n.getId()), "UTF-8");
        // The raw bytes on disk must not contain the plain body.
        assertFalse(file.contains("<p>s</p>"));
        assertEquals("<p>s</p>", dm.getNoteCache().getNoteContent(read));
    }

    @Test
    public void syncedRowsAreMarkedNotDroppedAndRestoreFindsACategory() throws Exception {
        LeCategoryBean parent = category("Parent");
        LeCategoryBean child = category("Child");
        // Only the child has a sid, which decides how each row is removed below.
        child.setSid("child-sid");
        child.setLocalParentId(parent.getId());
        dm.insertOrUpdateCategoryData(child);
        GarsaViaBean kept = note("Kept", "<p>k</p>", child, null, false);
        GarsaViaBean synced = note("Synced", "<p>s</p>", null, null, false);
        GarsaViaBean synced2 = note("Synced2", "<p>s</p>", null, null, false);
        for (GarsaViaBean n : Arrays.asList(synced, synced2)) {
            GarsaViaBean r = dm.getNoteDataById(n.getId());
            // The sid is set on the bean passed to recyleNote, so the recycled row is a synced
            // one.
            r.setSid("sid-" + n.getTitle());
            dm.recyleNote(r);
        }

        // the parent goes with its child: the unsynced parent row is deleted, the synced child only marked
        dm.recyleCategoriesByParentCategory(dm.getCategoryDataById(parent.getId()));
        assertNull(dm.getCategoryDataById(parent.getId()));
        assertTrue(dm.getCategoryDataById(child.getId()).isDelete());
        // The note in the deleted child category goes to the trash with delete state 2.
        assertEquals(2, dm.getNoteDataById(kept.getId()).getDeleteState());
        // restored into a deleted category, a note lands in the default one
        dm.restoreNormalFromTrash(dm.getNoteDataById(kept.getId()));
        assertEquals(app.getCategoryDataByDefault().getId(), dm.getNoteDataById(kept.getId()).getLocalCateId());

        // a synced note is marked purged (3) so sync can report it, singly or with the whole trash
        dm.trashSingleDel(dm.getNoteDataById(synced.getId()), false);
        dm.trashBatchDel();
        assertEquals(3, dm.getNoteDataById(synced.getId()).getDeleteState());
        assertEquals(3, dm.getNoteDataById(synced2.getId()).getDeleteState());
        // titles() compares whole titles, so this checks the first synced note only.
        assertFalse(titles(ViewNoteListAction.VIEW_ALL_NOTES, null, null).contains("Synced"));
    }

    @Test
    public void untitledNotesAreNamedFromTemplateOrHintAndKeywordsMayHoldQuotes() throws Exception {
        LeResourcesBean audio = new LeResourcesBean(true);
        audio.setType(513);
        GarsaViaBean n = new GarsaViaBean(true);
        n.setHtmlBody("<p>d</p>");
        // The template id diary_01 gives the untitled note a title starting with Diary and a
        // space.
        n.setTemplateId("diary_01");
        NoteHandler h = new NoteHandler(app, n);
        h.addResource(audio);
        save(h);
        assertTrue(dm.getNoteDataById(n.getId()).getTitle().startsWith("Diary "));
        GarsaViaBean plain = note(null, "<p>p</p>", null, null, false);
        // Without a template or a title, the note is named Untitled note.
        assertEquals("Untitled note", dm.getNoteDataById(plain.getId()).getTitle());
        note("Bob's list", "<p>b</p>", null, null, false);
        // A keyword holding a single quote still finds the note, matching b's inside Bob's list.
        assertEquals(Arrays.asList("Bob's list"), titles(ViewNoteListAction.VIEW_NOTES_BY_KEYWORDS, "b's", null));
    }
}
