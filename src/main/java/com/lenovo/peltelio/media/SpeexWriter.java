/*
 * Drains a queue of encoded packets that another thread fills through putData and writes them as
 * Ogg pages, PACKETS_PER_PAGE packets to a page, until setRecording(false) has been called and the
 * queue is empty. The header and comment pages are written first with a duration of 0; after the
 * end-of-stream page the header page is built again with the real duration and written over the
 * file's first bytes. After an I/O error or an interrupt the file is deleted and the listener gets
 * 0; the listener is always called, on the writer thread.
 */
package com.lenovo.peltelio.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes encoded Speex packets to an Ogg/Speex file on its own thread, in the layout SpeexDecoder
 * reads: the first page carries only the 80-byte Speex header (its reserved1 field, at file offset
 * 100, holds the duration in seconds), the second page the comment packet, then audio pages whose
 * granule positions count 160-sample frames.
 */
public class SpeexWriter implements Runnable {

    /** Samples per Speex narrowband frame; one packet is one frame. */
    private static final int FRAME_SIZE = 160;
    /** Packets gathered into one Ogg page. */
    private static final int PACKETS_PER_PAGE = 50;
    /** File offset of the duration: 27-byte page header + 1 lacing byte + 72. */
    private static final int DURATION_OFFSET = 100;

    private final Object mutex = new Object();
    private final String fileName;
    /**
     * Synchronized list shared between the producer calling putData and the writer thread.
     */
    private final List<byte[]> list = Collections.synchronizedList(new LinkedList<byte[]>());
    private volatile boolean isRecording;
    private SpeexWriterListener speexWriterListener;

    private int sampleRate = 8000;
    /**
     * Random for each writer, so each file's stream gets its own serial number.
     */
    private int streamSerialNumber;
    /**
     * Ogg page sequence number; buildPage increments it for every page it builds.
     */
    private int pageCount = 0;
    /**
     * Samples written so far, FRAME_SIZE per packet since each packet holds one frame.
     */
    private long granulePosition = 0;

    public SpeexWriter(String fileName) {
        this.fileName = fileName;
        this.streamSerialNumber = new java.util.Random().nextInt();
    }

    public interface SpeexWriterListener {
        /**
         * @param duration
         *            recorded length in seconds
         */
        void onFinishWrite(int duration);
    }

