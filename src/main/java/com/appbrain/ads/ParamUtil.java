package com.appbrain.ads;

import android.net.Uri;

/** Reads values from "key=value&..." strings. */
final class ParamUtil {
  /** The decoded value of key in query, or null when it is absent. */
  static String getValue(String query, String key) {
    if (query == null) return null;
    for (String pair : query.split("&")) {
      String[] keyAndValue = pair.split("=", 2);
      if (keyAndValue.length == 2 && keyAndValue[0].equals(key)) return Uri.decode(keyAndValue[1]);
    }
    return null;
  }
}
