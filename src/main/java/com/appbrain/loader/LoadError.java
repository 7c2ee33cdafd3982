package com.appbrain.loader;

/**
 * Why an ad option failed to load or to open.
 */
public enum LoadError {
  ERROR,
  NO_FILL,
  TIMEOUT,
  ADAPTER_NOT_FOUND,
}
