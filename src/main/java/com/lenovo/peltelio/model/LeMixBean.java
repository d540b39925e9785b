/*
 * Holds one mix row in memory as a plain bean read and changed through getters and setters. The id
 * is either generated by IdCreateUtils.getMixId at construction or filled in later through setId.
 * The copy constructor gives a second, independent bean with the same values, so one can be
 * changed without touching the other.
 */
package com.lenovo.peltelio.model;

import com.lenovo.peltelio.utils.IdCreateUtils;

/**
 * Mix row of le_mix: a group that resources of a note point to through their _mixId.
 */
public class LeMixBean {

    private String _id;
    private String sid;
    private String noteId;
    private String title;
    private String author;
    private long timestamp;
    private long version;

    /**
     * With createId false the id stays null until it is set.
     */
    public LeMixBean(boolean createId) {
        if (createId) {
            _id = IdCreateUtils.getMixId();
        }
    }

    /**
     * Field-by-field copy, including the id.
     */
    public LeMixBean(LeMixBean mix) {
        // Every field is a String or a primitive, so a field-by-field copy shares nothing one bean
        // could change for the other. A null mix throws NullPointerException here.
        _id = mix.getId();
        sid = mix.getSid();
        noteId = mix.getNoteId();
        title = mix.getTitle();
        author = mix.getAuthor();
        timestamp = mix.getTimestamp();
        version = mix.getVersion();
    }

    public String getId() {
        return _id;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
