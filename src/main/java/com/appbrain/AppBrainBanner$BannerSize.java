package com.appbrain;

/**
 * Banner width or height; RESPONSIVE is resolved to STANDARD or LARGE by screen size.
 */
public enum AppBrainBanner$BannerSize {
    RESPONSIVE, STANDARD, LARGE, MATCH_PARENT
}
