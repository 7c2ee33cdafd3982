/*
 * Downloads a banner image on a background thread and delivers it to a BannerImageView on the UI
 * thread. doInBackground decodes the first URL into a Drawable, or null on any failure.
 * onPostExecute sets the drawable and calls the view's callback with onLoaded, or calls onFailed
 * for null.
 */
package com.tortania.mediaplayer;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask extends AsyncTask {

    final BannerImageView imageView;

    ImageDownloadTask(BannerImageView imageView) {
        super();
        this.imageView = imageView;
    }

    /**
     * Drawable.createFromStream returns null when the data can't be decoded. The stream is closed
     * after decoding, also on an error.
     */
    private Drawable downloadDrawable(String link) throws IOException {
        URL url = new URL(link);
        try (InputStream is = url.openStream()) {
            return Drawable.createFromStream(is, "");
        }
    }

    /**
     * Only the first URL is used. Any exception, such as a malformed URL or a network error, is
     * logged and becomes null, so every failure reaches the UI side as a null result.
     */
    protected Drawable decodeImage(String... param) {
        Drawable d = null;
        try {
            d = downloadDrawable(param[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * The drawable is set before onLoaded is called, so a callback that inserts the view into a
     * layout gets it with its image.
     */
    protected void applyDrawable(Drawable drawable) {
        if (drawable != null) {
            imageView.imageView.setImageDrawable(drawable);
            if (imageView.callback != null) imageView.callback.onLoaded();
        } else {
            if (imageView.callback != null) imageView.callback.onFailed();
        }
    }

    /**
     * AsyncTask is used raw, so the Object array is cast to a String array. This works only
     * because loadImage passes a String array.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return decodeImage((String[]) params);
    }

    /**
     * Runs on the UI thread, where changing the view and calling the callback is allowed.
     */
    @Override
    protected void onPostExecute(Object result) {
        applyDrawable((Drawable) result);
    }

}
