package com.appbrain.e;

/** A message: toByteArray() gives its protobuf wire bytes. */
public interface Message {
  byte[] toByteArray();

  /** A message builder: build() builds. */
  interface Builder {
    Message build();
  }
}
