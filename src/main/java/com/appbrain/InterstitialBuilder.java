package com.appbrain;

import android.app.Activity;

import com.appbrain.loader.InterstitialMediator;

public final class InterstitialBuilder {

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    /** Shows AppBrain's interstitial through the mediation waterfall of interstitial 0. */
    public void show(Activity activity) {
        AppBrain.init(activity);
        InterstitialMediator.show(activity, AdId.parse("INTERSTITIAL/0"));
    }
}
