package com.mopub.mobileads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MoPub SDK's banner view, with no network traffic: loadAd succeeds for a
 * non-empty ad unit id and fails for an empty one, reported on the main thread. A loaded banner is
 * a plain placeholder naming the network at MoPub's 320x50 dp banner size. MoPubInterstitial uses
 * its placeholder helpers.
 */
public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId = "";
    private BannerAdListener listener = null;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                float density = getResources().getDisplayMetrics().density;
                removeAllViews();
                addView(placeholder(getContext(), "MoPub banner"), new LayoutParams(Math.round(320 * density), Math.round(50 * density)));
            }
            if (listener == null) return;
            if (filled) listener.onBannerLoaded(this);
            else listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
        });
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
