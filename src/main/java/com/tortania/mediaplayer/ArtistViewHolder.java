package com.tortania.mediaplayer;

import android.widget.TextView;

/**
 * Artist view holder class
 */
class ArtistViewHolder {
    /**
     * Text views of one img_two_lines row, looked up once and kept in the row's tag.
     */
    TextView topRow, bottomRow;
}
