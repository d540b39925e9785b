/*
 * Tests voice notes on the main screen with audio faked at both ends. A source set on
 * ShadowAudioRecord produces a 440 Hz sine in real time and counts its samples in fed. The Speaker
 * shadow keeps every short written to an AudioTrack and sleeps as long as that audio would last.
 * mainScreen records the ids already listed, so recorded finds the one new note. Touches reach the
 * record button through the decor view; holdAndSpeak presses, waits until the microphone is read,
 * lets real time pass, then releases. The saved file is decoded back through the speaker and
 * compared with fed for length and with the tone's RMS for loudness.
 */
package com.lenovo.peltelio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.adapter.NotesListAdapter;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.fragment.NoteListFragment;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.DefaultDataUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.widgets.SuperStickyHeaderListView;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Voice notes from the note list's red record button: record, recognise, play back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceNoteTest.Speaker.class)
public class VoiceNoteTest {

    /** The speaker: plays in real time and keeps what it played (short writes reach no shadow otherwise). */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * Static and shared by all tests; a Vector, so writes from the playback thread and reads
         * on the test thread are synchronized. Tests clear it before each playback.
         */
        static final List<Short> played = new Vector<>();
        /**
         * The real AudioTrack, whose sample rate sets how long a write sleeps.
         */
        @RealObject AudioTrack track;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            for (int i = 0; i < size; i++) played.add(data[offset + i]);
            // Sleeps size / rate seconds: 160 samples at 8000 Hz sleep 20 ms, so playback takes as
            // long as on a device.
            nap(size * 1000L / track.getSampleRate());
            return size;
        }
    }

    /** The microphone hears a 440 Hz tone, in real time; fed counts its samples, micHeld holds it back. */
    private volatile long fed, t0;
    /**
     * Volatile, since the recorder thread reads and writes these while the test thread polls fed
     * and sets micHeld.
     */
    private volatile boolean micHeld;
    private MainActivity main;
    /**
     * Ids of the notes listed before the test, filled at the end of mainScreen.
     */
    private final Set<String> before = new HashSet<>();

    @Before
    public void mainScreen() throws Exception {
        // Code that checks the storage state sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private void pace() {
                // The clock starts at the first read.
                if (fed == 0) t0 = System.nanoTime();
                while (micHeld || fed * 1_000_000_000L / record.getSampleRate() > System.nanoTime() - t0) nap(5);
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // pace blocks until the samples already fed are due, fed / rate seconds after t0:
                // with 8000 fed at 8000 Hz it waits until one second has passed. While micHeld is
                // set it blocks regardless.
                pace();
                // The sample index keeps counting across reads, so consecutive reads continue one
                // waveform.
                for (int i = 0; i < size; i++) data[offset + i] = tone(fed++, record.getSampleRate());
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                pace();
                // Each sample is written low byte first, then high byte. An odd size leaves the
                // last byte unwritten and reports size rounded down to even, so 5 gives 4.
                for (int i = 0; i < size / 2; i++) {
                    short s = tone(fed++, record.getSampleRate());
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                return size / 2 * 2;
            }
        });
        waitFor(() -> LeApp.getInstance().isFinishInitialize());
        DefaultDataUtils.createDefaultDatas();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> adapter() != null && adapter().getCount() > 0);
        // On a first start the side drawer may be open; back closes it, and half a second of
        // looper time lets it settle.
        if (((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START)) {
            main.onBackPressed(); // the side menu of a first start
            run(500);
        }
        for (int i = 0; i < adapter().getCount(); i++) before.add(adapter().getItem(i).getId());
    }

    @After
    public void tearDown() {
        // Clears the microphone source so later tests do not read this test's tone.
        ShadowAudioRecord.clearSource();
    }

    static void nap(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
    }

    static short tone(long i, int rate) {
        // Peak 8000; a sine's RMS is its peak / √2, about 5657, which the loudness check uses.
        return (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
    }

    /** Runs the main looper along with real time. */
    static void run(long millis) throws InterruptedException {
        // Each step idles 20 ms of looper time and sleeps 10 ms of real time, until the given real
        // time is over. Background threads and the looper thus move on together.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 steps of at least 20 ms each. Nothing is asserted when time runs out, so the
        // caller's next checks catch it.
        for (int i = 0; i < 500 && !done.call(); i++) run(20);
    }

    private NotesListAdapter adapter() {
        SuperStickyHeaderListView list = main.findViewById(R.id.ListView_notelist);
        // Null until the list view exists.
        return list == null ? null : (NotesListAdapter) list.getAdapter();
    }

    /** The note listed that was not listed before the test, or null. */
    private GarsaViaBean recorded() {
        // Only the first new note is returned, so each test expects just one.
        for (int i = 0; adapter() != null && i < adapter().getCount(); i++) {
            if (!before.contains(adapter().getItem(i).getId())) return adapter().getItem(i);
        }
        return null;
    }

    /** Puts a finger on the red record button or lifts it, through the window as a touch comes. */
    private void touch(int action) {
        View button = main.findViewById(R.id.touch_action_button);
        int[] xy = new int[2];
        button.getLocationInWindow(xy);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                xy[0] + button.getWidth() / 2f, xy[1] + button.getHeight() / 2f, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched.
        event.recycle();
    }

    /** Holds the button until it records (0.8 s), speaks for the time given, releases; the note saved. */
    private GarsaViaBean holdAndSpeak(long millis) throws Exception {
        touch(MotionEvent.ACTION_DOWN);
        // fed above zero shows the microphone is being read, so speaking time is counted from the
        // start of recording.
        waitFor(() -> fed > 0);
        run(millis);
        touch(MotionEvent.ACTION_UP);
        // The note is saved after release, not during it, hence the wait.
        waitFor(() -> recorded() != null);
        return recorded();
    }

    private LeResourcesBean resource(GarsaViaBean note, int type) {
        // Returns the first of the note's stored resources with the given type, or null.
        for (LeResourcesBean r : DataManager.getInstance(main).getResourcesDataByNoteId(note.getId())) {
            if (r.getType() == type) return r;
        }
        return null;
    }

    private static double rms() {
        double sum = 0;
        for (short s : Speaker.played) sum += (double) s * s;
        // Root mean square of all played samples; with none played, 0 / 0 gives NaN.
        return Math.sqrt(sum / Speaker.played.size());
    }

    @Test
    public void holdingTheRecordButtonSavesAVoiceNote() throws Exception {
        ReadPreferences.getInstance(main).setRecognition(false);
        GarsaViaBean note = holdAndSpeak(3000);
        assertNotNull("a voice note is listed", note);
        assertEquals(201, note.getStyleType());
        LeResourcesBean audio = resource(note, 521);
        File file = new File(audio.getAbslutePath());
        assertTrue(file.getName().endsWith(".kk"));
        SpeexDecoder decoder = new SpeexDecoder(file);
        // fed / 8000.0 gives seconds at 8 kHz: 24,000 samples are 3 s, allowed 0.7 s either way.
        assertEquals("the file keeps the length spoken", fed / 8000.0, decoder.getDuration(), 0.7);
        // getFullTime is in milliseconds, so the duration is scaled by 1000.
        assertEquals("the note too", decoder.getDuration() * 1000, audio.getFullTime());

        Speaker.played.clear();
        assertEquals(0, decoder.decode(0));
        // 800 samples are 0.1 s at 8 kHz.
        assertEquals("the samples spoken come back", fed, Speaker.played.size(), 800);
        // 8000 / √2 ≈ 5657, the tone's RMS; 1000 either way allows for coding loss.
        assertEquals("as loud", 8000 / Math.sqrt(2), rms(), 1000);
    }

    @Test
    public void withRecognitionTheNoteKeepsTheRecognisedText() throws Exception {
        ReadPreferences.getInstance(main).setRecognition(true);
        System.setProperty("peltelio.speech", "买牛奶和面包。"); // what the speech SDK stand-in recognises
        touch(MotionEvent.ACTION_DOWN);
        // 16000 samples is one second at the 16 kHz this mode records at.
        waitFor(() -> fed > 16000);
        // 1.5 s more makes about 2.5 s in all, which is why the full time must be at least 2000
        // ms.
        run(1500);
        touch(MotionEvent.ACTION_UP);
        waitFor(() -> recorded() != null);

        GarsaViaBean note = recorded();
        assertEquals(202, note.getStyleType());
        // The recognised text is kept as the description of a resource of its own.
        assertEquals("买牛奶和面包。", resource(note, 768).getDescription());
        LeResourcesBean audio = resource(note, 521);
        assertTrue(audio.getFullTime() >= 2000);
        // The recorded size must equal the file's length on disk.
        assertEquals(audio.getSize(), new File(audio.getAbslutePath()).length());
        Speaker.played.clear();
        assertEquals(0, new SpeexDecoder(new File(audio.getAbslutePath())).decode(0));
        // 16 kHz in and 8 kHz out means each two samples come back as one, so fed is halved.
        assertEquals("the 16 kHz speech comes back at 8 kHz", fed / 2, Speaker.played.size(), 800);
    }

    @Test
    public void aVoiceNotePlaysFromTheListShowingItsTime() throws Exception {
        ReadPreferences.getInstance(main).setRecognition(false);
        // About 1.7 s are spoken after the first read, and the row shows that as two seconds.
        GarsaViaBean note = holdAndSpeak(1700);
        // Laid out so the list rows have child views to read and click.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        SuperStickyHeaderListView list = main.findViewById(R.id.ListView_notelist);
        int position = 0;
        while (adapter().getItem(position) != note) position++;
        View row = list.getListChildAt(position - list.getFirstVisiblePosition());
        TextView time = row.findViewById(R.id.tv_record_time);
        assertEquals("00'02\"", time.getText().toString());

        Speaker.played.clear();
        row.findViewById(R.id.record_play).performClick();
        Set<String> shown = new HashSet<>();
        // playPosition becomes non-negative once playback starts and goes back below zero when it
        // ends.
        waitFor(() -> NoteListFragment.playPosition >= 0);
        // Samples the time text every 100 ms while playing, at most 50 times, about five seconds.
        while (NoteListFragment.playPosition >= 0 && shown.size() < 50) {
            run(100);
            shown.add(time.getText().toString());
        }
        assertTrue("the time played shows: " + shown, shown.contains("00'01\""));
        assertEquals("played to its end", fed, Speaker.played.size(), 800);
        // After playback the row shows the full length again, and the progress bar is hidden.
        assertEquals("then the length shows again", "00'02\"", time.getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.play_sb).getVisibility());
    }

    @Test
    public void aTapOpensTheEditorAndABusyRecorderRefuses() throws Exception {
        // A quick tap, with no hold, opens the editor with the create action instead of recording.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewOrEditNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.lenovo.peltelio.action.CREATE_NOTE", next.getAction());

        ReadPreferences.getInstance(main).setRecognition(false);
        touch(MotionEvent.ACTION_DOWN);
        // 8000 samples is one second at 8 kHz.
        waitFor(() -> fed > 8000);
        micHeld = true; // the recorder can't finish yet
        touch(MotionEvent.ACTION_UP);
        run(300);
        // A second press while the first recording is still being finished is refused with a
        // toast.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("The recorder is busy", ShadowToast.getTextOfLatestToast());
        touch(MotionEvent.ACTION_UP);
        micHeld = false;
        // Clearing micHeld lets the held read return, so the first recording can finish and be
        // saved.
        waitFor(() -> recorded() != null);
        assertNotNull("the first recording is still saved", recorded());
    }
}
