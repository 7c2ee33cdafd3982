/*
 * Banner view whose format is fixed when constructed and handed back to the base banner class
 * through getBannerFormat.
 */
package com.appbrain.ads;

import android.content.Context;

import com.appbrain.AppBrainBanner;

final class FormatBanner extends AppBrainBanner {

    final BannerFormat format;

    FormatBanner(Context context, BannerFormat bannerFormat) {
        // Assigned before the superclass constructor runs
        this.format = bannerFormat;
        super(context);
    }

    @Override
    protected final BannerFormat getBannerFormat() {
        return this.format;
    }
}
