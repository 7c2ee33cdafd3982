package com.appbrain.util;

/**
 * Asks the image server for an image scaled to the size it is shown at.
 */
public final class ImageUrls {

    public enum Dimension {
        WIDTH, HEIGHT
    }

    /**
     * Adds the size as a query parameter, e.g. "/i/1.png" at height 50 gives "/i/1.png?h=50". An
     * empty URL stays empty.
     */
    public static String resize(String url, int sizePx, Dimension dimension) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + (dimension == Dimension.HEIGHT ? "h=" : "w=") + sizePx;
    }
}
