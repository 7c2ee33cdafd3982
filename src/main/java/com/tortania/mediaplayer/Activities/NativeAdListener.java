/*
 * Ad listener that, when a native ad loads, empties the given container and fills it with that ad
 * rendered in the chosen view type. Clicks and impressions are ignored, and load errors only print
 * a log line.
 */
package com.tortania.mediaplayer.Activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

class NativeAdListener implements AdListener {

	final HomeActivity activity;
	final ViewGroup container;
	final Context context;
	final NativeAdView.Type adType;

	NativeAdListener(HomeActivity homeActivity, ViewGroup viewGroup, Context context, NativeAdView.Type type) {
		activity = homeActivity;
		container = viewGroup;
		this.context = context;
		adType = type;
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
		try {
			System.out.println("Mostrando nativo");
			// Clearing first means a repeated load shows one ad in the container, not a stack of
			// them.
			container.removeAllViews();
			// The cast assumes the listener was attached to a NativeAd; any other Ad type throws
			// and lands in the catch below.
			View adView = NativeAdView.render(context, (NativeAd) ad, adType);
			container.addView(adView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onError(Ad ad, AdError adError) {
		System.out.println("Nativo onerror");
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
}
