/*
 * Opens NoteBrowseActivity on notes made through the editor helpers of NewOrEditNoteActivityTest,
 * or recorded through the home-screen widget, and checks what the viewer shows and does. The body
 * page first loads a bundled asset. Calling onPageFinished on the shadow's client makes the viewer
 * load the note's content. The voice test feeds ShadowAudioRecord a sine wave paced to real time,
 * records with the widget button, and then calls the page's JavaScript bridge to play the
 * recording while the looper advances along with real time.
 */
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
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.audio.AudioPlayView;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.media.VoiceNoteTest;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.widgets.LeTagView;
import com.lenovo.peltelio.widgets.LeWidgetProvider;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** Job: read a note (title, tags, body page), edit it from the viewer's menu, and its "more" menu: star, share, trash. */
@RunWith(RobolectricTestRunner.class)
public class NoteBrowseActivityTest {

    @Test
    public void showsNoteAndRunsItsMenus() throws Exception {
        prepare();
        // The tag is stored first and passed to the new-note intent, so the saved note carries it
        // and the viewer shows it as its first tag view.
        LeTagBean tag = new LeTagBean(true);
        tag.setName("work");
        DataManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).insertOrUpdateTag(tag);
        GarsaViaBean note = saved(editAndBack(new Intent(CREATE).putExtra("tag_bean", tag), "Minutes", "agreed on dates"));

        Activity browse = Robolectric.buildActivity(NoteBrowseActivity.class,
                new Intent().putExtra("note_bean", note)).setup().get();
        assertEquals("Minutes", ((TextView) browse.findViewById(R.id.tv_note_browse_title)).getText().toString());
        ViewGroup tags = browse.findViewById(R.id.rl_note_browse_tag);
        assertEquals("work", ((LeTagView) tags.getChildAt(0)).getTagBean().getName());
        // The WebView is the first child of the frame and has no id of its own.
        WebView page = (WebView) ((ViewGroup) browse.findViewById(R.id.wb_notebrowse_fl)).getChildAt(0);
        assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric does not run pages, so the test calls onPageFinished itself. The viewer then
        // loads the body, and the text appears in the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/index.html");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("agreed on dates"));

        // Menu item 1 is edit. It starts the editor with the EDIT_NOTE action and the same note's
        // id.
        shadowOf(browse).clickMenuItem(1);
        Intent edit = shadowOf(browse).getNextStartedActivity();
        assertEquals("com.lenovo.peltelio.action.EDIT_NOTE", edit.getAction());
        assertEquals(note.getId(), ((GarsaViaBean) edit.getParcelableExtra("note_bean")).getId());

        DataManager dm = DataManager.getInstance(browse);
        // Row 1 of the more menu stars the note, and the stored note is checked right away.
        more(browse, 1);
        assertTrue(dm.getNoteDataById(note.getId()).isStarred());
        // With the note starred, row 1 now reads Unstar. Picking row 0 fails to make a link, and
        // its toast comes later, hence the wait.
        assertEquals("Unstar", more(browse, 0).getListView().getAdapter().getItem(1)); // share: signed out, no link
        waitFor(() -> "The share link could not be made".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The share link could not be made", ShadowToast.getTextOfLatestToast());
        // Row 2 trashes the note and closes the viewer. The note stays stored with a state other
        // than STATE_NORMAL.
        more(browse, 2);
        assertTrue(browse.isFinishing());
        assertNotEquals(GarsaViaBean.STATE_NORMAL, dm.getNoteDataById(note.getId()).getDeleteState());
    }

