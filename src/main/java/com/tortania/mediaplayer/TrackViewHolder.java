package com.tortania.mediaplayer;

import android.widget.TextView;

/**
 * Track view holder
 */
class TrackViewHolder {
    /**
     * Text views of one img_two_lines row in track lists.
     */
    TextView topRow, bottomRow;
}
