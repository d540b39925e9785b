package com.lenovo.peltelio.activity;

import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.CREATE;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.editAndBack;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.prepare;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.saved;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.widgets.LeTagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: read a note (title, tags, body page), edit it from the viewer's menu, and its "more" menu: star, share, trash. */
@RunWith(RobolectricTestRunner.class)
public class NoteBrowseActivityTest {

    @Test
    public void showsNoteAndRunsItsMenus() throws Exception {
        prepare();
        LeTagBean tag = new LeTagBean(true);
        tag.setName("work");
        DataManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).insertOrUpdateTag(tag);
        GarsaViaBean note = saved(editAndBack(new Intent(CREATE).putExtra("tag_bean", tag), "Minutes", "agreed on dates"));

        Activity browse = Robolectric.buildActivity(NoteBrowseActivity.class,
                new Intent().putExtra("note_bean", note)).setup().get();
        assertEquals("Minutes", ((TextView) browse.findViewById(R.id.tv_note_browse_title)).getText().toString());
        ViewGroup tags = browse.findViewById(R.id.rl_note_browse_tag);
        assertEquals("work", ((LeTagView) tags.getChildAt(0)).getTagBean().getName());
        WebView page = (WebView) ((ViewGroup) browse.findViewById(R.id.wb_notebrowse_fl)).getChildAt(0);
        assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/index.html");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("agreed on dates"));

        shadowOf(browse).clickMenuItem(1);
        Intent edit = shadowOf(browse).getNextStartedActivity();
        assertEquals("com.lenovo.peltelio.action.EDIT_NOTE", edit.getAction());
        assertEquals(note.getId(), ((GarsaViaBean) edit.getParcelableExtra("note_bean")).getId());

        DataManager dm = DataManager.getInstance(browse);
        more(browse, 1);
        assertTrue(dm.getNoteDataById(note.getId()).isStarred());
        assertEquals("Unstar", more(browse, 0).getListView().getAdapter().getItem(1)); // share: signed out, no link
        waitFor(() -> "The share link could not be made".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The share link could not be made", ShadowToast.getTextOfLatestToast());
        more(browse, 2);
        assertTrue(browse.isFinishing());
        assertNotEquals(GarsaViaBean.STATE_NORMAL, dm.getNoteDataById(note.getId()).getDeleteState());
    }

    /** Opens the viewer's "more" menu and picks the row. */
    public static AlertDialog more(Activity browse, int row) {
        browse.findViewById(R.id.tv_note_browse_more).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        menu.getListView().performItemClick(null, row, row);
        return menu;
    }
}
