package com.appbrain.ads;

import android.util.Base64;

import com.appbrain.e.MessageParser;

/**
 * Decoding of messages stored in the prefs.
 */
final class PrefsCodec {
  /**
   * Returns null for a blank entry or one that fails to decode, so callers can simply drop it.
   */
  static Object decodeMessage(MessageParser parser, String base64) {
    Object message = null;
    if (!base64.trim().isEmpty()) {
      try {
        message = parser.parse(Base64.decode(base64, Base64.NO_WRAP));
      } catch (Exception e) {
        // Entries that can't be decoded are skipped.
      }
    }
    return message;
  }
}
