/*
 * Drives one banner view: it sizes the host during measure, requests an ad the first time the host
 * is shown, renders the loaded ad at the host's current size and logs one impression once that ad
 * is visible. An ad comes either asynchronously from the mediation manager through adCallback or
 * synchronously from LocalBannerFactory, and both paths end in onAdLoaded, which renders and then
 * reports completion. The loading, requested and impressionLogged flags limit each controller to
 * one real request and one impression; later requestAd calls just report the existing result. Size
 * changes noticed after layout rerender the current ad.
 */
package com.appbrain.ads;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.AppBrainBanner.BannerSize;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.util.Checks;
import com.appbrain.util.Callback;
import com.appbrain.util.MainThread;
import com.appbrain.util.ScreenUtil;
import com.appbrain.util.SessionInfo;

public final class BannerController implements BannerDelegate {

    /**
     * True from the start of requestAd until onRequestDone; blocks overlapping requests, and stays
     * true while a mediation request is pending.
     */
    private boolean loading;

    /**
     * Never reset, so at most one impression is reported per controller.
     */
    private boolean impressionLogged;

    /**
     * Set on the first request; later requests reuse bannerAd instead of loading again.
     */
    private boolean requested;

    private AdContent bannerAd;

    /**
     * Output of rendering bannerAd at width by height; null means the host shows no content.
     */
    private AdContent.Result rendered;

    private int width;

    private int height;

    /**
     * Posted after measuring so the host's width and height reflect the finished layout; an
     * impression is retried because a new size may be the first that renders.
     */
    private final Runnable sizeUpdater = new Runnable() {
        @Override
        public final void run() {
            BannerController.this.updateSize();
            BannerController.this.logImpression();
        }
    };

    private final Callback adCallback = new Callback() {
        @Override
        public final void onResult(Object obj) {
            AdContent ad = (AdContent) obj;
            BannerController.this.onAdLoaded(ad);
        }
    };

    private final BannerDelegate.Host host;

    private final BannerConfig config;

    public BannerController(BannerDelegate.Host host, BannerConfig bannerConfig) {
        this.host = host;
        this.config = bannerConfig;
        if (host.isInEditMode()) {
            ScreenUtil.init(host.getContext());
        }
    }

    // RESPONSIVE becomes LARGE or STANDARD depending on the screen
    private static BannerSize resolveBannerSize(Context context, BannerSize size) {
        if (size == BannerSize.RESPONSIVE) {
            return MainThread.isLargeScreen(context) ? BannerSize.LARGE : BannerSize.STANDARD;
        } else {
            return size;
        }
    }

    /**
     * A null ad is allowed: the host content is cleared and the listener is told that no ad is
     * available.
     */
    final void onAdLoaded(AdContent ad) {
        this.bannerAd = ad;
        updateView();
        onRequestDone();
    }

