/*
 * Collects a note's resources into a JSON array of template data and hands it to a listener,
 * together with a map of resources keyed by position. generateTemplateData runs the work on a new
 * thread. startSendTemplateData can also be called directly, and the listener then runs on
 * whatever thread made that call. When the activity reports that the database can't be accessed, a
 * toast is shown and the listener gets null and "[]".
 */
package com.lenovo.peltelio.controls.template;

import android.content.Context;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.LenovoActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.TemplateUtil;
import com.lenovo.peltelio.utils.UIPrompt;
import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateHandler {
	/**
	 * Optional; when it is unset, results are built and then dropped.
	 */
	private GenerateTemplateDataListener generateTemplateDataListener;
	private Context context;

	public TemplateHandler(Context context) {
		this.context = context;
	}

	public void generateTemplateData(String noteId) {
		GenerateTemplateDataTask generateTemplateDataTask = new GenerateTemplateDataTask(noteId);
		generateTemplateDataTask.start();
	}

	public void startSendTemplateData(String noteId, Context context) {
		// The cast requires the context to be that activity class; any other context throws
		// ClassCastException.
		if (((LenovoActivity) context).canAccessDataBase()) {
			JSONArray templateDataJsonArray = new JSONArray();
			ArrayList<LeResourcesBean> mResources = DataManager.getInstance(context).getResourcesDataByNoteId(noteId);
			// Insertion order is kept; a second resource at the same position replaces the value
			// but keeps the first one's slot.
			Map<String, LeResourcesBean> resourcesHashtable = new LinkedHashMap<String, LeResourcesBean>();
			for (int i = 0; i < mResources.size(); i++) {
				LeResourcesBean lrb = mResources.get(i);
				JSONObject templateDataJson = TemplateUtil.getTemplateDataJson(lrb, context);
				// A resource that yields no template data is left out of both the map and the
				// array.
				if (templateDataJson != null) {
					resourcesHashtable.put(lrb.getPosition(), lrb);

					try {
						// Each entry is stored at its index in the resource list, so skipped
						// indices are padded with null.
						templateDataJsonArray.put(i, templateDataJson);
					} catch (JSONException e) {
						SuperLog.e("sn", this, null, e);
					}
				}
			}
			// JavaInvokJsInterface.setContent escapes it for the page
			String templateData = templateDataJsonArray.toString();
			if (generateTemplateDataListener != null) {
				generateTemplateDataListener.onGenerateTemplateDataFinish(resourcesHashtable, templateData);
			}
		} else {
			UIPrompt.showToast(context, R.string.load_fail);
			if (generateTemplateDataListener != null) {
				generateTemplateDataListener.onGenerateTemplateDataFinish(null, "[]");
			}
		}
	}

	public void setGenerateTemplateDataListener(GenerateTemplateDataListener generateTemplateDataListener) {
		this.generateTemplateDataListener = generateTemplateDataListener;
	}

	/**
	 * One thread per call, each carrying its own note id.
	 */
	private class GenerateTemplateDataTask extends Thread {
		private String noteID = null;

		public GenerateTemplateDataTask(String id) {
			this.noteID = id;
		}

		@Override
		public void run() {
			startSendTemplateData(noteID, context);
		}
	}

	public interface GenerateTemplateDataListener {
		public void onGenerateTemplateDataFinish(Map<String, LeResourcesBean> resources, String templateData);
	}
}
