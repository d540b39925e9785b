/*
 * Implemented by AbstractCacheData, which supplies the relative path and the encrypted bytes.
 */
package com.lenovo.peltelio.model;

/**
 * Data that an AbstractCache can write to a file: the file name under the cache directory and the
 * bytes to store.
 */
public interface Cacheable {

    public String getRelativePath();

    public byte[] getContentBytes();

}
