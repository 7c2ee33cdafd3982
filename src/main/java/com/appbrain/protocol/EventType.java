package com.appbrain.protocol;

/** App event types; sent as their ordinal. */
public enum EventType {
  CLICK, INSTALL, UNINSTALL, FINAL_CHECK, INVALID_URL
}
