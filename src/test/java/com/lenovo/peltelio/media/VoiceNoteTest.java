package com.lenovo.peltelio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** A voice note is recorded from the microphone into a Speex file and played back from it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsSpeechIntoSpeexFileThatPlaysBack() throws Exception {
        final long[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean blocking) {
                // three seconds of a 440 Hz tone at 8 kHz, then silence from a closed microphone
                int n = (int) Math.min(size, 24000 - sample[0]);
                for (int i = 0; i < n; i++) {
                    audioData[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0]++ / 8000.0));
                }
                return n;
            }
        });
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.kk");
        final CountDownLatch stopped = new CountDownLatch(1);
        final AtomicReference<File> saved = new AtomicReference<>();
        LeAudioRecord record = LeAudioRecord.getInstance(file.getPath());
        record.setOwner(1);
        record.addLeRecordObserver(1, new LeAudioRecord.LeRecordObserver() {
            public void onLeAudioRecordStart() { }
            public void onLeAudioRecordOnserverRemoved() { }
            public void onLeAudioRecordError(LeRecordException exception) { }
            public void onVolumeUpdate(int volumeDB) { }
            public void onLeAudioRecordTimeChange(long time) { }
            public void onLeAudioRecordStop(int time, boolean isExist, File saveFile) {
                saved.set(isExist ? saveFile : null);
                stopped.countDown();
            }
        });
        record.start();
        Thread.sleep(1500);
        record.stop();
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        assertNotNull(saved.get());

        SpeexPlayer player = new SpeexPlayer(saved.get().getPath());
        assertEquals("the recording time is kept in the file", 1, player.getDuration());
        final CountDownLatch played = new CountDownLatch(1);
        player.setOnSpeexPlayerChangeListener(new SpeexPlayer.OnSpeexPlayerChangeListener() {
            public void onCompletePlay() {
                played.countDown();
            }
            public void onError(Exception e) { }
            public void onSeekComplete(SpeexPlayer speexPlayer) { }
        });
        player.startPlay();
        for (int i = 0; i < 200 && played.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, played.getCount());
        assertEquals("all three seconds of sound are decoded", 3000, player.getCurrentPosition());
    }
}
