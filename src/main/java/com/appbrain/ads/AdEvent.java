package com.appbrain.ads;

/**
 * Life-cycle events of an interstitial's content, reported through AdEventReporter.
 */
enum AdEvent {
  CREATED,
  DISMISSED,
  CREATION_FAILED,
}
