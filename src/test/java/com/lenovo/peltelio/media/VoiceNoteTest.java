package com.lenovo.peltelio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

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
                for (int i = 0; i < size; i++) {
                    audioData[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0]++ / 8000.0));
                }
                try {
                    Thread.sleep(size / 8);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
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
        Thread.sleep(2200);
        record.stop();
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        assertNotNull(saved.get());

        SpeexPlayer player = new SpeexPlayer(saved.get().getPath());
        assertEquals(2, player.getDuration());
        final AtomicLong loud = new AtomicLong();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
            public void onAudioDataWritten(AudioTrack track, byte[] audioData, AudioFormat format) {
                for (int i = 0; i + 1 < audioData.length; i += 2) {
                    if (Math.abs((short) ((audioData[i] & 0xff) | (audioData[i + 1] << 8))) > 2000) {
                        loud.incrementAndGet();
                    }
                }
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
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
        ShadowAudioTrack.removeAudioDataListener(listener);
        assertEquals(0, played.getCount());
        assertTrue("the tone comes back out of the decoder", loud.get() > 8000);
    }
}
