package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's load error; the stand-in ads only fail with
 * NO_FILL, for an empty placement id.
 */
public final class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    private AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
