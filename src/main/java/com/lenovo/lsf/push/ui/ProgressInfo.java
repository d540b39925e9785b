/*
 * Holds the display state of one download's progress notification, which
 * ProgressBarManager.doRefresh builds and updates, and serialises it for the status file. The -1
 * defaults mark size and percent as unknown. A null imageState means the image notification has
 * not yet been tried.
 */
package com.lenovo.lsf.push.ui;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

final class ProgressInfo {
	public String imagePath;
	Intent clearIntent;
	String imageState;

	final ProgressBarManager owner;
	String taskId;
	int notifId;
	String title;
	String status;
	String net;
	float percent;
	long soFarBytes;
	long totalBytes;
	int flags;

	ProgressInfo(ProgressBarManager manager) {
		this.owner = manager;
		this.taskId = "";
		this.notifId = -1;
		this.title = "";
		this.status = "";
		this.net = "";
		this.percent = -1.0F;
		this.soFarBytes = -1L;
		this.totalBytes = -1L;
		this.flags = 0;
		this.imagePath = "";
		this.clearIntent = null;
		this.imageState = null;
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("fbid", taskId);
			json.put("notifId", notifId);
			json.put("title", title);
			json.put("status", status);
			json.put("net", net);

			json.put("percent", this.percent);
			// Sizes appear in whole KB: 5120 and 20480 bytes give 5/20KB. Because integer division
			// truncates toward zero, unknown sizes of -1 read 0/0KB.
			json.put("soFarAndTotal", this.soFarBytes / 1024L + "/"
					+ this.totalBytes / 1024L + "KB");

			json.put("flags", this.flags);
			json.put("imgPath", this.imagePath);
		} catch (JSONException e) {
		}
		return json;
	}
}
