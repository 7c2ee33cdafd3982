package com.tortania.mediaplayer;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter class for a cursor
 */
public class TaggedCursorAdapter extends SimpleCursorAdapter {
    /**
     * Creates a new Tagged cursor adapter
     *
     * @param appContext  Context
     * @param layout      Layout
     * @param cursor      Cursor
     * @param fromColumns Column names
     * @param to          Views
     * @param flags       Flags
     */
    public TaggedCursorAdapter(Context appContext, int layout, Cursor cursor, String[] fromColumns, int[] to, int flags) {
        super(appContext, layout, cursor, fromColumns, to, flags);
    }

    @Override
    /**
     * Returns view at position
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Replaces any tag the superclass set with the row position as an Integer, so click
        // handlers can read the row index from the view.
        v.setTag(position);
        return v;
    }
}
