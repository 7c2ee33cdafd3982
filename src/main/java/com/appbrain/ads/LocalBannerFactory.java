package com.appbrain.ads;

import android.content.Context;

import com.appbrain.protocol.AdResponse;
import com.appbrain.util.Callback;
import com.common.data.AdStore;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;

/**
 * Makes banners from the last ad list the server sent, kept in memory and in a file.
 */
final class LocalBannerFactory {

    static final String[] titleStyles = {"Recommended apps", "Popular apps", "Apps you may like", "Top free apps"};

    static final String[] buttonStyles = {"Install", "Get", "Free", "Download"};

    private static AdResponse lastResponse;

    /**
     * The banner for the last ad list, or null when there is none or it has no ad to show.
     */
    static AdContent create(Context context, BannerConfig config) {
        final AdContent[] banner = new AdContent[1];
        new BannerAd.ResponseCallback(new Callback() {
            @Override
            public void onResult(Object result) {
                banner[0] = (AdContent) result;
            }
        }, context, config).onResult(load(context));
        return banner[0];
    }

    static synchronized void store(Context context, AdResponse response) {
        lastResponse = response;
        store(context).save(response.toByteArray());
    }

    private static synchronized AdResponse load(Context context) {
        if (lastResponse == null) {
            byte[] bytes = store(context).load();
            try {
                lastResponse = bytes == null ? null : AdResponse.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                // An unreadable file counts as no list.
            }
        }
        return lastResponse;
    }

    private static AdStore store(Context context) {
        return new AdStore(new File(context.getFilesDir(), "appbrain_ads"));
    }
}
