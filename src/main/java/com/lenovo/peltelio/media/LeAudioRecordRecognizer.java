/*
 * Runs one recording session that produces both a transcript and an audio file. The single shared
 * instance starts the speech recognizer and receives its raw PCM through onRecordingData. It
 * batches that audio into one-second chunks for a PcmEncoder, which writes a Speex file on its own
 * thread. Recognized text is collected and split into timed segments at sentence-ending marks.
 * When the recognizer ends, the encoder is told that input is over; its onFinishEncode callback
 * then builds and reports the resource list. recognizerFlag blocks overlapping sessions and is
 * cleared only by destory.
 */
package com.lenovo.peltelio.media;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import cn.gardario.asr.USCRecognitionErrorListener;
import cn.gardario.common.USCError;
import cn.gardario.minutes.USCRecognizer;
import cn.gardario.minutes.USCRecognizerListener;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.ResourceType;
import com.lenovo.peltelio.utils.ResourceUtils;
import com.lenovo.peltelio.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeAudioRecordRecognizer implements USCRecognizerListener,
		PcmEncoder.SpeexEncoderListener, USCRecognitionErrorListener {

	private USCRecognizer mRecognizer;
	private Pattern endSymbol;
	private List<LeRecordRecognizerResult> recognizerList;
	private long startTime = 0L;

	private StringBuilder appendString;
	private StringBuilder mResultBuilder;
	private List<byte[]> mAudioBuffer;
	private RecordRecognizerListener recognizerListener;
	public static final int NETWORK_ERROR = -62002;
	private PcmEncoder encoder;
	private static LeAudioRecordRecognizer leAudioRecordRecognizer = null;
	public static final String key = "YOUR_USC_APP_KEY";
	private LeResourcesBean leVoiceResourcesBean;
	private List<LeResourcesBean> resources;
	/**
	 * Set true at the start of startTranslation and set false only in destory, so a second start
	 * call while it is set cancels the running session.
	 */
	public static boolean recognizerFlag = false;
	private Timer mTimer;
	private AlarmManager mAlarmManager;
	/**
	 * Number of 16-bit samples received in this session; at RECOG_RATE, 16000 samples make one
	 * second.
	 */
	private int pcmSize;
	public static final int RECOG_RATE = 16000;

	private LeAudioRecordRecognizer() {

	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static LeAudioRecordRecognizer getInstance() {
		if (leAudioRecordRecognizer == null) {
			leAudioRecordRecognizer = new LeAudioRecordRecognizer();
		}
		return leAudioRecordRecognizer;
	}

	/**
	 * stop() should lead to onEnd, which finishes the file; the listener gets
	 * onRecordRecognizerEnd at once, before onFinishEncode. Nothing happens if no recognizer
	 * exists.
	 */
	public void stopTranslation() {
		Log.e("123",
				"stopTranslation all time = "
						+ (System.currentTimeMillis() - startTime));
		if (mRecognizer != null) {
			mRecognizer.stop();
			if (recognizerListener != null) {
				recognizerListener.onRecordRecognizerEnd();
			}
		}

	}

	public void startTranslation() {

		Log.e("123", "startTranslation recognizerFlag = " + recognizerFlag);
		if (!recognizerFlag) {
			recognizerFlag = true;

			mTimer = new Timer();
			endSymbol = Pattern.compile("。$|？$");
			recognizerList = new ArrayList<LeRecordRecognizerResult>();
			resources = new ArrayList<LeResourcesBean>();

			// With no SD card or no free space nothing starts, yet recognizerFlag stays set, so
			// the next call goes to cancelRecognizer.
			if (FileUtils.hasSdCard()
					&& LeApp.getInstance().isHaveFreeSpace) {

				if (mResultBuilder == null) {
					mResultBuilder = new StringBuilder();
				}

				if (appendString == null) {
					appendString = new StringBuilder();
				}

				if (mAlarmManager == null) {
					mAlarmManager = (AlarmManager) LeApp.getInstance()
							.getSystemService(Context.ALARM_SERVICE);
				}

				if (mAudioBuffer == null) {
					mAudioBuffer = new ArrayList<byte[]>();
				}

				recognizerList.clear();
				resources.clear();
				mAudioBuffer.clear();

				// Reset so that the one-second boundaries in getPcmAndToSpeex count from this
				// session.
				pcmSize = 0;
				// destory nulls the recognizer, so each session builds and configures a new one;
				// setRecordingDataEnable(true) is what routes raw PCM to onRecordingData, and the
				// sample rate must match the divisor used in getPcmAndToSpeex.
				if (mRecognizer == null) {
					mRecognizer = new USCRecognizer(LeApp.getInstance(), key);
					mRecognizer
							.setEngine("general");
					mRecognizer.setListener(this);
					mRecognizer.setVADTimeout(1000, 200);
					mRecognizer.setRecordingDataEnable(true);
					mRecognizer.setSampleRate(RECOG_RATE);
					// continuation VAD offset
					mRecognizer
							.setOption(
									129,
									3000);
					mRecognizer.setNetworkTimeout(8000);
					mRecognizer.setRecognitionErrorListener(this);
				}
				mRecognizer.start();
				startTime = System.currentTimeMillis();
			}
		} else {
			cancelRecognizer();
		}

	}

	/**
	 * Clears the result text, cancels and drops the recognizer, cancels the timer and clears the
	 * session flag; every end path (finish, cancel, error) goes through here.
	 */
	private void destory() {
		
		Log.e("123", "destory");
		if (mResultBuilder != null) {
			mResultBuilder.delete(0, mResultBuilder.length());
		}
		if (mRecognizer != null) {
			mRecognizer.cancel();
			mRecognizer = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		startTime = 0L;
		recognizerFlag = false;
	}

	/**
	 * appendString holds only the open segment, and mResultBuilder holds the whole text. A chunk
	 * ending in 。 or ？ closes the segment. For example, if options 130/131 give 4500 and 7200, the
	 * segment stores start 4 (integer division by 1000) and duration 2700, which is not divided.
	 */
	@Override
	public void onResult(String result, boolean isLast) {

		// Blank chunks are neither buffered nor forwarded to the listener.
		if (!result.trim().equals("")) {
			if (mResultBuilder != null) {
				mResultBuilder.append(result);
			}
			appendString.append(result);
			Matcher endSymbolMatcher = endSymbol.matcher(result);
			if (endSymbolMatcher.find()) {
				// begin and end of the recognized segment
				int beginTime = (Integer) mRecognizer
						.getOption(130);
				int endTime = (Integer) mRecognizer
						.getOption(131);
				int durTime = endTime - beginTime;

				LeRecordRecognizerResult recognizerResult = new LeRecordRecognizerResult(
						appendString.toString(), beginTime / 1000, durTime);
				recognizerList.add(recognizerResult);
				appendString.delete(0, appendString.length());

			}
			if (recognizerListener != null) {
				recognizerListener.onRecognizerResultStop(result);
			}
		}
	}

	/**
	 * Converts the buffered byte chunks to shorts, writes them through the encoder, and then
	 * empties the buffer so that each chunk is encoded once.
	 */
	private void currentPcmToSpeex() {

		if (mAudioBuffer.size() > 0) {
			List<short[]> sortListBuffer = Utils
					.transByteListToShortList(mAudioBuffer);
			Utils.writePcmFile(sortListBuffer, encoder);
			mAudioBuffer.clear();

		}
	}

	/**
	 * Called from the first onRecordingData of a session. The bean's upload time and type decide
	 * the file name, and the encoder writes to the bean's path. setRecording(true) must come
	 * before the thread starts, or run() would see false and exit at once.
	 */
	private void startEncodeThread() {

		long nowTime = System.currentTimeMillis();
		short type = 521;
		leVoiceResourcesBean = null;

		leVoiceResourcesBean = new LeResourcesBean(true);
		leVoiceResourcesBean.setUploadTime(nowTime);
		leVoiceResourcesBean.setType(type);
		String resourceName = ResourceUtils.getResourceName(
				LeApp.getInstance(), nowTime, type);
		leVoiceResourcesBean.setName(resourceName
				+ "."
				+ ResourceType.getInstance().getSuffixByResourceType(
						Short.valueOf(type)));

		encoder = new PcmEncoder(leVoiceResourcesBean.getAbslutePath());
		encoder.setSpeexEncoderListener(this);
		Thread encodeThread = new Thread(encoder);
		encoder.setRecording(true);
		encodeThread.start();
	}

	@Override
	public void onRecognizerStart() {
		
		if (recognizerFlag) {
			Log.e("123", "onRecognizerStart");
			if (recognizerListener != null) {
				recognizerListener.onRecordRecognizerStart();
			}
		}
	}

	@Override
	public void onUpdateVolume(int volumes) {

		if (recognizerListener != null) {
			// Scales the recognizer's volume down by ten; for example, 73 becomes 7.
			recognizerListener.onVolumeUpdate(volumes / 10);
		}

	}

	@Override
	public void onVADTimeout() {

	}

	/**
	 * A null error or the network code counts as a normal end: leftover audio is flushed and the
	 * encoder is told input is over, so it drains and later calls onFinishEncode. If no audio ever
	 * arrived, no encoder exists and the session is cancelled. Any other error is reported, and
	 * the session is torn down without a finish report.
	 */
	@Override
	public void onEnd(USCError error) {

		if (error == null || error.code == NETWORK_ERROR) {
			if (encoder != null) {

				if (mAudioBuffer.size() > 0) {
					currentPcmToSpeex();
				}
				encoder.setOutFlagFalse();
				// Clearing the reference lets the next session's first onRecordingData start a new
				// encoder and file.
				encoder = null;
			} else {
				cancelRecognizer();
			}
		} else {

			if (recognizerListener != null) {
				recognizerListener.onRecordRecognizerError(error.code);
			}
			if (encoder != null) {
				// Close the output file without a finish report; the error ends the session.
				encoder.setSpeexEncoderListener(null);
				encoder.setOutFlagFalse();
				encoder = null;
			}
			destory();

		}

	}

	@Override
	public void onUploadUserData(USCError error) {

	}

	/**
	 * A duration under 2 cancels the session. Otherwise the duration is stored times 1000 (5
	 * becomes 5000). Each text segment becomes a resource in order, with the audio bean last. An
	 * empty file still reports finished, with an empty list.
	 */
	@Override
	public void onFinishEncode(int duration) {

		if (duration < 2) {

			Log.e("123", "duration at last 2 second");
			cancelRecognizer();

		} else {
			Log.e("123", "all duration = " + duration);

			File recordFile = new File(leVoiceResourcesBean.getAbslutePath());

			if (recordFile.length() > 0 && duration > 0) {
				leVoiceResourcesBean.setSize(recordFile.length());
				leVoiceResourcesBean.setDownOffset(recordFile.length());
				leVoiceResourcesBean.setFullTime(duration * 1000);

				for (LeRecordRecognizerResult result : recognizerList) {
					LeResourcesBean resource = ResourceUtils
							.createVoiceTextResource(result.getResultText(),
									result.getStartTime(), result.getDurTime());
					resources.add(resource);
				}
				resources.add(leVoiceResourcesBean);
			}
			recognizerFinished();
		}

	}

	/**
	 * Reports RESULT_NULL to the listener and then resets all session state.
	 */
	private void cancelRecognizer() {
		if (mRecognizer != null) {
			mRecognizer.cancel();
		}

		if (recognizerListener != null) {
			recognizerListener.onRecordRecognizerError(RecordRecognizerListener.RESULT_NULL);
		}
		destory();
	}

	private void recognizerFinished() {

		if (recognizerListener != null) {
			recognizerListener.onRecordRecognizerFinished(resources);
		}
		destory();
	}

	@Override
	public void onSpeexEncoderError(Throwable e) {

	}

	public RecordRecognizerListener getRecognizerListener() {
		return recognizerListener;
	}

	public void setRecognizerListener(
			RecordRecognizerListener recognizerListener) {
		this.recognizerListener = recognizerListener;
	}

	@Override
	public void onRecordingStop() {

	}

	@Override
	public void onRecordingData(byte[] pcmData) {
		if (encoder == null) {
			startEncodeThread();
		}
		getPcmAndToSpeex(pcmData);

	}

	/**
	 * Example: pcmSize is 15000 and a 3200-byte chunk adds 1600 samples, giving 16600. 15000/16000
	 * = 0 and 16600/16000 = 1, so a second boundary is crossed: the listener gets 1000 and the
	 * buffered chunks are flushed. Between boundaries, chunks only accumulate.
	 */
	private synchronized void getPcmAndToSpeex(byte[] pcmData) {
		// pcmSize counts 16-bit samples; flush once per second of audio
		long lastTime = pcmSize / RECOG_RATE;
		pcmSize += pcmData.length / 2;
		mAudioBuffer.add(pcmData);
		long currentTime = pcmSize / RECOG_RATE;

		if (lastTime != currentTime) {

			if (recognizerListener != null) {
				recognizerListener.onLeAudioRecordTimeChange(currentTime * 1000);
			}

			// From 600 seconds on, each second's buffer is discarded before the flush, so the file
			// stops growing while recognition and time updates go on.
			if (currentTime >= 600) {
				Log.e("234", "pcmList.clear();");
				mAudioBuffer.clear();
			}

			currentPcmToSpeex();
		}
	}

	/**
	 * Reports the listener's NETWORK_ERROR whatever the error's code is, and leaves the session
	 * running.
	 */
	@Override
	public void onError(USCError error) {
		if (recognizerListener != null) {
			recognizerListener.onRecordRecognizerError(RecordRecognizerListener.NETWORK_ERROR);
		}
	}

	public static interface RecordRecognizerListener {
		int RESULT_NULL = 0;
		int NETWORK_ERROR = 1;
		int SERVICE_ERROR = 2;

		void onVolumeUpdate(int volume);

		void onRecognizerResultStop(String result);

		void onRecordRecognizerError(int type);

		void onRecordRecognizerStart();

		/**
		 * Receives the text resources in segment order, followed by the audio file resource.
		 */
		void onRecordRecognizerFinished(List<LeResourcesBean> endSymbolsList);

		void onLeAudioRecordTimeChange(long currentTime);
		
		void onRecordRecognizerEnd();
	}

}
