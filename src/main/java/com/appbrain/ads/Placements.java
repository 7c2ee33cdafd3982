package com.appbrain.ads;

import android.net.Uri;

final class Placements {

    /**
     * URL-encodes a placement name; no placement gives "".
     */
    static String encode(String placement) {
        return placement == null ? "" : Uri.encode(placement);
    }
}
