package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's error codes; the stand-in ads only fail with NO_FILL, for an empty
 * ad unit id.
 */
public enum MoPubErrorCode {
    NO_FILL
}
