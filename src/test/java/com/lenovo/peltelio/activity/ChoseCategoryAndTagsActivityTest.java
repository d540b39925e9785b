/*
 * Follows the editor's category and tag strip. Clicking the strip starts the chooser, whose
 * category list and tag field are driven directly. The chooser's result is passed back to the
 * editor with receiveResult. Saving the note then shows that both the chosen category and the
 * newly typed tag were stored with it.
 */
package com.lenovo.peltelio.activity;

import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.CREATE;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.prepare;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.saved;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeTagBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: give a note a category and a tag made inline, through the editor's category/tag strip. */
@RunWith(RobolectricTestRunner.class)
public class ChoseCategoryAndTagsActivityTest {

    @Test
    public void choosesCategoryAndNewTag() throws Exception {
        prepare();
        Activity editor = Robolectric.buildActivity(NewOrEditNoteActivity.class, new Intent(CREATE)).setup().get();
        ((EditText) editor.findViewById(R.id.textview_yyonte_time)).setText("Trip");
        // The started chooser intent is kept so its result can be delivered against it.
        editor.findViewById(R.id.ll_edit_note).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(ChoseCategoryAndTagsActivity.class, request).setup().get();
        ListView categories = (ListView) chooser.getFragmentManager()
                .findFragmentById(R.id.category_select_framelayout).getView();
        // The category list fills after a delay. Row 1 is clicked next, so at least two rows must
        // be present.
        waitFor(() -> categories.getChildCount() > 1);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // The bean behind row 1 is kept to compare with the saved note's category.
        LeCategoryBean category = (LeCategoryBean) categories.getAdapter().getItem(1);

        EditText tagName = chooser.findViewById(R.id.et_add_tag);
        for (char c : "tr/ip\\:2026 summer holiday/".toCharArray()) {
            tagName.append(String.valueOf(c)); // typed: / \\ : dropped, cut at 16, "/" on a full field
        }
        // Sixteen characters remain, the last of them a space, which the filters keep.
        assertEquals("trip2026 summer ", tagName.getText().toString());
        // Saves the typed tag; the wait below shows the tag list then has at least one row.
        chooser.findViewById(R.id.iv_save_tag).performClick();
        ListView tags = chooser.findViewById(R.id.lv_tag_select);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() > 0);
        chooser.findViewById(R.id.btn_category_tags_ok).performClick();

        // The chooser's OK result carries the chosen category and tag back to the editor.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        editor.onBackPressed();
        waitFor(editor::isFinishing);
        GarsaViaBean note = saved(editor);
        assertEquals(category.getId(), note.getLocalCateId());
        java.util.ArrayList<LeTagBean> noteTags = DataManager.getInstance(editor).getTagsDataByNoteId(note.getId());
        assertEquals(1, noteTags.size());
        // The stored tag name is exactly the filtered text, trailing space included.
        assertEquals("trip2026 summer ", noteTags.get(0).getName());
    }
}
