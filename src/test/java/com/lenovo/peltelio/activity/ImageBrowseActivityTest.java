/*
 * Opens a two-picture note in the note viewer, taps its first picture and checks the full-screen
 * browser. It must open on that picture and page to the second. Each page's image view must end up
 * with a tile drawable as wide as its file. The note is built with GalleryActivityTest's helpers.
 */
package com.lenovo.peltelio.activity;

import static com.lenovo.peltelio.activity.GalleryActivityTest.pickIntoNewNote;
import static com.lenovo.peltelio.activity.GalleryActivityTest.picture;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.prepare;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.editor.LeWebView;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.imagebrowse.TileBitmapDrawable;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: open a note's picture full screen from the note viewer and page on to the next one. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseActivityTest {

    @Test
    public void pagesThroughNotePictures() throws Exception {
        prepare();
        picture("first.jpg", 60, 30);
        picture("second.jpg", 20, 50);
        // Newest first, so cell 0 is second.jpg and cell 1 is first.jpg; both are picked.
        GarsaViaBean note = pickIntoNewNote(0, 1);
        Activity viewer = Robolectric.buildActivity(NoteBrowseActivity.class, new Intent().putExtra("note_bean", note)).setup().get();
        ArrayList<LeResourcesBean> pictures = DataManager.getInstance(viewer).getResourcesDataByNoteId(note.getId());
        ((LeWebView.OnResourceClickListener) viewer).onResourceClick(pictures.get(0).getId(), null); // a tap in the page
        Intent open = shadowOf(viewer).getNextStartedActivity();

        Activity browser = Robolectric.buildActivity(ImageBrowseActivity.class, open).setup().get();
        ViewPager pager = browser.findViewById(R.id.vp_images);
        // The browser starts at position 0, the tapped picture.
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1); // a swipe on to the next
        assertEquals(1, pager.getCurrentItem());
        for (Fragment page : browser.getFragmentManager().getFragments()) { // both pages show their pictures
            ImageView image = page.getView().findViewById(R.id.touch_image_view);
            // Pictures load after a delay, so each page waits for its tile drawable.
            waitFor(() -> image.getDrawable() instanceof TileBitmapDrawable);
            LeResourcesBean shown = page.getArguments().getParcelable("com.lenovo.peltelio.RESOURCE");
            // The drawable reports the file's full width, as decoded from the stored resource.
            assertEquals(BitmapFactory.decodeFile(shown.getAbslutePath()).getWidth(), image.getDrawable().getIntrinsicWidth());
        }
        // After one swipe exactly two page fragments exist.
        assertEquals(2, browser.getFragmentManager().getFragments().size());
    }
}
