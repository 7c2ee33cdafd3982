/*
 * Reads the server's ad list from parallel repeated fields: entry i takes index i of fields 1 to
 * 8, while fields 9 to 11 apply to the whole response. Strings are decoded from UTF-8 on each
 * read, and icons are parsed on first read and then cached.
 */
package com.appbrain.protocol;

import com.appbrain.e.ProtoMessage;
import com.appbrain.proto.AdProtos;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The server's ad list: per-entry fields 1-8 (entry i is index i of each), shared fields 9-11.
 */
public final class AdResponse extends ProtoMessage {
  public static AdResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return (AdResponse) new AdResponse().parse(bytes);
  }

  public int getAdCount() {
    // The entry count is the number of package names, so a longer title or image list does not add
    // entries.
    return count(4);
  }

  public String getTitle(int i) {
    return getString(1, i);
  }

  public String getDescription(int i) {
    return getString(2, i);
  }

  public String getImageUrl(int i) {
    return getString(3, i);
  }

  public String getPackageName(int i) {
    return getString(4, i);
  }

  public String getDeveloper(int i) {
    return getString(5, i);
  }

  public String getRating(int i) {
    return getString(6, i);
  }

  public int getRatingCountSize() {
    return count(7);
  }

  /**
   * Rating counts arrive as varint Longs and are narrowed to int.
   */
  public int getRatingCount(int i) {
    return (int) getLong(7, i);
  }

  public int getIconCount() {
    return count(8);
  }

  public AdProtos.Icon getIcon(int i) {
    return getMessage(8, i, AdProtos.Icon.getDefaultInstance());
  }

  public boolean getInstalled() {
    // Any nonzero varint counts as true; an absent field reads false.
    return getLong(9, 0) != 0;
  }

  public String getCategory() {
    return getString(10, 0);
  }

  public boolean hasCustomAd() {
    // Tells an empty custom ad apart from none, since getCustomAd returns "" in both cases.
    return has(11);
  }

  public String getCustomAd() {
    return getString(11, 0);
  }
}
