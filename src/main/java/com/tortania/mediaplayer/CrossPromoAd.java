package com.tortania.mediaplayer;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cross promotion entry of the interstitial chain: an image and a link chosen by locale, as
 * BannerAdController reads its banner. It loads through a BannerAdController, whose image view
 * (opening the link on a tap) is then put up full screen.
 */
public class CrossPromoAd implements AdCallback {

    final InterstitialManager manager;
    private final Activity activity;
    private final BannerAdController banner;
    private InterstitialCallback callback = null;
    private boolean ready = false;

    public CrossPromoAd(InterstitialManager manager, Activity activity) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.banner = new BannerAdController(null, activity, null);
    }

    /**
     * Takes the "cross" object itself: its locale entries with "image" and "link", and "prob".
     */
    public CrossPromoAd withConfig(JSONObject config) throws JSONException {
        banner.withConfig(new JSONObject().put("banner", config));
        return this;
    }

    void setCallback(InterstitialCallback callback) {
        this.callback = callback;
    }

    /**
     * Downloads the image in the background; without image and link it fails at once.
     */
    void load() {
        ready = false;
        banner.setCallback(this);
        banner.loadBanner();
    }

    @Override
    public void onLoaded() {
        ready = true;
        if (callback != null) callback.onLoaded();
    }

    @Override
    public void onFailed() {
        if (callback != null) callback.onFailed();
    }

    boolean isReady() {
        return ready;
    }

    /**
     * Puts the loaded image up full screen once; a tap opens the link.
     */
    void show() {
        ready = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(banner.getBannerView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.show();
        if (callback != null) callback.onShown();
    }

    int getProbability() {
        return banner.getProbability();
    }
}
