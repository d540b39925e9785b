/*
 * Resolves the resource ids of the download progress notification layout and its child views by
 * name, once per ProgressBarManager, within the host app's package. It can also export those ids
 * together with the package name as JSON. The manager inflates RemoteViews from layoutId and fills
 * the view ids on each refresh round.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.lsf.push.ui.data.ResourceLookup;

final class ProgressBarLayout {
	final ProgressBarManager owner;
	int percentId;
	int titleId;
	int layoutId;
	int imageId;
	int barId;
	int netId;
	int statusId;
	String packageName;

	ProgressBarLayout(ProgressBarManager manager) {
		this.owner = manager;

		this.packageName = this.owner.context.getPackageName();
		Context context = this.owner.context;
		String pkg = packageName;

		// Names are resolved against the host app's package at runtime, not through a compiled R
		// class, so the layout and view names must exist in that app's resources.
		layoutId = ResourceLookup.getIdentifier(context, pkg, "layout",
				"push_notif_progresbar");
		this.imageId = ResourceLookup.getIdentifier(this.owner.context, packageName,
				"id", "push_progressBar_image");
		this.barId = ResourceLookup.getIdentifier(this.owner.context, packageName,
				"id", "push_progressBar");
		this.titleId = ResourceLookup.getIdentifier(this.owner.context, packageName,
				"id", "push_progressBar_title");
		this.netId = ResourceLookup.getIdentifier(this.owner.context, packageName,
				"id", "push_progressBar_net");
		this.statusId = ResourceLookup.getIdentifier(this.owner.context, packageName,
				"id", "push_progressBar_status");
		this.percentId = ResourceLookup.getIdentifier(this.owner.context, packageName,
				"id", "push_progressBar_percent");
	}

	/**
	 * Each view id goes under a key ending in V. A JSONException is swallowed, so the result may
	 * be only partly filled.
	 */
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("pkg", this.packageName);
			json.put("layoutV", this.layoutId);
			json.put("imageV", this.imageId);
			json.put("barV", this.barId);
			json.put("titleV", this.titleId);
			json.put("netV", this.netId);
			json.put("statusV", this.statusId);
			json.put("percentV", this.percentId);
		} catch (JSONException e) {
		}
		return json;
	}
}
