package com.appbrain.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.appbrain.AdService;

/** The SDK's process-wide state: the application context, once init has run. */
public final class AppBrainState {

    private static final AppBrainState INSTANCE = new AppBrainState();

    private volatile Context context;

    public static AppBrainState getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return this.context != null;
    }

    public Context getContext() {
        return this.context;
    }

    /** Test mode is on while the app is debuggable. */
    public boolean isTestMode() {
        return this.context != null && (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Interstitial content gets no border unless one is set. */
    public AdService.BorderSize getBorderSize() {
        return AdService.BorderSize.NONE;
    }

    public int getBorderColor() {
        return 0xFF000000;
    }
}
