/*
 * Plain holder for one popup entry, filled by setters and read by QuickAction.createActionList
 * each time the popup is built; an icon of 0 or an empty title hides that part of the view.
 */
package com.lenovo.peltelio.controls.toolbar;

import android.view.View;

/**
 * One entry of a QuickAction popup: an icon (and optional title), its click listener and whether it
 * is shown as selected.
 */
public class ActionItem {

    private int icon;
    private String title;
    /**
     * Picks the selected background in QuickAction; a change shows only after the views are
     * rebuilt.
     */
    private boolean seclect;
    private View.OnClickListener onClickListener;

    public ActionItem() {
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSeclect() {
        return seclect;
    }

    public void setSeclect(boolean seclect) {
        this.seclect = seclect;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
