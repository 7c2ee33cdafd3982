/*
 * Shows server-supplied HTML in a WebView. create takes the HTML from the response's custom-ad
 * field, and render builds a new WebView on each call once the view has a size.
 */
package com.appbrain.ads;

import android.content.Context;
import android.webkit.WebView;

import com.appbrain.protocol.AdResponse;

/**
 * An ad the server sends as ready-made HTML.
 */
final class CustomAd extends AdContent {

    private final Context context;

    private final String html;

    private CustomAd(Context context, String html) {
        this.context = context;
        this.html = html;
    }

    static AdContent create(Context context, BannerConfig config, AdResponse response) {
        return new CustomAd(context, response.getCustomAd());
    }

    @Override
    public Result render(int widthPx, int heightPx) {
        // Nothing is shown until both dimensions are positive.
        if (pickMode(widthPx, heightPx) == Mode.NONE) {
            return null;
        }
        WebView view = new WebView(context);
        view.loadData(html, "text/html", "utf-8");
        // HTML ads carry no tracking id.
        return new Result(view, null);
    }
}
