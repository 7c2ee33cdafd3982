package com.appnext.ads.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/**
 * Stand-in for the Appnext SDK's interstitial, with no network traffic: loadAd succeeds for a
 * non-empty placement id and fails for an empty one, reported on the main thread; showAd() of a
 * loaded ad puts up a plain full-screen placeholder naming the network and reports it opened.
 */
public class Interstitial {

    private final Context context;
    private final String placementId;
    private OnAdError errorCallback = null;
    private OnAdLoaded loadedCallback = null;
    private OnAdOpened openedCallback = null;
    private boolean loaded = false;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        errorCallback = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        loadedCallback = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        openedCallback = callback;
    }

    public void loadAd() {
        final boolean filled = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (filled && loadedCallback != null) loadedCallback.adLoaded();
            if (!filled && errorCallback != null) errorCallback.adError("No Ads");
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        TextView view = new TextView(context);
        view.setText("Appnext interstitial");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        if (openedCallback != null) openedCallback.adOpened();
    }
}
