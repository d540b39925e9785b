/*
 * Provides one background looper, on a HandlerThread named after this class, for handlers to
 * share.
 */
package com.lenovo.peltelio.utils;

import android.os.HandlerThread;
import android.os.Looper;

public class WorkerLooper {
	
	private WorkerLooper(){
		
	}
	
    private static Looper sLooper = null;  
    
    /*
     * The looper is created lazily and shared by all callers.
     */
    public static Looper singleton() {
    	if (sLooper == null) {
    		HandlerThread localHandlerThread = new HandlerThread(WorkerLooper.class.getName());
    		localHandlerThread.start();
    		// getLooper waits until the newly started thread has prepared its looper.
    		sLooper = localHandlerThread.getLooper();
    	}
    	
    	return sLooper;	
    }
	
}
