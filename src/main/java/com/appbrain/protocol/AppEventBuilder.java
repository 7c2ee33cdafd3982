/*
 * Fills an AppEvent field by field. Each setter replaces its field and returns this builder for
 * chaining. build comes from ProtoMessage.Builder and returns the same AppEvent typed as Message.
 */
package com.appbrain.protocol;

import com.appbrain.e.ProtoMessage;

public final class AppEventBuilder extends ProtoMessage.Builder {
  AppEventBuilder() {
    super(new AppEvent());
  }

  public AppEventBuilder setHashedPackageName(String value) {
    message.set(1, value);
    return this;
  }

  public AppEventBuilder setEventType(EventType value) {
    // Stored as the enum and written as its ordinal; AppEvent.getEventType indexes
    // EventType.values() with that number.
    message.set(2, value);
    return this;
  }

  public AppEventBuilder setElapsedRealtime(long value) {
    message.set(3, value);
    return this;
  }

  public AppEventBuilder setTimestamp(long value) {
    message.set(4, value);
    return this;
  }

  public AppEventBuilder setTrackingId(String value) {
    message.set(5, value);
    return this;
  }

  public AppEventBuilder setInstallExtra(String value) {
    message.set(6, value);
    return this;
  }

  public AppEventBuilder setValid() {
    // Written as varint 1; the field stays absent unless this is called.
    message.set(7, true);
    return this;
  }
}
