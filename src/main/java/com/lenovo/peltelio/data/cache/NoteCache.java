/*
 * Note cache in the Notes folder that removes a note's file by its relative path and reads its
 * content back, decrypting it with AES before returning it.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.utils.AESUtils;
import com.peltelio.log.SuperLog;

import java.io.IOException;

public class NoteCache extends AbstractCache{
	
	public NoteCache(Context context) {
		super(context);
	}

	@Override
	protected String getCacheDataName() {
		return "Notes";
	}

	public boolean deleteNote(GarsaViaBean note) throws IOException{
		return super.deleteCacheItem(note.getRelativePath());
	}

	public String getNoteContent(GarsaViaBean note){
		try{
			// A null read or any exception while reading or decrypting is logged and ends in null,
			// so callers cannot tell a missing file from unreadable data.
			String content = getCacheStrByPath(note.getRelativePath());
			if(content != null){
				return AESUtils.Decrypt(content, "AES_KEY_16_BYTES");
			}
		}catch(Exception e){
		    SuperLog.e("sn", this, "failed to load note content", e);
		}
		return null;
	}
	
}
