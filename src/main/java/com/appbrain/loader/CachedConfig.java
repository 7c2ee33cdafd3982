/*
 * Pairs a mediation config with the wall-clock time, in milliseconds, when it expires.
 */
package com.appbrain.loader;

import com.appbrain.proto.Mediation.MediationConfig;

final class CachedConfig {
  final MediationConfig config;
  final long expiresAt;

  CachedConfig(MediationConfig config, long expiresAt) {
    this.config = config;
    this.expiresAt = expiresAt;

  }
}
