/*
 * Shows a banner image downloaded in the background and reports the result to an optional
 * AdCallback. ImageDownloadTask writes the drawable through the imageView field and calls the
 * callback. onMeasure then sizes the view to keep the image's proportions at the given width.
 */
package com.tortania.mediaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class BannerImageView extends ImageView {

    final BannerAdController owner;
    /**
     * Always refers to this view; ImageDownloadTask sets the drawable through it.
     */
    ImageView imageView = null;
    AdCallback callback = null;

    public BannerImageView(BannerAdController owner, Context context) {
        super(context);
        this.owner = owner;
        imageView = this;
    }

    public BannerImageView withCallback(AdCallback callback) {
        this.callback = callback;
        return this;
    }

    public void loadImage(String url) {
        // Starts an asynchronous download; the callback must be attached before this call, because
        // the task reads it when the download finishes.
        new ImageDownloadTask(this).execute(new String[]{url});
    }

    // Sets the height from the width so the image keeps its aspect ratio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            float aspectRatio = (float) d.getIntrinsicWidth() / (float) d
                    .getIntrinsicHeight();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: an intrinsic 640 by 100 image gives a ratio of 6.4, so a width of 320
            // yields a height of 50, forced with EXACTLY. Before a drawable is set, the default
            // measurement is used.
            int height = (int) (width / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
