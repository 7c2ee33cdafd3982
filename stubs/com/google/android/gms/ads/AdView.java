package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view, with no network traffic: loadAd succeeds
 * for a non-empty ad unit id and fails for an empty one, reported on the main thread. A loaded
 * banner is a plain placeholder naming the network in the requested size.
 */
public final class AdView extends FrameLayout {

    private AdSize adSize = AdSize.BANNER;
    private String adUnitId = "";
    private AdListener listener = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                removeAllViews();
                addView(placeholder(getContext(), "AdMob banner"),
                        new LayoutParams(adSize.toPixels(getContext(), adSize.width), adSize.toPixels(getContext(), adSize.height)));
            }
            if (listener == null) return;
            if (filled) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        });
    }

    /** The stand-in has no refresh cycle, so there is nothing to pause. */
    public void pause() {
    }

    /** The stand-in has no refresh cycle, so there is nothing to resume. */
    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    static TextView placeholder(Context context, String name) {
        TextView view = new TextView(context);
        view.setText(name);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    static void showFullScreen(Context context, String name) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder(context, name));
        dialog.show();
    }
}
