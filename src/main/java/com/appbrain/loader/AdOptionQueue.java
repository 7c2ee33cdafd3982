package com.appbrain.loader;

import com.appbrain.data.MediationData.AdOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad options still to try, in waterfall order.
 */
public final class AdOptionQueue {
  private final List options = new ArrayList();

  public final void setOptions(List options) {
    this.options.clear();
    this.options.addAll(options);
  }

  /** Takes the next option, or null when none are left. */
  public final AdOption next() {
    return options.isEmpty() ? null : (AdOption) options.remove(0);
  }
}
