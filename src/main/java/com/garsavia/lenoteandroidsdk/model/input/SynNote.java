/*
 * Pairs a server note id with its server version number, in the same shape as the folder
 * counterpart.
 */
package com.garsavia.lenoteandroidsdk.model.input;

public class SynNote
{
    /*
     * 服务器笔记id
     */
    private String noteId;
    
    /*
     * 服务器版本号 
     */
    private long noteVersion;
    
	/**
	 * Unboxing the Long here means a null version throws NullPointerException. The no-argument
	 * constructor leaves the id null and the version 0.
	 */
	public SynNote(String noteId, Long noteVersion){
		this.noteId = noteId;
		this.noteVersion = noteVersion;
	}
	
	public SynNote() {
    }

    public String getNoteId()
    {
        return noteId;
    }

    public void setNoteId(String noteId)
    {
        this.noteId = noteId;
    }

    public long getNoteVersion()
    {
        return noteVersion;
    }

    public void setNoteVersion(long noteVersion)
    {
        this.noteVersion = noteVersion;
    }
    
}
