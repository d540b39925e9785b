/*
 * Plays an Ogg Speex file through an Android AudioTrack, page by page, and can start from a given
 * second. decode reads each Ogg page header and its segment table. It takes the first 80-byte
 * Speex header packet to learn the sample rate and create the track, skips the packet after it,
 * then decodes each later packet into 16-bit PCM and writes it to the track. The paused and stop
 * flags are set from other threads through synchronized accessors and are polled before every page
 * and packet. The track is released when decode ends, so each instance plays once.
 */
package com.lenovo.peltelio.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.lenovo.peltelio.utils.ByteUtils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Wrapper for the Speex Decoder
 */
public class SpeexDecoder {

    protected Speex speexDecoder;

    protected boolean enhanced = false;

    private File srcPath;

    private AudioTrack track;

    private int duration = 0;

    private boolean paused = false;

    private boolean stop = false;

    /**
     * Default rate until the Speex header is read; decode overwrites it with the rate from the
     * header, and getCurrentPosition divides by it.
     */
    private int sampleRate = 8000;

    /**
     * Counts PCM samples played so far, or the sample a seek starts from; it is not bytes or
     * milliseconds.
     */
    private long currentPosition = 0;

    public SpeexDecoder(File srcPath) {
        this.srcPath = srcPath;
        stop = false;
        paused = false;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int mSampleRate) {
        this.sampleRate = mSampleRate;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    private void initializeAndroidAudio(int sampleRate) throws Exception {
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // A negative result is an AudioTrack error code rather than a size, so no track is
        // created; otherwise the track is a mono 16-bit stream sized to exactly the minimum
        // buffer.
        if (minBufferSize < 0) {
            throw new Exception("Failed to get minimum buffer size: "
                    + Integer.toString(minBufferSize));
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                AudioTrack.MODE_STREAM);
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    public synchronized boolean getPaused() {
        return paused;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized void setStop(boolean stop) {
        this.stop = stop;
    }

    public synchronized boolean getStop() {
        return stop;
    }

    public synchronized long getDuration() throws IOException {
        RandomAccessFile inputFile;
        // Zero means not yet read, so the value is cached after the first nonzero read; a file
        // that stores 0 is read again on every call.
        if (duration == 0) {
            // the duration is stored as 4 bytes at offset 100 of the file
            inputFile = new RandomAccessFile(srcPath, "r");
            inputFile.seek(100);
            byte[] temp = new byte[4];
            inputFile.readFully(temp, 0, temp.length);
            duration = (int) ByteUtils.bytes2int(temp);
            inputFile.close();
        }
        return duration;
    }

    public synchronized int getCurrentPosition() {
        // Integer division truncates to whole seconds: 24000 samples at 8000 Hz gives 3, and 23999
        // gives 2.
        return (int) (currentPosition / sampleRate);
    }

    /**
     * progress is the start position in seconds. Returns -1 when the thread is interrupted, 1 when
     * stopped through setStop, and 0 at end of file or when a page does not start with the Ogg
     * capture pattern.
     */
    public int decode(int progress) throws Exception {
        byte[] header = new byte[2048];
        byte[] payload = new byte[65536];
        int checksum;
        // 0 while waiting for the Speex header packet, 1 for the packet right after it, which is
        // skipped, and 2 or more for audio packets.
        int nframes = 0;

        boolean jump_page = false;
        long seekCount = 0;
        // Number of samples to decode without playing before output starts; it stays 0 until the
        // header gives the sample rate.
        long dstPotion = 0;

        speexDecoder = new Speex();
        speexDecoder.init();

        RandomAccessFile inputFile = new RandomAccessFile(srcPath, "r");
        try {
            while (true) {
                if (Thread.interrupted()) {
                    return -1;
                }
                // While paused, the track is stopped and the loop sleeps in 100 ms steps; there is
                // no pausing before the track exists, and playback resumes through the track.play
                // call after the next write.
                while (isPaused() && track != null) {
                    track.stop();
                    Thread.sleep(100);
                }
                if (isStop()) {
                    return 1;
                }

                // The fixed Ogg page header is 27 bytes; readFully throws EOFException at end of
                // file, which makes decode return 0.
                inputFile.readFully(header, 0, 27);

                // Bytes 6 to 13 hold the page's granule position as a little-endian 64-bit value;
                // once it reaches dstPotion, jump_page stays true for the rest of the file.
                long granulePosition = readLong(header, 6);
                if (sampleRate != 0) {
                    if (granulePosition >= dstPotion) {
                        jump_page = true;
                    }
                }
                // The CRC field in bytes 22 to 25 is zeroed before the checksum is computed, as
                // the Ogg format requires.
                header[22] = 0;
                header[23] = 0;
                header[24] = 0;
                header[25] = 0;

                checksum = OggCrc.checksum(0, header, 0, 27);

                String capturePattern = new String(header, 0, 4);

                if (!"OggS".equals(capturePattern)) {
                    return 0;
                }
                // Byte 26 is the number of lacing values, masked so counts above 127 are not
                // negative; the lacing table is read into header right after the fixed 27 bytes.
                int nSegments = header[26] & 0xFF;
                inputFile.readFully(header, 27, nSegments);
                checksum = OggCrc.checksum(checksum, header, 27, nSegments);
                for (int i = 0; i < nSegments; i++) {
                    if (Thread.interrupted()) {
                        return -1;
                    }
                    while (isPaused() && track != null) {
                        track.stop();
                        Thread.sleep(100);
                    }
                    if (isStop()) {
                        return 1;
                    }
                    // Each lacing value is taken as one packet's size; a value of 255, which in
                    // Ogg marks a packet that continues in the next segment, stops handling of
                    // this page's segments.
                    int bodybytes = header[i + 27] & 0xFF;
                    if (bodybytes == 255) {
                        break;
                    }
                    inputFile.readFully(payload, 0, bodybytes);
                    checksum = OggCrc.checksum(checksum, payload, 0, bodybytes);

                    if (nframes == 0) {
                        if (readSpeexHeader(payload, 0, bodybytes, true)) {
                            // Example: starting at 5 seconds at 8000 Hz gives a target of 40000
                            // samples.
                            dstPotion = (long) progress * sampleRate;
                            nframes++;
                        } else
                            nframes = 0;
                    } else if (nframes == 1) {
                        nframes++;
                    } else {
                        if (!jump_page) {
                            continue;
                        }
                        int decsize;

                        // Holds one 160-sample frame of decoded PCM.
                        short[] decoded = new short[160];

                        decsize = speexDecoder.decode(payload, decoded,
                                decoded.length);

                        // seekCount counts every decoded sample, including skipped ones; with
                        // 160-sample frames a 40000-sample target is reached after 250 frames, and
                        // the frames before it are decoded but not played.
                        seekCount += decsize;
                        if (seekCount < dstPotion) {
                            continue;
                        }

                        while (isPaused() && track != null) {
                            track.stop();
                            Thread.sleep(100);
                        }
                        if (decsize > 0) {
                            // play is called after every write, which also restarts the track
                            // after a pause has stopped it.
                            track.write(decoded, 0, decsize);
                            currentPosition += decsize;
                            track.play();
                        }
                        nframes++;
                    }
                }
            }
        } catch (EOFException e) {
            return 0;
        } finally {
            // Runs on every exit, including the -1 and 1 returns; once the track is released this
            // instance cannot play again.
            inputFile.close();
            if (track != null) {
                track.stop();
                track.release();
            }
        }
    }

    public synchronized boolean isStop() {
        return stop;
    }

    private boolean readSpeexHeader(byte[] payload, int start, int length,
            boolean jumpHeader) throws Exception {
        int start_offset = start;
        if (length == 80) {
            // A Speex header packet is 80 bytes long and begins with "Speex" padded with spaces to
            // 8 bytes; the sample rate is the little-endian int at offset 36.
            String type = new String(payload, start_offset, 8);
            if ("Speex   ".equals(type)) {
                sampleRate = readInt(payload, start + 36);
                initializeAndroidAudio(sampleRate);
                return true;
            }
        }
        return false;
    }

    protected static int readInt(byte[] data, int offset) {
        // Little-endian read; the top byte is left unmasked because the shift by 24 pushes its
        // sign extension out of the int.
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16) | (data[offset + 3] << 24);
    }

    protected static long readLong(byte[] data, int offset) {
        // Little-endian 64-bit read; the top byte is unmasked, so its sign carries into the
        // result.
        return (data[offset] & 0xFF)
                | ((long) (data[offset + 1] & 0xFF) << 8)
                | ((long) (data[offset + 2] & 0xFF) << 16)
                | ((long) (data[offset + 3] & 0xFF) << 24)
                | ((long) (data[offset + 4] & 0xFF) << 32)
                | ((long) (data[offset + 5] & 0xFF) << 40)
                | ((long) (data[offset + 6] & 0xFF) << 48)
                | ((long) (data[offset + 7]) << 56);
    }

    protected static int readShort(byte[] data, int offset) {
        // The high byte is unmasked, so the result is a signed 16-bit value: bytes 0xFF 0xFF give
        // -1.
        return (data[offset] & 0xFF) | (data[offset + 1] << 8);
    }

}
