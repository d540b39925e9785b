/*
 * Hands out two shared, lazily created executors: an unbounded cached pool or a fixed pool of
 * eight threads.
 */
package com.lenovo.lsf.lenovoid.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil
{
    
    private static final int THREAD_COUNT =8;
    private static ExecutorService mFixed;
    private static ExecutorService mCached;
    
    private ThreadUtil()
    {
    }
    
    /**
     * Synchronized so concurrent first calls create each pool once; later calls return the same
     * executor.
     */
    public synchronized static ExecutorService getTheadPool(boolean cached)
    {
        if (cached)
        {
            if(mCached==null)
                mCached = Executors.newCachedThreadPool();
            return mCached;
        }
        else
        {
            if (mFixed == null)
            {
                mFixed = Executors.newFixedThreadPool(THREAD_COUNT);
            }
        }
        return mFixed;
    }
    
}
