/*
 * Drives MainActivity under Robolectric. Before each test, a note of the test's own is inserted
 * through DataManager, and the test then reads what the list shows through the NotesListAdapter
 * behind the sticky-header list view. The helpers look up the adapter, titles, row views,
 * side-menu boxes and trash entry again on every call, because switching boxes and reloading
 * replace the fragment and its adapter. Loading finishes later than the triggering call, so each
 * step that changes data or the box polls with waitFor, which idles the main looper between
 * sleeps, before asserting.
 */
package com.lenovo.peltelio.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.NotesListAdapter;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.fragment.NoteListFragment;
import com.lenovo.peltelio.fragment.SettingFragment;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.utils.DefaultDataUtils;
import com.lenovo.peltelio.utils.NoteConstants;
import com.lenovo.peltelio.widgets.SuperStickyHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The main screen: the note list, the side menu, search and type filter, the row buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms between checks, so it gives
     * up after about 5 s without failing. The final idle runs whatever the last result posted.
     * Callers assert afterwards, so a timeout shows up as a failed assertion.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main;
    private GarsaViaBean note;
    /** The app's singletons keep the rows of earlier tests: each test has its own note. */
    private final String title = "Shopping" + System.nanoTime();

    @Before
    public void mainScreen() throws Exception {
        // Data is written only once LeApp reports its initialization finished.
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        DefaultDataUtils.createDefaultDatas(); // as the welcome screen does
        note = new GarsaViaBean(true);
        note.setTitle(title);
        note.setSummary("milk, bread");
        note.setStyleType(NoteConstants.NoteType.TYPE_NOTE_NORMAL);
        note.setDeleteState(GarsaViaBean.STATE_NORMAL);
        note.setCreateTime(System.currentTimeMillis());
        note.setUpdateTime(System.currentTimeMillis());
        // The note is stored before the activity is built, so the list's first load already
        // contains it.
        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateNote(note);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() returns before the list has loaded, so this waits until the adapter exists and
        // has at least one row.
        waitFor(() -> adapter() != null && adapter().getCount() > 0);
    }

    private Fragment content() {
        return main.getFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /**
     * Null when no view with the list's id is in the activity, as when another fragment fills the
     * content frame.
     */
    private NotesListAdapter adapter() {
        SuperStickyHeaderListView list = main.findViewById(R.id.ListView_notelist);
        return list == null ? null : (NotesListAdapter) list.getAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Calls adapter() again on each pass because a reload can replace it between calls. With
        // no adapter the result is empty.
        for (int i = 0; adapter() != null && i < adapter().getCount(); i++) titles.add(adapter().getItem(i).getTitle());
        return titles;
    }

    /** The row view showing the note, laid out as on a 480x800 screen. */
    private View row(String title) {
        View root = main.getWindow().getDecorView();
        // An explicit measure and layout at 480x800 makes the list build its row views before they
        // are searched; only rows that fit on that screen can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        SuperStickyHeaderListView list = main.findViewById(R.id.ListView_notelist);
        for (int i = 0; i < list.getListChildCount(); i++) {
            TextView t = list.getListChildAt(i).findViewById(R.id.tv_note_title);
            // contentEquals compares against the CharSequence the TextView holds, which need not
            // be a String.
            if (t != null && title.contentEquals(t.getText())) return list.getListChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private void menu(int box) {
        ListView boxes = main.findViewById(R.id.lv_mainmenu_box);
        // The box index is passed as both position and id. The idle lets the work posted by the
        // click, such as a fragment switch, run before the caller checks.
        boxes.performItemClick(boxes.getChildAt(box), box, box);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The trash entry under the boxes (the rows carry the same id). */
    private void trash() {
        ListView boxes = main.findViewById(R.id.lv_mainmenu_box);
        // The trash entry is the second child of the box list's parent, not a row of the list. The
        // id assert confirms the right view was picked, because the rows carry that id too.
        View trash = ((android.view.ViewGroup) boxes.getParent()).getChildAt(1);
        assertEquals(R.id.tv_boxes_type_title, trash.getId());
        trash.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheDefaultNotesAndTheMenuSwitchesBoxes() throws Exception {
        // To-do and Voice note come from createDefaultDatas. The all-notes screen shows them
        // beside the test note and uses list navigation in the action bar.
        assertTrue(titles().containsAll(List.of("To-do", "Voice note", title)));
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, main.getActionBar().getNavigationMode());
        ListView boxes = main.findViewById(R.id.lv_mainmenu_box);
        // Five boxes. The steps below use index 1 for Starred, 2 for Notebooks and 4 for the
        // settings page.
        assertEquals(5, boxes.getAdapter().getCount());

        menu(1);
        assertEquals("Starred", main.getTitle().toString());
        assertTrue(content() instanceof NoteListFragment);
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, main.getActionBar().getNavigationMode());
        menu(4);
        assertTrue(content() instanceof SettingFragment);
        trash();
        assertEquals("Trash", main.getTitle().toString());
        // Notebooks, left before its first load ends (it then comes to no fragment)
        boxes.performItemClick(boxes.getChildAt(2), 2, 2);
        // Runs the Notebooks switch at once, so the back press below leaves that box without
        // waiting for its load.
        main.getFragmentManager().executePendingTransactions();

        main.onBackPressed(); // back from another box: all notes again
        shadowOf(Looper.getMainLooper()).idle();
        // Returning to all notes reloads the list, so rows are awaited again before the mode is
        // checked.
        waitFor(() -> adapter() != null && adapter().getCount() > 0);
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, main.getActionBar().getNavigationMode());
        assertFalse(main.isFinishing());
        main.onBackPressed(); // back on all notes ends the app
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchByKeywordAndFilterByType() throws Exception {
        // On start, the content frame holds the all-notes NoteListFragment, which also takes the
        // search text and the action bar's type choice.
        NoteListFragment list = (NoteListFragment) content();
        list.onQueryTextChange(title);
        // The nanoTime suffix makes the title unlike any row left by other tests, so the search
        // must leave exactly one row.
        waitFor(() -> titles().equals(List.of(title)));
        assertEquals(List.of(title), titles());
        // A keyword containing an apostrophe is refused with a toast.
        list.onQueryTextChange("it's");
        assertEquals("The text may not contain '", ShadowToast.getTextOfLatestToast());
        // An empty query brings back the whole list, awaited until it has more than the one row.
        list.onQueryTextChange("");
        waitFor(() -> titles().size() > 1);
        assertTrue(titles().contains("Voice note"));

        // The type filter is asserted right after the call, with no wait; the position is also
        // passed as the item id.
        list.onNavigationItemSelected(2, 2); // to-dos
        assertEquals(List.of("To-do"), titles());
        list.onNavigationItemSelected(1, 1); // thoughts: neither to-dos nor voice notes
        assertTrue(titles().contains(title));
        assertFalse(titles().contains("To-do") || titles().contains("Voice note"));
    }

    @Test
    public void rowButtonsStarPinAndTrashANoteThatTheTrashRestores() throws Exception {
        DataManager dm = DataManager.getInstance(LeApp.getInstance());
        // The stored note is polled after each row button because the write lands after the click
        // returns.
        row(title).findViewById(R.id.bgbtn_star_note).performClick();
        waitFor(() -> dm.getNoteDataById(note.getId()).isStarred());
        assertTrue(dm.getNoteDataById(note.getId()).isStarred());
        // The button with the share id pins the note here, which makes getSticked positive.
        row(title).findViewById(R.id.bgbtn_share_note).performClick();
        waitFor(() -> dm.getNoteDataById(note.getId()).getSticked() > 0);
        // The row is looked up again after each change because the list is rebuilt.
        assertEquals("pinned notes come first", title, titles().get(0));
        assertTrue("a starred row shows its title", row(title).findViewById(R.id.tv_note_title).getWidth() > 0);

        // Delete on a normal row takes the note out of the list but keeps it stored with a delete
        // state other than STATE_NORMAL, so the trash can show it.
        row(title).findViewById(R.id.bgbtn_delete_note).performClick();
        waitFor(() -> !titles().contains(title));
        assertFalse(titles().contains(title));
        assertNotEquals(GarsaViaBean.STATE_NORMAL, dm.getNoteDataById(note.getId()).getDeleteState());

        // In the trash, the same star button restores the note, setting its state back to
        // STATE_NORMAL.
        trash();
        waitFor(() -> titles().contains(title));
        row(title).findViewById(R.id.bgbtn_star_note).performClick(); // restore
        waitFor(() -> dm.getNoteDataById(note.getId()).getDeleteState() == GarsaViaBean.STATE_NORMAL);
        assertEquals(GarsaViaBean.STATE_NORMAL, dm.getNoteDataById(note.getId()).getDeleteState());
    }

    @Test
    public void inTheTrashANoteIsDeletedForGoodAndTheTrashEmptied() throws Exception {
        // A second note, titled with a "b" suffix, is trashed but not deleted for good, so
        // emptying the trash later still has something to remove.
        GarsaViaBean other = new GarsaViaBean(true);
        other.setTitle(title + "b");
        other.setStyleType(NoteConstants.NoteType.TYPE_NOTE_NORMAL);
        other.setDeleteState(GarsaViaBean.STATE_NORMAL);
        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateNote(other);
        // Deleting the first note reloads the list, which brings in the second note inserted after
        // setup; its row is looked up only once it shows.
        row(title).findViewById(R.id.bgbtn_delete_note).performClick();
        waitFor(() -> titles().contains(title + "b"));
        row(title + "b").findViewById(R.id.bgbtn_delete_note).performClick();
        waitFor(() -> !titles().contains(title + "b"));
        trash();
        waitFor(() -> titles().contains(title));
        // In the trash, delete asks for confirmation, and only the dialog's OK view carries it
        // out.
        row(title).findViewById(R.id.bgbtn_delete_note).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_ok).performClick();
        waitFor(() -> !titles().contains(title));
        assertFalse(titles().contains(title));

        assertTrue(titles().contains(title + "b"));
        shadowOf(main).clickMenuItem(1); // empty the trash
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_ok).performClick();
        // Empty afterwards means every trashed row is gone, including any left by earlier tests.
        waitFor(() -> titles().isEmpty());
        assertEquals(List.of(), titles());
    }
}
