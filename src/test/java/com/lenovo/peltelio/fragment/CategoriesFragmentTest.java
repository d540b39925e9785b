/*
 * Drives the notebook grid on MainActivity's box 2 under Robolectric, together with the notebook
 * editor and a notebook's note list. Before each test, notebookBox waits for app start-up, writes
 * first-run data and opens the grid. The helpers then find notebooks by name in the grid's adapter
 * and locate their cells on screen. Screens opened by a click are read from the shadow's record of
 * started intents and built to resumed by follow. MainActivity is paused and resumed after each
 * editor closes so that the grid reloads, and waitFor, texts and follow are static so
 * TagFragmentTest can reuse them.
 */
package com.lenovo.peltelio.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.activity.NewOrEditCategoryActivity;
import com.lenovo.peltelio.activity.NoteListActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeCategoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Notebooks: the main screen's notebook box, the notebook editor, a notebook's notes, deletion. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    /**
     * Polls done up to 200 times, running main-looper work and sleeping 20 ms between tries, so it
     * gives up after about four seconds. It never fails by itself, so the assertion that follows
     * must report a timeout. The last idle runs whatever work the final check left queued.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the TextViews under v. */
    static List<String> texts(View v, List<String> out) {
        // EditText is a TextView, so typed text is collected too. Children are walked depth-first
        // into out, which is also returned so callers can pass a fresh list inline.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The activity the given one started last, run to resumed. */
    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be followed only once; a click that starts nothing fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        // The class is looked up by the component's name, so the intent must name an explicit
        // component, and asSubclass throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the new activity through create, start and resume with the same intent, so it
        // sees the action and extras the caller sent.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Kept so that tests can pause and resume MainActivity, which makes the grid reread notebooks
     * after an editor finishes.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> mainCtl;
    private MainActivity main;
    private GridView grid;

    /**
     * Runs before each test; the grid is looked up only after selecting box 2 has put it on
     * screen.
     */
    @Before
    public void notebookBox() throws Exception {
        // Nothing is written and no screen is built until LeApp reports its initialization
        // finished.
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        com.lenovo.peltelio.utils.DefaultDataUtils.createDefaultDatas(); // first-run data, as WelcomeActivity makes it
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        // Box 2 of the side menu shows the notebook grid.
        main.onSlidingMenuItemSelected(2);
        waitFor(() -> main.findViewById(R.id.gv_category) != null);
        grid = main.findViewById(R.id.gv_category);
    }

    /**
     * Linear search of the adapter by notebook name, returning -1 when none matches; with
     * duplicate names the first one wins. It waits for an adapter first, because the grid may not
     * have one right after the screen opens.
     */
    private int position(String name) throws Exception {
        waitFor(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((LeCategoryBean) grid.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }

    /** The grid cell showing the notebook, scrolled into view and laid out. */
    private View cell(String name) throws Exception {
        // A GridView has child views only for visible positions, so the cell is scrolled to with
        // setSelection. The child index is the adapter position minus the first visible one: for
        // example, position 14 with 12 first visible is child 2.
        waitFor(() -> position(name) >= 0);
        grid.setSelection(position(name));
        Callable<View> c = () -> grid.getChildAt(position(name) - grid.getFirstVisiblePosition());
        // Waits until layout has run and the child at that index really shows this name, since
        // before layout the index may hold no view or a recycled one.
        waitFor(() -> c.call() != null && name.equals(((TextView) c.call().findViewById(R.id.tv_category_name)).getText().toString()));
        return c.call();
    }

    @Test
    public void notebookCreatedRenamedOpenedAndDeleted() throws Exception {
        // "+" in the action bar: a new notebook
        assertTrue(shadowOf(main).clickMenuItem(android.view.Menu.NONE));
        Activity editor = follow(main);
        assertEquals("com.lenovo.peltelio.action.CREATE_CATEGORY", editor.getIntent().getAction());
        ((EditText) editor.findViewById(R.id.et_category_name)).setText("Garden");
        // Menu item 1 saves the notebook and finishes the editor.
        shadowOf(editor).clickMenuItem(1);
        assertTrue(editor.isFinishing());
        // Resuming MainActivity makes the grid load the new notebook.
        mainCtl.pause().resume();
        // the new notebook's cell; its info strip opens the editor: rename
        View cell = cell("Garden");
        // A fresh notebook's cell shows a count of zero notes.
        assertTrue(texts(cell, new ArrayList<>()).contains("0 notes"));
        ((View) cell.findViewById(R.id.tv_category_info).getParent()).performClick();
        editor = follow(main);
        assertEquals("com.lenovo.peltelio.action.EDIT_CATEGORY", editor.getIntent().getAction());
        EditText name = editor.findViewById(R.id.et_category_name);
        assertEquals("Garden", name.getText().toString());
        name.setText("Allotment");
        shadowOf(editor).clickMenuItem(1);
        mainCtl.pause().resume();
        waitFor(() -> position("Allotment") >= 0);
        assertEquals(-1, position("Garden"));
        // The bean supplies both the local id and the server id that the note is filed under.
        LeCategoryBean cat = (LeCategoryBean) grid.getAdapter().getItem(position("Allotment"));

        // a note in it, then the cell opens the notebook's notes
        GarsaViaBean note = new GarsaViaBean(true);
        note.setTitle("Plant beans");
        note.setLocalCateId(cat.getId());
        note.setCateId(cat.getSid());
        note.setCreateTime(System.currentTimeMillis());
        note.setUpdateTime(System.currentTimeMillis());
        // Delete state 1 is what the note carries while its notebook exists; the last assertion
        // expects 2 once the note is in the trash.
        note.setDeleteState(1);
        DataManager.getInstance(main).insertOrUpdateNote(note);
        // performItemClick with no view still runs the grid's item listener for that position.
        grid.performItemClick(null, position("Allotment"), 0);
        Activity list = follow(main);
        assertTrue(list instanceof NoteListActivity);
        // waitFor does not fail on timeout, so the assertion below repeats the check.
        waitFor(() -> texts(list.getWindow().getDecorView(), new ArrayList<>()).contains("Plant beans"));
        assertTrue(texts(list.getWindow().getDecorView(), new ArrayList<>()).contains("Plant beans"));

        // delete from the notebook editor, confirmed: the notebook goes, its note to the trash
        ((View) cell("Allotment").findViewById(R.id.tv_category_info).getParent()).performClick();
        editor = follow(main);
        // Item 2 of the editor menu asks for deletion, and the confirm dialog's OK button then
        // carries it out.
        shadowOf(editor).clickMenuItem(2);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_ok).performClick();
        assertTrue(editor.isFinishing());
        mainCtl.pause().resume();
        waitFor(() -> position("Allotment") < 0);
        assertEquals(-1, position("Allotment"));
        // The note survives in the database, with its delete state moved to 2.
        assertEquals(2, DataManager.getInstance(main).getNoteDataById(note.getId()).getDeleteState());
    }
}
