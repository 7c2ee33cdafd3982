package com.appbrain.e;

/** A message parser: a(bytes) reads the protobuf wire bytes. */
public interface u {
  Object a(byte[] bytes) throws o;
}
