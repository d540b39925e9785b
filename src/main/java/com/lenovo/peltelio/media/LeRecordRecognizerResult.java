package com.lenovo.peltelio.media;

/**
 * One recognized sentence within a recording.
 */
public class LeRecordRecognizerResult {

	/** the result text of the part of a voice*/
	private String resultText;
	/**
	 * Set in whole seconds by LeAudioRecordRecognizer.
	 */
	private int startTime;
	/**
	 * Set as the difference of two recognizer option values, without the division that startTime
	 * gets.
	 */
	private int durTime;

	/**
	 * Initiate LeRecordRecognizerResult.
	 */
	public LeRecordRecognizerResult() {

	}

	public LeRecordRecognizerResult(String resultText, int startTime, int durTime) {

		this.resultText = resultText;
		this.startTime = startTime;
		this.durTime = durTime;
	}

	/**
	 * Get the result
	 * 
	 * @return a result text of the part of a voice
	 */
	public String getResultText() {
		return resultText;
	}

	/**
	 * @param resultText
	 *            set the result text of the part of a voice.
	 */
	public void setResultText(String resultText) {
		this.resultText = resultText;
	}

	/**
	 * Get the start time
	 * 
	 * @return the start time of the part of a voice
	 */
	public int getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            set the start time of the part of a voice.
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	/**
	 * Get the duration
	 * 
	 * @return the duration of the part of a voice
	 */
	public int getDurTime() {
		return durTime;
	}

	/**
	 * @param durTime
	 *            set the duration of the part of a voice.
	 */
	public void setDurTime(int durTime) {
		this.durTime = durTime;
	}

}