    /**
     * EXACTLY takes the spec's size and AT_MOST caps preferred at it; UNSPECIFIED keeps
     * preferred. AT_MOST 300 with preferred 480 gives 300.
     */
    private static int resolveSize(int measureSpec, int preferred) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            preferred = size;
        } else if (mode == View.MeasureSpec.AT_MOST) {
            preferred = Math.min(size, preferred);
        }
        return preferred;
    }

    /**
     * Rerenders only when the size actually changed, so repeated layout passes at the same size do
     * no work.
     */
    final void updateSize() {
        int newWidth = this.host.getWidth();
        int newHeight = this.host.getHeight();
        if (!(this.width == newWidth && this.height == newHeight)) {
            this.width = newWidth;
            this.height = newHeight;
            updateView();
        }
    }

    private void updateView() {
        AdContent current = this.bannerAd;
        // render may return null, which is handled the same as having no ad.
        this.rendered = current == null ? null : current.render(this.width, this.height);
        if (this.rendered == null) {
            this.host.setContent(null, null);
        } else if (this.config.hasFormat()) {
            this.host.setContent(this.rendered.view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            this.host.setContent(this.rendered.view, new FrameLayout.LayoutParams(this.width, this.height));
        }
    }

    /**
     * The impression attempt comes before the listener call, and loading is cleared last, so a
     * requestAd made from inside onAdRequestDone is ignored.
     */
    private void onRequestDone() {
        logImpression();
        this.config.notifyRequestDone(this.bannerAd != null);
        this.loading = false;
    }

    final void logImpression() {
        // Logs only when not yet logged, an ad exists and rendered, the host is shown and not in
        // edit mode.
        if (!(this.impressionLogged || this.bannerAd == null || this.rendered == null || !this.host.isShown() || this.host.isInEditMode())) {
            this.impressionLogged = true;
            ImpressionTracker.report(this.host.getContext(), this.rendered.trackingId);
        }
    }

    @Override
    public final void onVisibilityChanged() {
        // Once a request was made, visibility changes only retry the impression; before that, the
        // host becoming shown starts the request.
        if (this.requested) {
            logImpression();
        } else if (this.host.isShown()) {
            requestAd();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Format banners keep the parent's specs; standard banners turn their BannerSize into a
        // preferred pixel size and force both specs to EXACTLY. Example at one pixel per dp:
        // STANDARD width 320 under an AT_MOST 300 spec gives 300, and height 50 under UNSPECIFIED
        // gives 50.
        if (!this.config.hasFormat()) {
            Context context = this.host.getContext();
            BannerSize width = this.config.getWidth();
            int widthPx;
            switch (resolveBannerSize(context, width)) {
                default:
                    Checks.check(false, "Non resolved banner size: " + width);
                case STANDARD:
                    widthPx = ScreenUtil.dpToPx(320.0f);
                    break;
                case LARGE:
                    widthPx = ScreenUtil.dpToPx(480.0f);
                    break;
                case MATCH_PARENT:
                    // Ten times the large width as the preferred size means an AT_MOST spec nearly
                    // always wins, e.g. AT_MOST 1080 against 4800 gives 1080.
                    widthPx = ScreenUtil.dpToPx(480.0f) * 10;
                    break;
            }
            int resolvedWidth = resolveSize(widthMeasureSpec, widthPx);
            BannerSize height = this.config.getHeight();
            int heightPx;
            switch (resolveBannerSize(context, height)) {
                default:
                    Checks.check(false, "Non resolved banner size: " + height);
                case STANDARD:
                    heightPx = ScreenUtil.dpToPx(50.0f);
                    break;
                case LARGE:
                    heightPx = ScreenUtil.dpToPx(90.0f);
                    break;
                case MATCH_PARENT:
                    heightPx = ScreenUtil.dpToPx(90.0f) * 10;
                    break;
            }
            int resolvedHeight = resolveSize(heightMeasureSpec, heightPx);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(resolvedWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resolvedHeight, View.MeasureSpec.EXACTLY);
        }
        // In edit mode the size is applied at once, otherwise it is posted to run after layout.
        this.host.superMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.host.isInEditMode()) {
            updateSize();
        } else {
            this.host.post(this.sizeUpdater);
        }
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public final void onDetached() {
    }

    @Override
    public final void requestAd() {
        // A request already in progress makes this call a no-op.
        if (!this.loading) {
            this.loading = true;
            // A repeat request reports completion again with the ad already held, without loading
            // anything.
            if (this.requested) {
                onRequestDone();
                return;
            }
            this.requested = true;
            boolean show;
            // Sampling applies only to live standard banners outside test mode; edit mode, format
            // banners and test mode always go ahead.
            if (!this.host.isInEditMode() && !this.config.hasFormat() && !AppBrainState.getInstance().isTestMode()) {
                SessionInfo session = SessionInfo.getInstance();
                // Only a sampled share of eligible requests is served
                show = session.getLaunchTime() != -1 && session.getTimeSinceLaunch() >= 5000
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1
                        && Math.random() < Math.max(0.0d, Math.min(1.0d, this.config.getMediated()
                                ? RemoteConfig.getInstance().getDouble("bmedsample", 1.0d)
                                : RemoteConfig.getInstance().getDouble("bsample", 1.0d)));
            } else {
                show = true;
            }
            if (!show) {
                // A suppressed request completes at once as no ad.
                onAdLoaded(null);
                return;
            }
            boolean useMediation;
            if (this.host.isInEditMode()) {
                useMediation = false;
            } else if (this.config.hasFormat()) {
                useMediation = true;
            } else {
                // Standard banners use mediation with probability "nbp", 0.05 by default; format
                // banners always do and edit mode never does.
                double share = RemoteConfig.getInstance().getDouble("nbp", 0.05d);
                useMediation = Math.random() < share;
            }
            Context context = this.host.getContext();
            // Every context is wrapped except that of a mediated format banner.
            if (!useMediation || !this.config.hasFormat()) {
                context = AdContents.wrapContext(context);
            }
            if (useMediation) {
                // The ad index comes from the ad id, null when there is none; the ad type is the
                // format's, or BANNER for standard banners.
                Integer adIndex = this.config.getAdId() == null ? null : this.config.getAdId().getIndex();
                AdType adType = this.config.hasFormat() ? this.config.getFormat().getAdType() : AdType.BANNER;
                // The result arrives later through adCallback and onAdLoaded, so loading stays
                // true until then.
                MediationManager.getInstance().requestBanner(context, adType, adIndex, this.config.getPlacement(), new BannerAd.ResponseCallback(this.adCallback, context, this.config));
                return;
            }
            // The local path creates the ad synchronously and completes within this call.
            onAdLoaded(LocalBannerFactory.create(context, this.config));
        }
    }
}
