package com.appbrain.loader;

import java.util.List;

/**
 * Receives the ad options of a mediation config in waterfall order.
 */
interface OptionListener {
  void onOptions(List options);
}
