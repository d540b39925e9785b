/*
 * Holds one tag-on-note link with plain accessors; both ids start null because the constructor
 * sets nothing.
 */
package com.lenovo.peltelio.model;

/**
 * Row of le_tagrelation: one tag put on one note, keyed by the local ids of both.
 */
public class LeTagRelationBean {

    private String noteId;
    private String tagId;
    /**
     * Defaults to false, so a new relation counts as not deleted until setDelete(true) is called.
     */
    private boolean isDelete;

    public LeTagRelationBean() {
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

}
