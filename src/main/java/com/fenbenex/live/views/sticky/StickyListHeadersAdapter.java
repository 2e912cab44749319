package com.fenbenex.live.views.sticky;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adds to a ListAdapter a header view and a header id for each list position.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    /**
     * Returns the header view for a given position.
     *
     * @param position
     * @param convertView
     * @param parent
     * @return the header view
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Returns the identifier of the header for a given position.
     *
     * @param position
     * @return the header id
     */
    long getHeaderId(int position);

}
