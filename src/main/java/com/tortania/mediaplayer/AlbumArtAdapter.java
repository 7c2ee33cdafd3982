/*
 * Album list adapter that keeps its own items: replaceItems clears them and adds each album from a
 * new list. getView binds the AlbumInfo at a position to an img_two_lines row with title, artist
 * and an in-memory cover bitmap. Inflated rows carry an AlbumViewHolder as their tag, so recycled
 * rows skip the id lookups.
 */
package com.tortania.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

public class AlbumArtAdapter extends ArrayAdapter {
    /**
     * Creates album art adapter
     *
     * @param context Context
     * @param layout  Layout
     */
    public AlbumArtAdapter(Context context, int layout) {
        // Starts empty; rows appear only after replaceItems adds albums.
        super(context, layout);
    }

    /**
     * Replaces all items with new items
     *
     * @param albums New items
     */
    public void replaceItems(ArrayList albums) {
        // A null list leaves the adapter empty after the clear.
        clear();
        if (albums != null) {
            for (int i = 0; i < albums.size(); i++) {
                add(albums.get(i));
            }
        }
    }

    @Override
    /**
     * Returns views on indexes
     */
    public View getView(int pos, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;

        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.img_two_lines, null);

            holder = new AlbumViewHolder();
            holder.topRow = (TextView) convertView.findViewById(R.id.toprow);
            holder.bottomRow = (TextView) convertView.findViewById(R.id.bottomrow);
            holder.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            // convertView must be a row inflated above, since its tag is cast to AlbumViewHolder.
            holder = (AlbumViewHolder) convertView.getTag();
        }

        AlbumInfo album = (AlbumInfo) getItem(pos);

        holder.topRow.setText(album.getTitle());
        holder.bottomRow.setText(album.getArtist());
        // An album without a cover passes null, which clears the image left from a recycled row.
        holder.image.setImageBitmap(album.getCover());


        return convertView;
    }
}
