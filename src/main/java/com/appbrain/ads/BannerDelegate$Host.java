package com.appbrain.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view a BannerDelegate draws into.
 */
public interface BannerDelegate$Host {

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
