package com.appbrain.ads;

import android.content.Context;

import com.appbrain.proto.AdProtos.AdProto;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.proto.Mediation.AdRequest;
import com.appbrain.protocol.AdResponse;
import com.appbrain.util.BackgroundTask;
import com.appbrain.util.Callback;

import java.io.IOException;

/**
 * Fetches ad lists from the server.
 */
public final class MediationManager {

    private static final MediationManager instance = new MediationManager();

    public static MediationManager getInstance() {
        return instance;
    }

    /**
     * Fetches the ads for the given type and index (0 when null) in the background and keeps them
     * for local banners; the callback gets the AdResponse, or null when the fetch failed.
     */
    public void requestBanner(final Context context, AdType type, Integer index, String placement, final Callback callback) {
        final AdRequest request = AdRequest.newBuilder()
                .setAd(AdProto.newBuilder().setType(type).setIndex(index == null ? 0 : index).build())
                .setPlacement(placement).build();
        new BackgroundTask() {
            @Override
            protected Object runInBackground() {
                try {
                    AdResponse response = AdEnvironment.getInstance(context).fetchAds(request);
                    if (response != null) {
                        LocalBannerFactory.store(context, response);
                    }
                    return response;
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onFinished(Object result) {
                callback.onResult(result);
            }
        }.execute();
    }
}
