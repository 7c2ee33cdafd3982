package com.appbrain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.ads.BannerConfig;
import com.appbrain.ads.BannerConfigBuilder;
import com.appbrain.ads.BannerController;
import com.appbrain.ads.BannerDelegate;
import com.appbrain.ads.BannerFormat;
import com.appbrain.loader.MediatedBannerDelegate;

/**
 * The SDK's banner view. Its config is built when the first view event or request arrives, so a
 * listener set before that is part of it.
 */
public class AppBrainBanner extends FrameLayout implements BannerDelegate.Host {

    /**
     * Banner width or height; RESPONSIVE is resolved to STANDARD or LARGE by screen size.
     */
    public enum BannerSize {
        RESPONSIVE, STANDARD, LARGE, MATCH_PARENT
    }

    private final BannerConfigBuilder builder = new BannerConfigBuilder();

    private BannerDelegate delegate;

    public AppBrainBanner(Context context) {
        this(context, null);
    }

    public AppBrainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) AppBrain.init(context);
        builder.readAttributes(attrs, false);
        // Subclasses such as FormatBanner set their format before this constructor runs.
        builder.setFormat(getBannerFormat());
    }

    public void setBannerListener(BannerListener listener) {
        builder.setListener(listener);
    }

    /** Marks this banner as a mediated one, shown for the given placement (server params). */
    public void setMediation(String placement) {
        builder.setMediation(true, placement);
    }

    public void requestAd() {
        delegate().requestAd();
    }

    protected BannerFormat getBannerFormat() {
        return null;
    }

    private BannerDelegate delegate() {
        if (delegate == null) {
            BannerConfig config = builder.build();
            // A banner with an ad id runs that ad's mediation waterfall; the banners the
            // waterfall shows are mediated and drawn by a BannerController.
            delegate = config.getAdId() != null && !config.getMediated()
                    ? new MediatedBannerDelegate(this, config) : new BannerController(this, config);
        }
        return delegate;
    }

    @Override
    public void setContent(View view, FrameLayout.LayoutParams params) {
        removeAllViews();
        if (view != null) addView(view, params);
    }

    @Override
    public void superMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        delegate().onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate().onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate().onDetached();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        delegate().onVisibilityChanged();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        delegate().onVisibilityChanged();
    }
}
