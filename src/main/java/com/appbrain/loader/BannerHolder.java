package com.appbrain.loader;

/**
 * One banner adapter that BannerLoader has started loading, with its load state.
 */
final class BannerHolder {
  final SafeBannerAdapter adapter;
  BannerState state = BannerState.LOADING;

  BannerHolder(SafeBannerAdapter adapter) {
    this.adapter = adapter;
  }

  final void cancel() {
    state = BannerState.CANCELLED;
    adapter.destroy();
  }
}