    public void setSpeexWriterListener(SpeexWriterListener listener) {
        this.speexWriterListener = listener;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Queues a copy of the first size bytes of data as one packet.
     */
    public void putData(byte[] data, int size) {
        // Copied so the caller can reuse its buffer as soon as putData returns.
        byte[] packet = new byte[size];
        System.arraycopy(data, 0, packet, 0, size);
        list.add(packet);
    }

    public void setRecording(boolean isRecording) {
        synchronized (mutex) {
            this.isRecording = isRecording;
        }
    }

    public boolean isRecording() {
        synchronized (mutex) {
            return isRecording;
        }
    }

    @Override
    public void run() {
        int duration = 0;
        RandomAccessFile out = null;
        boolean failed = false;
        try {
            File file = new File(fileName);
            File parent = file.getParentFile();
            // Missing parent folders are created first; if that fails, opening the file throws and
            // the run ends in the failure path.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            // Truncates an existing file so no old bytes remain past the new end.
            out.setLength(0);
            // Written with duration 0 for now; the final header page has the same length, so the
            // rewrite later overwrites it exactly.
            byte[] header = buildSpeexHeader(0);
            out.write(buildPage(2, 0, new byte[][] { header }));
            out.write(buildPage(0, 0, new byte[][] { buildComment() }));

            List<byte[]> page = new LinkedList<byte[]>();
            // Runs until recording has stopped and the queue is drained, so packets queued before
            // setRecording(false) are still written.
            while (isRecording() || list.size() > 0) {
                if (list.size() == 0) {
                    // Empty queue while still recording: poll again after 20 ms.
                    Thread.sleep(20);
                    continue;
                }
                page.add(list.remove(0));
                // The granule counts samples up to the end of this packet, so each page's granule
                // is its last packet's.
                granulePosition += FRAME_SIZE;
                // A full page holds 50 packets: 8000 samples, one second at 8 kHz.
                if (page.size() >= PACKETS_PER_PAGE) {
                    out.write(buildPage(0, granulePosition, page.toArray(new byte[page.size()][])));
                    page.clear();
                }
            }
            // the last page carries end-of-stream
            out.write(buildPage(4, granulePosition, page.toArray(new byte[page.size()][])));

            // the length of the sound written, in whole seconds
            duration = (int) Math.round(granulePosition / (double) sampleRate);
            // rewrite the header page with the duration in reserved1 (and its new checksum)
            out.seek(0);
            // Reset so the rewritten header page keeps sequence number 0 and its checksum matches.
            pageCount = 0;
            // Header type 2 marks the beginning of the stream.
            out.write(buildPage(2, 0, new byte[][] { buildSpeexHeader(duration) }));
        } catch (IOException e) {
            duration = 0;
            failed = true;
        } catch (InterruptedException e) {
            duration = 0;
            failed = true;
            Thread.currentThread().interrupt();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
        if (failed) {
            // an incomplete file is not a recording
            new File(fileName).delete();
        }
        if (speexWriterListener != null) {
            // Called on both paths: the duration on success, 0 after a failure.
            speexWriterListener.onFinishWrite(duration);
        }
    }

    private byte[] buildSpeexHeader(int duration) {
        byte[] h = new byte[80];
        writeString(h, 0, "Speex   ");
        writeString(h, 8, "speex-1.2rc1");
        writeInt(h, 28, 1); // speex_version_id
        writeInt(h, 32, 80); // header_size
        writeInt(h, 36, sampleRate); // rate
        // E.g. 8000 Hz gives 0 and 16000 Hz gives 1.
        writeInt(h, 40, sampleRate > 12500 ? 1 : 0); // mode: 0 narrowband, 1 wideband
        writeInt(h, 44, 4); // mode_bitstream_version
        writeInt(h, 48, 1); // nb_channels
        writeInt(h, 52, -1); // bitrate
        writeInt(h, 56, FRAME_SIZE); // frame_size
        writeInt(h, 60, 0); // vbr
        writeInt(h, 64, 1); // frames_per_packet
        writeInt(h, 68, 0); // extra_headers
        writeInt(h, 72, duration); // reserved1: duration in seconds (read at file offset 100)
        writeInt(h, 76, 0); // reserved2
        return h;
    }

    private byte[] buildComment() {
        String vendor = "Encoded with Speex";
        // Vendor length, vendor bytes, then a count of user comments: 4 + 18 + 4 = 26 bytes.
        byte[] c = new byte[4 + vendor.length() + 4];
        writeInt(c, 0, vendor.length());
        writeString(c, 4, vendor);
        writeInt(c, 4 + vendor.length(), 0); // no user comments
        return c;
    }

    /**
     * One Ogg page holding the given packets (each laced in 255-byte segments).
     */
    private byte[] buildPage(int headerType, long granule, byte[][] packets) {
        int segments = 0;
        int bodyLength = 0;
        for (byte[] p : packets) {
            // Lacing gives a packet length / 255 + 1 segments, the last one under 255: 300 bytes
            // lace as 255, 45, and exactly 255 bytes as 255, 0 so the packet is seen to end.
            segments += p.length / 255 + 1;
            bodyLength += p.length;
        }
        // A 27-byte page header, one lacing byte per segment, then the packet bodies.
        byte[] page = new byte[27 + segments + bodyLength];
        writeString(page, 0, "OggS");
        page[4] = 0; // stream structure version
        page[5] = (byte) headerType;
        writeLong(page, 6, granule);
        writeInt(page, 14, streamSerialNumber);
        writeInt(page, 18, pageCount++);
        writeInt(page, 22, 0); // checksum, filled below
        // A single byte, so a page must not exceed 255 segments; 50 packets of under 255 bytes
        // each use 50.
        page[26] = (byte) segments;
        int lacing = 27;
        int body = 27 + segments;
        for (byte[] p : packets) {
            int left = p.length;
            while (left >= 255) {
                page[lacing++] = (byte) 255;
                left -= 255;
            }
            page[lacing++] = (byte) left;
            System.arraycopy(p, 0, page, body, p.length);
            body += p.length;
        }
        // The checksum field is still zero while the CRC runs over the whole page, as Ogg
        // requires, and is written in afterwards.
        int crc = OggCrc.checksum(0, page, 0, page.length);
        writeInt(page, 22, crc);
        return page;
    }

    /**
     * Little-endian, as the Ogg and Speex header fields are.
     */
    private static void writeInt(byte[] buf, int offset, int v) {
        buf[offset] = (byte) (v & 0xff);
        buf[offset + 1] = (byte) ((v >>> 8) & 0xff);
        buf[offset + 2] = (byte) ((v >>> 16) & 0xff);
        buf[offset + 3] = (byte) ((v >>> 24) & 0xff);
    }

    private static void writeLong(byte[] buf, int offset, long v) {
        // Low 32 bits first, which keeps the 64-bit granule little-endian.
        writeInt(buf, offset, (int) v);
        writeInt(buf, offset + 4, (int) (v >>> 32));
    }

    private static void writeString(byte[] buf, int offset, String s) {
        // Each char is cast to a single byte, which holds for the ASCII strings used here.
        for (int i = 0; i < s.length(); i++) {
            buf[offset + i] = (byte) s.charAt(i);
        }
    }
}
