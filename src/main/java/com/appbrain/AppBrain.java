package com.appbrain;

import android.content.Context;

import com.appbrain.ads.AppBrainState;
import com.appbrain.ads.AppEventSender;
import com.appbrain.ads.MediationManager;
import com.appbrain.ads.RemoteConfig;
import com.appbrain.loader.MediationConfigCache;
import com.appbrain.proto.AdProtos.AdProto.AdType;
import com.appbrain.util.SessionInfo;

public final class AppBrain {

    private AppBrain() {
    }

    /** Starts the SDK once: state, remote settings, the app event loop and the ad lists. */
    public static void init(Context context) {
        AppBrainState state = AppBrainState.getInstance();
        if (state.isInitialized()) return;
        state.init(context);
        RemoteConfig.getInstance().refresh();
        AppEventSender.getInstance().sendNow(state.getContext(), () -> { });
        SessionInfo.getInstance().start();
        // Prefetches the ad list local banners are made from.
        MediationManager.getInstance().requestBanner(state.getContext(), AdType.BANNER, null, null, result -> { });
        MediationConfigCache.init(state.getContext());
    }
}
