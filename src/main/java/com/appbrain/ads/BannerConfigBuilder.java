/*
 * Mutable builder for BannerConfig. Setters clamp style indexes into the lengths of the style and
 * layout tables, readAttributes fills the same indexes from XML, and build() snapshots the current
 * values. Width and height start as RESPONSIVE, which BannerController later resolves against the
 * screen.
 */
package com.appbrain.ads;

import android.util.AttributeSet;
import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner.BannerSize;
import com.appbrain.BannerListener;

public final class BannerConfigBuilder {

    /**
     * volatile so a listener set on one thread is visible to a thread that reads it later.
     */
    volatile BannerListener listener;

    BannerFormat format;

    int titleStyle;

    int buttonStyle;

    int colorScheme;

    int designStyle;

    int appDesign;

    AdId adId;

    BannerSize width = BannerSize.RESPONSIVE;

    BannerSize height = BannerSize.RESPONSIVE;

    boolean mediated;

    String placement;

    public final BannerConfig build() {
        return new BannerConfig(this);
    }

    public final void setTitleStyle(int titleStyle) {
        // An out-of-range index falls back to 0 instead of throwing; with three title styles, both
        // -1 and 3 give 0.
        this.titleStyle = (titleStyle < 0 || titleStyle >= LocalBannerFactory.titleStyles.length) ? 0 : titleStyle;
    }

    public final void readAttributes(AttributeSet attrs, boolean mediated) {
        if (attrs != null) {
            // Stored as read, without the 0..3 clamp of setAppDesign, so an absent attribute
            // leaves -1.
            this.appDesign = attrs.getAttributeIntValue("http://schemas.android.com/apk/lib/com.appbrain", "appDesign", -1);
            this.colorScheme = BannerConfig.readIndexAttribute(attrs, mediated, "colors", BannerLayouts.COLOR_SCHEMES.length);
            this.titleStyle = BannerConfig.readIndexAttribute(attrs, mediated, "title", LocalBannerFactory.titleStyles.length);
            this.buttonStyle = BannerConfig.readIndexAttribute(attrs, mediated, "button", LocalBannerFactory.buttonStyles.length);
            this.designStyle = BannerConfig.readIndexAttribute(attrs, mediated, "design", BannerLayouts.DESIGNS.length);
            // An ad id is only taken from XML for non-mediated banners.
            if (!mediated) {
                String attributeValue = attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.appbrain", "adid");
                if (attributeValue != null) {
                    setAdId(AdId.parse(attributeValue));
                }
            }
        }
    }

    public final void setAdId(AdId adId) {
        // null clears the ad id; an id that is not a banner id is logged as an error and also
        // leaves no ad id.
        if (adId == null || adId.isBannerId()) {
            this.adId = adId;
            return;
        }
        String message = "Ad id '" + adId + "' is not a banner id. Using no ad id instead.";
        new IllegalStateException(message);
        Log.println(Log.ERROR, "AppBrain", message);
        this.adId = null;
    }

    public final void setSizes(BannerSize width, BannerSize height) {
        this.width = width;
        this.height = height;
    }

    public final void setListener(BannerListener bannerListener) {
        this.listener = bannerListener;
    }

    public final void setFormat(BannerFormat bannerFormat) {
        this.format = bannerFormat;
    }

    /**
     * The placement is passed to the mediation request, and mediated selects the sampling key.
     */
    public final void setMediation(boolean mediated, String placement) {
        this.mediated = mediated;
        this.placement = placement;
    }

    public final BannerListener getListener() {
        return this.listener;
    }

    public final void setButtonStyle(int buttonStyle) {
        this.buttonStyle = (buttonStyle < 0 || buttonStyle >= LocalBannerFactory.buttonStyles.length) ? 0 : buttonStyle;
    }

    public final void setColorScheme(int colorScheme) {
        this.colorScheme = (colorScheme < 0 || colorScheme >= BannerLayouts.COLOR_SCHEMES.length) ? 0 : colorScheme;
    }

    public final void setDesignStyle(int designStyle) {
        this.designStyle = (designStyle < 0 || designStyle >= BannerLayouts.DESIGNS.length) ? 0 : designStyle;
    }

    public final void setAppDesign(int appDesign) {
        // Accepts only 0 to 3; for example 4 or -2 stores 0.
        this.appDesign = (appDesign < 0 || appDesign >= 4) ? 0 : appDesign;
    }
}
