/*
 * Holds an album row's two text views and its image.
 */
package com.tortania.mediaplayer;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Album view holder
 */
class AlbumViewHolder {
    TextView topRow, bottomRow;
    ImageView image;
}
