/*
 * Starts NewOrEditNoteActivity with the intents its callers send, types into the title field and
 * into the rich editor's first text box, and leaves with back, which saves the note and sets the
 * result. The static helpers are shared with NoteBrowseActivityTest. prepare readies storage and
 * the default data, and editAndBack returns the finished activity. saved reads the stored note
 * named by the result's note_bean extra, and listed checks that a fresh main screen shows it.
 * Saving completes after back returns, so each step polls with waitFor.
 */
package com.lenovo.peltelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.NotesListAdapter;
import com.lenovo.peltelio.controls.editor.LeRichEditor;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.fragment.NoteListFragment;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.utils.DefaultDataUtils;
import com.lenovo.peltelio.widgets.SuperStickyHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs of the note editor, run as NoteListFragment, GuardService and the share sheet start it. */
@RunWith(RobolectricTestRunner.class)
public class NewOrEditNoteActivityTest {
    /**
     * The action for a new note. The edit action is written out where it is used.
     */
    static final String CREATE = "com.lenovo.peltelio.action.CREATE_NOTE";

    /**
     * Up to 200 checks 25 ms apart (about 5 s), idling the main looper each time and once more at
     * the end. It returns without failing on timeout.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void init() throws Exception {
        prepare();
    }

    public static void prepare() throws Exception {
        // The editor starts with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        DefaultDataUtils.createDefaultDatas(); // what WelcomeActivity does on the start
    }

    /** Opens the editor, types title and body as given (null: leave alone), presses back. */
    static Activity editAndBack(Intent intent, String title, String body) throws Exception {
        // setup() runs create, start and resume, so the views exist before the fields are set.
        Activity activity = Robolectric.buildActivity(NewOrEditNoteActivity.class, intent).setup().get();
        if (title != null) {
            ((EditText) activity.findViewById(R.id.textview_yyonte_time)).setText(title);
        }
        if (body != null) {
            // The body goes into the editor's first child, the text box it starts with.
            LeRichEditor editor = activity.findViewById(R.id.et_editnote_content);
            ((EditText) editor.getChildAt(0)).setText(body);
        }
        // Back triggers the save. Waiting on isFinishing lets the save end and the result be set.
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        return activity;
    }

    static GarsaViaBean saved(Activity activity) {
        Intent result = shadowOf(activity).getResultIntent();
        // The stored note is read again by the result's id, so assertions see what was saved
        // rather than the parcelled copy.
        GarsaViaBean note = result.getParcelableExtra("note_bean");
        return DataManager.getInstance(activity).getNoteDataById(note.getId());
    }

    /** The note's row in the main screen's list (the screen the editor returns to), or null. */
    static GarsaViaBean listed(String id) throws Exception {
        // A new main screen loads the list from storage. The one-slot array lets the lambda hand
        // the found row out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GarsaViaBean[] row = {null};
        waitFor(() -> {
            NotesListAdapter list = (NotesListAdapter) ((SuperStickyHeaderListView) main.findViewById(R.id.ListView_notelist)).getAdapter();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                // Keeps the last row with a matching id. A null adapter means the list has not
                // appeared yet, so the poll goes on.
                if (id.equals(list.getItem(i).getId())) row[0] = list.getItem(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    static String body(GarsaViaBean note) {
        // The body text comes from DataManager's note cache, not from the bean.
        return DataManager.getInstance(LeApp.getInstance()).getNoteCache().getNoteContent(note);
    }

    @Test
    public void createsTextNote() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NoteListFragment) main.getFragmentManager().findFragmentById(R.id.main_content_frame)).onTouchClick(); // the red button's tap
        // The intent the fragment started is passed to the editor unchanged.
        Activity activity = editAndBack(shadowOf(main).getNextStartedActivity(), "Shopping", "milk and bread");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GarsaViaBean note = saved(activity);
        assertEquals("Shopping", note.getTitle());
        assertEquals(500, note.getStyleType());
        assertTrue(body(note), body(note).contains("milk and bread"));
        assertEquals("Shopping", listed(note.getId()).getTitle());
    }

    @Test
    public void editsExistingNote() throws Exception {
        // The first round creates the note to edit. The second round leaves the title alone and
        // replaces the whole body.
        GarsaViaBean note = saved(editAndBack(new Intent(CREATE), "Plan", "old body"));
        Intent edit = new Intent("com.lenovo.peltelio.action.EDIT_NOTE").putExtra("note_bean", note);
        Activity activity = editAndBack(edit, null, "new body");
        GarsaViaBean changed = saved(activity);
        assertEquals(note.getId(), changed.getId());
        assertEquals("Plan", changed.getTitle());
        assertTrue(body(changed), body(changed).contains("new body") && !body(changed).contains("old body"));
        assertEquals("newbody", listed(note.getId()).getSummary()); // the summary drops spaces
    }

    @Test
    public void sharedTextBecomesNote() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "seen on the web");
        // Shared plain text fills the note without any typing, and back alone saves it.
        GarsaViaBean note = saved(editAndBack(share, null, null));
        assertTrue(body(note), body(note).contains("seen on the web"));
        assertEquals("seenontheweb", note.getTitle()); // title from the summary, spaces dropped
    }

    @Test
    public void emptyNewNoteIsNotStored() throws Exception {
        int before = LeDB.getInstance().getNewCreateNotesData().size();
        // A title of only spaces and no body: the editor returns RESULT_CANCELED and the count of
        // new notes does not change.
        Activity activity = editAndBack(new Intent(CREATE), "  ", null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(before, LeDB.getInstance().getNewCreateNotesData().size());
    }
}
