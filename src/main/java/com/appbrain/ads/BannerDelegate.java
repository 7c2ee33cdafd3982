package com.appbrain.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * What an AppBrainBanner hands its view events and ad requests to.
 */
public interface BannerDelegate {

    void onVisibilityChanged();

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onAttached();

    void onDetached();

    void requestAd();

    /**
     * The view a BannerDelegate draws into.
     */
    interface Host {

        Context getContext();

        boolean isInEditMode();

        boolean isShown();

        int getWidth();

        int getHeight();

        boolean post(Runnable runnable);

        /**
         * Replaces the host's content; a null view leaves it empty.
         */
        void setContent(View view, FrameLayout.LayoutParams params);

        void superMeasure(int widthMeasureSpec, int heightMeasureSpec);
    }
}
