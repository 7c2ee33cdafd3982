/*
 * Holds the immutable settings of one banner, copied from a BannerConfigBuilder, and forwards
 * click and request-done events to the optional BannerListener. A static helper reads style
 * indexes from XML layout attributes on behalf of the builder. Listener exceptions are caught and
 * printed so they do not reach the caller.
 */
package com.appbrain.ads;

import android.util.AttributeSet;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner.BannerSize;
import com.appbrain.BannerListener;
import com.appbrain.util.RandomUtil;

public final class BannerConfig {

    private final BannerListener listener;

    private final BannerFormat format;

    private final int titleStyle;

    private final int buttonStyle;

    private final int colorScheme;

    private final int designStyle;

    /**
     * Not range-checked when read from XML, so it may be -1 when the attribute is absent.
     */
    private final int appDesign;

    private final AdId adId;

    private final BannerSize width;

    private final BannerSize height;

    /**
     * Selects the sampling key in BannerController and, during attribute reading, whether missing
     * indexes are randomized.
     */
    private final boolean mediated;

    private final String placement;

    /**
     * Every builder field is copied, so changes made to the builder after build() do not affect
     * this config.
     */
    BannerConfig(BannerConfigBuilder bannerConfigBuilder) {
        this.listener = bannerConfigBuilder.listener;
        this.format = bannerConfigBuilder.format;
        this.titleStyle = bannerConfigBuilder.titleStyle;
        this.buttonStyle = bannerConfigBuilder.buttonStyle;
        this.colorScheme = bannerConfigBuilder.colorScheme;
        this.designStyle = bannerConfigBuilder.designStyle;
        this.appDesign = bannerConfigBuilder.appDesign;
        this.adId = bannerConfigBuilder.adId;
        this.width = bannerConfigBuilder.width;
        this.height = bannerConfigBuilder.height;
        this.mediated = bannerConfigBuilder.mediated;
        this.placement = bannerConfigBuilder.placement;
    }

    // Reads an index attribute; when absent, non-mediated banners pick one from RandomUtil, out-of-range values give 0
    static int readIndexAttribute(AttributeSet attrs, boolean mediated, String name, int count) {
        int index = 0;
        // -1 doubles as the default, so an attribute explicitly set to -1 counts as absent.
        // Example with count 4: value 2 gives 2, value 7 gives 0, absent gives a random index when
        // not mediated and 0 when mediated.
        int attributeIntValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/lib/com.appbrain", name, -1);
        if (attributeIntValue == -1) {
            if (!mediated) {
                index = RandomUtil.nextInt(count);
            }
        } else if (attributeIntValue >= 0 && attributeIntValue < count) {
            index = attributeIntValue;
        }
        return index;
    }

    public final void notifyClick() {
        if (this.listener != null) {
            // Throwable is caught so even an Error from listener code is only printed.
            try {
                this.listener.onClick();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * adAvailable is true when the request produced an ad.
     */
    public final void notifyRequestDone(boolean adAvailable) {
        if (this.listener != null) {
            try {
                this.listener.onAdRequestDone(adAvailable);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * BannerController uses this to choose between fixed-size measuring with local or sampled ads
     * and fill-parent layout that always uses mediation.
     */
    public final boolean hasFormat() {
        return this.format != null;
    }

    public final BannerFormat getFormat() {
        return this.format;
    }

    public final int getTitleStyle() {
        return this.titleStyle;
    }

    public final int getButtonStyle() {
        return this.buttonStyle;
    }

    public final int getColorScheme() {
        return this.colorScheme;
    }

    public final int getDesignStyle() {
        return this.designStyle;
    }

    public final int getAppDesign() {
        return this.appDesign;
    }

    public final AdId getAdId() {
        return this.adId;
    }

    public final BannerSize getWidth() {
        return this.width;
    }

    public final BannerSize getHeight() {
        return this.height;
    }

    public final boolean getMediated() {
        return this.mediated;
    }

    public final String getPlacement() {
        return this.placement;
    }
}
