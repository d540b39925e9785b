/*
 * Holds the content of one cached file while a cache writes it. The subclass picks the
 * AbstractCache and the relative path, setContentBytes fills the bytes with the encrypted text,
 * getContentBytes and getLength expose them, and releaseContentData drops them afterwards.
 */
package com.lenovo.peltelio.model;

import com.lenovo.peltelio.data.cache.AbstractCache;
import com.lenovo.peltelio.utils.AESUtils;
import com.peltelio.log.SuperLog;

/**
 * Data kept as a file in one of the local caches: the subclass names the cache and the file name
 * inside it. The content bytes are held only between setContentBytes and releaseContentData.
 */
public abstract class AbstractCacheData implements Cacheable {

    /**
     * Null before setContentBytes, after a failed encryption and after releaseContentData.
     */
    private byte[] contentBytes;

    @Override
    public abstract String getRelativePath();

    protected abstract AbstractCache getLocalResourceCache();

    /**
     * The path of the file in the cache, e.g. ".../Notes/<id>" for a note.
     */
    public String getAbslutePath() {
        // Resolved by the subclass's cache, so the same relative path lands in that cache's own
        // directory.
        return getLocalResourceCache().getAbsolutePath(getRelativePath());
    }

    /**
     * Only note bodies come in here. They are stored AES-encrypted, the form NoteCache decrypts
     * with the same key. If the encryption fails the error is only logged and the bytes are null.
     */
    public void setContentBytes(String content) {
        try {
            // a note without a body (a voice note) is kept as an empty one
            contentBytes = AESUtils.Encrypt(content == null ? "" : content, "AES_KEY_16_BYTES").getBytes("UTF-8");
        } catch (Exception e) {
            contentBytes = null;
            SuperLog.e("sn", this, "failed to encrypt content", e);
        }
    }

    @Override
    public byte[] getContentBytes() {
        return contentBytes;
    }

    /**
     * Length of the bytes that are written to the file; 0 when there are none.
     */
    public long getLength() {
        // The byte count of the encrypted form, not the length of the note text.
        return contentBytes == null ? 0 : contentBytes.length;
    }

    public void releaseContentData() {
        contentBytes = null;
    }

}
