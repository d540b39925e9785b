package com.lenovo.peltelio.activity;

import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.CREATE;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.editAndBack;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.prepare;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.saved;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Job: read a note (title, tags, body page) and go on to edit it from the viewer's menu. */
@RunWith(RobolectricTestRunner.class)
public class NoteBrowseActivityTest {

    @Test
    public void showsNoteAndOpensEditor() throws Exception {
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

        shadowOf(browse).clickMenuItem(1);
        Intent edit = shadowOf(browse).getNextStartedActivity();
        assertEquals("com.lenovo.peltelio.action.EDIT_NOTE", edit.getAction());
        assertEquals(note.getId(), ((GarsaViaBean) edit.getParcelableExtra("note_bean")).getId());
    }
}
