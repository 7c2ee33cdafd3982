/*
 * Shows each track as a two-line row of title and artist. getView reuses a recycled row or
 * inflates img_two_lines. It then finds the two text views by id and fills them from the TrackItem
 * at that position in the constructor's list.
 */
package com.tortania.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

/**
 * Adapter for songs
 */
public class TrackAdapter extends ArrayAdapter {
    /**
     * Same list handed to the superclass, read directly by position in getView, so pos must be
     * below its size.
     */
    private ArrayList tracks;

    /**
     * Creates track adapter
     *
     * @param context Context
     * @param layout  Layout
     * @param items   Tracks
     */
    public TrackAdapter(Context context, int layout, ArrayList items) {
        super(context, layout, items);
        tracks = items;
    }

    @Override
    /**
     * Returns view at index
     */
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.img_two_lines, null);

            // Set holder
            TrackViewHolder holder = new TrackViewHolder();
            holder.topRow = (TextView) v.findViewById(R.id.toprow);
            holder.bottomRow = (TextView) v.findViewById(R.id.bottomrow);
        }

        TrackItem track = (TrackItem) tracks.get(pos);
        // A null entry leaves a recycled row showing its earlier text.
        if (track != null) {
            TextView title = (TextView) v.findViewById(R.id.toprow);
            TextView artist = (TextView) v.findViewById(R.id.bottomrow);

            // Each view is checked separately, so a layout missing one id still fills the other.
            if (title != null) {
                title.setText(track.getTitle());
            }

            if (artist != null) {
                artist.setText(track.getArtist());
            }
        }

        return v;
    }
}
