package com.amazon.device.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Amazon Mobile Ads SDK's interstitial, with no network traffic: loadAd succeeds
 * when AdRegistration holds a non-empty app key and fails otherwise, reported on the main thread;
 * showAd() of a loaded ad puts up a plain full-screen placeholder naming the network.
 */
public final class InterstitialAd implements Ad {

    private final Context context;
    private DefaultAdListener listener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        final boolean filled = AdRegistration.appKey != null && !AdRegistration.appKey.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (listener == null) return;
            if (filled) listener.onAdLoaded(this, new AdProperties());
            else listener.onAdFailedToLoad(this, new AdError("No app key"));
        });
        return true;
    }

    public boolean showAd() {
        if (!loaded) return false;
        loaded = false;
        TextView view = new TextView(context);
        view.setText("Amazon interstitial");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return true;
    }
}
