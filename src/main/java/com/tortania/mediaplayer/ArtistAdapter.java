package com.tortania.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

/**
 * Artist adapter class
 */
public class ArtistAdapter extends ArrayAdapter {
    private ArrayList artists;
    private ArtistInfo artist;

    /**
     * Creates an artist adapter
     *
     * @param context Context
     * @param layout  Layout
     * @param items   Items
     */
    public ArtistAdapter(Context context, int layout, ArrayList items) {
        // items is kept aside and not passed to the superclass. The adapter's own list starts
        // empty, and the row count comes only from replaceItems.
        super(context, layout);
        artists = items;
    }

    /**
     * Replaces items with new items
     *
     * @param newArtists New items
     */
    public void replaceItems(ArrayList newArtists) {
        // From here on rows are drawn from the adapter's own items, which give the row count.
        artists = null;
        clear();
        if (newArtists != null) {
            for (int i = 0; i < newArtists.size(); i++) {
                add(newArtists.get(i));
            }
        }
    }

    @Override
    /**
     * Returns views on index
     */
    public View getView(int pos, View convertView, ViewGroup parent) {
        ArtistViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.img_two_lines, null);

            holder = new ArtistViewHolder();
            holder.topRow = (TextView) convertView.findViewById(R.id.toprow);
            holder.bottomRow = (TextView) convertView.findViewById(R.id.bottomrow);

            convertView.setTag(holder);
        } else {
            holder = (ArtistViewHolder) convertView.getTag();
        }

        // Rows are read from the constructor list until replaceItems is called, then from the
        // adapter's own items. pos must be valid in whichever list is read.
        if (artists != null) {
            artist = (ArtistInfo) artists.get(pos);
        } else {
            artist = (ArtistInfo) getItem(pos);
        }

        holder.topRow.setText(artist.getName());
        // Needs AppState.homeActivity to be set. The count is appended with no separator, so any
        // spacing must come from the string resource.
        holder.bottomRow.setText(AppState.homeActivity.getResources().getString(R.string.albums) + artist.getCountText());


        return convertView;
    }
}
