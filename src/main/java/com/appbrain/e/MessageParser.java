package com.appbrain.e;

import com.google.protobuf.InvalidProtocolBufferException;

/** A message parser: parse(bytes) reads the protobuf wire bytes. */
public interface MessageParser {
  Object parse(byte[] bytes) throws InvalidProtocolBufferException;
}
