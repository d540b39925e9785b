/*
 * Encodes queued PCM blocks to Speex on its run thread and hands each packet to a SpeexWriter,
 * which writes the file on a second thread. Callers set recording true, start the thread, feed
 * putData, and then call setOutFlagFalse to end input. The loop stops only when input has ended
 * and the queue is empty, then stops the writer. The writer's onFinishWrite is passed on as
 * onFinishEncode, and exceptions go to onSpeexEncoderError.
 */
package com.lenovo.peltelio.media;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PcmEncoder implements SpeexWriter.SpeexWriterListener, Runnable {

	private final Object mutex = new Object();
	private Speex speex = new Speex();
	public static final int ENCODER_PACKAGESIZE = 1024;
	private byte[] processedData = new byte[ENCODER_PACKAGESIZE];
	private volatile boolean isRecording;
	List<ReadData> list = null;
	private String fileName;
	private SpeexEncoderListener speexEncoderListener = null;
	private boolean outflag = false;
	/**
	 * Set after the first packet is encoded.
	 */
	private boolean inflag = false;

	public PcmEncoder(String outFileName) {
		speex.init();
		list = Collections.synchronizedList(new LinkedList<ReadData>());
		fileName = outFileName;
	}

	@Override
	public void run() {
		try {

			SpeexWriter speexWriter = new SpeexWriter(fileName);
			speexWriter.setSpeexWriterListener(this);

			Thread writeThread = new Thread(speexWriter);
			speexWriter.setRecording(true);
			writeThread.start();
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			while (isRecording()) {
				if (list.size() == 0) {

					// Stops when input has ended (outflag) and the queue is empty.
					if (outflag) {
						setRecording(false);
					}
					Thread.sleep(20);
					continue;
				} else if (list.size() > 0) {
					int getSize = 0;
					// Removal and encoding share the mutex with putData, so queue changes and
					// native encoding do not overlap.
					synchronized (mutex) {
						ReadData rawdata = list.remove(0);
						getSize = speex.encode(rawdata.ready, 0,
								processedData, rawdata.size);
					}

					// The encoder's return value is used as the packet length; a result of zero or
					// less writes nothing.
					if (getSize > 0) {

						speexWriter.putData(processedData, getSize);
						processedData = new byte[ENCODER_PACKAGESIZE];
						inflag = true;
					}
				}
			}
			// Reached after the queue has drained, so the writer is stopped only once every queued
			// block has been encoded.
			speexWriter.setRecording(false);

		} catch (Exception e) {
			if (speexEncoderListener != null) {
				speexEncoderListener.onSpeexEncoderError(e);
			}
		}
	}

	/**
	 * Despite its name, this sets outflag to true, which marks the end of input.
	 */
	public void setOutFlagFalse() {
		this.outflag = true;
	}

	/**
	 * Copies the samples into a new 1024-short block, so the caller may reuse its buffer; a size
	 * above 1024 makes arraycopy throw.
	 */
	public void putData(short[] buffer, int size) {
		ReadData rd = new ReadData();
		synchronized (mutex) {

			rd.size = size;
			System.arraycopy(buffer, 0, rd.ready, 0, size);
			list.add(rd);
		}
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

	class ReadData {
		private short[] ready = new short[ENCODER_PACKAGESIZE];
		private int size;
	}

	public static interface SpeexEncoderListener {
		void onFinishEncode(int duration);

		void onSpeexEncoderError(Throwable t);
	}

	@Override
	public void onFinishWrite(int duration) {
		if (speexEncoderListener != null) {
			speexEncoderListener.onFinishEncode(duration);
		}
	}

	public void setSpeexEncoderListener(
			SpeexEncoderListener speexEncoderListener) {
		this.speexEncoderListener = speexEncoderListener;
	}
}
