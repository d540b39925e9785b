/*
 * Parses a note creation reply into a result code, numeric note ID and version, each read only
 * when its key exists and is not JSON null.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNoteModel extends Model {
	
	private int code;
	private int noteId;
	private long version;
	
	public AddNoteModel(JSONObject resp) {
		super(resp);
		// On a JSONException the remaining keys are skipped and the error is logged; unset fields
		// stay 0, so a 0 noteId can mean the key was missing or could not be parsed.
		try {
			
			if (!resp.isNull("resultCode")) {
				setCode(resp.getInt("resultCode"));
			}
			
			if (!resp.isNull("noteID")) {
				setNoteId(resp.getInt("noteID"));
			}
			
			if (!resp.isNull("version")) {
				setVersion(resp.getLong("version"));
			}
			
		} catch (JSONException e) {
			SuperLog.e("lnc", this, "json error", e);
		}
	}
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getNoteId() {
		return noteId;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

}
