package com.appbrain.e;

/** Thrown when message bytes can't be parsed. */
public class o extends Exception {
  public o(Throwable cause) {
    super(cause);
  }
}
