/*
 * Pairs a network option with the relative weight used in the waterfall's random draw.
 */
package com.appbrain.loader;

import com.appbrain.data.MediationData.AdOption;

final class WeightedNetwork {

  final AdOption network;
  final float weight;

  WeightedNetwork(AdOption network, float weight) {
    this.network = network;
    this.weight = weight;
  }
}
