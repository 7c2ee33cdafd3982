/*
 * Drives a self-hosted image banner defined in JSON. withConfig stores the config and parses it
 * into an image URL, a click link, an always flag and a probability. showBanner places the image
 * once into the host's fallback container. loadBanner prepares a separate view whose download
 * result goes to the callback set beforehand. Clicks on either view open the parsed link, falling
 * back from a store scheme to the web store.
 */
package com.tortania.mediaplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.Locale;

import org.json.JSONObject;

class BannerAdController {

    final AdHost host;
    private BannerImageView bannerView = null;
    private JSONObject bannerJson = null;
    AdCallback callback = null;
    /**
     * Defaults to true when the config has no "always" key, so a missing key still allows
     * showBanner.
     */
    private boolean alwaysShow = true;
    /**
     * Read from "prob"; stays 0 when the key is absent or the banner object is missing.
     */
    private int probability = 0;
    /**
     * Set on the first showBanner call that passes the always check, so later calls return at
     * once, even if the first one had no usable image or link.
     */
    private boolean shown = false;
    private ViewGroup container = null;
    /**
     * Package-visible because both click listeners read it when the banner is tapped.
     */
    String link = null;

    private String imageUrl = null;

    private final Activity activity;

    public BannerAdController(AdHost adHost, Activity activity, ViewGroup container) {
        super();
        this.host = adHost;
        this.activity = activity;
        this.container = container;
    }

    /**
     * Tries a normal ACTION_VIEW first. ActivityNotFoundException means nothing handles that
     * scheme, so the code retries with a web address. Any other failure is only logged and the
     * click does nothing.
     */
    void openLink(String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // Without a store app, market links are opened in the browser
            String webLink = link;
            // Only the market details prefix is rewritten. The app id after it is kept, so a
            // market link for the same id becomes a web store link for that id. Other schemes are
            // retried unchanged.
            if(link.startsWith("market://details?id=")) {
                webLink = link.replace("market://details?id=", "http://play.google.com/store/apps/details?id=");
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BannerAdController withConfig(JSONObject config) {
        bannerJson = config;
        parseConfig();
        return this;
    }

    // Picks the entry for the full locale, then the language, then "default"
    private JSONObject selectLocalized(JSONObject banners) {
        // Each level is tried only if the one before threw. For a device locale of en_US, "en_US"
        // is tried, then "en", then "default". The result is null if none exists.
        JSONObject selectedBanner = null;
        try {
            selectedBanner = banners.getJSONObject(Locale.getDefault().toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                selectedBanner = banners.getJSONObject(Locale.getDefault().getLanguage());
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    selectedBanner = banners.getJSONObject("default");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return selectedBanner;
    }

    /**
     * Image and link come from the localized entry, while "always" and "prob" are read from the
     * banner object itself. Each key is read in its own try, so one missing key leaves the others
     * intact. If "banner" is absent, jbanner stays null, both later reads throw and are caught,
     * and the defaults remain.
     */
    private void parseConfig() {
        JSONObject jbanner = null,selectedBanner = null;
        try {
            jbanner = bannerJson.getJSONObject("banner");
            selectedBanner = selectLocalized(jbanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedBanner != null) {
            try {
                // If "image" exists but "link" does not, imageUrl is set while link stays null.
                // Both showBanner and loadBanner then treat the banner as unusable.
                imageUrl = selectedBanner.getString("image");
                link = selectedBanner.getString("link");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            alwaysShow = jbanner.getBoolean("always");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            probability = jbanner.getInt("prob");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showBanner() {
        // The check for alwaysShow comes before the shown flag is set, so a banner disabled by
        // config never marks itself as shown.
        if (shown || !alwaysShow) return;
        shown = true;
        if (imageUrl != null && !imageUrl.isEmpty() && link != null && !link.isEmpty() && alwaysShow && container != null) {
            BannerImageView bannerImageView = new BannerImageView(this, activity);
            bannerImageView.loadImage(imageUrl);
            bannerImageView.setOnClickListener(new BannerClickListener(this));
            // Clearing first keeps one banner in the fallback container, replacing whatever was
            // shown there.
            host.fallbackContainer.removeAllViews();
            host.fallbackContainer.addView(bannerImageView);
        }
    }

    /**
     * A new view replaces bannerView on every call. The callback is read now, so setCallback must
     * be called before loadBanner for it to take effect.
     */
    final void loadBanner() {
        bannerView = new BannerImageView(this, activity);
        if (imageUrl != null && !imageUrl.isEmpty() && link != null && !link.isEmpty()) {
            bannerView
                    .withCallback(callback)
                    .loadImage(imageUrl);
            bannerView.setOnClickListener(new FallbackClickListener(this));
        } else if (callback != null) {
            callback.onFailed();
        }
    }

    public BannerImageView getBannerView() {
        return bannerView;
    }

    protected void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the "prob" value, 0 when unset. InterstitialManager compares a probability from its
     * cross-promotion object against a draw in the range 0 to 99.
     */
    public int getProbability() {
        return probability;
    }
}
