/*
 * Loads interstitial ads from an ordered list of networks parsed from JSON, moving down the list
 * until one loads. parseConfig splits the network names and ids into parallel arrays and may build
 * a cross-promotion object. load creates the ad at the current index with a network listener that
 * receives the manager. On failure the listeners call advance, which bumps the index and loads the
 * next entry, or reports onFailed after the last one. The listeners read listener and showPending
 * and clear showPending after showing.
 */
package com.tortania.mediaplayer;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Random;

import org.json.JSONObject;

public class InterstitialManager {

    /**
     * Position in the interstitials list. It only ever increments, so once the list is used up,
     * every later load reports onFailed.
     */
    private int index = 0;
    private String[] interstitials = null;
    private String[] interstitialIds = null;
    private Object currentAd = null;
    CrossPromoAd crossPromo = null;
    private final Activity activity;
    /**
     * Set by each load call and reused by advance, so a fallback load keeps the show-on-load
     * choice of the request that started it.
     */
    private boolean firstLoad = true;
    /**
     * Read and cleared by the network listeners. When set, a load that was not a first load still
     * shows its ad.
     */
    boolean showPending = false;
    InterstitialCallback listener = null;

    public InterstitialManager(Activity activity) {
        super();
        this.activity = activity;
    }

    private void createAd(String adType, String adId) {
        byte type = -1;
        // Captured now so that each listener keeps the mode of the load that created it, even if
        // firstLoad changes later.
        final boolean first = firstLoad;
        // The name is first mapped to a small code; any unknown name gets -1 and falls through to
        // the default branch, which skips to the next entry.
        switch (adType) {
            case "mopub":
                type = 0;
                break;
            case "facebook":
                type = 1;
                break;
            case "appnext":
                type = 2;
                break;
            case "amazon":
                type = 3;
                break;
            case "admob":
                type = 4;
                break;
            case "appbrain":
                type = 5;
                break;
            case "cross":
                type = 6;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                MoPubInterstitial moPubInterstitial = new MoPubInterstitial(activity, adId);
                moPubInterstitial.setInterstitialAdListener(new MoPubInterstitialListener(this, first));
                moPubInterstitial.load();
                currentAd = moPubInterstitial;
                break;
            case 1:
                com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, adId);
                interstitialAd.setAdListener(new FacebookInterstitialListener(this, first));
                interstitialAd.loadAd();
                currentAd = interstitialAd;
                break;
            case 2:
                Interstitial interstitial = new Interstitial(activity, adId);
                interstitial.setOnAdErrorCallback(new AppnextErrorListener(this));
                interstitial.setOnAdLoadedCallback(new AppnextLoadedListener(this, interstitial, first));
                interstitial.setOnAdOpenedCallback(new AppnextOpenedListener(this));
                interstitial.loadAd();
                currentAd = interstitial;
                break;
            case 3:
                // Registration problems are only logged, so the Amazon load is still attempted
                // with the id as app key.
                try {
                    AdRegistration.enableLogging(false);
                    AdRegistration.enableTesting(false);
                    AdRegistration.setAppKey(adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                com.amazon.device.ads.InterstitialAd interstitialAmazon = new com.amazon.device.ads.InterstitialAd(activity);
                interstitialAmazon.setListener(new AmazonInterstitialListener(this, first));
                interstitialAmazon.loadAd();
                currentAd = interstitialAmazon;
                break;
            case 4:
                final com.google.android.gms.ads.InterstitialAd adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(adId);
                adMobInterstitial.setAdListener(new AdMobInterstitialListener(this, first, adMobInterstitial));
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                currentAd = adMobInterstitial;
                break;
            case 5:
                try {
                    AppBrain.init(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // AppBrain is shown immediately, whatever the first-load flag. onLoaded and
                // onShown are reported synchronously, and currentAd is cleared, so destroyCurrent
                // has nothing to release.
                InterstitialBuilder.create().show(activity);
                if (listener != null) listener.onLoaded();
                if (listener != null) listener.onShown();
                currentAd = null;
                break;
            case 6:
                // Unless it is the last entry, the cross promotion is only tried with its configured probability
                if (crossPromo == null) {
                    advance();
                    break;
                } else if (index >= interstitials.length - 1 || new Random().nextInt(100) < crossPromo.getProbability()) {
                    // This replaces any callback on the shared cross-promotion object, including
                    // one set by showCrossPromo.
                    crossPromo.setCallback(new CrossPromoListener(this, first));
                    crossPromo.load();
                    break;
                } else {
                    advance();
                    break;
                }
            default:
                // Clearing currentAd before moving on stops destroyCurrent from acting on a
                // previous entry's ad.
                currentAd = null;
                advance();
                break;
        }
    }

    /**
     * Moves to the next entry, keeping the current load's show-on-load mode. onFailed fires only on
     * the step that reaches the end, so calls past it stay silent.
     */
    final void advance() {
        // This is only reached from createAd or its listeners, after load has confirmed that both
        // arrays exist. At the last entry, index becomes equal to the length and onFailed fires. A
        // further call would go past it silently.
        index++;
        if (index < interstitials.length) load(firstLoad);
        else if (index == interstitials.length && listener != null) listener.onFailed();
    }

    /**
     * Each key is read separately, so a missing key only affects its own field. Missing names or
     * ids leave the array null, and load then reports onFailed.
     */
    public InterstitialManager parseConfig(JSONObject jsonObject) {
        // The separator goes to String.split, which treats it as a regular expression, so
        // characters such as "|" or "." must be escaped in the config.
        String split = " ";
        try {
            split = jsonObject.getString("split");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Example: "mopub facebook cross" with the default separator gives three entries,
            // which must line up one to one with three ids.
            interstitials = jsonObject.getString("interstitials").split(split);
        } catch (Exception e) {
            e.printStackTrace();
            interstitials = null;
        }
        try {
            interstitialIds = jsonObject.getString("interstitialIds").split(split);
        } catch (Exception e) {
            e.printStackTrace();
            interstitialIds = null;
        }
        try {
            // With no "cross" object, crossPromo keeps its previous value, which is null on a new
            // manager, and "cross" entries are skipped.
            final JSONObject crossJson = jsonObject.getJSONObject("cross");
            crossPromo = new CrossPromoAd(this, activity);
            crossPromo.withConfig(crossJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A public request that shows the ad as soon as it loads, unlike fallback loads, which keep
     * the earlier request's mode.
     */
    public void loadNext() {
        load(true);
    }

    public void load(boolean first) {
        this.firstLoad = first;
        // Names and ids must have the same count. Any mismatch, missing array or exhausted index
        // reports onFailed instead of loading.
        if (interstitials != null && interstitialIds != null && interstitials.length == interstitialIds.length && index < interstitials.length) {
            createAd(interstitials[index], interstitialIds[index]);
        } else {
            if (listener != null) listener.onFailed();
        }
    }

    /**
     * Releases only MoPub and Facebook ads; other kinds need no call here. The kind is read from
     * the current index. Any exception, such as a failed cast, is logged and ignored.
     */
    public void destroyCurrent() {
        if (currentAd == null) return;
        try {
            switch (interstitials[index]) {
                case "mopub":
                    MoPubInterstitial moPubInterstitial = (MoPubInterstitial) currentAd;
                    moPubInterstitial.destroy();
                    break;
                case "facebook":
                    com.facebook.ads.InterstitialAd interstitialAd = (com.facebook.ads.InterstitialAd) currentAd;
                    interstitialAd.destroy();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the promotion at once if it is ready. Otherwise it loads the promotion with a callback
     * that shows it on arrival. Nothing happens without a cross config.
     */
    public void showCrossPromo() {
        if (crossPromo != null) {
            if (crossPromo.isReady()) {
                crossPromo.show();
            } else {
                // This swaps the shared callback away from the chain's CrossPromoListener, so a
                // failure from this load goes to onFailed and does not advance the chain.
                crossPromo.setCallback(new CrossPromoFallbackListener(this));
                crossPromo.load();
            }
        }
    }

}
