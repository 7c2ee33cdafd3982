package com.appbrain.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a clicked ad's link.
 */
final class AdClickHandler {

    /**
     * What is recorded about the ad when its link can't be opened.
     */
    static final class AppEventData {

        final String packageName;

        final String trackingId;

        final String installExtra;

        AppEventData(boolean installed, String packageName, String trackingId, String installExtra, int ratingCount) {
            this.packageName = packageName;
            this.trackingId = trackingId;
            this.installExtra = installExtra;
        }
    }

    /**
     * A link no app can open is recorded as an INVALID_URL event.
     */
    static void handleClick(Context context, String url, AppEventData data) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            AppEventSender.getInstance().recordInvalidUrl(context, data.packageName, data.trackingId, data.installExtra);
        }
    }
}
