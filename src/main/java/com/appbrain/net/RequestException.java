package com.appbrain.net;

import java.io.IOException;

/** A request to the SDK's server that failed. */
public class RequestException extends IOException {
  public RequestException(String message) {
    super(message);
  }
}
