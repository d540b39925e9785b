/*
 * Pairs an opening and a closing tag string; addAttachment places one over each ln-text run.
 */
package com.lenovo.peltelio.controls.editor;

public class LeTagSpan {
	private String startLeTag;
	private String endLeTag;

	public LeTagSpan(String paramStartTag, String paramEndTag) {
		startLeTag = paramStartTag;
		endLeTag = paramEndTag;
	}

	public String getEndLeTag() {
		return endLeTag;
	}

	public String getStartLeTag() {
		return startLeTag;
	}
}
