package com.appbrain.protocol;

import com.appbrain.e.MessageParser;
import com.appbrain.e.ProtoMessage;

/** An app event: 1 package, 2 type, 3 elapsed realtime, 4 time, 5 tracking id, 6 install extra, 7 valid. */
public final class AppEvent extends ProtoMessage {
  private static final AppEvent DEFAULT = new AppEvent();

  public static AppEventBuilder newBuilder() {
    return new AppEventBuilder();
  }

  public static MessageParser parser() {
    return DEFAULT;
  }

  public String getHashedPackageName() {
    return getString(1, 0);
  }

  public EventType getEventType() {
    return EventType.values()[(int) getLong(2, 0)];
  }
}
