package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's load error; the stand-in interstitial only fails for a
 * missing app key.
 */
public final class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
