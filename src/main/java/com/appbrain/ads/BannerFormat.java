package com.appbrain.ads;

import com.appbrain.proto.AdProtos$AdType;

/**
 * Design template carrying the ad type sent with mediation banner requests.
 */
public abstract class BannerFormat extends BannerDesigns$Template {

    private final AdProtos$AdType adType;

    public BannerFormat(AdProtos$AdType adType) {
        this.adType = adType;
    }

    public final AdProtos$AdType getAdType() {
        return this.adType;
    }
}
