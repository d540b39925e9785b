/*
 * Covers picking pictures from the in-app gallery. picture() sets up a camera photo in the media
 * store and on disk. pickIntoNewNote() drives the editor's photo menu, the gallery grid and the
 * result hand-back, then saves the note; ImageBrowseActivityTest reuses both helpers. The test
 * checks that only the pictures left picked become note resources, at their real sizes.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.editor.LeRichEditor;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job: pick two pictures in the gallery from the editor; both land in the note. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Raised once per picture and used as its modification time, so each new picture is newer than
     * all before it. It is static, so it keeps rising across tests in one run.
     */
    private static int taken;

    /** A JPEG of the given size, saved in the camera folder and listed by the media store, as by a camera app. */
    public static File picture(String name, int width, int height) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, ++taken);
        // The media store assigns the file path, which is read back from the DATA column of the
        // new row.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The folder under the assigned path may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** In a new note, picks grid cells in that order through the editor's photo menu; returns the saved note. */
    static GarsaViaBean pickIntoNewNote(int... cells) throws Exception {
        Activity editor = Robolectric.buildActivity(NewOrEditNoteActivity.class, new Intent(CREATE)).setup().get();
        editor.findViewById(R.id.editnote_open_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, request).setup().get();
        GridView grid = gallery.findViewById(R.id.gv_pick_images);
        waitFor(() -> grid.getCount() > 0);
        for (int cell : cells) {
            // Clicks go through the grid's item listener with no child view.
            grid.performItemClick(null, cell, cell);
        }
        shadowOf(gallery).clickMenuItem(1); // OK
        // The gallery's own result code and intent are handed to the editor against the request
        // that started it.
        shadowOf(editor).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        EditText text = (EditText) ((LeRichEditor) editor.findViewById(R.id.et_editnote_content)).getChildAt(0);
        waitFor(() -> text.getText().getSpans(0, text.length(), ImageSpan.class).length == cells.length);
        editor.onBackPressed();
        waitFor(editor::isFinishing);
        return saved(editor);
    }

    @Test
    public void picksTwoPicturesIntoNote() throws Exception {
        prepare();
        // Modification times 1, 2 and 3 make tall.jpg the newest. With newest first, the grid
        // holds tall, skipped and wide at cells 0, 1 and 2.
        picture("wide.jpg", 80, 40);
        picture("skipped.jpg", 30, 30);
        picture("tall.jpg", 40, 90);
        // Cells 0, 1 and 2 pick tall, skipped and wide; the second click on cell 1 unpicks
        // skipped, leaving tall and wide.
        GarsaViaBean note = pickIntoNewNote(0, 1, 2, 1); // newest first; the middle one picked, then unpicked
        ArrayList<LeResourcesBean> resources = DataManager.getInstance(RuntimeEnvironment.getApplication())
                .getResourcesDataByNoteId(note.getId());
        assertEquals(2, resources.size());
        ArrayList<Integer> widths = new ArrayList<>();
        for (LeResourcesBean resource : resources) {
            // Each resource must carry the same masked type as the photo in the camera test.
            assertEquals(256, resource.getType() & 0xff80);
            widths.add(BitmapFactory.decodeFile(resource.getAbslutePath()).getWidth());
        }
        // Sorted so the check does not depend on resource order; 40 is tall.jpg and 80 is
        // wide.jpg.
        widths.sort(null);
        assertEquals("[40, 80]", widths.toString());
    }
}
