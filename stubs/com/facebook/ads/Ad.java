package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's Ad: the type its listeners receive.
 */
public interface Ad {
}
