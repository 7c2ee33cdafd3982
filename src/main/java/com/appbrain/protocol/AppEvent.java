package com.appbrain.protocol;

import com.appbrain.e.l;
import com.appbrain.e.u;

/** An app event: 1 package, 2 type, 3 elapsed realtime, 4 time, 5 install extra, 6 tracking id, 7 valid. */
public final class AppEvent extends l {
  private static final AppEvent DEFAULT = new AppEvent();

  public static AppEventBuilder newBuilder() {
    return new AppEventBuilder();
  }

  public static u parser() {
    return DEFAULT;
  }

  public String getHashedPackageName() {
    return s(1, 0);
  }

  public EventType getEventType() {
    return EventType.values()[(int) n(2, 0)];
  }
}
