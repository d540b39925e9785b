/*
 * Watches a set of paths with Android FileObserver and sends every event from all of them to one
 * shared listener, with full paths. Callers add paths with addFile, then call startWatching.
 * stopWatching stops every observer and empties the list, so paths must be added again before the
 * next start. The listener is read when each event arrives, so setting or clearing it affects only
 * events that come afterward.
 */
package com.lenovo.peltelio.io;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;

public class FilesObserver {

    /**
     * Holds the observers this object creates; addFile fills it and stopWatching empties it.
     */
    private ArrayList<LeFileObserver> mFileObservers = new ArrayList<LeFileObserver>();
    
    public FilesObserver(){
        
    }
    
    /**
     * Adding a path does not start watching it; call startWatching afterward. The mask is passed
     * unchanged to FileObserver.
     */
    public void addFile(String path, int mask) {
        LeFileObserver fileObserver = new LeFileObserver(path, mask);
        mFileObservers.add(fileObserver);
    }
    
    
    public void startWatching() {
        for (LeFileObserver fileObserver : mFileObservers) {
            fileObserver.startWatching();
        }
    }
    
    public void stopWatching() {
        for (LeFileObserver fileObserver : mFileObservers) {
            fileObserver.stopWatching();
        }
        // After clearing, a later startWatching watches nothing until addFile is called again.
        mFileObservers.clear();
    }
    
    public interface FilesObserverListener{
        /**
         *@param event the FileObserver event
         *@param path  filepath
         */
        public void onFileEvent(int event,String path);
    }
    
    private FilesObserverListener filesObserverListener =null;

    public FilesObserverListener getFilesObserverListener() {
        return filesObserverListener;
    }

    public void setFilesObserverListener(FilesObserverListener filesObserverListener) {
        this.filesObserverListener = filesObserverListener;
    }
    
    private class LeFileObserver extends FileObserver{
        
        private String rootPath = null; 
        
        public LeFileObserver(String path) {
            super(path);
            rootPath = path;
        }

        public LeFileObserver(String path, int mask) {
            super(path, mask);
            rootPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            if (filesObserverListener!=null) {
                // A null relative path maps to the watched path itself; otherwise root
                // /sdcard/DCIM and path a.jpg give /sdcard/DCIM/a.jpg.
                filesObserverListener.onFileEvent(event, path == null ? rootPath : rootPath+File.separator+path);
            }
        }
        
    }
}
