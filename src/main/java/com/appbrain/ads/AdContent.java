package com.appbrain.ads;

import android.view.View;

import com.appbrain.util.ScreenUtil;

/**
 * An ad that can render itself at a given size.
 */
public abstract class AdContent {

    /**
     * Returns the view for this size, or null when there is nothing to show.
     */
    public abstract Result render(int widthPx, int heightPx);

    /**
     * NONE before the view is measured, SMALL under 40 dp high, FULL otherwise.
     */
    protected final int pickMode(int widthPx, int heightPx) {
        if (widthPx <= 0 || heightPx <= 0) {
            return Mode.NONE;
        }
        return heightPx < ScreenUtil.dpToPx(40.0f) ? Mode.SMALL : Mode.FULL;
    }

    public interface Mode {
        int NONE = 0;
        int SMALL = 1;
        int FULL = 2;
    }

    public static final class Result {

        public final View view;

        public final String trackingId;

        public Result(View view, String trackingId) {
            this.view = view;
            this.trackingId = trackingId;
        }
    }
}
