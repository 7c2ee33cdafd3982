package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's properties of a loaded ad; the stand-in ads carry none.
 */
public final class AdProperties {
}
