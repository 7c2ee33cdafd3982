/*
 * Tracks the interstitial loaders for one placement and decides which loaded one is shown. select
 * keeps the first LOADED loader in list order and destroys every loader after it. claim then hands
 * out that selection once, destroys all the others, and marks the queue shown. Once shown, add and
 * select no longer change the list or the selection, and hasActive reports true.
 */
package com.appbrain.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of interstitials that are loading.
 */
class InterstitialQueue {
  private static final String TAG = InterstitialQueue.class.getSimpleName();
  private final List<InterstitialLoader> loaders = new ArrayList<>();
  private InterstitialLoader selected;
  private boolean shown;

  final InterstitialLoader claim() {
    // Returns null when nothing is selected or the selection was already claimed.
    if (!shown && selected != null) {
      for (InterstitialLoader loader : loaders) {
        if (loader != selected) {
          loader.destroy();
        }
      }
      shown = true;
      return selected;
    }
    return null;
  }

  final void add(InterstitialLoader loader) {
    if (shown) {
      new IllegalStateException("Interstitial already shown");
    } else {
      loaders.add(loader);
    }
  }

  /**
   * Returns true if an interstitial was already shown, or if any interstitial
   * is either loading or loaded.
   */
  final boolean hasActive() {
    if (shown) {
      return true;
    }
    for (InterstitialLoader loader : loaders) {
      InterstitialState state = loader.getState();
      // LOADING_TIMEOUT does not count as active here; hasTimedOut reports that case separately.
      if (state == InterstitialState.LOADING || state == InterstitialState.LOADED) {
        new StringBuilder().append("Active interstitial found: ").append(state);
        return true;
      }
    }
    return false;
  }

  final boolean hasTimedOut() {
    for (InterstitialLoader loader : loaders) {
      if (loader.getState() == InterstitialState.LOADING_TIMEOUT) {
        return true;
      }
    }
    return false;
  }

  final boolean hasSelection() {
    return selected != null;
  }

  final void select() {
    if (shown) {
      new IllegalStateException("Interstitial already shown");
    } else {
      InterstitialLoader selectedLoader = null;
      for (InterstitialLoader loader : loaders) {
        // Loaders before the chosen one are kept; for example, with [LOADING, LOADED, LOADING],
        // the first is kept, the second selected and the third destroyed.
        if (selectedLoader != null) {
          loader.destroy();
        } else if (loader.getState() == InterstitialState.LOADED) {
          selectedLoader = loader;
        }
      }
      selected = selectedLoader;
    }
  }

  final void clear() {
    for (InterstitialLoader loader : loaders) {
      loader.destroy();
    }
    loaders.clear();
    // shown is left unchanged, so a claimed queue still reports active after clear.
    selected = null;
  }
}