    /** A voice note recorded on the widget: the page's tap on its recording plays it to its end in the player, with its time. */
    @Test
    @Config(shadows = VoiceNoteTest.Speaker.class)
    public void playsAVoiceNoteToItsEnd() throws Exception {
        prepare();
        long t0 = System.nanoTime();
        long[] fed = {0};
        // Paces samples to elapsed time: it sleeps until the samples fed so far, at the record's
        // sample rate, no longer run ahead of the time since t0, then fills the buffer with a sine
        // of amplitude 8000. At 16000 samples a second, for example, the 16000 samples awaited
        // below take about 1 s.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                while (fed[0] * 1_000_000_000L / record.getSampleRate() > System.nanoTime() - t0) SystemClock.sleep(5);
                for (int i = 0; i < size; i++, fed[0]++) data[offset + i] = (short) (8000 * Math.sin(fed[0] / 3.0));
                return size;
            }
        });
        LeApp app = LeApp.getInstance();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the provider's layout so its record button can be clicked.
        int id = widgets.createWidget(LeWidgetProvider.class, R.layout.widget_lewidget_layout);
        widgets.getViewFor(id).findViewById(R.id.widget_audio_but).performClick();
        // The first click starts recording; the second stops it once more than 16000 samples have
        // been read.
        until(() -> fed[0] > 16000);
        widgets.getViewFor(id).findViewById(R.id.widget_audio_but).performClick();
        DataManager dm = DataManager.getInstance(app);
        // The newest note by updateTime is taken as the recording. The wait ends once a resource
        // is stored for it.
        until(() -> !dm.getResourcesDataByNoteId(LeDB.getInstance(app).getAllNotesData(null, null, 0, 0, "updateTime desc").get(0).getId()).isEmpty());
        // The sine source is removed once the recording is stored.
        ShadowAudioRecord.clearSource();
        GarsaViaBean voice = LeDB.getInstance(app).getAllNotesData(null, null, 0, 0, "updateTime desc").get(0);
        LeResourcesBean audio = dm.getResourcesDataByNoteId(voice.getId()).get(0);

        Activity browse = Robolectric.buildActivity(NoteBrowseActivity.class,
                new Intent().putExtra("note_bean", voice)).setup().get();
        // The page's JavaScript interface named View is taken from the shadow, and reflection
        // reaches its viewResource method without a compile-time type.
        Object js = shadowOf((WebView) ((ViewGroup) browse.findViewById(R.id.wb_notebrowse_fl)).getChildAt(0)).getJavascriptInterface("View");
        Method tap = js.getClass().getMethod("viewResource", String.class, String.class);
        tap.setAccessible(true);
        tap.invoke(js, audio.getId(), null); // View.viewResource(id, mixId): a voice note has no mix id
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayView player = browse.findViewById(R.id.apv_note_browse);
        TextView played = browse.findViewById(R.id.play_time_tv), total = browse.findViewById(R.id.total_time_tv);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The total shows whole seconds of the length in ms; a 2300 ms recording shows 00:02.
        assertEquals(String.format("00:%02d", audio.getFullTime() / 1000), total.getText().toString());
        Set<String> shown = new HashSet<>();
        // Samples the played-time label on every pass until the player leaves PLAY_STATE.
        until(() -> {
            shown.add(played.getText().toString());
            return player.getPlayState() != AudioPlayView.PLAY_STATE;
        });
        // At least one of 00:01 or 00:02 must have shown while playing.
        assertTrue("the time played shows: " + shown, shown.stream().anyMatch(t -> t.matches("00:0[12]")));
        assertEquals("played to its end", AudioPlayView.STOP_STATE, player.getPlayState());
        // After playing to the end, the total label reads 00:00.
        assertEquals("00:00", total.getText().toString());
    }

    /** Runs the main looper along with real time until the check holds (10 s at most). */
    private static void until(BooleanSupplier check) throws Exception {
        // 500 rounds of 20 ms, about 10 s. idleFor moves looper time by as much as the real sleep,
        // so delayed player updates run at their pace. It returns silently on timeout, leaving the
        // checks to the callers.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the viewer's "more" menu and picks the row. */
    public static AlertDialog more(Activity browse, int row) {
        browse.findViewById(R.id.tv_note_browse_more).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // performItemClick with a null view picks the row by position. The dialog is returned so
        // its list can be read.
        menu.getListView().performItemClick(null, row, row);
        return menu;
    }
}
