/*
 * Base for file caches kept under a per-account folder in app storage, each subclass choosing its
 * subfolder through getCacheDataName. Reads, writes, deletes and existence checks all resolve a
 * caller's relative path against that folder and hand the work to FileUtils.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.model.Cacheable;
import com.lenovo.peltelio.utils.FileUtils;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;

public abstract class AbstractCache {
	public static final String STORAGE_ROOT = ".LenovoNote";
	
	public AbstractCache(Context context) {
		// getCacheDataName is abstract yet runs here, before subclass fields are set, so
		// implementations must not depend on them; a mkdir failure is only logged, and later file
		// calls meet the missing folder.
		try {
			FileUtils.mkdir(getCacheDataPath());
		} catch (IOException e) {
			SuperLog.e("sn", this, "failed to init cache dir", e);
		}
	}
	protected abstract String getCacheDataName();
	
	
	public byte[] getCacheBytesByPath(String relativePath) throws IOException{
			return FileUtils.readContentBytesFromFile(getAbsolutePath(relativePath));
	}
	
	public String getCacheStrByPath(String relativePath) throws IOException{
		return FileUtils.readStrFromFile(getAbsolutePath(relativePath));
	}
	
	public boolean clearCache(){
		return FileUtils.deleteDirectory(getCacheDataPath());
	}
	
	public boolean deleteCacheItem(String relativePath){
		return FileUtils.deleteFile(getAbsolutePath(relativePath));
	}
	
	public boolean exist(String relativePath){
		return FileUtils.exist(getAbsolutePath(relativePath));
	}
	
	public String getAbsolutePath(String relativePath){
		// Plain concatenation: the data path already ends with a separator, so relative paths
		// should not start with one.
		return new StringBuilder(getCacheDataPath()).append(relativePath).toString();
	}
	
	public String getCacheDataPath(){
		// With store dir /sdcard, account 42 and name Notes this yields
		// /sdcard/<STORAGE_ROOT>/42/Notes/.
		StringBuilder sb = new StringBuilder(getLenovoNoteRootPath());
		sb.append(File.separatorChar);
		sb.append(getCacheDataName());
		sb.append(File.separatorChar);
		return sb.toString();
	}
	
	public String getLenovoNoteRootPath(){
		File store = LeApp.getInstance().getStoreDir();
		// Read on every call so paths follow the current account; clearCache therefore removes
		// only the current account's folder for this cache.
		String accountId = LeApp.getInstance().getLeConfig().getAccountId();
		return new StringBuilder(store.getPath()).append(File.separatorChar)
				.append(STORAGE_ROOT).append(File.separator).append(accountId).toString();
	}

	public void updateCacheItemToFile(Cacheable cacheable) throws IOException{
		// The target file is the cacheable's own relative path resolved under this cache's folder.
		FileUtils.saveToFile(getAbsolutePath(cacheable.getRelativePath()), cacheable.getContentBytes());
	}
	
}
