package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's global registration: the app key the interstitials load
 * with, and the logging and testing switches, which the stand-in only keeps.
 */
public final class AdRegistration {

    static String appKey = "";
    static boolean logging = false;
    static boolean testing = false;

    private AdRegistration() {
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
