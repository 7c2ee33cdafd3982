/*
 * Banner layout that also carries the ad type used when a format banner is requested through
 * mediation.
 */
package com.appbrain.ads;

import com.appbrain.proto.AdProtos.AdProto.AdType;

public abstract class BannerFormat extends BannerLayouts.Layout {

    private final AdType adType;

    public BannerFormat(AdType adType) {
        this.adType = adType;
    }

    public final AdType getAdType() {
        return this.adType;
    }
}
