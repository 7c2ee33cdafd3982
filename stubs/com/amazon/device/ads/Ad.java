package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's Ad: the type its listeners receive.
 */
public interface Ad {
}
