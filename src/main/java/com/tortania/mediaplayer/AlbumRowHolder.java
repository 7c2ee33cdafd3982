package com.tortania.mediaplayer;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for album rows
 */
class AlbumRowHolder {
    /**
     * Views of one img_two_lines row in album lists.
     */
    TextView topRow, bottomRow;
    ImageView image;
}
