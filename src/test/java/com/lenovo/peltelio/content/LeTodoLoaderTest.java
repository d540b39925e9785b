/*
 * Checks how a to-do list is split into open and done items. The test stores three items for one
 * note through DataManager and loads them with LeTodoLoader, ordered by checked and then lindex.
 * It reads the result as one string, where the header row contributes its title and every item its
 * content. Ticking one item moves it below a "Done (n)" header, and the loader's section index
 * follows that header. The adapter then keeps the rows after the header hidden until
 * toggleHideShow is called.
 */
package com.lenovo.peltelio.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.adapter.TodoListAdaper;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeTodoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The done section of a to-do list: LeTodoLoader's header row and TodoListAdaper's hiding. */
@RunWith(RobolectricTestRunner.class)
public class LeTodoLoaderTest {

    private static String contents(ArrayList<LeTodoBean> list) {
        StringBuilder b = new StringBuilder();
        // The header row is the one whose id is "-1" and it is shown by title. Every other row is
        // shown by content, so a string such as "milk;eggs;Done (1);bread;" shows both the order
        // and where the header sits.
        for (LeTodoBean t : list) b.append("-1".equals(t.get_id()) ? t.getTitle() : t.getContent()).append(';');
        return b.toString();
    }

    @Test
    public void tickedItemMovesToTheDoneSection() throws Exception {
        // Waits up to 200 × 20 ms for LeApp to finish initializing, since DataManager is used
        // right after.
        for (int i = 0; i < 200 && !LeApp.getInstance().isFinishInitialize(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        LeApp app = LeApp.getInstance();
        DataManager dm = DataManager.getInstance(app);
        String noteId = "todo-note";
        ArrayList<LeTodoBean> items = new ArrayList<>();
        for (String s : new String[] {"milk", "bread", "eggs"}) {
            LeTodoBean t = new LeTodoBean(true);
            t.setNoteId(noteId);
            t.setContent(s);
            // Each index is the item's position at insertion (0, 1, 2), so ordering by lindex
            // keeps the order milk, bread, eggs.
            t.setIndex(items.size());
            dm.insertOrUpdateTodo(t);
            items.add(t);
        }
        // The order string sorts unchecked rows first and then by lindex; the other arguments are
        // left null.
        LeTodoLoader loader = new LeTodoLoader(app, noteId, null, "checked, lindex", null);
        assertEquals("milk;bread;eggs;Done (0);", contents(loader.loadInBackground()));
        // getSection is one past the header. With nothing ticked the header is at index 3, so the
        // section is 4; after one tick the header moves to index 2 and the section becomes 3.
        assertEquals(4, loader.getSection());

        items.get(1).setChecked(1);
        // The change is written through DataManager before reloading, because loadInBackground
        // reads from storage and not from the beans in memory.
        dm.insertOrUpdateTodo(items.get(1));
        ArrayList<LeTodoBean> list = loader.loadInBackground();
        assertEquals("milk;eggs;Done (1);bread;", contents(list));
        assertEquals(3, loader.getSection());

        // the list hides done items until the header is tapped
        TodoListAdaper adapter = new TodoListAdaper(app, list);
        // The list holds four rows but only three are counted: the ticked item after the header
        // stays hidden.
        assertEquals(3, adapter.getCount());
        android.widget.FrameLayout parent = new android.widget.FrameLayout(app);
        assertEquals("Done (1)", ((android.widget.TextView) adapter.getView(2, null, parent)).getText().toString());
        android.view.View row = adapter.getView(0, null, parent);
        assertFalse(((android.widget.CheckBox) row.findViewById(com.lenovo.peltelio.R.id.cb_done)).isChecked());
        adapter.toggleHideShow();
        // After toggling, position 3, the row after the header, is reachable and holds the ticked
        // item.
        assertEquals("bread", adapter.getItem(3).getContent());
    }
}
