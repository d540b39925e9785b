/*
 * A one-method callback from a note fragment to its host; the boolean says whether scrolling
 * between pages is allowed.
 */
package com.lenovo.peltelio.fragment;

/**
 * Host of a NewNoteFragment: told to stop paging once an editor field has focus. A top-level
 * type and not nested in NewNoteFragment, because NewNoteFragment implements
 * NewOrEditNoteActivity.ISaveNote while NewOrEditNoteActivity implements this interface; with
 * both nested the two classes would depend on each other (a cyclic inheritance error).
 */
public interface OnScrollDisableListener {
    public void setScrollable(boolean able);
}
