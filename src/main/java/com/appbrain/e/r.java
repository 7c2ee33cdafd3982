package com.appbrain.e;

/** A message: k() gives its protobuf wire bytes. */
public interface r {
  byte[] k();

  /** A message builder: g() builds. */
  interface a {
    r g();
  }
}
