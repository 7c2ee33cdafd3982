/*
 * Binds albums to list rows that show a title, an artist and a cover read from a file path.
 * getView reuses the recycled row when one is given and otherwise inflates img_two_lines. It then
 * looks up the row's three views by id and fills them from the AlbumInfo at that position in the
 * list given to the constructor.
 */
package com.tortania.mediaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

/**
 * Adapter for albums
 */
public class AlbumAdapter extends ArrayAdapter {
    /**
     * The same list handed to the superclass; getView reads it directly by position, so pos must
     * be below its size.
     */
    private ArrayList albums;

    /**
     * Creates a new album adapter
     *
     * @param context Context
     * @param layout  Layout
     * @param items   Albums
     */
    public AlbumAdapter(Context context, int layout, ArrayList items) {
        super(context, layout, items);
        albums = items;
    }

    @Override
    /**
     * Returns view at pos
     */
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.img_two_lines, null);

            // Set holder
            AlbumRowHolder holder = new AlbumRowHolder();
            holder.topRow = (TextView) v.findViewById(R.id.toprow);
            holder.bottomRow = (TextView) v.findViewById(R.id.bottomrow);
            holder.image = (ImageView) v.findViewById(R.id.image);
        }

        // Get album at index
        AlbumInfo album = (AlbumInfo) albums.get(pos);
        // A null entry leaves a recycled row showing whatever it held before.
        if (album != null) {
            // Returns null when the path is null or can't be decoded, and setImageDrawable(null)
            // then clears the cover, so a recycled row doesn't keep the previous album's image.
            Drawable image = Drawable.createFromPath(album.getCoverPath());
            ImageView cover = (ImageView) v.findViewById(R.id.image);

            TextView title = (TextView) v.findViewById(R.id.toprow);
            TextView artist = (TextView) v.findViewById(R.id.bottomrow);

            // Each view is checked separately, so a layout missing one of these ids still gets the
            // others filled.
            if (title != null) {
                title.setText(album.getTitle());
            }

            if (artist != null) {
                artist.setText(album.getArtist());
            }

            if (cover != null) {
                cover.setImageDrawable(image);
            }
        }

        return v;
    }
}
