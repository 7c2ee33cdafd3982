package com.appbrain.protocol;

import com.appbrain.e.l;

public final class AppEventBuilder extends l.B {
  AppEventBuilder() {
    super(new AppEvent());
  }

  public AppEventBuilder setHashedPackageName(String value) {
    m.set(1, value);
    return this;
  }

  public AppEventBuilder setEventType(EventType value) {
    m.set(2, value);
    return this;
  }

  public AppEventBuilder setElapsedRealtime(long value) {
    m.set(3, value);
    return this;
  }

  public AppEventBuilder setTimestamp(long value) {
    m.set(4, value);
    return this;
  }

  public AppEventBuilder setInstallExtra(String value) {
    m.set(5, value);
    return this;
  }

  public AppEventBuilder setTrackingId(String value) {
    m.set(6, value);
    return this;
  }

  public AppEventBuilder setValid() {
    m.set(7, true);
    return this;
  }
}
