/*
 * Exercises the name checks of the notebook and tag editors through their screens. Each test
 * stores records through DataManager, opens an editor, types a name and saves with menu item 1. It
 * then reads the latest toast and whether the editor finished. A refused name keeps the editor
 * open with a message; an accepted one finishes it.
 */
package com.lenovo.peltelio.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeTagBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The name rules of the notebook and tag editors. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndTagEditorsTest {
    private DataManager dm;

    /**
     * Waits up to 200 rounds of 20 ms, about four seconds, for the app to finish initialising,
     * running the main looper each round. If it never finishes, the test goes on anyway.
     */
    @Before
    public void init() throws Exception {
        for (int i = 0; i < 200 && !LeApp.getInstance().isFinishInitialize(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        dm = DataManager.getInstance(LeApp.getInstance());
    }

    /**
     * Returns the same editor, so a save can be chained or repeated on one screen.
     */
    private Activity save(Activity editor, int field, String name) {
        ((EditText) editor.findViewById(field)).setText(name);
        shadowOf(editor).clickMenuItem(1);
        return editor;
    }

    @Test
    public void notebookNamesMustBeGivenAndUnique() {
        LeCategoryBean home = new LeCategoryBean(true);
        home.setName("Home");
        dm.insertOrUpdateCategoryData(home);
        Intent create = new Intent("com.lenovo.peltelio.action.CREATE_CATEGORY");
        // A name of only spaces counts as empty.
        Activity a = save(Robolectric.buildActivity(NewOrEditCategoryActivity.class, create).setup().get(), R.id.et_category_name, "  ");
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.category_name_empty), ShadowToast.getTextOfLatestToast());
        save(a, R.id.et_category_name, "Home");
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.category_name_exist), ShadowToast.getTextOfLatestToast());
        // The refused name left exactly one notebook called Home.
        assertEquals(1, dm.getCategoryCountByLocalCategoryName("Home", null));

        // editing with the name unchanged is no clash
        Intent edit = new Intent("com.lenovo.peltelio.action.EDIT_CATEGORY").putExtra("com.lenovo.peltelio.CATEGORY", home);
        assertTrue(save(Robolectric.buildActivity(NewOrEditCategoryActivity.class, edit).setup().get(), R.id.et_category_name, "Home").isFinishing());
    }

    @Test
    public void tagNamesAreFilteredCutAndUnique() {
        LeTagBean a = new LeTagBean(true);
        a.setName("alpha");
        dm.insertOrUpdateTag(a);
        LeTagBean b = new LeTagBean(true);
        b.setName("beta");
        dm.insertOrUpdateTag(b);
        Activity editor = Robolectric.buildActivity(EditTagActivity.class, new Intent().putExtra("tag_bean", b)).setup().get();
        EditText name = editor.findViewById(R.id.et_edit_tag);
        // The field's input filter drops the slash, colon, asterisk, question mark, angle
        // brackets, bar, double quote and tab as the text is set, leaving the ten letters.
        name.setText("a/b:c*d?e<f>g|h\"i\tj");
        assertEquals("abcdefghij", name.getText().toString());
        // Nineteen characters are cut to the first sixteen.
        name.setText("0123456789abcdefXYZ");
        assertEquals("0123456789abcdef", name.getText().toString());
        save(editor, R.id.et_edit_tag, "alpha");
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.tag_has_been_exist), ShadowToast.getTextOfLatestToast());
        // beta still exists, so the refused rename changed nothing.
        assertTrue(dm.existSameNameTag("beta"));
    }
}
