/*
 * Estimates a volume level on its own thread from PCM blocks queued by putAutoData and reports it
 * through RecordFormListener. The caller sets recording true before starting the thread. The loop
 * polls every 20 ms while the queue is empty and exits once the flag is cleared.
 */
package com.lenovo.peltelio.media;

import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordForm implements Runnable {

	private final Object mutex = new Object();

	private List<AudioData> mAudioDatas;
	private AtomicBoolean isRecording;
	private RecordFormListener mRecordFormListener = null;

	public RecordForm() {
		mAudioDatas = new ArrayList<RecordForm.AudioData>();
		isRecording = new AtomicBoolean(false);
	}

	@Override
	public void run() {
		try {
			while (isRecording.get()) {
				if (mAudioDatas.size() == 0) {
					Thread.sleep(20);
					continue;
				}

				AudioData audioData = null;
				synchronized (mutex) {
					audioData = mAudioDatas.remove(0);
				}
				// Blocks with fewer than 8 samples are dropped without a report.
				if (audioData == null || audioData.size < 8) {
					continue;
				}

				double sum = 0;
				// Adds 10·log10 of each sample pair's summed squares, so one reading is made per
				// pair.
				for (int i = 0; i < audioData.size; i += 2) {
					sum += 10 * Math.log10(audioData.data[i] * audioData.data[i]
							+ audioData.data[i + 1] * audioData.data[i + 1]);
				}

				// For an even size this is the average reading per pair. Pairs of (100, 0) give
				// 40, which is reported as 4. A silent pair makes the sum -Infinity, which casts
				// to a large negative value and is clamped to 0.
				int volume = (int) (2.0 * sum / audioData.size);
				if (volume < 0) {
					volume = 0;
				}
				if (mRecordFormListener != null) {
					mRecordFormListener.onVolumeUpdate(volume / 10);
				}
			}
		} catch (InterruptedException e) {
			SuperLog.e("sn", this, null, e);
		}
	}

	/**
	 * A block holds at most 160 samples; a larger size makes arraycopy throw.
	 */
	public void putAutoData(short[] buffer, int size) {
		AudioData ad = new AudioData();
		synchronized (mutex) {
			ad.size = size;
			System.arraycopy(buffer, 0, ad.data, 0, size);
			mAudioDatas.add(ad);
		}
	}

	public boolean getIsRecording() {
		synchronized (mutex) {
			return isRecording.get();
		}
	}

	public void setIsRecording(boolean isRecording) {
		synchronized (mutex) {
			this.isRecording.set(isRecording);
		}
	}

	public static interface RecordFormListener {
		void onVolumeUpdate(int volume);
	}

	public void setRecordFormListener(RecordFormListener listener) {
		mRecordFormListener = listener;
	}

	private class AudioData {
		public int size = 0;
		public short[] data = new short[160];
	}
}
