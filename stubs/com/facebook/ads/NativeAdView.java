package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad template: render gives a plain
 * placeholder naming the network, full width and the template's height. The other stand-ins here
 * use its placeholder, full-screen and main-thread helpers.
 */
public final class NativeAdView {

    public enum Type {
        HEIGHT_100(100), HEIGHT_120(120), HEIGHT_300(300), HEIGHT_400(400);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        View view = placeholder(context, "Facebook native ad");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(context, type.getHeight())));
        return view;
    }

    static int dpToPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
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

    /** Reports a load on the main thread: a fill for a non-empty placement id, else NO_FILL. */
    static void postResult(final AdListener listener, final Ad ad, final String placementId, final Runnable onFill) {
        final boolean filled = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) onFill.run();
            if (listener == null) return;
            if (filled) listener.onAdLoaded(ad);
            else listener.onError(ad, AdError.NO_FILL);
        });
    }
}
