/*
 * Drives the home-screen widget through ShadowAppWidgetManager: the view helpers look up views in
 * the widget's current layout by the id that createWidget returned, and click performs a click and
 * then idles the main looper so the provider's update shows. widgets and id are set inside each
 * test before any helper is used. The first test needs mounted storage, a fake microphone source
 * and the default notes; it pages through the notes, creates a note in the editor and records a
 * voice note. The second removes the last widget and checks for the give-up broadcast.
 */
package com.lenovo.peltelio.widgets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.DefaultDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home-screen widget: steps through the notes, opens a new note and records a voice note. */
@RunWith(RobolectricTestRunner.class)
public class LeWidgetProviderTest {
    private ShadowAppWidgetManager widgets;
    private int id;

    /**
     * idleFor moves the looper clock ahead 20 ms each round, so delayed posts also come due; 300
     * rounds with 20 ms sleeps is about six seconds.
     */
    private static void waitFor(BooleanSupplier check) throws Exception {
        for (int i = 0; i < 300 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(check.getAsBoolean());
    }

    private View view(int viewId) {
        return widgets.getViewFor(id).findViewById(viewId);
    }

    private String shown() {
        return ((TextView) view(R.id.widget_note_name_text)).getText().toString();
    }

    private void click(int viewId) {
        view(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsThroughNotesOpensANewNoteAndRecordsAVoiceNote() throws Exception {
        // External storage is reported as mounted for the recording step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final long t0 = System.nanoTime();
        final long[] fed = {0};
        // The fake source gives a 440 Hz sine wave of amplitude 8000, paced to real time: a read
        // waits until the samples already fed would have played, for example 16000 samples at
        // 16000 Hz wait until one second has passed since t0.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                while (fed[0] * 1_000_000_000L / record.getSampleRate() > System.nanoTime() - t0) SystemClock.sleep(5);
                // fed keeps counting across reads, so the wave continues without a jump from one
                // buffer to the next.
                for (int i = 0; i < size; i++, fed[0]++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * fed[0] / record.getSampleRate()));
                }
                return size;
            }
        });
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        LeApp app = LeApp.getInstance();
        // Default data gives at least two notes, which the paging checks need.
        DefaultDataUtils.createDefaultDatas();
        // Read in the order the widget shows: pinned first, then newest.
        List<GarsaViaBean> notes = LeDB.getInstance(app).getAllNotesData(null, null, 0, 0, "sticked desc, updateTime desc");
        assertTrue(notes.size() >= 2);

        widgets = shadowOf(AppWidgetManager.getInstance(app));
        id = widgets.createWidget(LeWidgetProvider.class, R.layout.widget_lewidget_layout);
        assertEquals(notes.get(0).getTitle(), shown());
        click(R.id.widget_note_next_but);
        assertEquals(notes.get(1).getTitle(), shown());
        click(R.id.widget_note_previous_but);
        // A second previous on the first note keeps it in place; paging does not wrap.
        click(R.id.widget_note_previous_but); // the first note stays
        assertEquals(notes.get(0).getTitle(), shown());

        click(R.id.widget_edit);
        // The editor is started from the application context, so the intent is taken from the
        // application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewOrEditNoteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.lenovo.peltelio.action.CREATE_NOTE", open.getAction());
        Activity editor = Robolectric.buildActivity(NewOrEditNoteActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.textview_yyonte_time)).setText("From the widget");
        editor.onBackPressed(); // saved: the widget shows the newest note
        // The saved note is the newest, so the widget moves to it.
        waitFor(() -> "From the widget".equals(shown()));

        click(R.id.widget_audio_but); // start
        // Because the source is paced to real time, waiting for the timer lets actual audio build
        // up before recording stops.
        waitFor(() -> view(R.id.widget_audio_time_text).getVisibility() == View.VISIBLE
                && ((TextView) view(R.id.widget_audio_time_text)).getText().toString().endsWith("2"));
        click(R.id.widget_audio_but); // stop: the note is saved and shown first
        // The voice note's title starts with the audio_note string and a space.
        waitFor(() -> shown().startsWith(app.getString(R.string.audio_note) + " "));
        GarsaViaBean voice = LeDB.getInstance(app).getAllNotesData(null, null, 0, 0, "sticked desc, updateTime desc").get(0);
        assertEquals(201, voice.getStyleType());
        File audio = new File(DataManager.getInstance(app).getResourcesDataByNoteId(voice.getId()).get(0).getAbslutePath());
        // More than 1000 bytes shows that samples reached the file.
        assertTrue(audio.length() > 1000);
        assertEquals(View.GONE, view(R.id.widget_audio_time_text).getVisibility());
        // The source provider is set through a static method, so it is cleared to keep this sine
        // source out of other tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void theLastWidgetRemovedBeforeAnyRecordingGivesUpQuietly() throws Exception {
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        LeApp app = LeApp.getInstance();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        id = widgets.createWidget(LeWidgetProvider.class, R.layout.widget_lewidget_layout);
        // as the system tells the provider that its last widget is gone
        new LeWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        String giveUp = new String(ActivityConstants.ACTION.ACTION_WIDGET_GIVEUP_REOCRD);
        // Any broadcast with the give-up action counts; its extras are not checked.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> giveUp.equals(i.getAction())));
    }
}
