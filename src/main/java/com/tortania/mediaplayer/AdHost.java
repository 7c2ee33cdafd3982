package com.tortania.mediaplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;

import java.util.Random;

import org.json.JSONObject;

/**
 * Tries banner networks in configured order in bannerContainer, one at a time. Each failure calls
 * loadFallback(), which loads the next entry; past the last one the cross banner of
 * bannerController is shown in fallbackContainer.
 */
public class AdHost {

    private int index = 0;
    private String[] banners = null;
    private String[] bannerIds = null;
    private View bannerView = null;
    private final Activity activity;
    AdCallback bannerCallback = null;
    final ViewGroup bannerContainer;
    final ViewGroup fallbackContainer;
    BannerAdController bannerController = null;

    public AdHost(Activity activity, ViewGroup bannerContainer, ViewGroup fallbackContainer) {
        super();
        this.activity = activity;
        this.bannerContainer = bannerContainer;
        this.fallbackContainer = fallbackContainer;
    }

    /**
     * Reads the lists as InterstitialManager.parseConfig does ("split", "banners", "bannerIds"); the
     * own and cross banner come from the same config's "banner" object.
     */
    public AdHost configure(JSONObject jsonObject) {
        String split = " ";
        try {
            split = jsonObject.getString("split");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            banners = jsonObject.getString("banners").split(split);
        } catch (Exception e) {
            e.printStackTrace();
            banners = null;
        }
        try {
            bannerIds = jsonObject.getString("bannerIds").split(split);
        } catch (Exception e) {
            e.printStackTrace();
            bannerIds = null;
        }
        bannerController = new BannerAdController(this, activity, fallbackContainer).withConfig(jsonObject);
        return this;
    }

    /**
     * Shows the entry at the current index in place of the previous one. A missing list, a length
     * mismatch or an exhausted index shows the cross banner instead.
     */
    public void load() {
        bannerContainer.removeAllViews();
        bannerView = null;
        if (banners == null || bannerIds == null || banners.length != bannerIds.length || index >= banners.length) {
            bannerController.showBanner();
            return;
        }
        String adId = bannerIds[index];
        switch (banners[index]) {
            case "admob":
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(adId);
                adView.setAdListener(new AdMobBannerListener(this));
                adView.loadAd(new AdRequest.Builder().build());
                bannerView = adView;
                break;
            case "facebook":
                com.facebook.ads.AdView facebookView = new com.facebook.ads.AdView(activity, adId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                facebookView.setAdListener(new FacebookBannerListener(this));
                facebookView.loadAd();
                bannerView = facebookView;
                break;
            case "mopub":
                MoPubView moPubView = new MoPubView(activity);
                moPubView.setAdUnitId(adId);
                moPubView.setBannerAdListener(new MoPubBannerListener(this));
                moPubView.loadAd();
                bannerView = moPubView;
                break;
            case "appbrain":
                AppBrainBanner appBrainBanner = new AppBrainBanner(activity);
                appBrainBanner.setBannerListener(new AppBrainBannerListener(this));
                bannerView = appBrainBanner;
                break;
            case "banner":
                // Unless it is the last entry, the own banner is only tried with its configured
                // probability. BannerLoadCallback adds its view once the image is in.
                if (index >= banners.length - 1 || new Random().nextInt(100) < bannerController.getProbability()) {
                    bannerController.setCallback(new BannerLoadCallback(this));
                    bannerController.loadBanner();
                } else {
                    loadFallback();
                }
                return;
            default:
                loadFallback();
                return;
        }
        bannerContainer.addView(bannerView);
    }

    final void loadFallback() {
        index++;
        load();
    }

    public void pause() {
        if (bannerView instanceof AdView) ((AdView) bannerView).pause();
    }

    public void resume() {
        if (bannerView instanceof AdView) ((AdView) bannerView).resume();
    }

    public void destroy() {
        if (bannerView instanceof AdView) ((AdView) bannerView).destroy();
        else if (bannerView instanceof com.facebook.ads.AdView) ((com.facebook.ads.AdView) bannerView).destroy();
        else if (bannerView instanceof MoPubView) ((MoPubView) bannerView).destroy();
    }
}
