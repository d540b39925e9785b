package com.lenovo.superlistview.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter{
    /**
     * Builds the header for the group that contains position; convertView follows the usual
     * adapter recycling rule.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * @param position the position of the item
     * @return the header ID for the item at position. Return the same header
     *         ID for items that should be stuck to the same header.
     */
    public long getHeaderId(int position);
}
