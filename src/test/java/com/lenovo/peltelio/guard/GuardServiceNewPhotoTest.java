/*
 * Checks that GuardService, created over freshly made picture folders, posts its live notification
 * when a picture appears in the camera folder. It then checks that the notification's intent opens
 * an editor that stores that picture as the note's only resource. Pictures are written in a loop
 * until the first notification shows, since the service starts watching at some point after
 * create. The second half calls onFileEvent directly with Wi-Fi switched. It shows that events
 * raise nothing when off Wi-Fi or for names that are not pictures, and that a ".tmp" suffix is cut
 * from the path offered.
 */
package com.lenovo.peltelio.guard;

import static com.lenovo.peltelio.activity.GalleryActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.FileObserver;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.activity.NewOrEditNoteActivityTest;
import com.lenovo.peltelio.controls.editor.LeRichEditor;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.io.IoConstants;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job: a new picture in the camera folder raises the guard's "new photo" notification; its action makes a note of it. */
@RunWith(RobolectricTestRunner.class)
public class GuardServiceNewPhotoTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 100 tries 50 ms apart, about five seconds, idling the main looper each time. The
        // final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private static void wifi(boolean on) {
        // Replaces the Wi-Fi entry of the shadow ConnectivityManager, so later reads of the Wi-Fi
        // state see it connected or disconnected.
        shadowOf((ConnectivityManager) LeApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /** The guard as the app starts it, on a phone with its picture folders. */
    private static GuardService startGuard(boolean onWifi) throws Exception {
        NewOrEditNoteActivityTest.prepare();
        // The folders exist before create, so the service has real directories to watch.
        for (String folder : new String[] { IoConstants.CAMERA_ROOT_PATH, IoConstants.PICTURE_SCREENSHOTS_PATH,
                IoConstants.DICM_SCREENSHOTS_PATH, IoConstants.HMEDIA_ROOT_PATH }) {
            new File(folder).mkdirs();
        }
        wifi(onWifi);
        // Only create is run, so the service's onCreate is what starts the watching.
        return Robolectric.buildService(GuardService.class).create().get();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) LeApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void newCameraPictureBecomesNote() throws Exception {
        GuardService guard = startGuard(true);
        LeApp app = LeApp.getInstance();
        NotificationManager notifications = notifications();
        // Up to 50 pictures of 48 by 36, 100 ms apart; the loop stops as soon as any notification
        // is posted.
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            picture("IMG_" + i + ".jpg", 48, 36); // shots go on until the guard has begun to watch
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Looked up by the "live_notify" tag and the service's own id.
        Notification shown = shadowOf(notifications).getNotification("live_notify", GuardService.LIVE_NOTIFICATION_ID);
        assertEquals(app.getString(R.string.notify_photo_text), shadowOf(shown).getContentText());
        Intent action = shadowOf(shown.contentIntent).getSavedIntent();
        // The intent carries the new picture's full path under photo_path.
        assertTrue(action.getStringExtra("photo_path").startsWith(IoConstants.CAMERA_ROOT_PATH + "/IMG_"));

        Activity editor = Robolectric.buildActivity(NewOrEditNoteActivity.class, action).setup().get();
        EditText text = (EditText) ((LeRichEditor) editor.findViewById(R.id.et_editnote_content)).getChildAt(0);
        // The picture counts as inserted once the rich editor's first child holds exactly one
        // image span.
        waitFor(() -> text.getText().getSpans(0, text.length(), ImageSpan.class).length == 1);
        editor.onBackPressed();
        waitFor(editor::isFinishing);
        // The saved note comes back in the result intent as note_bean, and its id finds the stored
        // resources.
        GarsaViaBean note = shadowOf(editor).getResultIntent().getParcelableExtra("note_bean");
        ArrayList<LeResourcesBean> resources = DataManager.getInstance(app).getResourcesDataByNoteId(note.getId());
        assertEquals(1, resources.size());
        // A width of 48 shows the stored file is the picture written in the loop.
        assertEquals(48, BitmapFactory.decodeFile(resources.get(0).getAbslutePath()).getWidth());

        // only pictures, only on Wi-Fi; one still being written is offered under its final name
        notifications.cancelAll();
        // With Wi-Fi off, a new .jpg raises nothing.
        wifi(false);
        guard.onFileEvent(FileObserver.CREATE, IoConstants.CAMERA_ROOT_PATH + "/IMG_a.jpg");
        wifi(true);
        // Back on Wi-Fi, a .txt file raises nothing either; both are checked after one idle.
        guard.onFileEvent(FileObserver.CREATE, IoConstants.CAMERA_ROOT_PATH + "/notes.txt");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // A screenshot-folder event still counts for an upper-case .PNG name with .tmp after it.
        // The suffix is dropped and the case is kept.
        guard.onFileEvent(FileObserver.CREATE, IoConstants.PICTURE_SCREENSHOTS_PATH + "/Shot_b.PNG.tmp");
        shadowOf(Looper.getMainLooper()).idle();
        shown = shadowOf(notifications).getNotification("live_notify", GuardService.LIVE_NOTIFICATION_ID);
        assertEquals(IoConstants.PICTURE_SCREENSHOTS_PATH + "/Shot_b.PNG",
                shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("photo_path"));
    }
}
