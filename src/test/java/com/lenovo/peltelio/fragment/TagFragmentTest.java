/*
 * Drives the tag list on MainActivity's box 3: opening a tag's notes, renaming a tag in the tag
 * editor and deleting a tag in edit mode. Tags, notes and the relation rows linking them are
 * written straight to the database before the screen opens. Rows are then found by tag name in the
 * list's adapter. The test borrows waitFor, texts and follow from CategoriesFragmentTest, and list
 * must hold the current ListView before row or indexOf is used.
 */
package com.lenovo.peltelio.fragment;

import static com.lenovo.peltelio.fragment.CategoriesFragmentTest.follow;
import static com.lenovo.peltelio.fragment.CategoriesFragmentTest.texts;
import static com.lenovo.peltelio.fragment.CategoriesFragmentTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.EditTagActivity;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.model.LeTagRelationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** Tags: the main screen's tag box, a tag's notes, the tag editor. */
@RunWith(RobolectricTestRunner.class)
public class TagFragmentTest {

    /**
     * Replaced when the tag box is rebuilt, since the old ListView no longer shows current data.
     */
    private ListView list;

    /**
     * Stores a new tag and returns the same bean, whose id the relation rows use.
     */
    private LeTagBean tag(DataManager dm, String name) {
        LeTagBean t = new LeTagBean(true);
        t.setName(name);
        dm.insertOrUpdateTag(t);
        return t;
    }

    /** A note with these tags, as after a sync (nothing to send). */
    private GarsaViaBean note(DataManager dm, String title, LeTagBean... tags) {
        GarsaViaBean note = new GarsaViaBean(true);
        note.setTitle(title);
        note.setDeleteState(1);
        note.setUpdateTime(System.currentTimeMillis());
        // needSync is false here, so the final check that it became true can only be satisfied by
        // the tag deletion.
        note.setNeedSync(false);
        dm.insertOrUpdateNote(note);
        for (LeTagBean t : tags) {
            // Each tag link is a separate relation row holding a note id and a tag id.
            LeTagRelationBean rel = new LeTagRelationBean();
            rel.setNoteId(note.getId());
            rel.setTagId(t.getId());
            LeDB.getInstance(LeApp.getInstance()).insertOrUpdateTagRelationData(rel);
        }
        return note;
    }

    /**
     * Returns null when the tag is not in the adapter. getChildAt also gives null when the row is
     * scrolled out of view, since the index is taken relative to the first visible position.
     */
    private View row(String name) throws Exception {
        waitFor(() -> list.getAdapter() != null);
        int i = indexOf(name);
        return i < 0 ? null : list.getChildAt(i - list.getFirstVisiblePosition());
    }

    @Test
    public void tagOpenedRenamedAndDeleted() throws Exception {
        // Data is written only once the app has finished initializing.
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        DataManager dm = DataManager.getInstance(LeApp.getInstance());
        LeTagBean garden = tag(dm, "garden");
        LeTagBean errands = tag(dm, "errands");
        GarsaViaBean note = note(dm, "Plant beans", garden, errands);
        note(dm, "Buy stamps", errands); // errands heads the list whatever the renames do

        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        // Box 3 of the side menu shows the tag list.
        main.onSlidingMenuItemSelected(3);
        waitFor(() -> main.findViewById(R.id.tag_listview_tag) != null);
        list = main.findViewById(R.id.tag_listview_tag);
        waitFor(() -> row("garden") != null);

        // a tap opens the tag's notes
        list.performItemClick(row("garden"), indexOf("garden"), 0);
        Activity notes = follow(main);
        waitFor(() -> texts(notes.getWindow().getDecorView(), new ArrayList<>()).contains("Plant beans"));
        assertTrue(texts(notes.getWindow().getDecorView(), new ArrayList<>()).contains("Plant beans"));

        // the menu turns on edit mode; the pen opens the tag editor
        assertTrue(shadowOf(main).clickMenuItem(0));
        waitFor(() -> row("garden").findViewById(R.id.tag_iv_editor).getVisibility() == View.VISIBLE);
        row("garden").findViewById(R.id.tag_iv_editor).performClick();
        Activity editor = follow(main);
        assertTrue(editor instanceof EditTagActivity);
        ((EditText) editor.findViewById(R.id.et_edit_tag)).setText("yard");
        shadowOf(editor).clickMenuItem(1);
        assertTrue(editor.isFinishing());
        // The rename is checked in the database before MainActivity is resumed to reload the list.
        assertTrue(dm.existSameNameTag("yard"));
        ctl.pause().resume();
        waitFor(() -> row("yard") != null);
        assertNull(row("garden"));

        // delete: the tag leaves the list and the database; its note keeps its other tag and syncs again
        waitFor(() -> row("errands").findViewById(R.id.tag_iv_delete).getVisibility() == View.VISIBLE);
        row("errands").findViewById(R.id.tag_iv_delete).performClick();
        // Advances the main looper 300 ms so that work posted with a delay after the delete click
        // runs before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(row("errands"));
        main.onSlidingMenuItemSelected(0); // the Tags box opened again
        main.onSlidingMenuItemSelected(3);
        // Waits until a new ListView replaces the old one, so that the searches below run on the
        // rebuilt list.
        waitFor(() -> main.findViewById(R.id.tag_listview_tag) != list);
        list = main.findViewById(R.id.tag_listview_tag);
        waitFor(() -> row("yard") != null);
        assertNull(row("errands"));
        assertFalse(dm.existSameNameTag("errands"));
        // The note that had both tags keeps only the renamed one and is marked to sync again.
        ArrayList<LeTagBean> left = dm.getTagsByNoteId(note.getId());
        assertEquals(1, left.size());
        assertEquals("yard", left.get(0).getName());
        assertTrue(dm.getNoteDataById(note.getId()).isNeedSync());
    }

    /**
     * Linear search by tag name that does not wait, returning -1 when the name is absent; list
     * must already have an adapter.
     */
    private int indexOf(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((LeTagBean) list.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }
}
