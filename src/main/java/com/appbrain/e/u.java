package com.appbrain.e;

import com.google.protobuf.InvalidProtocolBufferException;

/** A message parser: a(bytes) reads the protobuf wire bytes. */
public interface u {
  Object a(byte[] bytes) throws InvalidProtocolBufferException;
}
