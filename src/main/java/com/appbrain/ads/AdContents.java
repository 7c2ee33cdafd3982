package com.appbrain.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ScrollView;

import com.appbrain.BannerListener;
import com.appbrain.proto.AdProtos.AdProto.AdType;

final class AdContents {

    /**
     * Gives ad views a fixed light theme whatever the app's theme is.
     */
    static Context wrapContext(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
    }

    /**
     * The interstitial's format: a full-size ad in the first banner design.
     */
    static final BannerFormat INTERSTITIAL_FORMAT = new BannerFormat(AdType.INTERSTITIAL) {
        @Override
        boolean usesColorScheme() {
            return BannerLayouts.getLayout(0).usesColorScheme();
        }

        @Override
        View createView(Context context, BannerLayouts.ViewData data) {
            return BannerLayouts.getLayout(0).createView(context, data);
        }
    };

    /**
     * The content for an interstitial host.
     */
    static AdContentBase create(AdHost host) {
        return new FormatContent(host);
    }

    static View wrapInScrollView(View view) {
        ScrollView scrollView = new ScrollView(view.getContext());
        scrollView.setFillViewport(true);
        scrollView.addView(view);
        return scrollView;
    }

    /**
     * A full-screen banner of the interstitial format; no ad or a click closes the host.
     */
    private static final class FormatContent extends AdContentBase {

        FormatContent(AdHost host) {
            super(host);
        }

        @Override
        protected View createView(Bundle arguments, Bundle savedInstanceState) {
            FormatBanner banner = new FormatBanner(getContext(), INTERSTITIAL_FORMAT);
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onAdRequestDone(boolean adAvailable) {
                    if (!adAvailable) {
                        dismiss();
                    }
                }

                @Override
                public void onClick() {
                    dismiss();
                }
            });
            return decorate(banner);
        }

        @Override
        protected boolean shouldDelayClose() {
            return true;
        }
    }
}
