/*
 * Runs the editor's photo path through the in-app camera and checks that the image reaches the
 * saved note, plus one case where a capture's copy cannot be written. The first test registers a
 * back and a front camera and an accelerometer, then hands each started intent to the next
 * activity by hand: editor, CameraMixActivity, NoteImageActivity, with results carried back the
 * same way. PictureCamera replaces Robolectric's takePicture so a real 64x48 JPEG flows through,
 * and records the rotation set at the moment of the shot. Shared setup, the create intent and the
 * saved-note lookup come from NewOrEditNoteActivityTest.
 */
package com.lenovo.peltelio.activity;

import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.CREATE;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.prepare;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.saved;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.editor.LeRichEditor;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Job: take a photo from the editor with the in-app camera; it lands in the note as an image. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraMixActivityTest.PictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the album copy is decoded with ImageDecoder, which needs real graphics
public class CameraMixActivityTest {

    /** The device camera: Robolectric's, but a shot hands over a real JPEG (Robolectric's hands over no bytes). */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Holds the rotation parameter read at the last shot; it is static so the test can read it
         * after the camera's shadow has fired, as in the 270 check.
         */
        static int rotation;

        /**
         * Reads the rotation first, then fires the shutter callback and hands the JPEG callback
         * the bytes with a null camera; the raw callback is not called.
         */
        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            rotation = shadowOf(getParameters()).getRotation();
            shutter.onShutter();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank bitmap 64 pixels wide: that width later identifies this shot in the result
            // file and the stored resource.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    public void takesPhotoIntoNote() throws Exception {
        prepare();
        // The back camera takes id 0 and the front id 1, so switching once should open camera 1.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Activity editor = Robolectric.buildActivity(NewOrEditNoteActivity.class, new Intent(CREATE)).setup().get();
        editor.findViewById(R.id.editnote_open_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // The intent the editor starts is kept: it builds the camera activity and later carries
        // the result back to the editor.
        Intent cameraRequest = shadowOf(editor).getNextStartedActivity();

        // The accelerometer is added before the camera activity is set up, so it is there when the
        // activity looks for sensors.
        SensorManager sensors = (SensorManager) editor.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Activity camera = Robolectric.buildActivity(CameraMixActivity.class, cameraRequest).setup().get();
        // The preview is the first child of the camera's frame layout.
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.fl_surface_cameramix)).getChildAt(0);
        // Under Robolectric no window creates the surface, so each registered callback is told
        // surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder()); // the window shows the preview surface
        }
        camera.findViewById(R.id.iBtn_cameramix_switch).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        ImageButton flash = camera.findViewById(R.id.iBtn_cameramix_flash);
        flash.performClick();
        // One click on flash moves it to auto, shown by the drawable resource the button's image
        // was created from.
        assertEquals(R.drawable.camera_flash_auto, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // the phone turned a quarter clockwise, its left side up: the front camera's picture is turned 270 degrees
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { -9.8f, 0, 0 }).build());
        camera.findViewById(R.id.iv_cameramix_take_picture).performClick();
        // The orientation from the sensor event reached the camera parameters before the shot.
        assertEquals(270, PictureCamera.rotation);
        // The preview activity is started after the click returns, so the test waits until it
        // appears.
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent previewRequest = shadowOf(camera).getNextStartedActivity();

        Activity check = Robolectric.buildActivity(NoteImageActivity.class, previewRequest).setup().get();
        check.findViewById(R.id.btn_noteimage_select).performClick();
        // Selecting in the preview returns RESULT_OK to the camera activity, which then finishes
        // with the image paths.
        shadowOf(camera).receiveResult(previewRequest, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        assertTrue(camera.isFinishing());
        ArrayList<String> paths = shadowOf(camera).getResultIntent().getStringArrayListExtra("com.lenovo.peltelio.EXTRA_IMAGES_PATH");
        // A width of 64 shows that the file at the first path is the shot PictureCamera produced.
        assertEquals(64, BitmapFactory.decodeFile(paths.get(0)).getWidth());
        try (Cursor album = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DISPLAY_NAME }, null, null, null)) {
            assertTrue(album.moveToFirst()); // also saved to the album, as the setting says by default
            assertEquals(new File(paths.get(0)).getName(), album.getString(0));
        }

        // The camera's result is handed to the editor with its original request, as on return from
        // the camera.
        shadowOf(editor).receiveResult(cameraRequest, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        EditText text = (EditText) ((LeRichEditor) editor.findViewById(R.id.et_editnote_content)).getChildAt(0);
        // The image is inserted asynchronously; exactly one ImageSpan must appear in the editor's
        // text.
        waitFor(() -> text.getText().getSpans(0, text.length(), ImageSpan.class).length == 1);
        assertEquals(1, text.getText().getSpans(0, text.length(), ImageSpan.class).length);
        // Back saves the note and finishes the editor; saved then reads the stored note.
        editor.onBackPressed();
        waitFor(editor::isFinishing);
        GarsaViaBean note = saved(editor);
        ArrayList<LeResourcesBean> resources = DataManager.getInstance(editor).getResourcesDataByNoteId(note.getId());
        assertEquals(1, resources.size());
        // The mask clears the low seven bits, so for example a type of 257 gives 256; any type
        // from 256 to 383 passes.
        assertEquals(256, resources.get(0).getType() & 0xff80);
        assertEquals(64, BitmapFactory.decodeFile(resources.get(0).getAbslutePath()).getWidth());
    }

    @Test
    public void aCaptureIsKeptWhenItsCopyCantBeWritten() throws Exception {
        prepare();
        // The capture is written as a 64x48 JPEG in the app's store directory.
        File shot = new File(LeApp.getInstance().getStoreDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The resource cache's data folder is where created resources are copied.
        File folder = new File(DataManager.getInstance(LeApp.getInstance()).getResourceCache().getCacheDataPath());
        // Removing the folder and recreating only its parent lets a plain file take the folder's
        // path.
        FileUtils.deleteDirectory(folder.getPath());
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder goes: the copy fails
        // as ThoughtsFragment adds a camera capture (its temp file goes once saved)
        assertNull(ResourceUtils.createResourceFromFile(LeApp.getInstance(), shot.getPath(), true));
        // Nothing was copied, so the source capture is still on disk.
        assertTrue(shot.exists());
    }
}
